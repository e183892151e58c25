/*
 * Starts the Fabric crash reporting kit, shows the splash layout and then opens MainActivity. The
 * alpha animation runs from 1.0 to 1.0, so nothing visibly fades. jumpToMain is called from
 * onAnimationStart rather than onAnimationEnd, so the switch happens as the animation begins
 * instead of after its 2500 ms.
 */
package com.home.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.letv.android.young.client.R;

import crash.CrashReportKit;
import io.fabric.sdk.android.Fabric;

/**
 * 启动页面Activity
 */
public class SplashActivity extends Activity {
    /**
     * Context
     */
    private Context context;
    /**
     * 启动页面版本
     */
    private TextView versionView;
    /**
     * 用户信息
     */
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new CrashReportKit());

        View view = View.inflate(this, R.layout.splash, null);
        setContentView(view);

        prefs = getSharedPreferences("user_info", 0);
        versionView = (TextView) view.findViewById(R.id.splash_version);

        AlphaAnimation aa = new AlphaAnimation(1.0f, 1.0f);
        aa.setDuration(2500);
        view.setAnimation(aa);
        aa.setFillAfter(true);
        aa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                jumpToMain();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
    }

    /**
     * 跳转至主页面
     */
    final void jumpToMain() {
        Intent to = new Intent(this, MainActivity.class);
        startActivity(to);
        // Called right after startActivity so the slide-in and slide-out animations apply to this
        // transition.
        overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        // Finishing removes the splash from the back stack, so Back from MainActivity does not
        // return to it.
        finish();
    }
}
