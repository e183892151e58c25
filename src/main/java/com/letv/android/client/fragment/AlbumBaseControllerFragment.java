/*
 * Drives the player's controller overlay. It shows and hides mContentView with a timed auto-hide,
 * keeps the seek bar in step with playback, and handles the lock button, the play button and the
 * stream-switch tip. Observable notices come in through update(), which tries the screen, gesture
 * and flow handlers in that order and stops at the first one that claims the notice. Each
 * visibility change goes through setVisibility(), which also clears the back-time fields, reloads
 * the lock icon, informs the VIP trial listener and toggles recommendations. Auto-hide is a single
 * MSG_WAIT_HIDE message on mHandler: delayHide() replaces any pending one, and removeHideHandler()
 * cancels it.
 */
package com.letv.android.client.fragment;

import app.analytics.StatsReporter;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.util.ToastUtils;

import com.letv.android.client.activity.AlbumPlayActivity;
import com.letv.android.client.album.controller.AlbumGestureController;
import com.letv.android.client.controller.AlbumGestureObservable;
import com.letv.android.client.meditor.VideoControllerMeditor;
import com.letv.android.client.view.LetvSeekBar;
import com.letv.android.client.view.PlayLoadLayout;
import com.letv.android.client.widget.ScrollTextView;
import com.letv.android.young.client.R;
import com.letv.business.flow.album.AlbumPlayFlowObservable;
import com.letv.business.flow.album.model.AlbumPlayInfo;
import com.letv.core.bean.PlayRecord;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.util.PageIdConstant;
import com.letv.tracker2.agnes.VideoPlay;

import java.util.Observable;
import java.util.Observer;

/**
 * Base for the single-video player's controller overlay. It holds views from mContentView and from the
 * activity, and reacts to screen, gesture and flow notices through update(). Before initView()
 * runs, a subclass must assign mInterceptClickView, mSeekBar, mPlayImageView and
 * mScreenOrientationLock, because initView() dereferences them.
 */
