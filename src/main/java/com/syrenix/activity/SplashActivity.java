/*
 * Splash screen that starts Fabric with CrashKit and, after 2000 ms, moves on to MainActivity
 * through goToOthersF.
 */
package com.syrenix.activity;

import android.os.Bundle;
import android.os.Handler;

import app.crash.CrashKit;

import com.syrenix.activity.base.SyreNixBaseActivity;
import com.letv.android.young.client.R;

import io.fabric.sdk.android.Fabric;

public class SplashActivity extends SyreNixBaseActivity {

	private Handler mHandler;

	@Override
	protected int getContentLayoutId() {
		return R.layout.splash;
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new CrashKit());
        mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                goToOthersF(MainActivity.class);
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Removing pending callbacks keeps the delayed jump from running after the splash is
            // destroyed.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
