/*
 * Hosts the full-screen local video player. The static launchers put a "url", plus an optional
 * "seek" or "title", into the intent that LocalPlayerController later reads. onCreate inflates the
 * layout, looks up the root, the upper overlay, the gesture layer and the player fragment, and
 * then builds the controller, which reaches those views through the getters. While the activity is
 * resumed, a broadcast receiver passes time, network, battery, screen and unlock events to the
 * SystemInfoListener that the controller registers.
 */
package com.letv.core.sysletvplayer.base.impl;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.letv.android.sdk.R;
import com.letv.core.sysletvplayer.Interface.SystemInfoListener;
import com.letv.core.sysletvplayer.base.BaseActivity;
import com.letv.core.sysletvplayer.view.LetvGestureLayout;

public class LocalPlayerActivity extends BaseActivity {

    protected FrameLayout playRootLayout;
    protected FrameLayout playUpper;
    protected LetvGestureLayout playGestrue;
    protected LocalPlayerFragment playFragment;
    protected LocalPlayerController mPlayControler;
    protected SystemInfoListener systemInfoListener;
    /**
     * Public request code; nothing in this class uses it.
     */
    public static final int REQUEST_CODE = 1001;
    
    /**
     * Starts playback of a path or URI with no seek or title; the controller falls back to the
     * file name for the title.
     */
    public static void launcher(Context context, String url){
        Intent intent = new Intent(context, LocalPlayerActivity.class);
        intent.putExtra("url", url);
        // A non-activity context such as a service or application has no task to start into, so
        // the new-task flag is required.
        if(!(context instanceof Activity)){  
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        }
        context.startActivity(intent);
    }
    
    /**
     * Same as the first launcher, but also passes a start position that the fragment hands
     * unchanged to the player's seekTo when it is greater than 0.
     */
    public static void launcher(final Context context, String url,int seek) {
        Intent intent = new Intent(context, LocalPlayerActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("seek", seek);
        if(!(context instanceof Activity)){  
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        }
        context.startActivity(intent);
    }
    
    /**
     * Same as the first launcher, but the given title replaces the file-name title.
     */
    public static void launcher(final Context context, String url, String title) {
        Intent intent = new Intent(context, LocalPlayerActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        if(!(context instanceof Activity)){  
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        }
        context.startActivity(intent);
    }

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		
		Log.i("player_dev","LocalPlayerActivity--->onCreate()");

		setContentView(R.layout.letv_local_player_main);
		// Views are looked up before the controller is built, because the controller reaches them
		// through the getters below.
		findView();
		initView();
	}


	private void findView() {
		playRootLayout = (FrameLayout) findViewById(R.id.play_root);
		playUpper = (FrameLayout) findViewById(R.id.play_upper);
		playFragment = (LocalPlayerFragment) getSupportFragmentManager()
				.findFragmentById(R.id.play_fragment);
		playGestrue = (LetvGestureLayout) findViewById(R.id.play_gestrue);
	}

	private void initView() {
		mPlayControler = new LocalPlayerController(this);
	}

	@Override
	protected void onStart() {
        super.onStart();
		
		
	}

	@Override
	protected void onResume() {
        super.onResume();
		
        // Stops the small-window service that the controller's onSmall starts with the same action
        // and package, so coming back here ends that playback.
        closePipView();
		// Registered in onResume and unregistered in onPause, so the listener only gets events
		// while the player is in the foreground.
		registerReceiver();
	}

	@Override
	protected void onPause() {
        super.onPause();
		unregisterReceiver();
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the controller's tick handler and stops playback in the fragment.
		mPlayControler.onDestroy();
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event){
		if (keyCode == KeyEvent.KEYCODE_VOLUME_MUTE) {
			Log.i("player_dev", "KeyEvent.KEYCODE_VOLUME_MUTE");
			return true;
		}
		// Volume moves one step per key and is clamped to 0..max. For example, at 0 a down press
		// stays 0, and at max an up press stays max. Other keys pass the current value unchanged.
		// Volume keys are consumed here, so the system does not change the volume again.
		if(null != mPlayControler){
			int curVolume = mPlayControler.getCurSoundVolume();
			int maxVolume = mPlayControler.getMaxSoundVolume();

			if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {// 音量减小
				if (--curVolume < 0) {
					curVolume = 0;
				}
			} else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {// 音量增大
				if (++curVolume > maxVolume) {
					curVolume = maxVolume;
				}
			}			
			// This runs for any key, not only volume keys, so the panel's volume display is
			// refreshed with the clamped value.
			mPlayControler.changeVolumeByTouch(curVolume, maxVolume);
			if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	 }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	public LocalPlayerFragment getPlayFragment() {
		return playFragment;
	}

	public FrameLayout getPlayRootLayout() {
		return playRootLayout;
	}

	public FrameLayout getPlayUpper() {
		return playUpper;
	}

	public LetvGestureLayout getPlayGestrue() {
		return playGestrue;
	}

	public LocalPlayerController getmPlayControler() {
		return mPlayControler;
	}
	
	/**
	 * Called by the controller during its layout setup; until then, received broadcasts are
	 * dropped by the null checks.
	 */
	public void SetSystemInfoListener (SystemInfoListener listener) {
		systemInfoListener = listener; 
        
    }
	
	private void closePipView() {
		Intent pipIntent = new Intent();
		pipIntent.setAction("com.letv.android.pipService");
		pipIntent.setPackage(getPackageName());
		stopService(pipIntent);
	}
	
	/**
	 * Each branch passes the event on only when a listener is set.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			//判断是否为时间变化广播，1分钟变化一次
			if (Intent.ACTION_TIME_TICK.equals(intent.getAction())) {
				if (systemInfoListener != null) {
					systemInfoListener.onTimeChange();
				}
			} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
				//判断是否为网络状态变化广播
				if (systemInfoListener != null) {
					systemInfoListener.onNetChange();
				}
			} else if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())){
				//判断是否为电池状态变化的广播
				int status = intent.getIntExtra("status", BatteryManager.BATTERY_STATUS_UNKNOWN);
				// Turns the raw level into a percentage. For example, level 45 with scale 50 gives
				// 45*100/50 = 90. With no extras, the defaults of 0 and 100 give 0.
				int level = intent.getExtras().getInt("level", 0)*100 / intent.getExtras().getInt("scale", 100);
				if (systemInfoListener != null) {
					systemInfoListener.onBatteryChange(status, level);
				}
			} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
				if (systemInfoListener != null) {
					systemInfoListener.onScreenOn();
				}
			} else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
				if (systemInfoListener != null) {
					systemInfoListener.onScreenOff();
				}
			} else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
				if (systemInfoListener != null) {
					systemInfoListener.onUserPersent();
				}
			}
			
		}
	};
	
	private void registerReceiver() {
		try {
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
			intentFilter.addAction(Intent.ACTION_TIME_TICK);
			// Battery-changed is a sticky broadcast, so the current battery state is delivered as
			// soon as the receiver is registered.
			intentFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
			intentFilter.addAction(Intent.ACTION_SCREEN_ON);
			intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
			intentFilter.addAction(Intent.ACTION_USER_PRESENT);
			registerReceiver(mBroadcastReceiver, intentFilter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void unregisterReceiver() {
		try {
			// Unregistering a receiver that was never registered throws IllegalArgumentException;
			// the catch keeps onPause going in that case.
			unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
