/*
 * Drives local playback for LocalPlayerActivity. readArguments takes the URL, seek and title from
 * the launch intent, or from its data URI. initLayout puts a LocalPlayerPannel into the upper
 * overlay, registers itself for system events, checks the URL, reads the video size to choose the
 * screen orientation, and starts the fragment. After prepare, a handler tick every 500 ms reads
 * the position, shows or hides loading and updates progress. Pausing and seek-bar drags stop the
 * ticks. Completion and errors finish the activity, and onSmall hands the current position to the
 * small-window service.
 */
package com.letv.core.sysletvplayer.base.impl;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.letv.android.sdk.R;
import com.letv.core.sysletvplayer.base.BasePlayerController;
import com.letv.core.sysletvplayer.constants.SysConstants;
import com.letv.core.sysletvplayer.utils.Tools;

import java.io.File;

public class LocalPlayerController extends BasePlayerController implements
		MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {
	
	/**
	 * Message code of the repeating progress tick; HANDLER_TIME_DELAYED is its period in
	 * milliseconds.
	 */
	private final static int HANDLER_TIME = 101;
	private final static int HANDLER_TIME_DELAYED = 500;

	private String mUrl;
	private String mTitle;
	private int mSeekTime;
	private long mLastTime;
	private long mCurTime;
	/**
	 * Duration in milliseconds, taken once in onPrepared. It stays 0 until then, so early ticks
	 * show a total of 0.
	 */
	private long mTotleTime;

	public LocalPlayerController(LocalPlayerActivity activity) {
		super(activity);
	}

	@Override
	protected void readArguments() {
		Intent intent = activity.getIntent();
		mUrl = intent.getStringExtra("url");
		mSeekTime = intent.getIntExtra("seek", 0);
		mTitle = intent.getStringExtra("title");

		if(TextUtils.isEmpty(mUrl)){
			if(intent != null){
				Uri uri = intent.getData();
				if(uri != null){
					String scheme = uri.getScheme();
					if(scheme != null && (!scheme.equals("file"))){
						mUrl = uri.toString();
					}else {
						mUrl = uri.getPath();
					}
				}
			}
		}
		Log.i("player_dev","readArguments()-------->mUrl="+mUrl);
	}

	@Override
	protected void initLayout() {
		boolean isLand = false;
		int[] resulution = null;

		mBasePlayerPannel = new LocalPlayerPannel(activity);
		mBasePlayerPannel.setPlayerController(this);
		activity.SetSystemInfoListener(this);	
		
		activity.getPlayUpper().addView(mBasePlayerPannel.getContentView());
		// A tap on the picture shows or hides the panel.
		activity.getPlayGestrue().setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mBasePlayerPannel.showOrHidePannel();
			}
		});
		mBasePlayerPannel.initVolume(getCurSoundVolume(), getMaxSoundVolume());
		mBasePlayerPannel.showLoading();

		// An invalid URL has already shown a toast; the panel stays in loading and nothing is
		// played, but the listeners below are still attached.
		if (checkUrlValid(mUrl)) {
			resulution = checkResolution(mUrl);
			if (resulution != null) {
				// A wider-than-tall video, for example 1920x1080, forces landscape; a square or
				// taller one forces portrait. If the size could not be read, the orientation is
				// left as it is and the title is laid out as landscape.
				if (resulution[0] > resulution[1]) {
					Tools.screenLandscape(activity);
					isLand = true;
				} else if (resulution[0] <= resulution[1]) {
					Tools.screenPortrait(activity);
					isLand = false;
				} else {
					isLand = true;
				}
			}else{
				isLand = true;
			}
			
			mBasePlayerPannel.initTitle(TextUtils.isEmpty(mTitle)?getMediaName(mUrl):mTitle, isLand);
			// Sets the resume flag so that the fragment's onResume restarts playback after the
			// activity returns.
			activity.getPlayFragment().setPlayingOrStart(true);
			activity.getPlayFragment().playLocal(mUrl,mSeekTime);
			mBasePlayerPannel.play();
		}
		
		activity.getPlayFragment().setOnPreparedListener(this);
		activity.getPlayFragment().setOnCompletionListener(this);
		activity.getPlayFragment().setOnErrorListener(this);
	}

	

	/**
	 * Shows a toast and returns false for an empty path or a local path with no existing file.
	 */
	public boolean checkUrlValid(String url) {

		if (TextUtils.isEmpty(url)) {
			Toast.makeText(activity, "播放地址为空！", Toast.LENGTH_SHORT).show();
			return false;
		} else if (Uri.parse(url).getScheme() == null) {
			File f = new File(url);
			if (!f.exists()) {
				Toast.makeText(activity, "文件不存在！", Toast.LENGTH_SHORT).show();
				return false;
			}
		}

		return true;
	}
	
	private int[] checkResolution(String url) {
		int[] resulution = null;
		MediaPlayer mp = null;
		try {
			// A throwaway player just to read the video size; create returns null when the media
			// cannot be opened, and the finally block releases the player on either path.
			mp = MediaPlayer.create(activity, Uri.parse(url));
			if (mp == null) {
				return resulution;
			}
			resulution = new int[] {mp.getVideoWidth(), mp.getVideoHeight()};
			return resulution;
		} finally{
			if (mp != null) {
				mp.release();
			}
		}
	}

	/**
	 * Builds the fallback title from the text after the last slash, prefixed with the
	 * local_title_tag string: "/sdcard/movies/a.mp4" gives the tag plus "a.mp4". Returns null when
	 * the URL fails the check.
	 */
	private String getMediaName(String url) {
		if (checkUrlValid(url)) {
			int start = url.lastIndexOf("/");
			int end = url.length();
			if (start != -1 && end != -1) {
				return activity.getResources().getString(R.string.local_title_tag) + url.substring(start + 1, end);
			}
		}
		return null;
	}

	@Override
	public void onSeekTo(int progress) {
		// The panel's progress is in seconds and the player's is in milliseconds, so 90 becomes
		// 90000.
		activity.getPlayFragment().seekTo(progress * 1000);
	}

	@Override
	public void onStart() {
		startHandler();
		activity.getPlayFragment().start();
	}

	@Override
	public void onPause() {
        stopHandler();
		activity.getPlayFragment().pause();
	}

	@Override
	public boolean isPlaying() {
		return activity.getPlayFragment().isPlaying();
	}

	@Override
	public void onBack() {
		activity.finish();
	}

	@Override
	public void onForward() {
		activity.getPlayFragment().forward();
	}

	@Override
	public void onRewind() {
		activity.getPlayFragment().rewind();
	}

	@Override
	public void onZoom(int type) {

	}

	@Override
	public void onFull() {
		 
	}

	@Override
	public void onHalf() {
		 
	}

	@Override
	public void onShare(String which) {
		 
	}

	@Override
	public void onSoundChange(int curVolume, int maxVolume) {
		setSoundVolume(curVolume, false);
	}

	@Override
	public void changeVolumeByTouch(int curVolume, int maxVolume) {
		mBasePlayerPannel.updateVolume(curVolume, maxVolume);
	}

	@Override
	public void changeProgressByTouch(int curProgress, int maxProgress, boolean isFinish) {
		// While playing, ticks stop during a drag and restart when it ends, so the tick does not
		// overwrite the dragged position; the values arrive in milliseconds and are shown in
		// seconds.
		if(activity.getPlayFragment().isPlaying()){
		    if(!isFinish){
		        stopHandler();
		    }else{
		    	startHandler();
		    }
		}
		mBasePlayerPannel.updateProgress(curProgress/1000, maxProgress/1000);
	}

	@Override
	public void onDlna() {
		boolean isRemote = checkRemoteControl();
		if (!isRemote) {
			Toast.makeText(activity, R.string.local_no_dlna_message, Toast.LENGTH_SHORT).show();
		}
	}

	private boolean checkRemoteControl() {
		PackageInfo packageInfo = null;
		boolean installed = false;
		try {
			// A missing package throws NameNotFoundException, which leaves packageInfo null, so
			// the method returns false.
			packageInfo = activity.getPackageManager().getPackageInfo("com.letv.android.remotecontrol", 0);
		} catch (PackageManager.NameNotFoundException e) {
			 e.printStackTrace();
		}
		if (packageInfo != null)
			installed = true;
		return installed;
	}
	

	@Override
	public void onSmall() {
		if (activity != null) {
			// finish only schedules the teardown, so the fragment can still report its position
			// below.
			activity.finish();
		}

		Bundle bundle = new Bundle();

		bundle.putBoolean("isLive", false);
		bundle.putBoolean("isDolby", false);
		bundle.putBoolean("isFromLocal", true);
		bundle.putInt("launch_mode", 0);
		bundle.putString("url", mUrl);
		int time = activity.getPlayFragment().getCurrentPosition();
		Log.i("pip_dev","local seek:"+time);
		// The small-window service gets the position in seconds: 65432 ms becomes 65.
		bundle.putLong("seek", time / 1000);
		bundle.putString("pcode", SysConstants.PCODE);
		bundle.putString("version", SysConstants.VERSION);
		bundle.putString("video_format", "no");

		Intent pIntent = new Intent();
		pIntent.setAction("com.letv.android.pipService");
		pIntent.setPackage(activity.getPackageName());
		pIntent.putExtra("play_parameter", bundle);
		activity.startService(pIntent);
	}

	@Override
	public void onStartTrackingTouch() {
		stopHandler();
	}

	@Override
	public void onStopTrackingTouch() {
		startHandler();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(handler!=null){
			// Drops any pending tick and nulls the handler, so no tick touches the panel after
			// teardown.
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
		activity.getPlayFragment().stopPlayback();
	}
	
	private void startHandler() {
		// Removing first keeps at most one tick chain alive; each tick schedules the next.
		handler.removeMessages(HANDLER_TIME);
		handler.sendEmptyMessage(HANDLER_TIME);
	}

	private void stopHandler() {
		handler.removeMessages(HANDLER_TIME);
		handler.removeCallbacksAndMessages(null);
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case HANDLER_TIME:
				mCurTime =  activity.getPlayFragment().getCurrentPosition();
				// an unchanged position since the last tick means playback is stalled
				if (mLastTime == mCurTime) {
					mBasePlayerPannel.showLoading();
				} else {
					mBasePlayerPannel.finishLoading();
				}
				mLastTime = mCurTime;
				// Positions are shown in whole seconds, and the tick then reschedules itself every
				// 500 ms until it is removed.
				mBasePlayerPannel.updateProgress( (int) mCurTime/1000, (int)mTotleTime/1000);
				handler.sendEmptyMessageDelayed(HANDLER_TIME ,HANDLER_TIME_DELAYED);
				break;
			}
			return false;
		}
	});
	private ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}

		@Override
		public void onServiceConnected(ComponentName name,
				IBinder service) {

		}
	};

	@Override
	public void onPrepared(MediaPlayer mp) {
		// Duration and start position are read here because they are valid only once the media is
		// prepared; this also starts the tick loop.
		mTotleTime =  activity.getPlayFragment().getDuration();
		mCurTime =  activity.getPlayFragment().getCurrentPosition();
		mBasePlayerPannel.initProgress((int)mCurTime/1000, (int)mTotleTime/1000);
		startHandler();	
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		activity.finish();
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Hides the spinner before the toast and finish, so the error is not shown over a loading
		// state.
		if(mBasePlayerPannel != null){
			mBasePlayerPannel.finishLoading();
		}
		Toast.makeText(activity, R.string.local_player_error, Toast.LENGTH_SHORT).show();
		activity.finish();
		return false;
	}

	/**
	 * These system-event callbacks come from the activity's receiver and go to the panel only
	 * after initLayout has created it.
	 */
	@Override
	public void onTimeChange() {
		if (mBasePlayerPannel != null) {
			mBasePlayerPannel.onTimeChange();
		}
	}

	@Override
	public void onBatteryChange(int status, int level) {
		if (mBasePlayerPannel != null) {
			mBasePlayerPannel.onBatteryChange(status, level);
		}
	}

	@Override
	public void onNetChange() {
		if (mBasePlayerPannel != null) {
			mBasePlayerPannel.onNetChange();
		}
	}

	@Override
	public void onScreenOn() {
		if (mBasePlayerPannel != null) {
			mBasePlayerPannel.onScreenOn();
		}
	}

	@Override
	public void onScreenOff() {
		if (mBasePlayerPannel != null) {
			mBasePlayerPannel.onScreenOff();
		}
	}

	@Override
	public void onUserPersent() {
		if (mBasePlayerPannel != null) {
			mBasePlayerPannel.onUserPersent();
		}
	}
	
}
