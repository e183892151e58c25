/*
 * Plays a splash video ad from a local file, with a countdown, a mute toggle and a skip control,
 * and reports its lifecycle to an IBootVideoPlayCallback and an ad status manager. setAdInfo
 * starts a 3-second load timer, mutes the music stream and starts playback through fill. The first
 * onPrepared cancels that timer, shows the overlay and starts the once-a-second countdown. The
 * countdown ends in STOP_VIDEO_AD, which runs stopAd and callback.onStop. Timer and countdown work
 * reaches the UI thread through handler messages. dispose then tears the player down 400 ms later.
 */
package com.letv.ads.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.adlib.managers.status.ad.AdStatusManager;
import com.letv.adlib.managers.status.ad.IAdStatusManager;
import com.letv.adlib.sdk.types.AdElement;
import com.letv.adlib.sdk.types.AdElementMime;
import com.letv.adlib.sdk.types.AdElementSplash;
import com.letv.adlib.view.SplashVideoView;
import com.letv.ads.AdsManager;
import com.letv.ads.util.AdViewClickListener;
import com.letv.ads.util.AdsUtils;
import com.letv.ads.util.IBootVideoPlayCallback;
import com.letv.ads.util.LogInfo;
import com.letv.android.sdk.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * <strong>注意这个类里面有handler,务必在视频消失时请调用{@link #dispose()}销毁以使此Handler回收,以释放一些内存</strong><br/>
 */
public class VideoAdView extends LinearLayout implements View.OnClickListener {

	private IBootVideoPlayCallback callback;
	private boolean keepSize;
	private boolean canClose;
	private SplashVideoView mVvVideoView;
	private TextView mTvCountdownText;
	private TextView mTvSkipAd;
	private boolean hasPlayed = false;
	private boolean hasInited = false;
	private RelativeLayout mRlLayout;

	private static final String TAG = "bootVideo";

	private AudioManager mAudioManager;

	private int oldVoice;

	private int curVoice;

	private ImageView mIvMuteBtn;
	private boolean isFirstPlay = true;
	private AdViewClickListener listener;
	private final int REFRESH_COUNTDOWN = 1;
	private final int STOP_VIDEO_AD = 2;
	private final int DISPOSE_VIDEO_AD = 3;
	private final int SHOW_VIDEO_AD = 4;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the view, so the timer
	 * thread's STOP and DISPOSE messages run their work on that thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			case REFRESH_COUNTDOWN:
				refreshCountdown();
				break;
			case STOP_VIDEO_AD:
				// 视频广告播放结束
				stopVideoAd(true);
				break;
				
			case DISPOSE_VIDEO_AD:
				doDispose();
				break;
			case SHOW_VIDEO_AD:
				showBootCountdown();
				break;
			}
		};
	};

	/**
	 * 退出视频广告的延迟时间.单位: 毫秒
	 */
	private final int STOP_VIDEO_DELAY = 400;

	/**
	 * 视频广告每秒刷新一次的延时.单位: 毫秒
	 */
	private final int REFRESH_COUNTDOWN_DELAY = 1000;
	/**
	 * Overwritten with the ad's duration in fill. It is the number of countdown ticks before the
	 * ad stops.
	 */
	private int WAIT_TIME_COUNT = 3;
	private int waitTimeCountElapsed = 0;
	/**
	 * Only ever cleared, never set back to true, so once the view is seen hidden or a no-action ad
	 * is tapped, later taps do nothing.
	 */
	private boolean hasClick = true;
	private boolean isVideoAdPaused = false;
	private Typeface mTypeface;

	private int curPosition = 0;
	private AdElementSplash mAdInfo;

	private Timer timer;

	public VideoAdView(Context context) {
		super(context);
		init(context);
	}

	public VideoAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getAttrs(context, attrs);
		init(context);
	}

	public AdElementMime getAdInfo() {
		return mAdInfo;
	}

	/**
	 * 设置广告信息并开始播放视频广告,只在第一次调用时生效
	 */
	public boolean setAdInfo(AdElementSplash adInfo,
			IBootVideoPlayCallback callback, DisplayMetrics dm,
			AudioManager mAudioManager, AdViewClickListener listener) {
		// The guard is reset only by stopAd, so a second call is ignored until the current ad has
		// been stopped.
		if (!hasInited) {
			hasInited = true;
			isVideoAdPaused = false;
			waitTimeCountElapsed = 0;
			mAdInfo = adInfo;
			// The callback must be set before the timer helper, which does nothing when callback
			// is null.
			this.callback = callback;

			// 统计视频广告加载超时
			timeElapsedCountForBootVideo();

			if (adInfo != null) {
				fill(adInfo);
			}

			if (mVvVideoView != null) {
				mVvVideoView.WIDTH = dm.widthPixels;
				mVvVideoView.HEIGHT = dm.heightPixels;
			}

			// 创建广告视图以同时,自动产生等待广告打开的状态
			adStatusManager = new AdStatusManager(adInfo);

			this.mAudioManager = mAudioManager;

			if (this.mAudioManager != null) {
				// The prior music volume is saved so stopAd can restore it; the ad then starts
				// silent at volume 0.
				oldVoice = this.mAudioManager
						.getStreamVolume(AudioManager.STREAM_MUSIC);

				curVoice = 0;
				this.mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						curVoice, 0);
			}

			mTvCountdownText.setTypeface(mTypeface);
			this.listener = listener;

			if (mAdInfo != null) {
				mTvCountdownText.setText(mAdInfo.duration + "");
			}
			return true;
		}
		return false;
	}

	public boolean stopAd(boolean isForceClose) {
		if (mVvVideoView == null || !hasInited) {
			return false;
		}
		// Clearing hasInited, hasPlayed and isFirstPlay lets a later setAdInfo and fill run a
		// fresh ad. It also makes a second stopAd return false, so onStop fires once per ad.
		hasInited = false;
		hasPlayed = false;
		isFirstPlay = true;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// The listeners are detached so a late prepare, error or completion cannot restart the
		// countdown or fire callbacks after the stop.
		mVvVideoView.setOnPreparedListener(null);
		mVvVideoView.setOnCompletionListener(null);
		mVvVideoView.setOnErrorListener(null);

		LogInfo.log("bootPic", "isForceClose=" + isForceClose);

		if (isForceClose) {

			mVvVideoView.pause();
		}
		// The volume is restored before mAudioManager is cleared, because changeVoice only touches
		// the stream while the manager is set.
		changeVoice(oldVoice);
		mAudioManager = null;
		return true;
	}

	public void pause() {
		if (mVvVideoView != null && hasInited) {
			// The position is saved only while playing, so a second pause keeps the position from
			// the first.
			if (isPlaying()) {
				curPosition = mVvVideoView.getCurrentPosition();
			}
			mVvVideoView.pause();
			LogInfo.log("bootPic", "curPos hisotry:" + curPosition);
		}
	}

	public void resume() {
		if (mVvVideoView != null && hasInited) {
			LogInfo.log("bootPic", "curPos seekTo:" + curPosition);
			mVvVideoView.seekTo(curPosition);
			mVvVideoView.start();
			if (callback != null) {
				callback.onResume();
			}
		}
	}

	private IAdStatusManager adStatusManager;

	/**
	 * 视频广告加载错误
	 */
	public void onLoadError() {
		LogInfo.log("bootPic", "load boot video timeout");
		IAdStatusManager manager = adStatusManager;
		if (mVvVideoView != null && manager != null) {
			manager.onAdLoadError();
		}
	}

	/**
	 * 当前的播放位置
	 */
	public int getCurrentPosition() {
		// Returns -1 when the player has been disposed.
		return mVvVideoView == null ? -1 : mVvVideoView.getCurrentPosition();
	}

	/**
	 * 改变音量
	 */
	private void changeVoice(int value) {
		if (mVvVideoView != null) {
			mVvVideoView.setVoice(value, getContext());
			if (mAudioManager != null) {
				// The clamp applies only to the stream volume; setVoice still receives the raw
				// value.
				if (value < 0) {
					value = 0;
				}
				mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value,
						0);
			}
		}
	}

	public void onVoiceKeyDown() {
		if (mAudioManager != null) {
			curVoice = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			// The icon follows the system volume after a hardware key changes it, so a volume of 0
			// shows as muted.
			mIvMuteBtn.setImageResource(curVoice <= 0 ? R.drawable.letv_boot_mute
					: R.drawable.letv_boot_not_mute);
		}
	}

	public void dispose() {
		if(handler!=null){
			// The teardown is deferred by STOP_VIDEO_DELAY (400 ms), matching the delay that comes
			// before a countdown-triggered stop.
			handler.sendEmptyMessageDelayed(DISPOSE_VIDEO_AD, STOP_VIDEO_DELAY);
		}
	}

	public void doDispose() {
		LogInfo.log(TAG, "hadInied:" + hasInited + ",this.vv:" + mVvVideoView);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (mVvVideoView != null) {
			mVvVideoView.stopPlayback();
			mVvVideoView.setVisibility(View.GONE);
			// Nulling the player makes the listener callbacks return early and makes isPlaying and
			// getCurrentPosition report no video. It also makes a repeated doDispose skip this
			// block, so onAdPlayComplete is reported at most once.
			mVvVideoView = null;
			mRlLayout.setVisibility(View.GONE);
			if (adStatusManager != null) {
				adStatusManager.onAdPlayComplete();
				adStatusManager = null;
			}

		}
	}

	/**
	 * 是否正在播放
	 */
	public boolean isPlaying() {
		return mVvVideoView != null && hasVideoView()
				&& mVvVideoView.isPlaying();
	}

	public boolean hasVideoView() {
		return hasInited;
	}

	public int getVoice(Context context) {
		return mVvVideoView == null ? -2 : mVvVideoView.getVoice(context);
	}

	/**
	 * 显示view
	 */
	public void showLayout() {
		setVisibility(View.VISIBLE);
	}

	public void stopVideoAd(boolean isForceClose) {
		// Setting the flag first stops any pending REFRESH_COUNTDOWN tick from scheduling another.
		isVideoAdPaused = true;

		if (stopAd(isForceClose)) {

			LogInfo.log(TAG, "-----stopAd,isVideoAdPause=" + isVideoAdPaused);

			if (callback != null) {
				callback.onStop();
			}
		}
	}

	public void refreshCountdown() {
		if (mTvCountdownText != null && !isVideoAdPaused) {
			// Example with a duration of 3: the ticks show 3, 2 and 1 one second apart. When
			// waitTimeCountElapsed reaches 3, STOP_VIDEO_AD is sent 400 ms later. With a duration
			// of 0 no number is shown and the stop is queued on the first tick.
			int tmp = WAIT_TIME_COUNT - waitTimeCountElapsed;
			if (tmp > 0) {
				mTvCountdownText.setText(tmp + "");
			}

			LogInfo.log(TAG, "WAIT_TIME_COUNT:" + WAIT_TIME_COUNT
					+ ",position:" + waitTimeCountElapsed + ",");

			waitTimeCountElapsed++;
			if (waitTimeCountElapsed > WAIT_TIME_COUNT) {
				if (!isVideoAdPaused) {
					handler.sendEmptyMessageDelayed(STOP_VIDEO_AD,
							STOP_VIDEO_DELAY);
					// Marking the ad paused here keeps a repeated tick from queuing a second stop.
					isVideoAdPaused = true;
				}
			} else if (waitTimeCountElapsed == WAIT_TIME_COUNT) {
				if (!isVideoAdPaused) {
					handler.sendEmptyMessageDelayed(STOP_VIDEO_AD,
							STOP_VIDEO_DELAY);
					isVideoAdPaused = true;
				}
			} else {
				handler.sendEmptyMessageDelayed(REFRESH_COUNTDOWN,
						REFRESH_COUNTDOWN_DELAY);
			}
		}
	}

	public void showBootCountdown() {
		mIvMuteBtn.setVisibility(View.VISIBLE);
		mTvCountdownText.setVisibility(View.VISIBLE);
		setVisibility(View.VISIBLE);
	}

	public void stopBootVideo() {
		if (stopAd(true)) {
			if (callback != null) {
				callback.onStop();
			}
			if(handler!=null){
				// Pending countdown ticks are dropped so the overlay stops updating after a skip
				// or tap.
				handler.removeMessages(REFRESH_COUNTDOWN);
			}
		}
	}

	public void showBootCountdownDelay(int delay) {
		if(handler!=null){
			handler.sendEmptyMessageDelayed(SHOW_VIDEO_AD, delay);
		}
	}
   
	private void init(Context context) {
		inflate(context, R.layout.letv_ad_video_view, this);
		findView();

		mTypeface = Typeface.createFromAsset(getContext().getAssets(),
				"fonts/ads_digital.ttf");

		// keepSize keeps its Java default of false in the one-argument constructor, so the view
		// starts GONE. With attributes it defaults to true, and the view starts INVISIBLE, keeping
		// its layout space.
		if (keepSize) {
			setVisibility(View.INVISIBLE);
		} else {
			setVisibility(View.GONE);
		}
	}

	private void getAttrs(Context context, AttributeSet attrs) {
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.adview);
		canClose = array.getBoolean(R.styleable.adview_canClose, true);
		keepSize = array.getBoolean(R.styleable.adview_keepSize, true);
		array.recycle();
	}

	private void findView() {
		mVvVideoView = (SplashVideoView) findViewById(R.id.ad_video);
		mTvCountdownText = (TextView) findViewById(R.id.waitting_time);
		mTvSkipAd = (TextView) findViewById(R.id.skip_ad);
		mTvSkipAd.setOnClickListener(this);
		mIvMuteBtn = (ImageView) findViewById(R.id.ad_boot_mute);
		mIvMuteBtn.setOnClickListener(this);
		mRlLayout = (RelativeLayout) findViewById(R.id.ad_boot_layout);
	}

	private void fill(AdElementSplash adInfo) {

		LogInfo.log("bootPic", "fill,hasPlayed=" + hasPlayed);
		// Because of the hasPlayed guard, listeners and playback are set up once per ad until
		// stopAd clears the flag.
		if (hasPlayed) {
			return;
		}
		hasPlayed = true;

		if (adInfo != null) {
			mAdInfo = adInfo;
			WAIT_TIME_COUNT = adInfo.duration;
			mVvVideoView.setVideoPath(adInfo.localPath);

			mVvVideoView.requestFocus();
			mVvVideoView.start();
			mVvVideoView.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Only ACTION_DOWN is acted on, and every event is consumed. If the click is
					// handled, the ad stops; a no-action ad keeps playing.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						if (hasClick()) {
							LogInfo.log(TAG,
									"CLICK TO JUMP SO STOP VIDEO VIEW!");
							stopBootVideo();
						}
					}
					return true;
				}
			});
			mVvVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					if (mVvVideoView == null) {
						LogInfo.log("bootPic", "setOnPreparedListener,videoView == null="
								+ (mVvVideoView == null) + ",hasPlayed="
								+ hasPlayed);
						return;
					}
					if (callback != null) {
						// isFirstPlay separates the initial prepare, which shows the overlay and
						// starts the countdown, from later prepares, which only report onResume.
						// It is cleared even when there is no callback.
						if (isFirstPlay) {
							mRlLayout.setVisibility(View.VISIBLE);
							callback.onStart();
							VideoAdView.this.onStart();
							adStatusManager.onAdPlayStart();
						} else {
							callback.onResume();
						}

					}
					isFirstPlay = false;
				}
			});
			mVvVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					if (mVvVideoView == null) {
						return true;
					}
					if (callback != null) {
						callback.onError();
					}
					VideoAdView.this.onLoadError();
					VideoAdView.this.onError();
					// Returning true marks the error as handled, so MediaPlayer does not also call
					// the completion listener.
					return true;
				}
			});
			mVvVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mp) {
					if (mVvVideoView == null) {
						return;
					}
					LogInfo.log("bootPic", "setOnCompletionListener,videoView == null="
							+ (mVvVideoView == null) + ",hasPlayed="
							+ hasPlayed);
					if (callback != null) {
						callback.onComplate(true);
					}
				}
			});
		}
	}

	public boolean hasClick() {
		// A hidden view permanently disables click handling.
		if(getVisibility()!=View.VISIBLE){
			hasClick = false;
		}
		// Player and live-player ads go to the listener, and APK ads download through AdsManager;
		// each of these records a click. No-action ads record a click and return false. Any other
		// type goes through clickGotoWeb.
		if (hasClick) {
			if (mAdInfo.clickShowType == AdElement.AdClickShowType.SHOW_EnterVideoPlayer
					.value()) {
				if (listener != null) {
					listener.onClick(mAdInfo.clickShowType, mAdInfo.pid,
							mAdInfo.vid);
					new AdStatusManager(mAdInfo).onAdClicked();
				}
			} else if (mAdInfo.clickShowType == AdElement.AdClickShowType.SHOW_EnterLivePlayer
					.value()) {
				if (listener != null) {
					listener.onClick(mAdInfo.clickShowType, mAdInfo.sid,
							mAdInfo.streamURL);
					new AdStatusManager(mAdInfo).onAdClicked();
				}
			} else if (mAdInfo.clickShowType == AdElement.AdClickShowType.SHOW_InstallAPK
					.value()) {
				AdsManager.getInstance().downloadAndInstallApk(
						mAdInfo.getClickThrough(), mAdInfo.text);
				new AdStatusManager(mAdInfo).onAdClicked();
			} else if (mAdInfo.clickShowType == AdElement.AdClickShowType.SHOW_NoAction
					.value()) {
				hasClick = false;
				new AdStatusManager(mAdInfo).onAdClicked();
			} else {
				clickGotoWeb();
			}
		}
		return hasClick;
	}

	private void clickGotoWeb() {
		// When checkClickEvent allows it, the click is counted even if no page is opened. A page
		// opens only for the two web-browser types with a non-empty click-through.
		if (AdsUtils.checkClickEvent()) {
			if ((mAdInfo.clickShowType == AdElement.AdClickShowType.SHOW_ExternalWebBrowser
					.value() || mAdInfo.clickShowType == AdElement.AdClickShowType.SHOW_InternalWebView
					.value()) && !TextUtils.isEmpty(mAdInfo.getClickThrough())) {
				AdsUtils.gotoWeb(getContext(), mAdInfo);
			}
			// 点击事件统计
			new AdStatusManager(mAdInfo).onAdClicked();
		}
	}

	private void timeElapsedCountForBootVideo() {
		if (callback != null) {
			timer = new Timer();
			final Timer loadTimer = timer;
			callback.setLoadTimeout(false);
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					// This runs on the Timer thread, so the stop and dispose are sent as messages
					// rather than called directly. Dispose follows the stop by 400 ms.
					callback.setLoadTimeout(true);
					onLoadError();
					handler.sendEmptyMessage(STOP_VIDEO_AD);
					handler.sendEmptyMessageDelayed(DISPOSE_VIDEO_AD,
							STOP_VIDEO_DELAY);
					loadTimer.cancel();
				}
			}, 3000L);
		}
	}

	public void timeElapsedCancel() {
		// Does nothing without a callback, matching the start helper, which only creates a timer
		// when a callback exists.
		if (callback != null) {
			if (timer != null) {
				timer.cancel();
			}
			callback.setLoadTimeout(false);
			timer = null;
		}
	}

	@Override
	public void onClick(View v) {
		if (v == mTvSkipAd) {
			LogInfo.log(TAG, "click to stop ad !");
			stopBootVideo();
		} else if (v == mIvMuteBtn) {
			if (curVoice == 0) {
				mIvMuteBtn.setImageResource(R.drawable.letv_boot_not_mute);
				// Unmuting restores the saved volume, or 5 if the saved volume was 0, so the
				// toggle always produces sound.
				curVoice = oldVoice == 0 ? 5 : oldVoice;
				changeVoice(curVoice);
			} else {
				mIvMuteBtn.setImageResource(R.drawable.letv_boot_mute);
				curVoice = 0;
				changeVoice(curVoice);
			}
		}
	}

	private void onStart() {
		LogInfo.log("bootPic", "onstart");
		timeElapsedCancel();
		// On API 11 and above the overlay shows at once; on older versions it shows through
		// SHOW_VIDEO_AD after 200 ms. refreshCountdown then starts the ticks.
		if (Build.VERSION.SDK_INT >= 11) {
			showBootCountdown();
		} else {
			showBootCountdownDelay(200);
		}
		refreshCountdown();
	}

	private void onError() {
		LogInfo.log("bootPic", "onError");
		// Passing false leaves the player unpaused while stopAd detaches its listeners and
		// restores the volume.
		stopVideoAd(false);
		isVideoAdPaused = true;
		timeElapsedCancel();
	}

	private void onComplate() {
		LogInfo.log("bootPic", "onComplate");
		stopVideoAd(false);
		isVideoAdPaused = true;
	}

}
