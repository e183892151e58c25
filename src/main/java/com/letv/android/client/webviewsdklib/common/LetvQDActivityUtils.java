package com.letv.android.client.webviewsdklib.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.letv.android.client.webviewsdklib.receivers.QDRemindNotificationReceiver;

/**
 * The sign-in (签到) reminders: each is an alarm that sends QDRemindNotificationReceiver.
 */
public class LetvQDActivityUtils {

    /** Stops the reminder alarm with the given request code, once it has rung. */
    public static void closeClock(Context context, int requestCode) {
        Intent intent = new Intent(context, QDRemindNotificationReceiver.class);
        PendingIntent pending = PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_NO_CREATE);
        if (pending != null) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            alarmManager.cancel(pending);
            pending.cancel();
        }
    }
}
