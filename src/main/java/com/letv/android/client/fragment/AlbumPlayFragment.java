/*
 * Drives album video playback inside AlbumPlayActivity. It builds a LetvMediaPlayerControl whose
 * decoder type is chosen from the SDK video format, the launch mode and the page id, puts it in
 * the player frame, and starts local or network URLs through startPlayLocal and startPlayNet.
 * Those two methods register this object as the player's error, completion, prepared and state
 * listener, so onChange then turns each numeric player state into loading-layout, controller,
 * watermark, ad and SDK-callback updates. Lifecycle and system events reach it through onResume,
 * onPause and the Observer update method. Most state is read from the activity's AlbumPlayFlow on
 * each call, and many paths return early when that flow is null.
 */
package com.letv.android.client.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.letv.ads.AdsManager;
import com.letv.android.client.LetvSDK;
import com.letv.android.client.activity.AlbumPlayActivity;
import com.letv.android.client.album.controller.AlbumPlayingHandler;
import com.letv.android.client.album.controller.AlbumWaterMarkController;
import com.letv.android.client.constant.LetvSDKConstant;
import com.letv.android.client.meditor.VideoControllerMeditor;
import com.letv.android.client.view.PlayLoadLayout;
import com.letv.android.young.client.R;
import com.letv.business.flow.album.AlbumPlayFlow;
import com.letv.business.flow.album.AlbumPlayFlowObservable;
import com.letv.business.flow.album.PlayObservable;
import com.letv.business.flow.album.listener.AlbumVipTrailListener;
import com.letv.business.flow.album.listener.LoadLayoutFragmentListener;
import com.letv.business.flow.album.listener.PlayVideoFragmentListener;
import com.letv.business.flow.album.model.AlbumPlayInfo;
import com.letv.component.player.Interface.OnVideoViewStateChangeListener;
import com.letv.component.player.LetvMediaPlayerControl;
import com.letv.component.player.LetvVideoViewBuilder;
import com.letv.component.player.utils.NativeInfos;
import com.letv.core.bean.IVideo;
import com.letv.core.bean.PlayRecord;
import com.letv.core.utils.LetvSDKUtils;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.PlayUtils;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.DataStatistics;
import com.letv.datastatistics.util.PageIdConstant;
import com.letv.pp.func.CdeHelper;
import com.letv.pp.func.CdeStateHelper;
import com.letv.pp.listener.CdeStateListener;
import com.media.ffmpeg.FFMpegPlayer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;

/**
 * Implements the player listener interfaces on itself so that one object can be handed to the
 * video view in the start methods. The overridden PlayVideoFragmentListener and
 * ControllerToVideoListener methods mostly delegate to the video view or the AlbumPlayingHandler.
 */
