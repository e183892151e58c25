package com.letv.core.sysletvplayer.base;

import android.content.Context;
import android.media.AudioManager;

import com.letv.core.sysletvplayer.Interface.SystemInfoListener;
import com.letv.core.sysletvplayer.base.impl.LocalPlayerActivity;

/**
 * Drives a player screen: the subclass reads the launch extras (readArguments) and builds its
 * panel (initLayout) when it is made; the panel reports the user's actions through the on...
 * methods. The sound volume is the music stream's.
 */
public abstract class BasePlayerController implements SystemInfoListener {

	protected LocalPlayerActivity activity;
	protected BasePlayerPannel mBasePlayerPannel;
	private AudioManager mAudioManager;

	public BasePlayerController(LocalPlayerActivity activity) {
		this.activity = activity;
		mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		readArguments();
		initLayout();
	}

	protected abstract void readArguments();

	protected abstract void initLayout();

	public int getCurSoundVolume() {
		return mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	public int getMaxSoundVolume() {
		return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * @param showUi whether the system shows its own volume bar too
	 */
	public void setSoundVolume(int volume, boolean showUi) {
		mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, showUi ? AudioManager.FLAG_SHOW_UI : 0);
	}

	/** The subclass releases its player; the base holds nothing to release. */
	public void onDestroy() {
	}

	public abstract void onSeekTo(int progress);

	public abstract void onStart();

	public abstract void onPause();

	public abstract boolean isPlaying();

	public abstract void onBack();

	public abstract void onForward();

	public abstract void onRewind();

	public abstract void onZoom(int type);

	public abstract void onFull();

	public abstract void onHalf();

	public abstract void onShare(String which);

	public abstract void onSoundChange(int curVolume, int maxVolume);

	public abstract void changeVolumeByTouch(int curVolume, int maxVolume);

	public abstract void changeProgressByTouch(int curProgress, int maxProgress, boolean isFinish);

	public abstract void onDlna();

	public abstract void onSmall();

	public abstract void onStartTrackingTouch();

	public abstract void onStopTrackingTouch();
}
