/*
 * Turns touch gestures on the player into volume, brightness and seek changes, and reports them to
 * an AlbumGestureObservable. LetvPlayGestureLayout calls back into this class: onDown captures the
 * starting volume and brightness, onRightScroll and onLeftScroll add an offset to them, and
 * landscape scrolls preview a seek position while playback is paused and then seek on finish.
 * onTouchEventUp hides every floating layout. The class also observes the play flow: it turns
 * gestures off when fetching starts and re-reads the volume after a headset change, and
 * enableGestureUseful turns gestures back on.
 */
package com.letv.android.client.album.controller;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.letv.android.client.LetvSDK;
import com.letv.android.client.activity.AlbumPlayActivity;
import com.letv.android.client.controller.AlbumGestureObservable;
import com.letv.android.client.fragment.AlbumPlayFragment;
import com.letv.android.client.utils.AudioManagerUtils;
import com.letv.android.client.view.LetvPlayGestureLayout;
import com.letv.android.young.client.R;
import com.letv.business.flow.album.AlbumPlayFlowObservable;
import com.letv.business.flow.album.PlayObservable;
import com.letv.component.player.LetvMediaPlayerControl;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.util.PageIdConstant;

import java.util.Observable;
import java.util.Observer;

/**
 * 控制手势
 */
public class AlbumGestureController implements LetvPlayGestureLayout.LetvPlayGestureCallBack, Observer {
	private AlbumPlayActivity mActivity;
	private final AlbumPlayFragment mAlbumPlayFragment;
	private LetvPlayGestureLayout mPlayGesture;
	private View mBrightnessLayout;
	private View mVolumeLayout;
	private ProgressBar mBrightnessSeekbar;
	private ProgressBar mVolumeSeekbar;
	private View mInterceptView; // 由控制器监听其事件
	private View mProgressLayout; // 手势调整播放进度条布局
	private ProgressBar mGestureProgress; // 手势调整播放进度条
	private ImageView mProgressIcon; // 手势调整播放进度图标
	private TextView mProgressTextView; // 手势调整播放进度时间
	private TextView mTotalTextView; // 视频总播放时间
	private TextView mUnslidableTextView; // 手势无法滑动时提示文本
	private ImageView mVolumeIcon; // 手势音量调整图标
	/**
	 * Set by initVolume and used as the divisor when volumeRegulate turns a stream volume into a
	 * percent.
	 */
	private int mMaxVolume;
	private int mMaxBrightness;
	private int mOldBrightness;// 调整前屏幕亮度
	/**
	 * Stays 0 until the first left scroll loads the brightness baseline and stores it here; no
	 * other shown code changes it.
	 */
	private int mCurrentBrightness = 0;
	private int mOldVolume;// 播放视频调整前声音大小
	/**
	 * Cleared when the flow starts fetching. While false, all four scroll handlers do nothing, and
	 * only enableGestureUseful sets it again.
	 */
	private boolean mIsGestureUseful = true;
	private Context mContext;
	private int mLastPos = -1; // 重新移动时新旧播放位置
	private final AudioManager mAudioManager;
	private boolean mIsDisplayFloatLayer = true; // 是否显示程序悬浮样式(手势调整播放进度，音量、亮度)
	private AudioManagerUtils mAudioManagerUtils;// 音频焦点管理
	private AlbumGestureObservable mGestureObservable;
	
	public AlbumGestureController(final AlbumPlayActivity playActivity, AlbumPlayFragment playFragment, AlbumGestureObservable gestureObservable) {
		mActivity = playActivity;
		mContext = playActivity;
		mAlbumPlayFragment = playFragment;
		mAudioManager = LetvUtils.getAudioManager(mContext);
		mGestureObservable = gestureObservable;
		mAudioManagerUtils = new AudioManagerUtils();
		init();
	}

	public void enableGestureUseful() {
		mIsGestureUseful = true;
	}