public class AlbumPlayFragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener,
		MediaPlayer.OnPreparedListener, VideoControllerMeditor.ControllerToVideoListener,
		PlayVideoFragmentListener, OnVideoViewStateChangeListener,
		FFMpegPlayer.OnBlockListener, FFMpegPlayer.OnHardDecodeErrorListner, Observer {

	/**
	 * Owning activity. The flow, the listeners and the controllers are read from it on each call
	 * rather than kept here.
	 */
	private AlbumPlayActivity mActivity;

	private RelativeLayout mPlayerFrame;

	private ImageView mWaterMarkImageView;

	private VideoControllerMeditor mControllerMeditor;

	private LetvMediaPlayerControl mVideoView;

	private AlbumWaterMarkController mWaterMarkController;

	/**
	 * Launch mode; in initVideoView the values 1 and 4 select the MP4 view type. It starts at 1,
	 * but setIntent replaces it with 0 when the intent has no such extra.
	 */
	private int mLaunchMode = 1;

	/**
	 * Makes onResume skip its first call, so nothing is resumed before any playback was started;
	 * cleared at the end of the first onResume.
	 */
	private boolean mIsFirstStart = true;

	/**
	 * Must be true for resume() to restart the video; the user-present event sets it again right
	 * before calling resume().
	 */
	private boolean mIsStarted = true;

	private AlbumPlayingHandler mPlayingHandler;

	/**
	 * Playback position in ms saved by onPause; resume() seeks to it only when the view reports no
	 * last-seek position of its own.
	 */
	private int mCurrPosition = 0;

	/**
	 * Mirrors the value pushed to the view by setEnforcementPause. In the enforcement state (7) it
	 * decides whether onChange only pauses the controller or checks for a network error or
	 * loading.
	 */
	private boolean mEnforcementPause = false;

	/**
	 * Decoder type of the current mVideoView. changeVideoView compares against it to skip
	 * rebuilding, and onError uses it to decide whether a network retry is possible.
	 */
	private LetvVideoViewBuilder.Type mOldType;

	private String mPageId;

	/**
	 * 播放视频的地址
	 */
	private Uri mPlayUri;

	/**
	 * Counts generic player errors so that the 0406 statistic is sent only for the first one;
	 * resetPlayFlag does not reset it.
	 */
	private int mErrorReport;

	/**
	 * Network-retry counter. The first retry also sets mIsBreakPlay, which makes later onError
	 * calls skip all handling until resetPlayFlag clears both.
	 */
	private int mRetryTimes = 0;

	/**
	 * 是否断播
	 */
	private boolean mIsBreakPlay = false;

	/**
	 * True after startPlayLocal. onError uses it to send the local-file statistic instead of
	 * retrying, then clears it.
	 */
	private boolean mIsDownloadVideoPlay = false;

	/**
	 * Start offset in ms of the last start call, reused when onError restarts the same URI.
	 */
	private int mMsec = 0;

	private boolean mIsLive = false;

	private boolean mIsDolby = false;
	
	/**
	 * Whether the last startPlayNet was a stream switch. It decides whether ads hear resume or
	 * start, it is passed back into startPlayNet on an error retry, and the prepared state (2)
	 * clears it.
	 */
	private boolean mIsChangeStream = false;
	
	/**
	 * Read from the intent. When it is non-empty, the launch-mode branch of initVideoView builds
	 * no view and leaves mVideoView as it was.
	 */
	private String mHaptUrl;
	
	/**
	 * 是否seek到0
	 */
	private boolean mIsSeekTo0;

	/**
	 * Event codes that callAdsPlayInterface switches on. Codes 7 to 9 are public so other classes
	 * can send activity events through the same method.
	 */
	private static final int ON_VIDEO_START = 1;

	private static final int ON_VIDEO_PAUSE = 2;

	private static final int ON_VIDEO_RESUME = 3;

	private static final int ON_VIDEO_COMPLATE = 4;

	private static final int ON_VIDEO_ERROR = 5;

	private static final int ON_VIDEO_SIZE = 6;

	/**
	 * 窗口失去焦
	 */
	public static final int ON_ACTIVITY_PAUSE = 7;
	/**
	 * 窗口获得焦点
	 */
	public static final int ON_ACTIVITY_RESUME = 8;
	/**
	 * 退出
	 */
	public static final int ON_ACTIVITY_EXIT = 9;

	/**
	 * Global visible rectangle of the content view. It is filled one second after a screen change
	 * and handed to the ad informer as the new video size.
	 */
	private Rect mRect;

	/**
	 * Handler bound to the looper of the thread that constructs this object; used only to delay
	 * the size measurement after rotation.
	 */
	private Handler mHandler = new Handler();

	/**
	 * 是否正在操作seekBar
	 */
	public boolean mIsSeekByUser;

	/**
	 * Receives download-duration updates for the CDE stream on the constructing thread's looper
	 * and stores the duration in the flow's play info. While the playing handler's timer is
	 * stopped, it refreshes both progress bars itself, so the buffered progress keeps moving
	 * during a pause.
	 */
	private final CdeStateHelper mCdeStateHelper = new CdeStateHelper(
			new CdeStateListener() {
				@Override
				public void onDownloadDurationChange(int durationMs) {
					LogInfo.log("zhuqiao", "onDownloadDurationChange:"
							+ durationMs);
					if (mActivity.getFlow() != null) {
						mActivity.getFlow().getPlayInfo().currDuration = durationMs;
						if (mPlayingHandler != null
								&& mPlayingHandler.isStoped()) {
							// Converts the buffer percentage into buffered seconds. totalTime is
							// in ms, so totalTime*percent/100000 equals seconds*percent/100; for
							// example, 120000 ms at 50% gives 60 s.
							int bufferPer = (int) (mActivity.getFlow().getPlayInfo().totalTime
									* getBufferPercentage() / 100000L);
							mControllerMeditor
									.updateProgress(
											AlbumBaseControllerFragment.Style.BOTH,
											(int) (mActivity.getFlow()
													.getPlayInfo().currTime / 1000),
											bufferPer);
						}
					}
				}
			}, Looper.myLooper());

	/**
	 * Builds the video view and its helpers at once, so the activity's layout must already hold
	 * the bottom frame, the video frame and the watermark views.
	 */
	public AlbumPlayFragment(AlbumPlayActivity activity) {
		this.mActivity = activity;
		// The bottom frame is the view whose screen rectangle goes to the ad SDK and whose layout
		// height sizes the watermark.
		mContentView = mActivity.findViewById(R.id.play_album_bottom_frame);
		init();
		// Lets the ad SDK pause and resume the main video and ask where the player sits on screen.
		// The callback holds this instance, so it acts on whichever mVideoView is current.
		AdsManager.getInstance().setVideoCallBack(
				new AdsManager.VideoCallBack() {
					@Override
					public void resumeVideo() {
						if (mVideoView != null) {
							LogInfo.log("zhuqiao", "mVideoView.start()");
							mVideoView.start();
						}
					}

					@Override
					public void pauseVideo() {
						if (mVideoView != null) {
							mVideoView.pause();
						}
					}

					// Measured on every call, so the rectangle follows rotation and layout
					// changes.
					@Override
					public Rect getPlayerRect() {
						Rect rect = new Rect();
						mContentView.getGlobalVisibleRect(rect);
						return rect;
					}
				});
	}

	/**
	 * 初始化view 以及 AlbumPlayingHandler
	 */
	private void init() {
		// This SDK callback, fetched once, is the one that receives the pause, failure, idle,
		// next, stop and start events in onChange.
		letvSDKCallback = LetvSDK.getInstance().getCallBack();
		mPlayerFrame = (RelativeLayout) mActivity
				.getViewById(R.id.play_album_videoview_frame);
		mWaterMarkImageView = (ImageView) mActivity
				.getViewById(R.id.waterMark);
		// On one device model no view is built here. mVideoView then stays null until
		// initVideoView runs again, and the methods that check it for null do nothing.
		if (!TextUtils.equals("Coolpad_T2-00", LetvUtils.getModelName())) {
			// This runs from the constructor, before setIntent can supply values. mPageId is still
			// null and mLaunchMode is still 1, so the launch-mode branch builds an MP4 view, since
			// mHaptUrl is also null.
			initVideoView(false);
		}

		mWaterMarkController = new AlbumWaterMarkController(
				mActivity.getApplicationContext(), mWaterMarkImageView,
				mPlayerFrame);
		// Created last and given this object; the playing handler drives the progress timer, the
		// recommend-time messages and playNext.
		mPlayingHandler = new AlbumPlayingHandler(mActivity, this);
	}

	/**
	 * Page id, launch mode and haptUrl affect only later initVideoView calls. A null intent keeps
	 * the current values.
	 */
	public void setIntent(Intent intent) {
		if (intent != null) {
			mPageId = intent.getStringExtra("pageid");
			mLaunchMode = intent.getIntExtra("launchMode", 0);
			mHaptUrl = intent.getStringExtra("haptUrl");
		}
	}

	/**
	 * Must be set before playback events arrive, because onChange, updateProgress and the CDE
	 * listener use it without null checks.
	 */
	public void setControllerMeditor(VideoControllerMeditor controllerMeditor) {
		this.mControllerMeditor = controllerMeditor;
	}

	public AlbumPlayingHandler getPlayingHandler() {
		return mPlayingHandler;
	}

	/**
	 * Resumes only when LetvUtils.reflectScreenState is true and this is not the first onResume.
	 * With the screen off, the user-present action in update calls resume() instead.
	 */
	public void onResume() {
		if (LetvUtils.reflectScreenState(mActivity)) {
			if (!mIsFirstStart) {
				resume();
			}
		}
		mIsFirstStart = false;
	}

	/**
	 * Pauses first and then records the position, so resume() can seek back; pause() also tells
	 * the ad informer that the video paused.
	 */
	public void onPause() {
		pause();
		if (mVideoView != null) {
			mCurrPosition = mVideoView.getCurrentPosition();
		}
	}

	public AlbumPlayingHandler getAlbumPlayingHandler() {
		return mPlayingHandler;
	}

	/**
	 * Clears the frame before adding, so the frame holds only the current player view; with a null
	 * view the frame is just left empty.
	 */
	private void addVideoView() {
		mPlayerFrame.removeAllViews();
		if (mVideoView != null) {
			mPlayerFrame.addView(mVideoView.getView(),
					new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.WRAP_CONTENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT));
		}
	}

	/**
	 * Swaps the player implementation for another decoder type: it stops the old view, builds a
	 * new one, puts it in the frame and records the type. It returns without work when the type is
	 * unchanged or no view exists yet. The new view has no URL or listeners, so callers set them
	 * afterwards.
	 */
	public void changeVideoView(LetvVideoViewBuilder.Type type) {
		LogInfo.log("zhuqiao", "changVideoView:" + mOldType + "<<>>" + type);
		if (mOldType == type || mVideoView == null) {
			return;
		}
		mVideoView.stopPlayback();
		mVideoView = LetvVideoViewBuilder.getInstants().build(
				mActivity.getApplicationContext(), type);
		addVideoView();
		LogInfo.log("zhuqiao",
				"---PlayNet---changeVideoView"
						+ mVideoView.getClass().getSimpleName());
		mOldType = type;
	}

	/**
	 * Sets the static NativeInfos flags from the SDK video format. "ios" means online and not
	 * live; "no" means offline with native 3gp/mp4; any other value leaves the flags as they are.
	 */
	public void initNativeInfos() {
		String vtp = LetvSDK.getInstance().getVideoFormat();
		if (TextUtils.equals("ios", vtp)) {
			NativeInfos.mOffLinePlay = false;
			NativeInfos.mIsLive = false;
		} else if (TextUtils.equals("no", vtp)) {
			NativeInfos.mOffLinePlay = true;
			NativeInfos.mIfNative3gpOrMp4 = true;
			NativeInfos.mIsLive = false;
		}
	}

	/**
	 * Restarts playback after a pause only once the ad fragment reports its ads finished; while
	 * ads still run it just marks the flow as playing ads. It does nothing when not started,
	 * during a VIP trial pause, or when the view, ad listener or ad fragment is missing.
	 */
	private void resume() {
		LogInfo.log("zhuqiao", "albumplayfragment resume");
		resumeCde();
		boolean isVipTryLookPause = (mActivity.getVipTrailListener() != null) ? mActivity
				.getVipTrailListener().isTryLookPause()
				: false;
		if (mIsStarted
				&& !isVipTryLookPause
				&& mVideoView != null
				&& mActivity.getPlayAdListener() != null
				&& mActivity.getPlayAdListener().getAdFragment() != null) {
			if (mActivity.getPlayAdListener().getAdFragment().isFinishAd()) {
				if (mActivity.getFlow() != null) {
					// Stamps the start of a new load; the playing state (3) in onChange later
					// turns this timestamp into an elapsed time.
					mActivity.getFlow().getPlayInfo().mVideoLoadConsumeTime = System
							.currentTimeMillis();
					mActivity.getFlow()
							.updatePlayDataStatistics(
									"play", -1L,
									false);
					mPlayingHandler.startHandlerTime();
					// A seek position kept by the view takes priority over mCurrPosition. When
					// both are zero, the view starts from where it is.
					if (mVideoView.getLastSeekWhenDestoryed() != 0) {
						LogInfo.log("zhuqiao", "###############seekto:"
								+ mVideoView.getLastSeekWhenDestoryed());
						mVideoView.seekTo(mVideoView
								.getLastSeekWhenDestoryed());
					} else if (mCurrPosition != 0) {
						LogInfo.log("zhuqiao", "###############seekto:"
								+ mCurrPosition);
						mVideoView.seekTo(mCurrPosition);
					}
					LogInfo.log("zhuqiao", "mVideoView.start()");
					mVideoView.start();
					if (mActivity.getLongWatchController() != null) {
						mActivity.getLongWatchController()
								.cancelLongTimeWatch();
					}
					if (mActivity.getLoadListener() != null) {
						mActivity.getLoadListener().dismissDialog();
					}
					
					callAdsPlayInterface(ON_VIDEO_RESUME, false);
				}
			} else {
				if (mActivity.getFlow() != null) {
					mActivity.getFlow().getPlayInfo().mIsPlayingAds = true;
				}
			}
		}
	}

	/**
	 * Observer entry for screen, unlock, fetching and phone-call actions sent as strings; data
	 * that is not a String is ignored.
	 */
	@Override
	public void update(Observable observable, Object data) {
		if (data instanceof String) {
			String action = (String) data;
			if (TextUtils.equals("ScreenObservable1", action)) {
				onDirectionChange(UIsUtils.isLandscape(mActivity));
				// A fresh Rect is created before the delayed measurement. The one-second delay
				// lets the layout settle after rotation before its size is sent to ads.
				mRect = new Rect();
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						if (mContentView != null) {
							mContentView.getGlobalVisibleRect(mRect);
							callAdsPlayInterface(ON_VIDEO_SIZE, false);
						}
					}
				}, 1000l);
			} else if (TextUtils.equals(PlayObservable.ON_USER_PRESENT, action)) {
				// 每次切换到不是锁屏的时候走
				mIsStarted = true;
				// Unlocking always re-arms mIsStarted, so resume() can restart the video if ads
				// are finished.
				resume();
			} else if (TextUtils.equals(AlbumPlayFlowObservable.ON_START_FETCHING,
					action)) {
				if (mWaterMarkImageView != null) {
					mWaterMarkImageView.setVisibility(View.GONE);
				}
			} else if (TextUtils.equals(PlayObservable.ON_CALL_STATE_RINGING,
					action)
					|| TextUtils.equals(PlayObservable.ON_CALL_STATE_OFFHOOK,
							action)) { // 来电和接听的时候暂停
				// A ringing or off-hook call pauses playback, increments the flow's mGlsbNum and
				// tells the playing handler to stop.
				pause();
				if (mActivity.getFlow() != null) {
					mActivity.getFlow().getPlayInfo().mGlsbNum++;
				}
				if (mPlayingHandler != null) {
					mPlayingHandler.onStopBack();
				}
			} else if (TextUtils.equals(PlayObservable.ON_CALL_STATE_IDLE,
					action)) {
				// When the call ends, playback restarts only if the app is in the foreground;
				// otherwise a later onResume takes care of it.
				if (!LetvUtils.isApplicationInBackground(mActivity)) {
					start();
				}
			}
		}
	}

	/**
	 * Sizes the watermark to one eighteenth of the screen width and one eighteenth of the content
	 * view's layout height; for example, a 1080 px wide screen gives a width of 60 px.
	 */
	private void onDirectionChange(boolean isLand) {
		mWaterMarkController.changeWaterMarkDirection();
		mWaterMarkImageView.getLayoutParams().width = UIsUtils
				.getScreenWidth(mActivity) / 18;
		mWaterMarkImageView.getLayoutParams().height = mContentView
				.getLayoutParams().height / 18;
	}

	/**
	 * Last state passed to onChange, readable through getCurrState.
	 */
	private int mCurrState;

	private LetvSDK.LetvSDKCallback letvSDKCallback;

	private View mContentView;

	/**
	 * Main reaction to player state changes. The branches follow the log labels: 3 playing, 4
	 * paused, -1 error, 0 idle, 5 completed, 6 stop-back, 7 enforcement, 2 prepared. mCurrState is
	 * stored first, but the flow's play info gets the state only after the guard for the load
	 * listener, flow and view.
	 */
	@Override
	public void onChange(int state) {
		mCurrState = state;
		AlbumPlayFlow mFlow = mActivity.getFlow();
		LoadLayoutFragmentListener loadListener = mActivity.getLoadListener();
		AlbumVipTrailListener vipTrailListener = mActivity
				.getVipTrailListener();

		if (loadListener == null || mFlow == null || mVideoView == null) {
			return; // 有时候出现null值现象
		}
		PlayRecord playRecord = mFlow.getPlayRecord();
		AlbumPlayInfo albumPlayInfo = mFlow.getPlayInfo();
		albumPlayInfo.mCurrentState = mCurrState;

		if (state == 3) {
			LogInfo.log("sguotao", "STATE_PLAYING");
			// Turns the timestamp stamped by resume or a start method into the elapsed load time
			// in ms.
			mFlow.getPlayInfo().mVideoLoadConsumeTime = System
					.currentTimeMillis()
					- mActivity.getFlow().getPlayInfo().mVideoLoadConsumeTime;
			long mTotalConsumeTime = mFlow.getPlayInfo().mTotalConsumeTime;
			// mTotalConsumeTime holds a start timestamp, and zero means no measurement is running.
			// It becomes a duration that ends at the ads' first frame when there were ads, and at
			// the present time otherwise.
			if (mTotalConsumeTime != 0) {
				long curTime = 0l;
				if (mFlow.getPlayInfo().mAdCount > 0) { // 有广告，则用广告结束时间作为起播结束时间
					curTime = mFlow.getPlayInfo().mAdsPlayFirstFrameTime;
				} else {
					curTime = System.currentTimeMillis();
				}
				mFlow.getPlayInfo().mTotalConsumeTime = curTime
						- mTotalConsumeTime;
				LogInfo.log("jc666",
						"起播截止时间：" + mFlow.getPlayInfo().mTotalConsumeTime);
			}
			// The static clock is cleared after logging, so this time is logged only for the first
			// playing event after a start.
			if (AlbumPlayFlow.sToPlayConsumetime != 0) {
				LogInfo.log("zhuqiao_time",
						"****************从得到真实地址到真正播放出视频所消耗时间"
								+ (System.currentTimeMillis() - AlbumPlayFlow.sToPlayConsumetime)
								+ "毫秒****************");
				AlbumPlayFlow.sToPlayConsumetime = 0;
			}
			PlayLoadLayout.mIsShowBlock = true;
			// The loading layout is closed here only if the view really reports playing.
			if (loadListener.isLoadingShow() && mVideoView.isPlaying()) {
				loadListener.finish();
			}
			mIsSeekTo0 = false;
			mIsSeekByUser = false;
			mControllerMeditor.setBlockBtnVisibile(false);// 开始播放时隐藏剧情跳过按钮
			mWaterMarkController.setNeedPauseWater(false);
			// When the watermark starts, the handler timer is scheduled one second later.
			if (mWaterMarkController.startWaterMark(mVideoView)) {
				mPlayingHandler.setHandlerTimeDelayed(1000);
			}
			mFlow.setPlayCallBackState(0);
			closePauseAd();
			// The flow and the playing handler are initialized only on the first playing event of
			// a video; later playing states skip this block.
			if (!mFlow.hasInited()) {
				mPlayingHandler.init();
				if (mFlow.getPlayRecord() != null) {
					mFlow.getPlayRecord().setTotalDuration(
							albumPlayInfo.totalTime / 1000);
				}
				mFlow.setHasInited(true);
			}
			if (mActivity.getErrorTopController() != null) {
				mActivity.getErrorTopController().setPlayErrorCode("", false);
			}
			// The timer is restarted only if it is stopped, so repeated playing states do not
			// start it twice.
			if (mPlayingHandler.isStoped()) {
				mPlayingHandler.startHandlerTime();
			}
			mControllerMeditor.start(false);
			if (playRecord != null) {
				playRecord.setTotalDuration(albumPlayInfo.totalTime / 1000);
			}
			saveWatchedRecord(playRecord);
			mFlow.setCanToPip(true);
		} else if (mCurrState == 4) {
			LogInfo.log("sguotao", "STATE_PAUSED");
			loadListener.finish();
			mPlayingHandler.stopHandlerTime();
			mControllerMeditor.pause();
			saveWatchedRecord(playRecord);
			
			IVideo video = getiVideo();
			
			if (letvSDKCallback != null) {
				letvSDKCallback.onEvent(LetvSDKConstant.EVENT_PLAY_PAUSE, "pause", video);
			}
		} else if (mCurrState == -1) {
			LogInfo.log("sguotao", "STATE_ERROR");
			stopCde();
			closePauseAd();
			PlayLoadLayout.mIsShowBlock = false;
			// 如果是本地文件，需要提示播放错误错误码:0020
			if (mFlow.isDownloadFile()
					&& !TextUtils.isEmpty(mFlow.getFilePath())) {
				loadListener.requestError(
						mActivity.getString(R.string.commit_error_info),
						"0020");
				if (mActivity.getErrorTopController() != null) {
					mActivity.getErrorTopController().setPlayErrorCode("0020",
							true);
				}
			} else if (!TextUtils.isEmpty(mFlow.getAlbumUrl().realUrl)) {
				if (!NetworkUtils.isNetworkAvailable(mActivity)) {
					loadListener.requestError("", "");
					if (vipTrailListener != null) {
						vipTrailListener.hide();
					}
					if (mActivity.getErrorTopController() != null) {
						mActivity.getErrorTopController().setPlayErrorCode("",
								true);
					}
				} else {
					loadListener.requestError(
							mActivity.getString(R.string.commit_error_info),
							"0407");
					if (vipTrailListener != null) {
						vipTrailListener.hide();
					}
					if (mActivity.getErrorTopController() != null) {
						mActivity.getErrorTopController().setPlayErrorCode(
								"0407", true);
					}
				}
			}
			// Callback state 7 marks the flow as errored until the playing state sets it back to
			// 0; the idle state shows loading only while it is 0.
			mFlow.setPlayCallBackState(7);
			mPlayingHandler.stopHandlerTime();
			pause();
			mVideoView.stopPlayback();
			saveWatchedRecord(playRecord);
			
			if (letvSDKCallback != null) {
				letvSDKCallback.onEvent(LetvSDKConstant.EVENT_PLAY_FAILURE, "failure", null);
			}
		} else if (mCurrState == 0) {
			LogInfo.log("sguotao", "STATE_IDLE");
			PlayLoadLayout.mIsShowBlock = false;
			closePauseAd();
			destoryCde();
			if (mActivity.getFlow().getPlayCallBackState() == 0
					&& !mActivity.getLoadListener().isLoadingShow()) {
				loadListener.loading(true);
			}
			mPlayingHandler.stopHandlerTime();
			
			IVideo video = getiVideo();
			
			if (letvSDKCallback != null) {
				letvSDKCallback.onEvent(LetvSDKConstant.EVENT_PLAY_IDLE, "idle", video);
			}
		} else if (mCurrState == 5) {
			LogInfo.log("sguotao", "STATE_PLAYBACK_COMPLETED");
			PlayLoadLayout.mIsShowBlock = false;
			destoryCde();
			mFlow.setAlreadyPlayAd(false);
			if (mActivity.getPlayAdListener() != null) {
				mActivity.getPlayAdListener().closePauseAd();
			}
			saveWatchedRecord(playRecord);
			LogInfo.log("sguotao", "STATE_PLAYBACK_COMPLETED called play next");
			mPlayingHandler.playNext();
			if (letvSDKCallback != null) {
				letvSDKCallback.onEvent(LetvSDKConstant.EVENT_PLAY_NEXT, "next", null);
			}
		} else if (mCurrState == 6) { // 切换视频
			LogInfo.log("sguotao", "STATE_STOPBACK");
			PlayLoadLayout.mIsShowBlock = false;
			if (mWaterMarkImageView != null) {
				mWaterMarkImageView.setVisibility(View.GONE);
			}
			mFlow.setAlreadyPlayAd(false);
			destoryCde();
			if (!mFlow.isClickShipAd()) {
				if (mFlow.isFirstPlay()) {
					albumPlayInfo.playVideoFirstFrameTime = System
							.currentTimeMillis();
				}
				if (!mFlow.getPlayInfo().mIsStaticsEnd) { // 广告打点没结束
					LogInfo.log("jc666", "albumplayfragment onstopback");
					mPlayingHandler.onStopBack();
				}
			}
			mFlow.setIsClickShipAd(false);
			AdsManager.getInstance().setFromQRCode(false);
			AdsManager.getInstance().setIsQRCodeVideoTime(0);
			albumPlayInfo.mIsStaticsFinish = false;
			
			IVideo video = getiVideo();
			
			if (letvSDKCallback != null) {
				letvSDKCallback.onEvent(LetvSDKConstant.EVENT_PLAY_STOP, "stop", video);
			}
		} else if (mCurrState == 7) {
			LogInfo.log("sguotao", "STATE_ENFORCEMENT");
			if (mEnforcementPause) {
				loadListener.finish();
				stopHandlerTime();
				mControllerMeditor.pause();
			} else {
				// Position at or past the buffered point means the buffer is used up. For example,
				// 70000 ms played of a 200000 ms video buffered to 30% (60000 ms) counts as played
				// enough. With no network on an online video that was not scanned, this shows the
				// network error instead of the spinner.
				boolean isPlayedEnough = (mVideoView.getCurrentPosition() >= mVideoView
						.getBufferPercentage() * mVideoView.getDuration() / 100);
				if (!mActivity.getFlow().isDownloadFile()
						&& !NetworkUtils.isNetworkAvailable(mActivity)
						&& isPlayedEnough && !mFlow.isScanVideo()) {
					loadListener
							.requestError(
									TipUtils.getTipMessage(mActivity,
											"100075",
											R.string.network_cannot_use_try_later),
									"");
					if (vipTrailListener != null) {
						vipTrailListener.hide();
					}
					if (mActivity.getErrorTopController() != null) {
						mActivity.getErrorTopController().setPlayErrorCode("",
								true);
					}
				} else {
					// 判断广告是否播放完毕，或是是否拖动
					if (!mFlow.isAdFinished() || mIsSeekByUser) {
						// The spinner appears only while ads are unfinished or the user is
						// dragging the seek bar.
						loadListener.loading(true);
					}
				}
			}
			// While the view still plays, the seek bar is shown and the other controller layouts
			// are hidden; the begin label is reset when no time has been played yet.
			if (mVideoView.isPlaying()) {
				if (albumPlayInfo.currTime <= 0) {
					mControllerMeditor.initSeekBarBeginTextView();
				}
				mControllerMeditor.setSeekbarVisibile(true);
				mControllerMeditor.hideAllControllerLayout();
			}
		} else if (mCurrState == 2) {
			LogInfo.log("sguotao", "STATE_PREPARED");
			mFlow.addPlayInfo("播放器起播第一帧", "------------");
			mIsChangeStream = false;
			boolean isVipAndVipEnd = (vipTrailListener != null
					&& vipTrailListener.isVipVideo()
					&& vipTrailListener.isVipTrailEnd()) ? true : false;
			if (mFlow.getPlayingVideo() != null && !isVipAndVipEnd) {
				loadListener.loadingVideo(mFlow.getPlayingVideo().getNameCn());
			}
			
			IVideo video = getiVideo();
			
			if (letvSDKCallback != null) {
				letvSDKCallback.onEvent(LetvSDKConstant.EVENT_PLAY_START, "start", video);
			}
		}
	}
	
	/**
	 * Builds the snapshot sent with SDK events. The vid comes from the flow; duration and title
	 * are set only when the activity has a playing video bean; the position is in seconds, for
	 * example 95400 ms gives 95. It logs and returns null when there is no flow.
	 */
	private IVideo getiVideo() {
		IVideo video = null;
		AlbumPlayFlow flow = mActivity.getFlow();
		
		if (flow == null) {
			Log.e("LetvSDK", "get IVideo failed,flow is null!");
		} else {
			video  = new IVideo();
			
			video.setVid(flow.getVid());
			
			if (mActivity.getPlayingVideoBean() != null) {
				video.setmTotalTime(getVideoView().getDuration());
				video.setmTitle(mActivity.getPlayingVideoBean().getNameCn());
			}
			video.setmCurrentTime(getCurrentPosition() / 1000);
		}
		
		return video;
	}

	private void saveWatchedRecord(PlayRecord playRecord) {
		if (playRecord == null) {
			LogInfo.log("song", "saveEpisodeWatchedState()  null == playRecord");
			return;
		}
	}

	/**
	 * Block callback from the FFMpeg player; it resets the flow's block time to zero.
	 */
	@Override
	public void onBlock(FFMpegPlayer player, int what) {
		LogInfo.log("zhuqiao", "硬解失败回调");
		if (mActivity.getFlow() != null) {
			mActivity.getFlow().getPlayInfo().blockTime = 0;
		}
	}

	/**
	 * Only forwards completion to the ad informer; the completed state (5) in onChange does the
	 * play-next work.
	 */
	@Override
	public void onCompletion(MediaPlayer mp) {
		callAdsPlayInterface(ON_VIDEO_COMPLATE, false);
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		LogInfo.log("zhuqiao", "onPrepared");
	}

	/**
	 * Handles a player error. A what of 257 first restarts the CDE. Then, unless a retry was
	 * already used, it sends an error statistic and notifies ads, and with network available it
	 * restarts the saved URI once on a fallback view type.
	 */
	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		LogInfo.log("zhuqiao", "error:" + what + "===" + extra);
		if (what == 257) {
			LetvSDKUtils.reStartCde(mActivity);
		}
		AlbumPlayFlow flow = mActivity.getFlow();
		if (flow != null && !mIsBreakPlay) {
			if (mIsDownloadVideoPlay) {
				DataStatistics.getInstance().sendErrorInfo(mActivity,
						"0", "0", "19001", null, null,
						null, null, null, null);
				callAdsPlayInterface(ON_VIDEO_ERROR, false);
				mIsDownloadVideoPlay = false;
			} else {
				// The statistic detail is vt=<level>& followed by playurl=<uri>, and each part is
				// added only when its value is present.
				String streamLevel = flow.getStreamLevel();
				StringBuilder sb = new StringBuilder();
				if (!TextUtils.isEmpty(streamLevel)) {
					sb.append("vt=").append(streamLevel).append("&");
				}
				if (mPlayUri != null) {
					sb.append("playurl=").append(mPlayUri.toString());
				}
				// Codes -91 and -103 each send their own statistic on every occurrence; any other
				// code sends 0406 only on the first such error.
				if (what == -91) {
					DataStatistics.getInstance().sendErrorInfo(mActivity,
							"0", "0", "0403", null,
							sb.toString(), null, null, null, null);
				} else if (what == -103) {
					DataStatistics.getInstance().sendErrorInfo(mActivity,
							"0", "0", "0405", null,
							sb.toString(), null, null, null, null);
				} else {
					mErrorReport++;
					if (mErrorReport == 1) {
						DataStatistics.getInstance().sendErrorInfo(mActivity,
								"0", "0", "0406", null,
								sb.toString(), null, null, null, null);
					}
				}
				callAdsPlayInterface(ON_VIDEO_ERROR, false);
				if (NetworkUtils.isNetworkAvailable(mActivity)) {
					// The first retry sets mIsBreakPlay, so any later error is ignored until
					// resetPlayFlag.
					mRetryTimes++;
					if (mRetryTimes == 1) { // 只尝试一次
						mIsBreakPlay = true;
					}
					LetvSDK.getInstance().resetVType();
					// Local files retry on the MP4 view. Network URIs retry on the software M3U8
					// view, but only when the current view is not MP4, so an MP4 network stream
					// gets no restart here.
					if (mPlayUri != null) {
						if (flow.isDownloadFile()) {// 本地
							changeVideoView(LetvVideoViewBuilder.Type.MOBILE_H264_MP4);
							startPlayLocal(mPlayUri.toString(), mMsec);
						} else {
							if (mOldType != LetvVideoViewBuilder.Type.MOBILE_H264_MP4) {
								changeVideoView(LetvVideoViewBuilder.Type.MOBILE_H264_M3U8);
								startPlayNet(mPlayUri.toString(), mIsLive,
										mIsDolby, mMsec,mIsChangeStream);
							}
						}
					}
				}
			}
		}
		// Under the MediaPlayer.OnErrorListener contract, returning false reports the error as not
		// handled.
		return false;
	}

	@Override
	public void onError(FFMpegPlayer player, int what, int extra) {
		LogInfo.log("zhuqiao", "----硬解失败回调----");
	}

	@Override
	public LetvMediaPlayerControl getVideoView() {
		return mVideoView;
	}

	/**
	 * The controller reports seconds and the view seeks in ms. The same ms value goes to
	 * handSeekFinish even when no view exists.
	 */
	@Override
	public void onSeekFinish(int seconds) {
		if (mVideoView != null) {
			LogInfo.log("zhuqiao", "seek to:" + seconds);
			LogInfo.log("zhuqiao", "###############seekto:" + (seconds * 1000));
			mVideoView.seekTo(seconds * 1000);
		}
		handSeekFinish(seconds * 1000);
	}

	@Override
	public void startHandlerTime() {
		mPlayingHandler.startHandlerTime();
	}

	@Override
	public void stopHandlerTime() {
		mPlayingHandler.stopHandlerTime();
	}

	@Override
	public void buffTimeSchedule() {
		mPlayingHandler.buffTimeSchedule();
	}

	/**
	 * Passes -1 as the buffer value; the CDE listener passes a computed buffered time instead.
	 */
	@Override
	public void updateProgress(boolean isFullScreen, int playTime) {
		mControllerMeditor.updateProgress(
				isFullScreen ? AlbumBaseControllerFragment.Style.FULL
						: AlbumBaseControllerFragment.Style.HALF, playTime, -1);
	}

	public void handSeekFinish(int mesgTime) {
		// Any pending recommend-time message is removed first, so of several seeks within one
		// second only the last one is delivered.
		mPlayingHandler.removeMessages(AlbumPlayingHandler.HANDLER_RECOMMEND_TIME);
		mPlayingHandler.sendMessageDelayed(mPlayingHandler.obtainMessage(
				AlbumPlayingHandler.HANDLER_RECOMMEND_TIME, mesgTime, 0), 1000);
	}

	public VideoControllerMeditor getControllerMeditor() {
		return mControllerMeditor;
	}

	@Override
	public boolean isEnforcementPause() {
		return mEnforcementPause;
	}

	public void closePauseAd() {
		if (mActivity.getPlayAdListener() != null) {
			mActivity.getPlayAdListener().closePauseAd();
		}
	}

	/**
	 * Chooses the decoder type in priority order: speed test, then the local page, then format
	 * "no" or launch mode 1 or 4 (MP4 unless haptUrl is set), and otherwise hardware or software
	 * M3U8 from the SDK default. It records the type, re-adds the view, and attaches the stall and
	 * first-frame listeners when a view exists.
	 */
	@Override
	public void initVideoView(boolean isTestSpeed) {

		// The environment statistics are sent once, guarded by the static first-play flag.
		if (!StatisticsUtils.isFirstPlay()) {
			StatisticsUtils.setFirstPlay(true);
			StatisticsUtils.statisticsEnv(mActivity);
		}

		LetvSDK sdk = LetvSDK.getInstance();
		String supportFormat = sdk.getVideoFormat();
		boolean isHard = sdk.getDefaultHardStreamDecorder();
		if (isTestSpeed) {
			mVideoView = LetvVideoViewBuilder.getInstants().build(
					mActivity.getApplicationContext(),
					LetvVideoViewBuilder.Type.MOBILE_H264_MP4);
			mOldType = LetvVideoViewBuilder.Type.MOBILE_H264_MP4;
		} else if (TextUtils.equals(mPageId, PageIdConstant.localPage)) {
			mVideoView = LetvVideoViewBuilder.getInstants().build(
					mActivity.getApplicationContext(),
					LetvVideoViewBuilder.Type.MOBILE_H264_MP4);
			mOldType = LetvVideoViewBuilder.Type.MOBILE_H264_MP4;
		} else if (TextUtils.equals(supportFormat, "no")
				|| mLaunchMode == 1
				|| mLaunchMode == 4) {
			// With haptUrl set, this branch builds nothing, so mVideoView and mOldType keep their
			// current values.
			if (TextUtils.isEmpty(mHaptUrl)) {
				mVideoView = LetvVideoViewBuilder.getInstants().build(
						mActivity.getApplicationContext(),
						LetvVideoViewBuilder.Type.MOBILE_H264_MP4);
				mOldType = LetvVideoViewBuilder.Type.MOBILE_H264_MP4;
			}
		} else {
			LogInfo.log("zhuqiao", "是否用硬解：" + isHard);
			if (isHard) {
				mVideoView = LetvVideoViewBuilder.getInstants().build(
						mActivity.getApplicationContext(),
						LetvVideoViewBuilder.Type.MOBILE_H264_M3U8_HW);
				mOldType = LetvVideoViewBuilder.Type.MOBILE_H264_M3U8_HW;
			} else {
				mVideoView = LetvVideoViewBuilder.getInstants().build(
						mActivity.getApplicationContext(),
						LetvVideoViewBuilder.Type.MOBILE_H264_M3U8);
				mOldType = LetvVideoViewBuilder.Type.MOBILE_H264_M3U8;
			}
		}
		// Runs even for a null view, so the frame is still cleared.
		addVideoView();
		if (mVideoView == null) {
			return;
		}
		// Measures each stall: 10003 stamps the start and reports a block start, and 10004 reports
		// the block end with the elapsed ms. startTime belongs to this listener instance, so each
		// new view gets its own.
		mVideoView.setOnCacheListener(new FFMpegPlayer.OnCacheListener() {
			private long startTime = 0;

			@Override
			public void onCache(FFMpegPlayer player, int cache, int extra,
					long duration) {
				if (cache == 10003) {// 开始加载
					LogInfo.LogStatistics("点播-卡顿开始");
					startTime = System.currentTimeMillis();
					mActivity.getFlow().updateBlockDataStatistics(true, 0);
				} else if (cache == 10004) {// 加载结束
					LogInfo.LogStatistics("点播-卡顿结束");
					mActivity.getFlow()
							.updateBlockDataStatistics(false,
									System.currentTimeMillis() - startTime);
				}
			}
		});
		// On the first rendered frame, it logs the event into the flow and closes any visible
		// loading layout.
		mVideoView.setOnFirstPlayListener(new FFMpegPlayer.OnFirstPlayLitener() {
			@Override
			public void onFirstPlay(FFMpegPlayer mp) {
				LogInfo.log("zhuqiao", "onFirstPlay");
				if (mActivity.getFlow() != null) {
					mActivity.getFlow().addPlayInfo("播放出第一帧", "");
				}
				if (mActivity.getLoadListener() != null
						&& mActivity.getLoadListener().isLoadingShow()) {
					mActivity.getLoadListener().finish();
				}
			}
		});
	}

	/**
	 * Starts the timer before the view and clears the watermark's pause flag. The ad informer
	 * always hears resume with isShow true, even when there is no view.
	 */
	@Override
	public void start() {
		if (mVideoView != null) {
			LogInfo.log("zhuqiao", "mVideoView.start()");
			mPlayingHandler.startHandlerTime();
			mVideoView.start();
			mWaterMarkController.setNeedPauseWater(false);
		}
		callAdsPlayInterface(ON_VIDEO_RESUME, true);
	}

	/**
	 * The watermark pause flag is set only when a view exists, while the ad informer always hears
	 * pause with isShow true.
	 */
	@Override
	public void pause() {
		if (mVideoView != null) {
			mVideoView.pause();
			mWaterMarkController.setNeedPauseWater(true);
		}
		callAdsPlayInterface(ON_VIDEO_PAUSE, true);
	}

	@Override
	public void stopPlayback() {
		if (mVideoView != null) {
			mVideoView.stopPlayback();
		}
	}

	@Override
	public boolean isPlaying() {
		return mVideoView != null ? mVideoView.isPlaying() : false;
	}

	@Override
	public boolean isPaused() {
		return mVideoView != null ? mVideoView.isPaused() : false;
	}

	/**
	 * Re-arms the single network retry in onError for a new playback.
	 */
	@Override
	public void resetPlayFlag() {
		mRetryTimes = 0;
		mIsBreakPlay = false;
	}

	/**
	 * When there is no view yet, both the stored flag and the view call are skipped.
	 */
	@Override
	public void setEnforcementPause(boolean isEnforce) {
		if (mVideoView != null) {
			mEnforcementPause = isEnforce;
			mVideoView.setEnforcementPause(isEnforce);
		}
	}

	@Override
	public void setEnforcementWait(boolean isEnforce) {
		if (mVideoView != null) {
			mVideoView.setEnforcementWait(isEnforce);
		}
	}

	@Override
	public void setIsSeekTo0(boolean isSeekTo0) {
		mIsSeekTo0 = isSeekTo0;
	}

	@Override
	public boolean isSeekTo0() {
		return mIsSeekTo0;
	}

	/**
	 * The long position is narrowed to int before it is passed to the view.
	 */
	@Override
	public void seekTo(long currentTime) {
		if (mVideoView != null) {
			LogInfo.log("zhuqiao", "###############seekto:" + currentTime);
			mVideoView.seekTo((int) currentTime);
		}
	}

	@Override
	public long getCurrentPosition() {
		return mVideoView != null ? mVideoView.getCurrentPosition() : 0;
	}

	/**
	 * The buffer percentage comes from the playing handler, not from the view.
	 */
	@Override
	public int getBufferPercentage() {
		return mPlayingHandler.getBufferPercentage();
	}

	/**
	 * Starts a downloaded file and does nothing unless the URL, view and flow are all present. It
	 * marks the play as local for onError, sets NativeInfos to offline, switches to the MP4 view,
	 * and then sets the URL and listeners, seeks when msec > 0, and starts. The listeners come
	 * after changeVideoView because that method may replace the view.
	 */
	@Override
	public void startPlayLocal(String url, int msec) {
		if (!TextUtils.isEmpty(url) && mVideoView != null
				&& mActivity != null && mActivity.getFlow() != null) {
			mActivity.getFlow().addPlayInfo("创建本地播放器,播放地址", url);

			// 用来统计起播时长
			if (AlbumPlayFlow.sRequestRealUrlConsumetime != 0) {
				LogInfo.log(
						"zhuqiao",
						"****************本地视频...从其启动流程到得到真实地址所消耗时间"
								+ (System.currentTimeMillis() - AlbumPlayFlow.sRequestRealUrlConsumetime)
								+ "毫秒****************");
				// After the time to get the real URL is logged, that clock is cleared and the
				// to-play clock starts; the playing state later logs and clears the to-play clock.
				AlbumPlayFlow.sRequestRealUrlConsumetime = 0;
				AlbumPlayFlow.sToPlayConsumetime = System.currentTimeMillis();
			}
			mActivity.getFlow().getPlayInfo().mVideoLoadConsumeTime = System
					.currentTimeMillis();

			LogInfo.log("zhuqiao", "播放本地视频：" + url);

			mIsDownloadVideoPlay = true;
			NativeInfos.mIsLive = false;
			NativeInfos.mOffLinePlay = true;
			NativeInfos.doWithNativePlayUrl(url);
			mPlayUri = Uri.parse(url);
			mMsec = msec;

			changeVideoView(LetvVideoViewBuilder.Type.MOBILE_H264_MP4);
			mVideoView.setVideoPlayUrl(PlayUtils.getPlayUrl(url, mOldType,
					mActivity.getFlow().getPlayLevel()));
			mVideoView.setOnErrorListener(this);
			mVideoView.setOnCompletionListener(this);
			mVideoView.setOnPreparedListener(this);
			mVideoView.setVideoViewStateChangeListener(this);
			mVideoView.getView().requestFocus();
			if (msec > 0) {
				mVideoView.seekTo(msec);
			}
			LogInfo.log("zhuqiao", "mVideoView.start()");
			mVideoView.start();
		}
	}

	@Override
	public void hideRecommendTip() {
		if (mActivity.getRecommendController() != null) {
			mActivity.getRecommendController().hideRecommendTipView();
		}
	}
	
	/**
	 * 视频状态接口回调
	 */
	public void callAdsPlayInterface(int state, boolean isShow) {
		// Forwards an event code to the flow's video status informer. A missing flow or informer
		// makes it a no-op, and an exception from the informer is caught and printed so the caller
		// continues.
		AlbumPlayFlow mFlow = mActivity.getFlow();
		if (mFlow == null) {
			return;
		}

		try {
			if (mFlow.mIVideoStatusInformer == null) {
				return;
			}

			switch (state) {
			case ON_VIDEO_START:
				mFlow.mIVideoStatusInformer.OnVideoStart(isShow);
				LogInfo.log("zhuqiao",
						"~~~~~~~~~~~~~~~~~~~~OnVideoStart~~~~~~~~~~~~~~~~~~~");
				break;
			case ON_VIDEO_PAUSE:
				mFlow.mIVideoStatusInformer.OnVideoPause(isShow);
				LogInfo.log("zhuqiao",
						"~~~~~~~~~~~~~~~~~~~OnVideoPause~~~~~~~~~~~~~~~~~~~");
				break;
			case ON_VIDEO_RESUME:
				mFlow.mIVideoStatusInformer.OnVideoResume(isShow);
				LogInfo.log("zhuqiao",
						"~~~~~~~~~~~~~~~~~~~OnVideoResume~~~~~~~~~~~~~~~~~~~");
				break;
			case ON_VIDEO_COMPLATE:
				mFlow.mIVideoStatusInformer.OnVideoComplate();
				LogInfo.log("zhuqiao",
						"~~~~~~~~~~~~~~~~~~~OnVideoComplate~~~~~~~~~~~~~~~~~~~");
				break;
			case ON_VIDEO_ERROR:
				mFlow.mIVideoStatusInformer.onVideoError();
				LogInfo.log("zhuqiao",
						"~~~~~~~~~~~~~~~~~~~onVideoError~~~~~~~~~~~~~~~~~~~");
				break;
			case ON_VIDEO_SIZE:
				mFlow.mIVideoStatusInformer.OnVideoResize(mRect);
				LogInfo.log("zhuqiao",
						"~~~~~~~~~~~~~~~~~~~OnVideoResize~~~~~~~~~~~~~~~~~~~");
				break;
			case ON_ACTIVITY_PAUSE:
				mFlow.mIVideoStatusInformer.OnActivityPause();
				LogInfo.log("zhuqiao",
						"~~~~~~~~~~~~~~~~~~~OnActivityPause~~~~~~~~~~~~~~~~~~~");
				break;
			case ON_ACTIVITY_RESUME:
				mFlow.mIVideoStatusInformer.OnActivityResume();
				LogInfo.log("zhuqiao",
						"~~~~~~~~~~~~~~~~~~~OnActivityResume~~~~~~~~~~~~~~~~~~~");
				break;
			case ON_ACTIVITY_EXIT:
				mFlow.mIVideoStatusInformer.OnActivityExit();
				LogInfo.log("zhuqiao",
						"~~~~~~~~~~~~~~~~~~~OnActivityExit~~~~~~~~~~~~~~~~~~~");
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts a network URL. It picks hardware or software M3U8 for the "ios" format without Dolby
	 * and MP4 otherwise, resets the NativeInfos flags, stores the URI, offset and flags for an
	 * onError retry, starts the CDE tracker, then sets the listeners, seeks and starts. Ads hear
	 * resume for a stream switch and start for a new video.
	 */
	@Override
	public void startPlayNet(String url, boolean isLive, boolean isDolby, int msec, boolean isChangeStream) {
		if (!TextUtils.isEmpty(url) && mVideoView != null
				&& mActivity != null && mActivity.getFlow() != null) {
			mActivity.getFlow().addPlayInfo("创建播放器,播放地址", url);
			LogInfo.log("sguotao", "创建播放器,播放地址:" + url);
			mActivity.getFlow().getPlayInfo().mVideoLoadConsumeTime = System
					.currentTimeMillis();
			// 用来统计起播时长
			LogInfo.log(
					"sguotao",
					"****************广告所消耗时间"
							+ (System.currentTimeMillis() - AlbumPlayFlow.sRequestAdsConsumetime)
							+ "毫秒****************");
			LogInfo.log("sguotao",
					"****************从其启动流程到得到真实地址所消耗时间"
							+ (System.currentTimeMillis() - AlbumPlayFlow.sRequestRealUrlConsumetime)
							+ "毫秒****************");
			// Starting the to-play clock here lets the playing state log how long the player took
			// after the URL was known.
			AlbumPlayFlow.sToPlayConsumetime = System.currentTimeMillis();
			boolean isHard = LetvSDK.getInstance()
					.getDefaultHardStreamDecorder();
			if ("ios".equals(LetvSDK.getInstance().getVideoFormat())
					&& !isDolby) {
				if (isHard) {
					changeVideoView(LetvVideoViewBuilder.Type.MOBILE_H264_M3U8_HW);
				} else {
					changeVideoView(LetvVideoViewBuilder.Type.MOBILE_H264_M3U8);
				}
			} else {
				changeVideoView(LetvVideoViewBuilder.Type.MOBILE_H264_MP4);
			}
			// initNativeInfos may set mOffLinePlay back to true for the "no" format, and mIsLive
			// is then forced false whatever isLive says; isLive is only stored for a retry. Dolby
			// always forces offline mode with native mp4.
			NativeInfos.mOffLinePlay = false;
			initNativeInfos();
			NativeInfos.mIsLive = false;
			if (isDolby) {
				NativeInfos.mOffLinePlay = true;
				NativeInfos.mIfNative3gpOrMp4 = true;
				NativeInfos.mIsLive = false;
			}
			mPlayUri = Uri.parse(url);
			mMsec = msec;
			mIsDolby = isDolby;
			mIsLive = isLive;
			mVideoView.setVideoPlayUrl(PlayUtils.getPlayUrl(url, mOldType,
					mActivity.getFlow().getPlayLevel()));
			// The state helper tracks the raw url given to this method, not the one built by
			// PlayUtils.getPlayUrl.
			startCde(url);
			mVideoView.setOnErrorListener(this);
			mVideoView.setOnCompletionListener(this);
			mVideoView.setOnPreparedListener(this);
			mVideoView.setVideoViewStateChangeListener(this);
			mVideoView.setOnHardDecodeErrorListener(this);
			mVideoView.getView().requestFocus();
			if (msec > 0) {
				LogInfo.log("sguotao", "###############seekto:" + msec);
				mVideoView.seekTo(msec);
			}
			LogInfo.log("sguotao", "mVideoView.start()");
			mVideoView.start();
			mIsChangeStream = isChangeStream;
			if(isChangeStream){
				callAdsPlayInterface(ON_VIDEO_RESUME, false);
			}else{
				callAdsPlayInterface(ON_VIDEO_START, false);				
			}
		}
	}

	/**
	 * The state helper is final and created with the object, so the null check always passes.
	 */
	@Override
	public void startCde(String url) {
		if (mCdeStateHelper != null) {
			mCdeStateHelper.start(url);
		}
	}

	@Override
	public void stopCde() {
		if (mCdeStateHelper != null) {
			mCdeStateHelper.stop();
		}
	}

	@Override
	public void handlerFloatBall(String pageId, int cid) {
		LogInfo.log("Emerson", "-------------pageId = " + pageId + "----cid = "
				+ cid);
	}

	@Override
	public void startOverall() {
		if (mActivity.getController() != null) {
			mActivity.getController().start();
		}
	}

	@Override
	public void finishPlayer(boolean isStopBack) {
		if (mActivity.getController() != null) {
			mActivity.getController().finishPlayer(isStopBack);
		}
	}

	/**
	 * Acts only on the last started URI, and only while a flow exists and the SDK reports the CDE
	 * as starting; resume() calls resumeCde before restarting the view.
	 */
	public void pauseCde() {
		CdeHelper cdeHelper = LetvSDKUtils.getCdeHelper(mActivity);
		if (mPlayUri != null && mActivity.getFlow() != null && cdeHelper != null
				&& LetvSDK.getInstance().isCdeStarting()) {
			LogInfo.log("sguotao", "暂停cde");
			cdeHelper.pausePlay(mPlayUri.toString());
		}
	}

	public void resumeCde() {
		CdeHelper cdeHelper = LetvSDKUtils.getCdeHelper(mActivity);
		if (mPlayUri != null && mActivity.getFlow() != null && cdeHelper != null
				&& LetvSDK.getInstance().isCdeStarting()) {
			LogInfo.log("sguotao", "恢复cde:" + mPlayUri.toString());
			cdeHelper.resumePlay(mPlayUri.toString());
		}
	}

	/**
	 * In P2P mode with a helper and a p2p player, the stop URL for the link-shell address is
	 * requested on a new thread, so the blocking HTTP call stays off the calling thread. stopCde
	 * runs first so the state helper stops tracking; otherwise nothing happens.
	 */
	public void destoryCde() {
		AlbumPlayFlow mFlow = mActivity.getFlow();
		if (mFlow != null) {
			final CdeHelper cdeHelper = LetvSDKUtils.getCdeHelper(mActivity);
			if (mFlow.isP2pMode() && cdeHelper != null && mFlow.getAlbumUrl().p2pPlayer != null) {
				final String stopUrl = cdeHelper
						.getStopUrl(mFlow.getAlbumUrl().linkShellUrl);
				stopCde();
				new Thread() {
					@Override
					public void run() {
						LogInfo.log("zhuqiao", "关闭cde:");
						HttpURLConnection connection = null;
						try {
							connection = (HttpURLConnection) new URL(
									stopUrl).openConnection();
							int responseCode = connection.getResponseCode();
							// The response code is read and the stream closed before
							// disconnecting. The result only affects logging, and any failure is
							// printed and ignored.
							connection.getInputStream().close();
							if (responseCode == HttpURLConnection.HTTP_OK) {
								LogInfo.log("zhuqiao", "关闭cde-------");
							}
						} catch (Exception e) {
							e.printStackTrace();
						} finally {
							if (connection != null) {
								connection.disconnect();
							}
						}
					}
				}.start();
			}
		}
	}

	public int getCurrState() {
		return mCurrState;
	}

	/**
	 * The state listener is removed before stopping, so the stopPlayback that follows is not
	 * routed back into onChange. Without a view, only the P2P teardown runs.
	 */
	public void onDestroy() {
		if (mVideoView != null) {
			mVideoView.setVideoViewStateChangeListener(null);
			mVideoView.stopPlayback();
			destoryCde();
			stopCde();
		} else {
			destoryCde();
		}
	}
}
