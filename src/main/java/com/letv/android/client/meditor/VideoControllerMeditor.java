/*
 * Sends playback-state updates to two VideoToControllerListener instances, one passed as the half
 * listener and one as the full listener, and holds a ControllerToVideoListener for calls going
 * back toward the video. Each forwarding method calls the half listener first and then the full
 * one with the same arguments, which keeps both controllers in step. setBlockBtnVisibile reaches
 * only the full listener, and initSeekBarBeginTextView reaches only the half one. The three
 * references are final and set once in the constructor, which rejects null, so no other state is
 * shared and calls need no set-up order beyond construction.
 */
package com.letv.android.client.meditor;

import com.letv.android.client.fragment.AlbumBaseControllerFragment;
import com.letv.component.player.LetvMediaPlayerControl;

/**
 * 视频播放页中视频与控制器之间的中介者<br/>
 * 视频界面和控制器界面都需要修改时，修改该类
 */
public class VideoControllerMeditor {

    private final VideoToControllerListener mVideoToHalfControllerListener;
    private final VideoToControllerListener mVideoToFullControllerListener;
    private final ControllerToVideoListener mControllerToVideoListener;

    /**
     * Assigns all three fields before checking them. Because a null makes the constructor throw,
     * no instance with a missing listener can exist, and the forwarding methods below use the
     * fields without null checks.
     */
    public VideoControllerMeditor(VideoToControllerListener mVideoToHalfControllerListener, VideoToControllerListener mVideoToFullControllerListener,
            ControllerToVideoListener mControllerToVideoListener) {
        this.mVideoToHalfControllerListener = mVideoToHalfControllerListener;
        this.mVideoToFullControllerListener = mVideoToFullControllerListener;
        this.mControllerToVideoListener = mControllerToVideoListener;

        if (this.mVideoToHalfControllerListener == null || this.mVideoToFullControllerListener == null || this.mControllerToVideoListener == null) {
            throw new NullPointerException("VideoControllerMeditor param is null!");
        }
    }

    /**
     * 视频button和progressBar统一设置
     */
    public void setControllerVisibility(final int progressPos, final boolean flag, AlbumBaseControllerFragment.Style style) {
        // Half is notified before full. If the half listener throws, the full listener never sees
        // this call and the two views stop agreeing.
        mVideoToHalfControllerListener.setControllerVisibility(progressPos, flag, style);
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
    public void initProcess(final int progressPos, final int totalDuration, final int bufPro) {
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
    public void updateProgress(AlbumBaseControllerFragment.Style style, int progressValue, int bufPro) {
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
        // Only the full listener is told. The half listener's implementation of this interface
        // method is never called from here.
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
        // isRotate is passed through unchanged, and this class draws no meaning from it.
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
        // Only the half listener gets this call.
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
        // Returns the exact instance given to the constructor, so it is never null. This class
        // itself never calls any of its methods.
        return mControllerToVideoListener;
    }

    /**
     * Implemented once for each of the two layouts, and the class above decides which
     * implementations receive each call.
     */
    public interface VideoToControllerListener {
        void setControllerVisibility(final int progressPos, final boolean flag, AlbumBaseControllerFragment.Style style);

        void initProcess(final int progressPos, final int totalDuration, final int bufPro);

        void setTotalTime(final int durationSec);

        void updateProgress(AlbumBaseControllerFragment.Style style, int progressValue, int bufPro);

        void setEnable(final boolean enabled);

        void setBlockBtnVisibile(final boolean show);

        void setSeekbarVisibile(final boolean show);

        void start(boolean isRotate);

        void pause();

        void initSeekBarBeginTextView();

        void onStreamSwitchFinish();

        void hideAllControllerLayout();
    }

    /**
     * 定义方法给控制器调用
     * <p/>
     * 和视频 交互的方法都要定义在这里
     */
    public interface ControllerToVideoListener {
        void updateProgress(boolean fromUser, int progress);

        void onSeekFinish(int seconds);

        void startHandlerTime();

        void stopHandlerTime();

        void buffTimeSchedule();

        /**
         * Gives controllers direct access to the player control rather than only the narrower
         * methods above.
         */
        LetvMediaPlayerControl getVideoView();
    }
}
