/*
 * Delivers a broadcast intent straight to QDRemindNotificationReceiver.onReceive and reads back
 * what it posted through the shadow NotificationManager. The intent's text extra becomes the
 * notification's ticker text. Its target extra becomes the url extra of the intent wrapped in the
 * notification's content PendingIntent, which opens AbsWebViewActivity.
 */
package com.letv.android.client.webviewsdklib.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.letv.android.client.webviewsdklib.AbsWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The sign-in reminder, sent as Android would send it, posts a notification that opens its page. */
@RunWith(RobolectricTestRunner.class)
public class QDRemindNotificationReceiverTest {

    @Test
    public void reminderPostsANotificationThatOpensItsPage() {
        Application app = RuntimeEnvironment.getApplication();
        Intent broadcast = new Intent(app, QDRemindNotificationReceiver.class)
                .putExtra("text", "Sign in today")
                .putExtra("target", "http://127.0.0.1/qd")
                .putExtra("startTime", 1000L);
        // Calling onReceive directly runs the receiver synchronously, so the notification is
        // already posted when the checks start.
        new QDRemindNotificationReceiver().onReceive(app, broadcast);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Takes the first posted notification; if the receiver posted nothing, get(0) throws and
        // the test fails.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Sign in today", notification.tickerText);
        // getSavedIntent returns the Intent wrapped in the PendingIntent, so the page it opens can
        // be checked without firing it.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(AbsWebViewActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("http://127.0.0.1/qd", opens.getStringExtra("url"));
    }
}