	private void init() {
		// 初始化手势相关视图
		if (mContext instanceof Activity) {
			Activity ac = (Activity) mContext;
			mPlayGesture = (LetvPlayGestureLayout) ac.findViewById(R.id.play_gestrue);
			mBrightnessLayout = ac.findViewById(R.id.brightness_layout);
			mVolumeLayout = ac.findViewById(R.id.volume_layout);
			mBrightnessSeekbar = (ProgressBar) ac.findViewById(R.id.gesture_brightness_progress);
			mVolumeSeekbar = (ProgressBar) ac.findViewById(R.id.gesture_volume_progress);
			mProgressLayout = mPlayGesture.findViewById(R.id.progress_layout);
			mGestureProgress = (ProgressBar) mPlayGesture.findViewById(R.id.gesture_progress);
			mProgressIcon = (ImageView) mPlayGesture.findViewById(R.id.gesture_progress_icon);
			mProgressTextView = (TextView) mPlayGesture.findViewById(R.id.progress);
			mTotalTextView = (TextView) mPlayGesture.findViewById(R.id.total);
			mUnslidableTextView = (TextView) mPlayGesture.findViewById(R.id.unslidable_text);
			mVolumeIcon = (ImageView) ac.findViewById(R.id.gesture_volume_icon);
			mInterceptView = ac.findViewById(R.id.gesture_intercept_view);
			mUnslidableTextView.setVisibility(View.GONE);
			mBrightnessLayout.setVisibility(View.GONE);
			mVolumeLayout.setVisibility(View.GONE);
			mProgressLayout.setVisibility(View.GONE);
			// The volume bar starts from the current music-stream level. With no AudioManager both
			// values are 0, and the float division in initVolume gives NaN, which casts to 0.
			initVolume(getMaxSoundVolume(), getCurSoundVolume());
			mOldBrightness = getScreenBrightness();
			// 到设置里面去拿亮度值
			float britness = PreferencesManager.getInstance(mContext).getBritness();
			// A stored brightness is a fraction; a nonzero one replaces the system value on the
			// 0–255 scale, e.g. 0.5 becomes 127.
			if (britness != 0) {
				mOldBrightness = (int) (britness * 255);
			}
			initBrightness(getMaxBrightness(), mOldBrightness);
			// The gesture layout is seeded with both levels as fractions of their maximum, e.g.
			// volume 9 of 15 gives 0.6.
			mPlayGesture.initializeData(((float) getCurSoundVolume() / getMaxSoundVolume()), (float) mOldBrightness / getMaxBrightness());
			mPlayGesture.setLetvPlayGestureCallBack(this, false);
			mPlayGesture.setIsPanorama(false);
			// After 200 ms the stream volume is read again and sent to observers without showing
			// the volume UI, and it is stored as mOldVolume.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					initSoundState(false);
				}
			}, 200);
			// A nonzero brightness kept in LetvSDK, which setBrightness writes, is applied to this
			// window at start-up.
			float sdkBrightness = LetvSDK.getInstance().getBritness();
			if (sdkBrightness != 0) {
				setBrightness(sdkBrightness);
			}
			// A click on the intercept view is reported as ON_CLICK, the same message a single tap
			// sends.
			mInterceptView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
                    mGestureObservable.notifyObservers(AlbumGestureObservable.ON_CLICK);
				}
			});
		}
	}

	/**
	 * 设置音量组件
	 */
	public void setVolumeLayoutVisibility(boolean isVisibility) {
		mVolumeLayout.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
	}

	/**
	 * 根据参数初始化音量设置
	 * 
	 * @param max
	 *            最大值
	 * @param current
	 *            当前值
	 */
	private void initVolume(int max, int current) {
		if (mVolumeSeekbar != null) {
			this.mMaxVolume = max;
			// Converts to a percent in float, e.g. 9 of 15 gives 60, and the icon is chosen from
			// the same percent.
			int volumePrecent = (int) ((float) current / (float) max * 100F);
			mVolumeSeekbar.setProgress(volumePrecent);
			setVolumeIcon(volumePrecent);
		}
	}

	/**
	 * 设置音量图标
	 * 
	 * @param volume
	 *            音量百分比
	 */
	private void setVolumeIcon(int volume) {
		if (volume == 0) {
			mVolumeIcon.setImageResource(R.drawable.horn);
		} else if (volume > 0 && volume <= 50) {
			mVolumeIcon.setImageResource(R.drawable.horn);
		} else if (volume > 50 && volume < 100) {
			mVolumeIcon.setImageResource(R.drawable.horn);
		} else if (volume == 100) {
			mVolumeIcon.setImageResource(R.drawable.horn);
		}
	}

	/**
	 * 获取音量最大值
	 * 
	 * @return
	 */
	public int getMaxSoundVolume() {
		return null == mAudioManager ? 0 : mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * 获取当前音量值
	 * 
	 * @return
	 */
	public int getCurSoundVolume() {
		return null == mAudioManager ? 0 : mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * 初始化播放音量
	 * 
	 * @param showUI
	 *            是否展示相关UI
	 */
	private void initSoundState(boolean showUI) {
		int current = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int max = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Observers get the raw max and current stream levels. mOldVolume is refreshed here too,
		// so a scroll without a new onDown starts from this level.
		mGestureObservable.notifyObservers(new AlbumGestureObservable.VolumeChangeNotify(max, current, VolumnChangeStyle.NONE, showUI));
		mOldVolume = current;
	}

	/**
	 * 设置系统播放音量
	 * 
	 * @param volume
	 *            音量值
	 * @return
	 */
	public int setSoundVolume(float volume, boolean isShowLayer) {
		int maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// A volume outside 0..max is ignored, but the maximum is still returned. Inside the range,
		// the stream gets the level truncated to int while volumeRegulate gets the float, e.g.
		// 11.6 of 15 sets 11 but shows 77%.
		if (volume >= 0 && volume <= maxVolume) {
			mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) volume, 0);
			volumeRegulate(isShowLayer, volume);
		}
		return maxVolume;
	}

	private void volumeRegulate(boolean isShowLayer, float volume) {
		if (isShowLayer) {
			mActivity.showVolume();
			// The layout is shown and one statistics event is posted only when the layout was not
			// yet visible, so a gesture posts once until onTouchEventUp hides the layout again.
			if (mVolumeLayout.getVisibility() != View.VISIBLE) {
				mVolumeLayout.setVisibility(View.VISIBLE);
				LogInfo.LogStatistics("调节声音");
				StatisticsUtils.staticticsInfoPost(mContext, "0", "c66", "1003", 3, null, UIsUtils.isLandscape(mContext) ? PageIdConstant.fullPlayPage : PageIdConstant.halpPlayPage, null, null, null, null, null);
			}
		}
		if (mVolumeSeekbar != null) {
			// Percent against mMaxVolume from initVolume, e.g. 11.0 of 15 gives 73.
			int precentVolume = (int) (volume / mMaxVolume * 100);
			mVolumeSeekbar.setProgress(precentVolume);
			setVolumeIcon(precentVolume);
		}
	}

	/**
	 * 根据参数设置亮度
	 * 
	 * @param max
	 *            最大亮度值
	 * @param current
	 *            当前亮度
	 */
	private void initBrightness(int max, int current) {
		if (mBrightnessSeekbar != null) {
			this.mMaxBrightness = max;
			// Integer percent of the maximum, e.g. 128 of 255 gives 50.
			int brightnessPrecent = (int) ((float) current / (float) mMaxBrightness * 100F);
			mBrightnessSeekbar.setProgress(brightnessPrecent);
		}

	}

	/**
	 * 得到最大亮度值
	 * 
	 * @return
	 */
	private int getMaxBrightness() {
		// Brightness values in this class use the 0–255 scale of the system setting.
		return 255;
	}

	/**
	 * 获取当前显示屏幕亮度值
	 * 
	 * @return
	 */
	private int getScreenBrightness() {
		int defVal = 255;
		try {
			defVal = Settings.System.getInt(mContext.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
		}
		// 获取失败时使用默认值
		catch (Exception e) {
			e.printStackTrace();
		}
		return defVal;
	}

	/**
	 * 设置手机屏幕亮度
	 * 
	 * @param brightness
	 *            要设置的亮度值
	 */
	private void setBrightness(float brightness) {
		// The level is clamped to 0.1..1 before it reaches the window, so a scroll to 0 sets 0.1.
		// The clamped value is also stored in LetvSDK, where init and onLeftScroll read it back.
		brightness = brightness > 1 ? 1 : brightness;
		brightness = brightness < 0.1f ? 0.1f : brightness;
		Activity ac = (Activity) mContext;
		WindowManager.LayoutParams lp = ac.getWindow().getAttributes();
		lp.screenBrightness = brightness;
		ac.getWindow().setAttributes(lp);
		LetvSDK.getInstance().setBritness(brightness);
	}

	/**
	 * 获取当前屏幕亮度
	 * 
	 * @return 当前屏幕亮度
	 */
	private int getCurrBrightness() {
		// A negative window brightness means no override is set; it counts as 0.1, which gives 25
		// on the 0–255 scale.
		float brightness = ((Activity) mContext).getWindow().getAttributes().screenBrightness;
		brightness = brightness < 0 ? 0.1f : brightness;
		return (int) (brightness * getMaxBrightness());
	}

	/**
	 * 调节亮度
	 * 
	 * @param isShowLayer
	 *            是否显示调节亮度布局
	 * @param brightnessPecent
	 *            亮度值
	 */
	private void brightnessRegulate(boolean isShowLayer, int brightnessPecent) {
		if (isShowLayer) {
			mActivity.showBrightness();
			if (mBrightnessLayout.getVisibility() != View.VISIBLE) {
				mBrightnessLayout.setVisibility(View.VISIBLE);
				LogInfo.LogStatistics("调节亮度");
				StatisticsUtils.staticticsInfoPost(mContext, "0", "c66", "1002", 2, null, UIsUtils.isLandscape(mContext) ? PageIdConstant.fullPlayPage : PageIdConstant.halpPlayPage, null, null, null, null, null);
			}
		}
		if (mBrightnessSeekbar != null) {
			// The second argument is on the 0–255 scale despite its name, and it becomes a percent
			// here, e.g. 179 gives 70.
			int precentBrightness = (int) ((float) brightnessPecent / (float) mMaxBrightness * 100F);
			mBrightnessSeekbar.setProgress(precentBrightness);
		}
	}

	/**
	 * 播放进度调节
	 * 
	 * @param position
	 *            当前进度
	 * @param duration
	 *            进度条总进度
	 */
	private void progressRegulate(int position, int duration) {
		// Gesture previews use the ALBUM type and are not hand-driven, so statistics and observer
		// notices are sent.
		progressRegulate(position, duration, false, Type.ALBUM);
	}

	private void progressRegulate(int position, int duration, boolean hand, Type type) {
		progressRegulate(position, duration, hand, true, type);
	}

	/**
	 * Updates the seek overlay for a preview position. For LIVE only the bar maximum, the tip and
	 * the icon change, and the direction stays backward. With hand set, no statistics event and no
	 * ProgressRegulateNotify are sent. With slideable false, a tip chosen by direction is shown.
	 */
	public void progressRegulate(int position, int duration, boolean hand, boolean slideable, Type type) {
		mActivity.showSeekProgress();
		if (null != mProgressLayout && mProgressLayout.getVisibility() != View.VISIBLE && mIsDisplayFloatLayer) {
			mProgressLayout.setVisibility(View.VISIBLE);
			if (!hand) {
				LogInfo.LogStatistics("调节进度");
				StatisticsUtils.staticticsInfoPost(mContext, "0", "c66", "1001", 1, null, UIsUtils.isLandscape(mContext) ? PageIdConstant.fullPlayPage : PageIdConstant.halpPlayPage, null, null, null, null, null);
			}
		}
		mGestureProgress.setMax(duration);
		if (type == Type.ALBUM) {
			if (null != mProgressTextView) {
				mProgressTextView.setText(StringUtils.stringForTimeNoHour(position));
			}
			if (null != mTotalTextView) {
				mTotalTextView.setText(StringUtils.stringForTimeNoHour(duration));
			}
			mGestureProgress.setProgress(position);
		}
		boolean isForward = false;
		if (type == Type.ALBUM) {
			// On the first preview of a gesture mLastPos is -1, so the direction comes from the
			// playback position. Later previews compare with the last preview, and an unchanged
			// position counts as forward only when it equals the duration, as when clamped at the
			// end. E.g. playing at 30,000 with previews of 40,000 then 35,000 gives forward, then
			// backward.
			if (mLastPos == -1) {
				isForward = mAlbumPlayFragment.getVideoView().getCurrentPosition() <= position ? true : false;
			} else {
				if (mLastPos != position) {
					isForward = mLastPos < position;
				} else {
					isForward = mAlbumPlayFragment.getVideoView().getDuration() == position;
				}
			}
			mLastPos = position;
		}
		if (!slideable) {
			if (isForward) {
				mUnslidableTextView.setText(R.string.unforward);
			} else {
				mUnslidableTextView.setText(R.string.unbackward);
			}
			mUnslidableTextView.setVisibility(View.VISIBLE);
		} else {
			mUnslidableTextView.setVisibility(View.GONE);
		}
		if (isForward) {
			mProgressIcon.setImageResource(R.drawable.letv_kuaijin_normal);
		} else {
			mProgressIcon.setImageResource(R.drawable.letv_kuaitui_normal);
		}
		if (!hand) {
            mGestureObservable.notifyObservers(new AlbumGestureObservable.ProgressRegulateNotify(position, duration, isForward));
		}
	}

	@Override
	public void update(Observable observable, Object data) {
		// Fetching turns gestures off until enableGestureUseful is called. A headset plug re-reads
		// the volume and asks observers to show it.
		if (data instanceof String) {
			String action = (String) data;
			if (TextUtils.equals(AlbumPlayFlowObservable.ON_START_FETCHING, action)) {
                mIsGestureUseful = false;
			}else if (TextUtils.equals(PlayObservable.ON_HEADSET_PLUG, action)) {
                initSoundState(true); //耳机插拔改变音量
            }
		}
	}

	@Override
	public void onDown() {
		// Baselines for the gesture. The scroll handlers add each val to these values, not to
		// their last result, so a scroll's level is an offset from the values at touch-down.
		mOldVolume = getCurSoundVolume();
		mOldBrightness = getCurrBrightness();
	}

	@Override
	public void onDoubleFingersDown() {
		LogInfo.log("tvcast", "双指下滑，缓存到超级电视");
	}

	@Override
	public void onDoubleFingersUp() {
		LogInfo.log("tvcast", "双指上滑，投屏到超级电视");
	}

	@Override
	public void onSingleTapUp() {
		LogInfo.log("gesture", "单击");
        mGestureObservable.notifyObservers(AlbumGestureObservable.ON_CLICK);
	}

	@Override
	public void onDoubleTap() {
	}

	@Override
	public void onRightScroll(float val) {
		// Both vertical scroll handlers use the brightness layout's enabled flag as their switch.
		// The offset is val times the maximum, e.g. baseline 5 of 15 with val 0.4 gives 11, while
		// val -0.5 gives -2.5, which is clamped to 0.
		if (mBrightnessLayout.isEnabled() && mIsGestureUseful) {
            mGestureObservable.notifyObservers(AlbumGestureObservable.ON_GESTURE_CHANGE);
			int maxVolume = getMaxSoundVolume();
			// 滑过全屏MAXVOLUME
			float newVolume = mOldVolume + (maxVolume * val);
			newVolume = newVolume < 0 ? 0 : newVolume;
			newVolume = newVolume > maxVolume ? maxVolume : newVolume;
			setSoundVolume(newVolume, true); // 调节音量，展示布局
            mGestureObservable.notifyObservers(new AlbumGestureObservable.VolumeChangeNotify(maxVolume, (int) newVolume, VolumnChangeStyle.NONE));
		}
	}


	@Override
	public void onLeftScroll(float val) {
		if (mBrightnessLayout.isEnabled() && mIsGestureUseful) {
			int maxBrightness = getMaxBrightness();
			// The first left scroll loads the baseline from the system setting, replaced by a
			// nonzero LetvSDK fraction on the 0–255 scale. Later scrolls use the baseline from
			// onDown.
			if (mCurrentBrightness == 0) {
				mOldBrightness = getScreenBrightness();
				float britness = LetvSDK.getInstance().getBritness();
				mOldBrightness = britness == 0 ? mOldBrightness : (int) (britness * maxBrightness);
				mCurrentBrightness = mOldBrightness;
			}
			// E.g. baseline 128 with val 0.2 adds 51 to give 179, which shows as 70% and is
			// applied as 179/255, about 0.70. With val -0.6 the result is -25, clamped to 0 and
			// then raised to 0.1 by setBrightness.
			int bright = (mOldBrightness + (int) Math.floor((int) (maxBrightness * val)));
			bright = bright < 0 ? 0 : bright;
			bright = bright > maxBrightness ? maxBrightness : bright;
			brightnessRegulate(true, bright); // 调节亮度，展示布局
			setBrightness((float) bright / maxBrightness);
            mGestureObservable.notifyObservers(AlbumGestureObservable.ON_GESTURE_CHANGE);
		}
	}

	@Override
	public int setOneFingertouchInfomation(float f1, float f2, float f3, float f4) {

		return 0;
	}

	@Override
	public int setTwoFingertouchInfomation(float f1, float f2, float f3, float f4, float f5, float f6, float f7, float f8) {

		return 0;
	}

	@Override
	public int setTwoScale(float scale) {

		return 0;
	}

	@Override
	public void onMiddleSingleFingerUp() {

	}

	@Override
	public void onMiddleSingleFingerDown() {

	}

	@Override
	public void onLandscapeScroll(float distance) {
		if (mIsGestureUseful) {
			// A null result skips the preview but still sends ON_GESTURE_CHANGE. That happens when
			// the flow, fragment or video view is missing or playback is not in a playback state.
			int[] ints = computeLandscapeScroll(distance);
			if (null != ints && ints.length == 2) {
				progressRegulate(ints[0], ints[1]);
			}
            mGestureObservable.notifyObservers(AlbumGestureObservable.ON_GESTURE_CHANGE);
		}

	}

	@Override
	public void onLandscapeScrollFinish(float distance) {
		if (mIsGestureUseful) {
			computeLandscapeScrollFinish(distance);
            mGestureObservable.notifyObservers(AlbumGestureObservable.ON_GESTURE_CHANGE);
		}
	}

	@Override
	public void onTouchEventUp() {
		// Ends every gesture: hides all three floating layouts and resets mLastPos, so the next
		// seek preview compares against the playback position.
		mActivity.hideLayout();
		mVolumeLayout.setVisibility(View.GONE);
		mBrightnessLayout.setVisibility(View.GONE);
		mProgressLayout.setVisibility(View.GONE);
        mGestureObservable.notifyObservers(AlbumGestureObservable.ON_TOUCH_EVENT_UP);
		mLastPos = -1;
	}

	@Override
	public void onLongPress() {

	}

	public void onResume() {
		if (null != mAudioManagerUtils) {
			// Audio focus is requested on resume and given up in onDestroy.
			mAudioManagerUtils.requestFocus();
		}
	}

	public void onDestroy() {
		if (null != mAudioManagerUtils) {
			mAudioManagerUtils.abandonFocus();
		}
	}

	/**
	 * ALBUM turns on the time text, the bar progress and direction tracking in progressRegulate;
	 * LIVE skips them.
	 */
	public enum Type {
		LIVE,
		ALBUM
	}

	@Override
	public void onTouch() {
	}

	private int[] computeLandscapeScroll(float distance) {
		int[] ints = null;
		if (mContext instanceof AlbumPlayActivity) {
			AlbumPlayActivity activity = (AlbumPlayActivity) mContext;
			if (null != activity.getFlow() && null != activity.getAlbumPlayFragment() && null != activity.getAlbumPlayFragment().getVideoView()) {
				LetvMediaPlayerControl mVideoView = activity.getAlbumPlayFragment().getVideoView();
				// Each preview pauses the fragment and its controller and stops the time handler;
				// computeLandscapeScrollFinish starts them again after seeking.
				if (mVideoView.isInPlaybackState()) {
					activity.getAlbumPlayFragment().pause();
					activity.getAlbumPlayFragment().getControllerMeditor().pause();
					activity.getAlbumPlayFragment().stopHandlerTime();
					int totalupdateMaxTime_Half = mVideoView.getDuration();
					int maxTime = 0;
					// The seek window depends on duration and orientation. E.g. 1,200,000 is above
					// SCROLL_TIME_10, so landscape uses 240,000 and portrait 120,000, and a
					// distance of 0.25 moves 60,000 or 30,000 from the current position. A
					// duration of 300,000 uses the whole 300,000.
					if (UIsUtils.isLandscape(mContext)) {
						if (totalupdateMaxTime_Half > 0) {
							if (totalupdateMaxTime_Half > SCROLL_TIME_10) {
								maxTime = totalupdateMaxTime_Half / 5;
							} else {
								maxTime = totalupdateMaxTime_Half;
							}
						} else {
							maxTime = 0;
						}
					} else {
						if (totalupdateMaxTime_Half > 0) {
							if (totalupdateMaxTime_Half > SCROLL_TIME_10) {
								maxTime = totalupdateMaxTime_Half / 10;
							} else {
								maxTime = totalupdateMaxTime_Half;
							}
						} else {
							maxTime = 0;
						}
					}
					int position = (int) (maxTime * distance) + mVideoView.getCurrentPosition();
					// A negative target becomes 1 and one past the end becomes the duration. The
					// array holds the target and then the duration.
					position = position < 0 ? 1 : position;
					position = position > totalupdateMaxTime_Half ? totalupdateMaxTime_Half : position;
					ints = new int[] { position, totalupdateMaxTime_Half };
				}
			}
		}
		return ints;
	}

	public void computeLandscapeScrollFinish(float distance) {
		if (mContext instanceof AlbumPlayActivity) {
			AlbumPlayActivity activity = (AlbumPlayActivity) mContext;
			if (null != activity.getFlow() && null != activity.getAlbumPlayFragment() && null != activity.getAlbumPlayFragment().getVideoView()) {
				LetvMediaPlayerControl mVideoView = activity.getAlbumPlayFragment().getVideoView();
				int totalupdateMaxTime_Half = mVideoView.getDuration();
				int maxTime = 0;
				if (UIsUtils.isLandscape(mContext)) {
					if (totalupdateMaxTime_Half > 0) {
						if (totalupdateMaxTime_Half > SCROLL_TIME_10) {
							maxTime = totalupdateMaxTime_Half / 5;
						} else {
							maxTime = totalupdateMaxTime_Half;
						}
					} else {
						maxTime = 0;
					}

				} else {
					if (totalupdateMaxTime_Half > 0) {
						if (totalupdateMaxTime_Half > SCROLL_TIME_10) {
							maxTime = totalupdateMaxTime_Half / 10;
						} else {
							maxTime = totalupdateMaxTime_Half;
						}
					} else {
						maxTime = 0;
					}
				}
				// Final seek target, with the preview's window. Durations above SCROLL_TIME_10 use a
				// fifth (landscape) or a tenth (portrait); shorter ones use the whole duration. For
				// example, 100,000 with a distance of 0.5 moves 50,000. Clamped like the preview.
				int position = (int) (maxTime * distance) + mVideoView.getCurrentPosition();
				position = position < 0 ? 1 : position;
				position = position > totalupdateMaxTime_Half ? totalupdateMaxTime_Half : position;
				LogInfo.log("gesture", "onLandscapeScrollFinish:" + position);
				// Seeks to the clamped target, then restarts what computeLandscapeScroll paused:
				// the fragment, its controller and the time handler. handSeekFinish receives the
				// same target.
				mVideoView.seekTo(position);
				activity.getAlbumPlayFragment().start();
				activity.getAlbumPlayFragment().getControllerMeditor().start(false);
				activity.getAlbumPlayFragment().startHandlerTime();
				if (null != activity.getRecommendController())
					activity.getRecommendController().hideRecommendTipView();
				activity.getAlbumPlayFragment().handSeekFinish(position);
			}
		}
	}

	/**
	 * Duration threshold for the seek window: longer videos use a fraction of the duration, and
	 * shorter or equal ones use the whole duration.
	 */
	public static final int SCROLL_TIME_10 = 600000;
	public static final int SCROLL_FULL_TIME = 180000;
	public static final int SCROLL_HALF_TIME = 120000;
}
