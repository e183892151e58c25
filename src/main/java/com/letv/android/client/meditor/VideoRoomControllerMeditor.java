/*
 * Keeps the two controller views of the room playback page in step by repeating each update on a
 * half listener and then a full listener, both implementing the nested VideoToControllerListener.
 * A third listener, of type ControllerToVideoListener, is kept only to be handed out. The methods
 * and their half-then-full order match VideoControllerMeditor, but the style argument uses
 * AlbumRoomBaseControllerFragment.Style, so the two classes' listener interfaces are separate
 * types and cannot stand in for each other. Construction fails on any null argument, leaving three
 * final references as the only state.
 */
package com.letv.android.client.meditor;

import com.letv.android.client.fragment.AlbumRoomBaseControllerFragment;
import com.letv.component.player.LetvMediaPlayerControl;

public class VideoRoomControllerMeditor {

	private final VideoToControllerListener mVideoToHalfControllerListener;
	private final VideoToControllerListener mVideoToFullControllerListener;
	private final ControllerToVideoListener mControllerToVideoListener;

	/**
	 * A null in any position throws NullPointerException after the fields are assigned, so a
	 * partly built object never escapes and every later method can call the listeners directly.
	 */
	public VideoRoomControllerMeditor(
			VideoToControllerListener mVideoToHalfControllerListener,
			VideoToControllerListener mVideoToFullControllerListener,
			ControllerToVideoListener mControllerToVideoListener) {
		this.mVideoToHalfControllerListener = mVideoToHalfControllerListener;
		this.mVideoToFullControllerListener = mVideoToFullControllerListener;
		this.mControllerToVideoListener = mControllerToVideoListener;

		if (this.mVideoToHalfControllerListener == null
				|| this.mVideoToFullControllerListener == null
				|| this.mControllerToVideoListener == null) {
			throw new NullPointerException("VideoControllerMeditor param is null!");
		}
	}

	/**
	 * 视频button和progressBar统一设置
	 */
	public void setControllerVisibility(final int progressPos, final boolean flag, AlbumRoomBaseControllerFragment.Style style) {
		mVideoToHalfControllerListener.setControllerVisibility(progressPos, flag, style);
		// Full is updated after half with the same values. An exception from the half listener
		// stops the full one from being updated.
		mVideoToFullControllerListener.setControllerVisibility(progressPos, flag, style);
	}

	/**
	 * 设置进度设置控件
	 * 
	 * @param progressPos
	 *            播放时间
	 * @param totalDuration
	 *            视频总时长
	 * @param bufPro
	 *            二次进度
	 */
	public void initProcess(final int progressPos, final int totalDuration,
			final int bufPro) {
		mVideoToHalfControllerListener.initProcess(progressPos, totalDuration, bufPro);
		mVideoToFullControllerListener.initProcess(progressPos, totalDuration, bufPro);
	}

	/**
	 * 设置总时间
	 * 
	 * @param durationSec
	 *            视频总时间
	 */
	public void setTotalTime(final int durationSec) {
		mVideoToHalfControllerListener.setTotalTime(durationSec);
		mVideoToFullControllerListener.setTotalTime(durationSec);
	}

	/**
	 * 设置当前播放时间和可拖动进度条移动
	 * 
	 * @param progressValue
	 *            播放时间
	 * @param bufPro
	 *            二次进度
	 */
	public void updateProgress(AlbumRoomBaseControllerFragment.Style style, int progressValue, int bufPro) {
		mVideoToHalfControllerListener.updateProgress(style, progressValue, bufPro);
		mVideoToFullControllerListener.updateProgress(style, progressValue, bufPro);
	}

	/**
	 * 控制按钮和拖动条是否可点击
	 * 
	 * @param enabled
	 *            true:可点击 false:不可点击
	 */
	public void setEnable(final boolean enabled) {
		mVideoToHalfControllerListener.setEnable(enabled);
		mVideoToFullControllerListener.setEnable(enabled);
	}
	/**
	 * 播放界面加载蒙层布局是否显示
	 * 
	 * @param show
	 *            true:显示 false:不显示
	 */
	public void setBlockBtnVisibile(final boolean show) {
		// Sent to the full listener alone, so the half one's implementation goes unused by this
		// class.
		mVideoToFullControllerListener.setBlockBtnVisibile(show);
	}

	/**
	 * 进度条是否显示
	 * 
	 * @param show
	 *            true:显示 false:不显示
	 */
	public void setSeekbarVisibile(final boolean show) {
		mVideoToHalfControllerListener.setSeekbarVisibile(show);
		mVideoToFullControllerListener.setSeekbarVisibile(show);
	}
	

	/**
	 * 播放器总控制器播放
	 */
	public void start(boolean isRotate) {
		// isRotate is forwarded untouched to both listeners.
		mVideoToHalfControllerListener.start(isRotate);
		mVideoToFullControllerListener.start(isRotate);
	}

	/**
	 * 播放器总控制器暂停
	 */
	public void pause() {
		mVideoToHalfControllerListener.pause();
		mVideoToFullControllerListener.pause();
	}

	public void initSeekBarBeginTextView() {
		// Reaches the half listener only.
		mVideoToHalfControllerListener.initSeekBarBeginTextView();
	}

	public void hideAllControllerLayout() {
		
	}
	
	public void onStreamSwitchFinish() {
		mVideoToHalfControllerListener.onStreamSwitchFinish();
		mVideoToFullControllerListener.onStreamSwitchFinish();
	}

	/**
	 * 获取ControllerToVideoListener，调用{@link ControllerToVideoListener}的方法和控制器交互
	 */
	public ControllerToVideoListener getControllerToVideoListener() {
		// Always the constructor's non-null argument. Callers use it to reach the video side,
		// since this class never calls it.
		return mControllerToVideoListener;
	}

	/**
	 * Most methods share a name and parameters with a public method of the enclosing class that
	 * forwards to them.
	 */
	public interface VideoToControllerListener {
		public void setControllerVisibility(final int progressPos, final boolean flag, AlbumRoomBaseControllerFragment.Style style);

		public void initProcess(final int progressPos, final int totalDuration,
				final int bufPro);

		public void setTotalTime(final int durationSec);

		public void updateProgress(AlbumRoomBaseControllerFragment.Style style, int progressValue, int bufPro);

		public void setEnable(final boolean enabled);

		public void setBlockBtnVisibile(final boolean show);

		public void setSeekbarVisibile(final boolean show);

		public void start(boolean isRotate);

		public void pause();

		public void initSeekBarBeginTextView();
		
		public void onStreamSwitchFinish();
		
		public void hideAllControllerLayout();
	}

	/**
	 * 定义方法给控制器调用
	 * <p/>
	 * 和视频 交互的方法都要定义在这里
	 */
	public interface ControllerToVideoListener {
		public void updateProgress(boolean fromUser, int progress);

		public void onSeekFinish(final int seconds);

		public void startHandlerTime();

		public void stopHandlerTime();
		
		public void buffTimeSchedule(); 
		
		/**
		 * Exposes the player control itself to controllers.
		 */
		public LetvMediaPlayerControl getVideoView();
	}
}
