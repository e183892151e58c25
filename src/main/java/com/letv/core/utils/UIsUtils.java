/*
 * Screen helpers for the player: orientation, dp-to-pixel conversion, screen size, full screen,
 * keep-screen-on, and sizing the player frame. The window and orientation helpers act only when
 * the context is an Activity and do nothing otherwise. Sizes come from the context's display
 * metrics, which swap width and height on rotation, so zoomWidth and zoomView use the shorter side
 * to get the same result in both orientations.
 */
package com.letv.core.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

/**
 * Screen helpers of the player: orientation, full screen, sizes, the player frame's size.
 */
public class UIsUtils {

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    public static int dipToPx(Context context, int dip) {
        // Adding 0.5 rounds to the nearest pixel: 15 dp at density 1.5 is 22.5 + 0.5, which
        // truncates to 23 px.
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        // widthPixels follows the current orientation, so this value and getScreenHeight swap when
        // the screen rotates.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static int getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }

    public static View inflate(Context context, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(layoutId, root, attachToRoot);
    }

    /** The view's measured {width, height} when left to wrap its content. */
    public static int[] measure(View view) {
        // UNSPECIFIED with size 0 lets the view take whatever size its content asks for, without
        // needing a parent.
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        return new int[] {view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    public static boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    public static void fullScreen(Context context) {
        // A non-Activity context, such as the application context, has no window, so nothing
        // happens.
        if (context instanceof Activity) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void cancelFullScreen(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void enableScreenAlwaysOn(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void disableScreenAlwaysOn(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    public static void setScreenLandscape(Context context) {
        // SENSOR_LANDSCAPE lets the sensor pick either landscape side, while portrait is fixed
        // upright.
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
    }

    public static void setScreenPortrait(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /** A width given for a 320-wide screen, scaled to this screen's shorter side. */
    public static int zoomWidth(Context context, int width) {
        int shorter = Math.min(getScreenWidth(context), getScreenHeight(context));
        // Example: 100 on a 720x1280 screen gives 100 * 720 / 320 = 225, and +0.5 rounds to
        // nearest.
        return (int) (width * shorter / 320f + 0.5f);
    }

    /** Sizes the view to the screen's width with the given width:height ratio. */
    public static void zoomView(Context context, int width, int height, View view) {
        int w = Math.min(getScreenWidth(context), getScreenHeight(context));
        // The view must already have layout params, as it does once it is in a parent or inflated
        // with one.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = w;
        // Integer math: a 16:9 ratio on a 720-pixel shorter side gives 720 * 9 / 16 = 405. In
        // landscape the frame's width is the screen's height, not its full width.
        lp.height = w * height / width;
        view.setLayoutParams(lp);
    }

    /** Sizes the view to fill the screen. */
    public static void zoomViewFull(Context context, View view) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // MATCH_PARENT fills the parent, which covers the whole screen only when the parent does.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        view.setLayoutParams(lp);
    }
}
