/*
 * Feeds accelerometer readings to OrientationSensorListener and checks the requested orientation
 * of a plain activity. lockOnce receives the portrait orientation the screen had before the
 * landscape switch. An upright reading right after that leaves landscape in place. Only a sideways
 * reading followed by an upright one makes the listener request portrait again. Each reading is
 * followed by idling the main looper, so any orientation change posted there has run before the
 * check.
 */
package com.letv.android.client.listener;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.os.Looper;

import com.letv.android.client.utils.ChangeOrientationHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** A button turned the screen: the way the phone is held is not followed until it is turned that way. */
@RunWith(RobolectricTestRunner.class)
public class OrientationSensorListenerTest {

    /**
     * Gravity of 9.8 m/s² along the y axis means the phone is held upright; ON_ITS_SIDE puts the
     * same value on the x axis instead.
     */
    private static final float[] UPRIGHT = {0f, 9.8f, 0f};
    private static final float[] ON_ITS_SIDE = {9.8f, 0f, 0f};

    @Test
    public void lockOnceHoldsTheButtonsOrientationUntilThePhoneTurns() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        OrientationSensorListener listener = new OrientationSensorListener(new ChangeOrientationHandler(activity), activity);

        // Locks with the portrait value read back before the landscape request on the next line.
        listener.lockOnce(activity.getRequestedOrientation());
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        sense(listener, UPRIGHT);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        // Turning the phone sideways releases the lock; the upright reading after it is then
        // followed.
        sense(listener, ON_ITS_SIDE);
        sense(listener, UPRIGHT);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
    }

    private void sense(OrientationSensorListener listener, float[] values) {
        listener.onSensorChanged(SensorEventBuilder.newBuilder(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), values).build());
        shadowOf(Looper.getMainLooper()).idle();
    }
}