public abstract class AlbumBaseControllerFragment implements View.OnClickListener,
        VideoControllerMeditor.VideoToControllerListener, Observer {

    /**
     * Message code for auto-hide; mHandler handles it by setting the overlay GONE.
     */
    protected static final int MSG_WAIT_HIDE = 256;

    /**
     * Delay in milliseconds before delayHide() hides the overlay.
     */
    private static final int HIDE_DELAY = 3000;

	/**
	 * Shared by all instances. setVisibility() records here whether the focused controller was
	 * left visible, and the screen-change notice reads it to restore that state after a rotation.
	 */
	public static boolean sShowingWhenSwitch = true;

	protected static String sWaitingSwitchStreamName = "";

    /**
     * Play button width, read once from its layout params by updateSkipState(); -1 means it has
     * not been read yet.
     */
    private int mPlayW = -1;
	private int mSwitchW = -1;
	/**
	 * Subtracted from the screen width in updateSkipState(); they stay 0 unless a subclass sets
	 * them.
	 */
	protected int mHdW = 0;
	protected int mSoundW = 0;

	protected ScrollTextView mTitleTextView;

	/** 进度条 **/
	protected LetvSeekBar mSeekBar;

	protected ImageView mPlayImageView;
	protected ImageView mSwitchImageView;
	protected ImageView mVolumeImageView;
	protected ImageView mScreenOrientationLock;

	protected View mContentView;
	protected View mInterceptClickView;// 禁止点击的view

	/** 切换码流 start **/
	protected View mStreamTipView;
	protected TextView mStreamTipTextView;
	protected TextView mStreamTipStreamTextView;// 正在播放的码流
	protected Button mStreamCancelView;
	/**
	 * True from showStreamTip() until switchStreamFinished() has shown the done tip.
	 */
	protected boolean mIsSwitch = false;
	/**
	 * Stream name stored by showStreamTip() and shown in the done tip.
	 */
	private String mCurSwitchStream;
	/** 切换码流 end **/

	protected boolean mIsPlaying = false;
	/**
	 * Whether the video was playing when a drag began; set at touch start or at the first
	 * progress-gesture notice.
	 */
	protected boolean mIsPlayingBefore;
	/**
	 * Mirrors the controller's lock; initLock() reloads it on every setVisibility() call.
	 */
	protected boolean mIsLocked;

	protected boolean mIsHalf;
	protected AlbumPlayActivity mActivity;

	protected VideoControllerMeditor mMeditor;

	/**
	 * Wall-clock time of the last user move of the seek bar.
	 */
	protected long mLastProgressTime;

	/**
	 * True while a gesture is regulating progress; the touch-up notice uses it to seek once and
	 * then clears it.
	 */
	private boolean mIsProgress;

	protected View mBackForeverView;

	protected int mLaunchMode;

	protected boolean mIs4d;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds this object. Only
	 * MSG_WAIT_HIDE is handled.
	 */
	protected Handler mHandler = new Handler() {
		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_WAIT_HIDE:
				setVisibility(View.GONE);
				break;
			}

		}
	};

	/**
	 * The context must be an AlbumPlayActivity, otherwise the cast throws ClassCastException.
	 */
	public AlbumBaseControllerFragment(Context context, View mContentView) {
		mActivity = (AlbumPlayActivity) context;
		this.mContentView = mContentView;
	}

	/**
	 * Looks up the stream-tip views in mContentView and the back view in the activity. Hides the
	 * intercept view and the seek bar, loads the lock icon and wires the clicks. A click on the
	 * intercept view only closes a pause ad that is showing.
	 */
	protected void initView() {
		mStreamTipView = mContentView.findViewById(R.id.change_stream_tip_frame);
		mStreamTipTextView = (TextView) mContentView.findViewById(R.id.change_stream_tip_text);
		mStreamTipStreamTextView = (TextView) mContentView.findViewById(R.id.change_stream_tip_stream);
		mStreamCancelView = (Button) mContentView.findViewById(R.id.change_stream_tip_cancel);
		mBackForeverView = mActivity.findViewById(R.id.player_half_controller_back_forver);
		mInterceptClickView.setVisibility(View.GONE);
		mSeekBar.setVisibility(View.GONE);
		initLock();
		mPlayImageView.setOnClickListener(this);
		mInterceptClickView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkIsPauseAdShowWhenClick();
			}
		});
	}

	/**
	 * With no controller this does nothing, so mIsLocked and the icon keep their old values.
	 */
	private void initLock() {
		if (mActivity.getController() != null) {
			mIsLocked = mActivity.getController().isLock();
			mScreenOrientationLock.setImageResource(mIsLocked ? R.drawable.letv_lock_active
					: R.drawable.letv_lock_normal);
		}
	}

	public LetvSeekBar getmSeekBar() {
		return mSeekBar;
	}

	public void setMeditor(VideoControllerMeditor meditor) {
		this.mMeditor = meditor;
	}

	// 获得视频底层设置
	public VideoControllerMeditor getMeditor() {
		return this.mMeditor;
	}

	protected void updateSkipState(long beginTime, long endTime) {
		// 0)片头片尾记忆
		if (mActivity.getFlow() == null) {
			return;
		}
		PlayRecord currentRecord = mActivity.getFlow().getPlayRecord();
		AlbumPlayInfo albumPlayInfo = mActivity.getFlow().getPlayInfo();
		// Returns early when skipping is off in preferences or there is no play record.
		if (!PreferencesManager.getInstance(mActivity).isSkip() || currentRecord == null) {
			return;
		}
		// Read once; later calls reuse the first width.
		if (mPlayW == -1) {
			mPlayW = mPlayImageView.getLayoutParams().width;
		}
		int fullWidth = 0;
		// 竖屏还是横屏
		if (mIsHalf) {
			// Half screen is portrait, so the shorter screen side is the full width. Full screen
			// takes the longer side.
			fullWidth = Math.min(UIsUtils.getScreenWidth(mActivity), UIsUtils.getScreenHeight(mActivity));
		} else {
			fullWidth = Math.max(UIsUtils.getScreenWidth(mActivity), UIsUtils.getScreenHeight(mActivity));
		}
		int seekWidth = fullWidth - mPlayW - mSwitchW - mSoundW - mHdW;
		int begin_length = 0;
		int end_length = 0;
		if (beginTime > 0) {
			// Maps a time to pixels in proportion to the duration. For example, seekWidth 600,
			// beginTime 90 and a duration of 1800 give 30. The record's duration is used when
			// positive; otherwise the play info's totalTime divided by 1000 is used.
			begin_length = (int) (seekWidth * beginTime * 1.0 / (currentRecord.getTotalDuration() > 0 ? currentRecord
					.getTotalDuration() : (albumPlayInfo.totalTime) / 1000));
		}
		if (endTime > 0) {
			end_length = (int) (seekWidth * endTime * 1.0 / (currentRecord.getTotalDuration() > 0 ? currentRecord
					.getTotalDuration() : (albumPlayInfo.totalTime) / 1000));
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Each check handles the notice as a side effect and returns true when it claims it. So
		// screen notices win over gesture notices, and gesture notices over flow notices.
		if (isPlayObservableNotice(data)) {

		} else if (isGestureObservableNotice(data)) {

		} else if (isFlowObservableNotice(data)) {

		}
	}

	// 屏幕变换的消息通知
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private boolean isPlayObservableNotice(Object data) {
		if (data instanceof String) {
			// On the screen-change notice, the focused controller restores its last state: it is
			// either shown with a fresh auto-hide, or hidden with the VIP trial view told to show.
			// An unfocused controller is always hidden.
			if (TextUtils.equals("ScreenObservable1", (String) data)) {
				if (isControllerFocus()) {
					if (sShowingWhenSwitch) {
						setVisibility(View.VISIBLE);
						delayHide();
					} else {
						setVisibility(View.GONE);
						if (mActivity.getVipTrailListener() != null) {
							mActivity.getVipTrailListener().setVisibileWithController(true);
						}
					}
				} else {
					setVisibility(View.GONE);
				}
				return true;
			}
		}
		return false;
	}

	private boolean isGestureObservableNotice(Object data) {
		if (data instanceof String) {
			String notice = (String) data;
			// On finger lift, auto-hide is rearmed. If a progress gesture was running on the
			// focused controller, the code seeks to the bar's progress, restarts the time handler
			// and playback, and sets the pause icon.
			if (TextUtils.equals(AlbumGestureObservable.ON_TOUCH_EVENT_UP, notice)) {
				// 抬手操作
				delayHide();
				if (isControllerFocus()) {
					if (mIsProgress) {
						mIsProgress = false;
						// 根据重新设置的播放时间播放
						mMeditor.getControllerToVideoListener().onSeekFinish(mSeekBar.getProgress());
						mMeditor.getControllerToVideoListener().startHandlerTime();
						if (mActivity.getController() != null) {
							mActivity.getController().start();
						}
						start(false);
					}
				}
				return true;
			}
		} else if (data instanceof AlbumGestureObservable.ProgressRegulateNotify) {
			AlbumGestureObservable.ProgressRegulateNotify notify = (AlbumGestureObservable.ProgressRegulateNotify) data;
			if (isControllerFocus()) {
				// Only the first notice of a gesture samples the playing state, because
				// mIsProgress is still false at that point.
				if (!mIsProgress && mMeditor.getControllerToVideoListener().getVideoView() != null) {
					mIsPlayingBefore = mMeditor.getControllerToVideoListener().getVideoView().isPlaying();
				}
				// Notices carry milliseconds and the bar works in seconds. For example, curPos
				// 65000 and total 180000 set progress 65 and max 180.
				mSeekBar.setProgress(notify.curPos / 1000);
				mSeekBar.setMax(notify.total / 1000);
				// Auto-hide is cancelled while regulating; the touch-up notice rearms it.
				removeHideHandler();
				mIsProgress = true;
			}
			return true;
		}
		return false;
	}

	private boolean isFlowObservableNotice(Object data) {
		if (data instanceof AlbumPlayFlowObservable.VideoTitleNotify) {
			String videoTitle = ((AlbumPlayFlowObservable.VideoTitleNotify) data).title;
			mTitleTextView.setText(videoTitle);
			return true;
		} else if (data instanceof String) {
			String flag = (String) data;
			// A new fetch resets the begin time and hides the bar. A request error blanks and
			// disables the bar through disable().
			if (TextUtils.equals(AlbumPlayFlowObservable.ON_START_FETCHING, flag)) {
				mSeekBar.setBeginTime(0);
				mSeekBar.setVisibility(View.GONE);
				return true;
			} else if (TextUtils.equals(AlbumPlayFlowObservable.ON_REQUEST_ERROR, flag)) {
				disable();
				return true;
			}
		}
		return false;
	}

	public void onClick(View v) {
		// No listener is set on mScreenOrientationLock in this class; this branch runs only when a
		// subclass registers this object on it.
		if (v == mScreenOrientationLock) {
			// 点击锁屏
			clickLockBar();
		} else if (v == mPlayImageView) {
			// 点击播放开始和暂停
			clickPauseOrPlay();
		}
	}

	/**
	 * Applies the change only when the style matches the current mode. FULL acts only outside half
	 * screen, HALF only in half screen, BOTH always, and NONE never.
	 */
	public void setControllerVisibility(int visibility, boolean autoDisappear, Style focus) {
		if (focus == Style.FULL) {// 全屏是否生效
			if (!mIsHalf) {
				setControllerVisibility(visibility, autoDisappear);
			}
		} else if (focus == Style.HALF) {// 半屏是否生效
			if (mIsHalf) {
				setControllerVisibility(visibility, autoDisappear);
			}
		} else if (focus == Style.BOTH) {// 全面是否生效
			setControllerVisibility(visibility, autoDisappear);
		}
	}

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	protected void setControllerVisibility(int visibility, boolean autoDisappear) {
		// Cancels any pending hide first. VISIBLE shows the overlay and arms auto-hide. Any other
		// value with autoDisappear hides at once; without autoDisappear it only arms the delayed
		// hide.
		removeHideHandler();
		if (visibility == View.VISIBLE) {
			setVisibility(View.VISIBLE);
			delayHide();// 自动隐藏
		} else {
			// 如果是立即隐藏，则直接取消掉
			if (autoDisappear) {
				setVisibility(View.GONE);
			} else {
				delayHide();// 自动隐藏
			}
		}
	}

	// 设置时间
	public void initProcess(int total, int cache, int current) {
		// total and cache are in seconds; the bar's end time is in ms.
		mSeekBar.setEnable(true);
		// The bar's max is in seconds. cache becomes the primary progress and current the
		// secondary, and the begin text is placed at cache.
		mSeekBar.setMax(total);
		mSeekBar.setEndTime(total * 1000);
		mSeekBar.setProgress(cache);
		mSeekBar.setSecondaryProgress(current);
		mSeekBar.initBeginTextView();
		mSeekBar.setBeginPos(cache);
		// The skip state is updated only when a play flow exists.
		if (mActivity.getFlow() != null) {
			updateSkipState(mActivity.getFlow().getPlayInfo().beginTime, mActivity.getFlow().getPlayInfo().endTime);
		}
		// The seek listeners are set again on each call; gestures are then enabled and
		// recommendations reset.
		initSeekBarListener();
		if (mActivity.getGestureController() != null) {
			mActivity.getGestureController().enableGestureUseful();
		}

		if (mActivity.getRecommendController() != null) {
			mActivity.getRecommendController().reset();
		}
	}

	public void setTotalTime(int total) {
		mSeekBar.setEnable(true);

		// Acts only when the text form of total equals the bar's total-times string, for example
		// 180 and "180". The end time is then set to total as given, the begin time to 0, and the
		// begin text is shown.
		if (TextUtils.equals(total + "", mSeekBar.getTotalTimes())) {
			mSeekBar.setEndTime(total);
			mSeekBar.setBeginTime(0);
			mSeekBar.hideOrShowBeginTime(true);
		}
	}

	/**
	 * FULL updates only in half screen and HALF only outside it. For BOTH or NONE, a negative
	 * current sets only the primary progress; otherwise change-show is turned off and both
	 * progress values are set.
	 */
	public void updateProgress(Style focus, int cache, int current) {
		if (focus == Style.FULL) {// 全屏是否生效
			if (mIsHalf) {
				mSeekBar.setProgress(cache);
			}
		} else if (focus == Style.HALF) {// 半屏是否生效
			if (!mIsHalf) {
				mSeekBar.setProgress(cache);
			}
		} else if (current < 0) {
			mSeekBar.setProgress(cache);
		} else {
			mSeekBar.setChangeShow(false);
			mSeekBar.setProgress(cache);
			mSeekBar.setSecondaryProgress(current);
		}
	}

	/**
	 * Puts the controls into the playing state: pause icon, play button and bar enabled, end time
	 * shown, intercept view hidden. With autoShow on the focused controller, it also shows the
	 * overlay and arms auto-hide.
	 */
	public void start(boolean autoShow) {
		mIsPlaying = true;
		mPlayImageView.setImageResource(R.drawable.play_controller_pause);
		mPlayImageView.setEnabled(true);
		mSeekBar.setEnable(true);
		mSeekBar.hideOrShowEndTime(true);
		mInterceptClickView.setVisibility(View.GONE);
		if (autoShow && isControllerFocus()) {
			setControllerVisibility(View.VISIBLE, true);
		}
	}

	/**
	 * Does nothing in this class.
	 */
	public void setBlockBtnVisibile(boolean visibile) {
	}

	/**
	 * Does nothing in this class.
	 */
	public void setSeekbarVisibile(boolean visibile) {
	}

	/**
	 * Only flips the flag and the icon; the bar stays enabled.
	 */
	public void pause() {
		mIsPlaying = false;
		mPlayImageView.setImageResource(R.drawable.play_controller_play);
	}

	/**
	 * Does nothing in this class.
	 */
	public void initSeekBarBeginTextView() {
	}

	public void setEnable(boolean enabled) {
		mSeekBar.setEnable(enabled);
		mPlayImageView.setEnabled(enabled);
		// The volume view is optional and is skipped when null.
		if (mVolumeImageView != null) {
			mVolumeImageView.setEnabled(enabled);
		}
	}

	@Override
	public void onStreamSwitchFinish() {
		// Clears the black backdrop set by showStreamTip(), re-enables gestures and shows the done
		// tip.
		mContentView.setBackgroundColor(Color.TRANSPARENT);
		if (mActivity.getGestureController() != null) {
			mActivity.getGestureController().enableGestureUseful();
		}
		switchStreamFinished();
	}

	public void delayHide() {
		// Not armed while the error-code view is visible, so the overlay stays up over an error.
		// Otherwise any pending hide is replaced, so only one is ever queued.
		if (mActivity.getErrorTopController() == null || !mActivity.getErrorTopController().isErrorCodeVisible()) {
			removeHideHandler();
			mHandler.sendEmptyMessageDelayed(MSG_WAIT_HIDE, HIDE_DELAY);
		}
	}

	public void removeHideHandler() {
		mHandler.removeMessages(MSG_WAIT_HIDE);
	}

	protected void initSeekBarListener() {
		// 进度条
		mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			// Last progress seen; -1 before the first change. startTime is the wall-clock time
			// when a drag began.
			int preProgress = -1;
			long startTime;

			// Ends a drag. It clears the block flag, rearms auto-hide, seeks to the bar's
			// progress, resumes playback, ends the gesture and records the drag. For example, a
			// start at 1000 ms and a release at 3500 ms give mDragTime 2500.
			public void onStopTrackingTouch(SeekBar seekBar) {
				PlayLoadLayout.mIsShowBlock = false;
				delayHide();
				mMeditor.getControllerToVideoListener().onSeekFinish(seekBar.getProgress());
				if (mActivity.getController() != null) {
					mActivity.getController().start();
				}
				start(false);
				mActivity.getGestureController().onTouchEventUp();
				if (mActivity.getFlow() != null) {
					mActivity.getFlow().updatePlayDataStatistics("drag", -1, false, startTime,
							System.currentTimeMillis());
					mActivity.getFlow().getPlayInfo().mDragTime = System.currentTimeMillis() - startTime;
				}
			}

			// Starts a drag. It stamps the time, cancels auto-hide, marks the seek as the user's,
			// samples whether the video was playing, and pauses it.
			public void onStartTrackingTouch(SeekBar seekBar) {
				startTime = System.currentTimeMillis();
				removeHideHandler();
				mActivity.getAlbumPlayFragment().mIsSeekByUser = true;
				if (mMeditor.getControllerToVideoListener().getVideoView() != null) {
					mIsPlayingBefore = mMeditor.getControllerToVideoListener().getVideoView().isPlaying();
				}
				if (mActivity.getController() != null) {
					mActivity.getController().pause(false);
				}
				pause();
			}

			// The subclass hook runs first on every change. User moves stop the time handler,
			// cancel auto-hide and drive the gesture controller in milliseconds; for example,
			// progress 65 of max 180 becomes 65000 of 180000.
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				onSeekProgressChanged(seekBar, progress, fromUser);
				if (fromUser) {
					mMeditor.getControllerToVideoListener().stopHandlerTime();
					removeHideHandler();
					mActivity.getGestureController().progressRegulate(progress * 1000, seekBar.getMax() * 1000, true, true,
							AlbumGestureController.Type.ALBUM);
					if (preProgress != -1) {
					}
					mLastProgressTime = System.currentTimeMillis();
				}
				preProgress = progress;
				// The max, and in half screen the end time, are refreshed on every change from the
				// flow's totalTime in ms; for example, 180000 gives 180.
				if (mActivity.getFlow() != null) {
					setEndTime((int) (mActivity.getFlow().getPlayInfo().totalTime / 1000));
				}

				// The video side receives the progress, with true meaning full screen.
				mMeditor.getControllerToVideoListener().updateProgress(!mIsHalf, mSeekBar.getProgress());
			}

		});
		// 进度条和左右滑动事件响应
		mSeekBar.setOnSeekBarTouchListener(new LetvSeekBar.OnSeekBarTouchListener() {
			@Override
			public void onSeekBarTouch(MotionEvent event) {
				onSeekBarTouchListener(event);
			}
		});
	}

	/**
	 * On lift from the bar, buffering time is handled and the time handler restarts, undoing the
	 * stopHandlerTime() call made while moving.
	 */
	protected void onSeekBarTouchListener(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			mMeditor.getControllerToVideoListener().buffTimeSchedule();// 缓冲时间处理
			mMeditor.getControllerToVideoListener().startHandlerTime();
			break;
		}
	}

	/**
	 * Does nothing here; it is called before each progress change is handled.
	 */
	protected void onSeekProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
	}

	private void clickLockBar() {
			// Toggles the lock, then updates the icon, shows a tip, hands the lock to the
			// controller, rearms auto-hide when focused, and posts a statistic chosen by
			// orientation and new lock state.
			mIsLocked = !mIsLocked;
			mScreenOrientationLock.setImageResource(mIsLocked ? R.drawable.letv_lock_active
					: R.drawable.letv_lock_normal);
			if (mIsLocked) {
				ToastUtils.showToast(TipUtils.getTipMessage(mActivity, "100033",
						R.string.play_operation_lock));
			} else {
				ToastUtils.showToast(TipUtils.getTipMessage(mActivity, "100032",
						R.string.play_operation_unlock));
			}
			if (mActivity.getController() != null) {
				mActivity.getController().setLock(mIsLocked);
			}
			if (isControllerFocus()) {
				delayHide();
			}
			if (UIsUtils.isLandscape(mActivity)) {
				if (mIsLocked) {
					StatisticsUtils.staticticsInfoPost(mActivity, "0", "c68", "1014",
							1, null, PageIdConstant.fullPlayPage, null,
							null, null,null,null);
				} else {
					StatisticsUtils.staticticsInfoPost(mActivity, "0", "c68", "1015",
							2, null, PageIdConstant.fullPlayPage, null,
							null, null,null,null);
				}
			} else {
				if (mIsLocked) {
					StatisticsUtils.staticticsInfoPost(mActivity, "0", "c70", null,
							1, null, PageIdConstant.halpPlayPage,
							null, null, null,null,null);
				} else {
					StatisticsUtils.staticticsInfoPost(mActivity, "0", "c70", null,
							2, null, PageIdConstant.halpPlayPage,
							null, null, null,null,null);
				}
			}
	}

	/**
	 * Only reports a pause or resume to statistics with the bar's progress. Nothing is sent
	 * without a controller, and a resume from progress 0 is not reported.
	 */
	protected void clickPauseOrPlay() {
		if (mActivity.getController() != null) {
			if (mIsPlaying) {
				VideoPlay videoPlay = mActivity.getFlow().getCommonVideoPlay(false);
				videoPlay.pause(mSeekBar.getProgress());
				StatsReporter.reportVideoPlay(videoPlay);
			} else {
				if(mSeekBar.getProgress()!=0){
					VideoPlay videoPlay = mActivity.getFlow().getCommonVideoPlay(false);
					videoPlay.resume(mSeekBar.getProgress());
					StatsReporter.reportVideoPlay(videoPlay);
				}
			}
		}
	}

	protected boolean checkIsPauseAdShowWhenClick() {
		// Claims the click only in landscape when there is a flow and an ad listener and a pause
		// ad is showing. It then closes the ad, hides the intercept view and returns true.
		if (UIsUtils.isLandscape(mActivity) && mActivity.getFlow() != null && mActivity.getPlayAdListener() != null && mActivity.getFlow().isPauseAdIsShow()) {// 暂停广告
			mActivity.getPlayAdListener().closePauseAd();
			mInterceptClickView.setVisibility(View.GONE);
			return true;
		}
		return false;
	}

    /**
     * 切换码流——显示切换码流提示
     *
     * @param streamName 切换的码流名称
     */
    public void showStreamTip(String streamName) {
        // Opaque black backdrop during the switch; onStreamSwitchFinish() clears it to transparent.
        mContentView.setBackgroundColor(Color.BLACK);
        // Only the start text shows; the stream line and the cancel button stay hidden until the
        // switch ends.
        mIsSwitch = true;
        this.mCurSwitchStream = streamName;
        mStreamTipView.setVisibility(View.VISIBLE);
        mStreamTipStreamTextView.setVisibility(View.GONE);
        mStreamCancelView.setVisibility(View.GONE);
        mStreamTipTextView.setText(TipUtils.getTipMessage(mActivity,
                "100015", R.string.switch_hd_start));
    }

	private void switchStreamFinished() {
		// Does nothing unless a switch was started. It shows the done text with the stream name; a
		// one-off handler hides the tip 1500 ms later and rearms auto-hide.
		if (mIsSwitch) {
			mStreamTipView.setVisibility(View.VISIBLE);
			mStreamTipTextView.setText(R.string.switch_hd_end);
			mStreamTipStreamTextView.setText(mCurSwitchStream);
			mStreamTipTextView.setVisibility(View.VISIBLE);
			mStreamTipStreamTextView.setVisibility(View.VISIBLE);
			mStreamCancelView.setVisibility(View.GONE);
			new Handler() {
				public void handleMessage(android.os.Message msg) {
					mStreamTipView.setVisibility(View.GONE);
					delayHide();
				};
			}.sendEmptyMessageDelayed(1, 1500);
			// Cleared at once, so a second finish before the delay shows nothing.
			mIsSwitch = false;
		}
	}

	public void setEndTime(int endTime) {
		// The end time changes only in half screen, but the max is always set. endTime is in seconds and
		// is shown ×1000.
		if (mIsHalf) {// 竖屏时则进入正常模式
			mSeekBar.setEnable(true);
			mSeekBar.setEndTime(endTime * 1000);
		}
		mSeekBar.setMax(endTime);
	}

	protected boolean isControllerFocus() {
		// Focus means the controller's mode matches the screen: the full-screen controller in
		// landscape, the half-screen one in portrait.
		return UIsUtils.isLandscape(mActivity) ? !mIsHalf : mIsHalf;
	}

	private void disable() {
		// Zeroes and disables the bar, shows the play icon and cancels auto-hide; mIsPlaying is
		// left as it is.
		mPlayImageView.setImageResource(R.drawable.play_controller_play);
		mSeekBar.setProgress(0);
		mSeekBar.setEndTime(0);
		mSeekBar.setMax(0);
		mSeekBar.setSecondaryProgress(0);
		mSeekBar.setEnable(false);
		removeHideHandler();
	}

	public void setInterceptClick() {
		// Once shown, clicks on the intercept view go only to checkIsPauseAdShowWhenClick();
		// start() hides it again.
		mInterceptClickView.setVisibility(View.VISIBLE);
	}

	/**
	 * Which mode a visibility or progress call targets. NONE matches no branch in
	 * setControllerVisibility(), but in updateProgress() it takes the same branch as BOTH.
	 */
	public enum Style {
		HALF, FULL, BOTH, NONE
	}

	// 加载推荐
	/**
	 * 设置推荐布局的显示与隐藏
	 * 
	 * @param show 是否显示推荐布局
	 */
	private void checkShowVideoRecommend(boolean show) {
		if (mActivity != null && mActivity.getRecommendController() != null && mActivity.getFlow() != null) {
			if (!show) {
				mActivity.getRecommendController().hideRecommendTipView();
			} else {
				AlbumPlayInfo playInfo = mActivity.getFlow().getPlayInfo();
				LogInfo.log("zhangsan", "checkShowVideoRecommend");
				// With skip on and a positive end time, the tip's limit is endTime. Otherwise it
				// is totalTime divided by 1000; for example, 180000 gives 180.
				if (mActivity.getFlow().isSkip() && playInfo.endTime > 0) {
					mActivity.getRecommendController().showPlayRecommendTip(playInfo.currTime, playInfo.endTime);
				} else {
					mActivity.getRecommendController().showPlayRecommendTip(playInfo.currTime, playInfo.totalTime / 1000);
				}
			}
		}
	}

	public void setVisibility(int visibility) {

		mContentView.setVisibility(visibility);

		// show is true for every value except VISIBLE, so below it means the overlay is now
		// hidden. It is passed on as the VIP trial view's visibility.
		boolean show = visibility != View.VISIBLE;
		// Every visibility change clears the back-time fields.
		mUserClickBackStartTime = 0;
		mUserClickBackTime = "";

		initLock();

		if (mActivity.getVipTrailListener() != null) {
			if (isControllerFocus()) {
				mActivity.getVipTrailListener().setIsControllerVisible(!show);
				mActivity.getVipTrailListener().setVisibileWithController(show);
			}
		}

		// When the overlay is shown, the back view is hidden 200 ms later through mHandler, so
		// onDestroy() also removes it.
		if (!show) {
			// 延迟200ms隐藏
			mHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					mBackForeverView.setVisibility(View.GONE);
				}
			}, 200);
		}

		// Only the focused controller updates recommendations and sShowingWhenSwitch.
		if (isControllerFocus()) {
			checkShowVideoRecommend(show);
			sShowingWhenSwitch = !show;
		}

	}

	/**
	 * 控制器是否可视
	 * 
	 * @return 控制器是否可见
	 */
	public boolean isVisible() {
		return mContentView.getVisibility() == View.VISIBLE;
	}

	public void onDestroy() {
		// Stops the title scroll and removes messages and runnables queued on mHandler.
		mTitleTextView.cancel();
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * Cleared by each setVisibility() call and read through the getters below.
	 */
	protected String mUserClickBackTime;

	protected long mUserClickBackStartTime;

	public String getUserClickBackTime() {
		return mUserClickBackTime;
	}

	public long getUserClickBackStartTime() {
		return mUserClickBackStartTime;
	}

}
