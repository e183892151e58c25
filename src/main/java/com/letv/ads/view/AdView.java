/*
 * Shows one ad element inside a layout inflated from letv_ad_view. It picks a child view by the
 * element's mediaFileType, makes itself that child's click, play-state and load listener, and adds
 * the child beneath the skip, close and mute controls. For adType 1 it runs a load timeout and
 * then a countdown on a shared Handler. Either one ends in closeAD, which stops both messages,
 * hides the view and restores the music volume. Play states travel as a Bundle int under "state":
 * 1 means started, 2 means ended and -1 means timed out. The outer AdPlayStateListener receives
 * these states.
 */
package com.letv.ads.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.adlib.managers.status.ad.AdStatusManager;
import com.letv.adlib.sdk.types.AdElementMime;
import com.letv.ads.AdsManager;
import com.letv.ads.util.AdsUtils;
import com.letv.ads.util.LogInfo;
import com.letv.android.sdk.R;

/**
 * 广告展示的View
 *
 */
public class AdView extends RelativeLayout implements View.OnClickListener, IAdView, IAdView.AdMaterialLoadListener,
		IAdView.AdPlayStateListener, IAdView.AdViewOnclickListenr {
	private static final String TAG = "AdView";
	/** 显示广告 */
	private static final int BEGIN_AD = 1;
	/** 计时器的消息 */
	private static final int MSG_COUNT_DOWN = 1;
	/** 广告倒计时时长（秒） */
	private int mCountDownDur = 3;
	/** 广告素材加载超时的消息 */
	private static final int MSG_LOADING_TIMEOUT = 2;
	/** 广告加载超时时间 */
	private static final int LOADING_TIMEOUT_DURATION = 3 * 1000;
	/** 频率 */
	private static final int FREQUENCY_COUNT_DOWN = 500;
	/** 开始时间 */
	private long mStartTime;
	/** UI传进来的上下文 */
	private Context mContext;
	/** 从UI传进来的标识 */
	private AttributeSet mAttributeSet;
	/**显示广告的View*/
	private IAdView mAdview;
	/**广告类型*/
	private int mAdType = 0;
	/**
	 * Both flags are read from XML attributes in the two-argument constructor. With the
	 * one-argument constructor they stay false, so no close or mute control is shown.
	 */
	private boolean mCanClose = false;
	private boolean mShowMute = false;
	/** 声音管理 */
	private AudioManager mAudioManager;
	/**
	 * Music-stream volume that closeAD restores for video ads. It is captured in showAD and
	 * overwritten with the pre-mute level on each mute click.
	 */
	private int mOldVolume;
	private ImageView mMuteView;
	/**广告数据*/
	private AdElementMime mAdInfo;
	/**广告点击事件监听*/
	private ClientListener mClientListener;
	/**广告素材加载的回调事件*/
	private AdMaterialLoadListener mAdMaterialLoadListener;
	/**广告播放的状态*/
	private AdPlayStateListener mAdPlayStateListener;
	/**倒计时的View*/
	private TextView mTimeTextView;
	/**webview 事件监听*/
	private AdWebView.AdWebviewEventListener mAdWebviewEventListener;
	/** handler用来查询显示更新计时器 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// MSG_COUNT_DOWN and MSG_LOADING_TIMEOUT share this Handler, so closeAD and stopTimer
			// must clear them separately.
			switch (msg.what) {
			case MSG_COUNT_DOWN:
				int currentPos = 0;
				// Video ads count from the player position in ms, and other ads from wall-clock
				// time since startTimer. For example, with a duration of 5 and a position of 3200
				// ms, 3200/1000 gives 3, and 5 - 3 leaves 2 on screen.
				if (mAdview instanceof AdVideoView) {
					currentPos = ((AdVideoView) mAdview).getCurrentPosition() / 1000;
				} else {
					currentPos = (int) ((System.currentTimeMillis() - mStartTime) / 1000);
				}
				final int countDownPos = mCountDownDur - currentPos;
				LogInfo.log(TAG, "handleMessage count down mAdview=" + mAdview + " currentPos=" + currentPos);
				// While time remains, the tick re-posts itself every 500 ms. Once it reaches zero,
				// the end state is sent and the ad closes.
				if (countDownPos > 0) {
					mTimeTextView.setText("" + countDownPos);
					sendEmptyMessageDelayed(MSG_COUNT_DOWN, FREQUENCY_COUNT_DOWN);
				} else {
					// 播放结束
					notifyPlayState(2);
					closeAD();
				}
				break;
			// Fires only if nothing removed it within 3 s of showAD, that is, no start, end or
			// close happened first.
			case MSG_LOADING_TIMEOUT:
				LogInfo.log(TAG, "handleMessage time out");
				// 加载超时
				notifyPlayState(-1);
				closeAD();
				break;
			}
		}
	};

	/**
	 * mAttributeSet stays null here and mAdType stays 0, so the skip countdown is never shown.
	 */
	public AdView(Context context) {
		super(context);
		this.mContext = context;
	}

	private void initView() {
		// Runs on every showAD, after removeAllViews, so the controls are rebuilt fresh for each
		// ad.
		inflate(mContext, R.layout.letv_ad_view, this);
		mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		// mTimeTextView is only assigned for adType 1. The code that uses it later checks it for
		// null.
		if (1 == mAdType) {
			findViewById(R.id.ad_skip_layout).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.skip_ad)).setOnClickListener(this);
			mTimeTextView = (TextView) findViewById(R.id.time);
			mTimeTextView.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/ads_digital.ttf"));
		}
		if (mCanClose) {
			View closeAD = findViewById(R.id.close_ad);
			closeAD.setVisibility(View.VISIBLE);
			closeAD.setOnClickListener(this);
		}
	}

	public AttributeSet getAttributeSet() {
		return mAttributeSet;
	}

	public void setClientListener(ClientListener clientListener) {
		mClientListener = clientListener;
	}

	public AdView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		this.mContext = context;
		this.mAttributeSet = attributeSet;
		// The TypedArray is recycled after the three values are read.
		TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.adview);
		mCanClose = typedArray.getBoolean(R.styleable.adview_canClose, false);
		mShowMute = typedArray.getBoolean(R.styleable.adview_showMute, false);
		mAdType = typedArray.getInt(R.styleable.adview_adType, 0);
		typedArray.recycle();
	}

	@Override
	public void showAD(AdElementMime adElementMime) {
		removeAllViews();
		initView();
		LogInfo.log(TAG, "showAD adInfo=" + adElementMime);
		mAdInfo = adElementMime;
		// A positive duration replaces the default of 3 seconds. Zero or less keeps the previous
		// value.
		if (mAdType == 1) {
			if (adElementMime.duration > 0) {
				mCountDownDur = adElementMime.duration;
			}
			mHandler.sendEmptyMessageDelayed(MSG_LOADING_TIMEOUT, LOADING_TIMEOUT_DURATION);
		}
		LogInfo.log(TAG, "showAD mediaFileType=" + adElementMime.mediaFileType);
		switch (adElementMime.mediaFileType) {
		case 0: // 图片
			mAdview = new AdImgaeView(mContext, mAttributeSet);
			break;
		case 1: // 视频
			// Captures the volume before the video plays, so the mute icon starts in the right
			// state and closeAD can restore it.
			mOldVolume = getVideoVolume();
			if (mShowMute) {
				mMuteView = (ImageView) findViewById(R.id.ad_mute);
				mMuteView.setVisibility(View.VISIBLE);
				mMuteView.setOnClickListener(this);
				mMuteView.setImageResource(mOldVolume == 0 ? R.drawable.letv_boot_mute : R.drawable.letv_boot_not_mute);
			}
			mAdview = new AdVideoView(mContext, mAttributeSet);
			break;
		case 2: // 文字
			mAdview = new AdTextView(mContext, mAttributeSet);
			break;
		case 3: // 网页
			mAdview = new AdWebView(mContext, mAttributeSet);
			// Forcing clickShowType to 0 makes handleADClick report web ads as unhandled, so their
			// clicks go to the ClientListener.
			adElementMime.clickShowType = 0;
			if (mAdWebviewEventListener != null) {
				((AdWebView) mAdview).setWebEventListener(mAdWebviewEventListener);
			}
			break;
		case 4: // GIF
			mAdview = new AdGifView(mContext, mAttributeSet);
			break;
		default:
			LogInfo.log(TAG, "showAD default type=" + adElementMime.mediaFileType);
			mAdview = null;
			break;
		}
		if (mAdview != null) {
			mAdview.setAdOnClickListener(this);
			mAdview.setAdPlayStateListener(this);
			mAdview.setAdMaterialLoadListener(this);
			mAdview.showAD(adElementMime);
			FrameLayout.LayoutParams rules = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			rules.gravity = Gravity.CENTER;
			// Index 0 places the ad under the inflated controls. The parent check skips adding a
			// child that already has a parent.
			if (mAdview instanceof View && ((View) mAdview).getParent() == null) {
				LogInfo.log(TAG, "add pause view");
				addView((View) mAdview, 0, rules);
			}
		}
	}

	@Override
	public void closeAD() {
		// The countdown and timeout are cleared first so that neither can fire closeAD again after
		// the view is hidden.
		stopTimer();
		mHandler.removeMessages(MSG_LOADING_TIMEOUT);
		setVisibility(View.GONE);
		// Only video ads touched the volume, so only they restore mOldVolume.
		if (null != mAdInfo && 1 == mAdInfo.mediaFileType) {
			mAudioManager.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, mOldVolume, 0);
		}
		if (mAdview != null) {
			mAdview.closeAD();
		}
	}

	@Override
	public void setAdOnClickListener(AdViewOnclickListenr onClickListener) {
		// Only reaches the current child. Before showAD there is none, and showAD replaces the
		// child's listener with this view.
		if (mAdview != null) {
			mAdview.setAdOnClickListener(onClickListener);
		}
	}

	@Override
	public void setAdMaterialLoadListener(AdMaterialLoadListener adMaterialLoadListener) {
		mAdMaterialLoadListener = adMaterialLoadListener;
	}

	/*************************************************************************
	 * begin Ad play state
	 *************************************************************************/
	private boolean handleADClick(AdElementMime adInfo) {
		// clickShowType 1 or 2 opens the web page and 5 downloads an APK. Any other type, or a
		// null element, returns false so the caller can hand the click on.
		boolean isHandled = true;
		if (adInfo != null) {
			switch (adInfo.clickShowType) {
			case 1:
			case 2:
				clickGotoWeb(adInfo);
				break;
			case 5:
				AdsManager.getInstance().downloadAndInstallApk(adInfo.getClickThrough(), adInfo.text);
				break;
			default:
				isHandled = false;
				break;
			}
		} else {
			isHandled = false;
		}
		return isHandled;
	}

	/**
	 * 点击后跳转到广告的网页
	 * 
	 * @param adInfo
	 */
	private void clickGotoWeb(AdElementMime adInfo) {
		String clickThrough = adInfo.getClickThrough();
		LogInfo.log(TAG, "clickGotoWeb() clickThrough=" + clickThrough);
		// An empty click-through URL opens nothing, yet handleADClick still reports the click as
		// handled.
		if (!TextUtils.isEmpty(clickThrough)) {
			AdsUtils.gotoWeb(getContext(), adInfo);
		}
	}

	@Override
	public void setAdPlayStateListener(AdPlayStateListener adStartListener) {
		mAdPlayStateListener = adStartListener;
	}

	@Override
	public void onClick(View v) {
		final int vID = v.getId();
		// Skip and close send the end state after closing, the reverse of the order the countdown
		// uses.
		if (R.id.skip_ad == vID || R.id.close_ad == vID) {
			closeAD();
			notifyPlayState(2);
		} else if (R.id.ad_mute == vID) {
			// If the volume is 7, a click stores 7 and mutes. The next click restores 7. If the
			// stored level is 0, the click falls back to 2.
			int curVolume = getVideoVolume();
			if (curVolume == 0) {
				if (mOldVolume == 0) {
					setVideoVolume(2);
				} else {
					setVideoVolume(mOldVolume);
				}
			} else {
				mOldVolume = curVolume;
				setVideoVolume(0);
			}
		}
	}

	@Override
	public void onADClick(AdElementMime adInfo) {
		if (null != adInfo) {
			boolean isHandled = handleADClick(adInfo);
			// When not handled internally and a ClientListener exists, its return value decides.
			// Otherwise the internal result decides. A handled click closes only adType 1 ads.
			if ((!isHandled && mClientListener != null) ? mClientListener.handleADClick(adInfo) : isHandled) {
				if (1 == mAdType) {
					notifyPlayState(2);
					closeAD();
				}
			}
			// The click is reported whether or not anything handled it.
			new AdStatusManager(adInfo).onAdClicked();
		}
	}

	@Override
	public void onADPlayStateChange(Bundle bundle) {
		// A null bundle counts as state 0 and falls through to the default case. It is still
		// forwarded below.
		int state = 0;
		if (bundle != null) {
			state = bundle.getInt("state");
		}
		switch (state) {
		case 2: // 播放结束
		case -1: // 超时
			closeAD();
			mHandler.removeMessages(MSG_LOADING_TIMEOUT);
			break;
		case 1: // 开始播放
			if (mTimeTextView != null) {
				mTimeTextView.setText("" + mCountDownDur);
				startTimer();
			}
			mHandler.removeMessages(MSG_LOADING_TIMEOUT);
			break;
		default:
			LogInfo.log(TAG, "onADPlayStateChange default state=" + state);
			break;
		}
		// Child states are forwarded after the local handling above, so the outer listener sees
		// them after this view has closed or started its timer.
		if (mAdPlayStateListener != null) {
			mAdPlayStateListener.onADPlayStateChange(bundle);
		}
	}

	private void notifyPlayState(int playState) {
		LogInfo.log(TAG, "notifyPlayState mAdType=" + mAdType + " state=" + playState);
		if (mAdPlayStateListener != null) {
			Bundle bundle = new Bundle();
			bundle.putInt("state", playState);
			mAdPlayStateListener.onADPlayStateChange(bundle);
		}
	}

	private void startTimer() {
		// Clearing pending ticks first keeps only one countdown chain running. The first tick
		// comes 500 ms after the start time is recorded.
		stopTimer();
		mStartTime = System.currentTimeMillis();
		mHandler.sendEmptyMessageDelayed(MSG_COUNT_DOWN, FREQUENCY_COUNT_DOWN);
	}

	private void stopTimer() {
		if (mHandler.hasMessages(MSG_COUNT_DOWN)) {
			mHandler.removeMessages(MSG_COUNT_DOWN);
		}
	}

	/*************************************************************************
	 * end Ad play state
	 *************************************************************************/
	@Override
	public boolean onLoadComplete() {
		LogInfo.log(TAG, "onLoadComplete mAdMaterialLoadListener=" + mAdMaterialLoadListener);
		// The outer listener's answer is passed back to the child unchanged.
		return mAdMaterialLoadListener.onLoadComplete();
	}

	@Override
	public void onLoadFailed() {
		// Closing first removes the timers and hides the view before the failure is reported
		// outward.
		closeAD();
		mAdMaterialLoadListener.onLoadFailed();
	}

	public void setVideoVolume(int volume) {
		// Any value of 0 or less mutes. mAudioManager is assigned in initView, so this relies on
		// showAD having run.
		boolean isMute = volume <= 0;
		if (mMuteView != null) {
			mMuteView.setImageResource(isMute ? R.drawable.letv_boot_mute : R.drawable.letv_boot_not_mute);
		}
		if (isMute) {
			mAudioManager.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, 0, 0);
		} else {
			mAudioManager.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, volume, 0);
		}
	}

	private int getVideoVolume() {
		return mAudioManager.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);
	}

	public void setWebEventListener(AdWebView.AdWebviewEventListener listener) {
		mAdWebviewEventListener = listener;
	}

	/**
	 * Returns true when the host app handled the click. For adType 1, that return closes the ad.
	 */
	public interface ClientListener {
		boolean handleADClick(AdElementMime adInfo);
	}
}
