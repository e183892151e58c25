package com.letv.android.client.listener;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.os.Handler;

import com.letv.android.client.utils.ChangeOrientationHandler;

/**
 * Follows the way the phone is held and asks the handler to turn the screen with it.
 * setLock(true) keeps the screen in landscape (only flipping between the two landscapes);
 * lockOnce holds the screen after a button turned it, until the phone is turned the same way.
 */
public class OrientationSensorListener implements SensorEventListener {

    private static final int ORIENTATION_UNKNOWN = -1;

    private Handler mHandler;
    private Activity mActivity;
    private boolean mIsLock;
    private boolean mIsLockOnce;
    private boolean mLockOnceLandscape;
    private int mSensorOrientation = ORIENTATION_UNKNOWN;

    public OrientationSensorListener(Handler handler, Activity activity) {
        mHandler = handler;
        mActivity = activity;
    }

    public void setLock(boolean isLock) {
        mIsLock = isLock;
    }

    public boolean isLock() {
        return mIsLock;
    }

    /**
     * The screen was turned by a button away from the given orientation: the sensor is not
     * followed while the phone is still held that way.
     */
    public void lockOnce(int type) {
        mIsLockOnce = true;
        mLockOnceLandscape = isLandscape(type);
    }

    /** While locked, turns to the landscape the phone is held in now. */
    public void refreshLandspaceWhenLock() {
        if (mIsLock && mSensorOrientation != ORIENTATION_UNKNOWN && isLandscape(mSensorOrientation)) {
            send(mSensorOrientation);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = -event.values[0];
        float y = -event.values[1];
        float z = -event.values[2];
        if ((x * x + y * y) * 4 < z * z) {
            // Lying flat: no way is up.
            return;
        }
        int degree = 90 - Math.round((float) Math.toDegrees(Math.atan2(-y, x)));
        while (degree >= 360) {
            degree -= 360;
        }
        while (degree < 0) {
            degree += 360;
        }
        int orientation;
        if (degree > 45 && degree <= 135) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        } else if (degree > 225 && degree <= 315) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        } else if (degree > 315 || degree <= 45) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            return;
        }
        mSensorOrientation = orientation;
        if (mIsLockOnce) {
            if (isLandscape(orientation) == mLockOnceLandscape) {
                return;
            }
            mIsLockOnce = false;
        }
        if (mIsLock && !isLandscape(orientation)) {
            return;
        }
        send(orientation);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    private void send(int orientation) {
        if (mActivity.getRequestedOrientation() != orientation) {
            mHandler.obtainMessage(ChangeOrientationHandler.MSG_CHANGE_ORIENTATION, orientation, 0).sendToTarget();
        }
    }

    private boolean isLandscape(int orientation) {
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                return true;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                return false;
            default:
                return mActivity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        }
    }
}
