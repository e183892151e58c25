/*
 * Turns a reminder broadcast into a status-bar notification that opens AbsWebViewActivity at the
 * reminder's target URL. When the app is in the foreground, it also shows a dialog. onReceive
 * reads the text, target and startTime extras and derives one integer id from them. That id serves
 * as the PendingIntent request code, the notification id and the argument to
 * LetvQDActivityUtils.closeClock. The Intent built for the notification is also handed to
 * showQdMessageDialog, so both routes open the same page.
 */
package com.letv.android.client.webviewsdklib.receivers;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.WindowManager;

import com.letv.android.client.webviewsdklib.AbsWebViewActivity;
import com.letv.android.client.webviewsdklib.R;
import com.letv.android.client.webviewsdklib.common.LetvQDActivityUtils;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;

/***
 * 正点通知-广播接收
 */
public class QDRemindNotificationReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("+-->", "qd intent--->>" + intent);
		// A null intent is ignored entirely.
		if (intent != null) {
			String remindText = intent.getStringExtra("text");
			String target = intent.getStringExtra("target");
			String imageUrl = intent.getStringExtra("imageUrl");
			// startTime defaults to 0 when the extra is absent.
			long startTime = intent.getLongExtra("startTime", 0);
			// The id depends only on text and start time, so a repeat broadcast for the same
			// reminder replaces its notification rather than adding one; a null text contributes
			// "null" to the string.
			int codeToInt = (remindText + startTime).hashCode();
			Intent targetIntent = new Intent(context, AbsWebViewActivity.class);
			// NEW_TASK is needed because the activity is started from a receiver context, not from
			// an activity.
			targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			targetIntent.putExtra("url", target);
			targetIntent.putExtra("loadType", context.getString(R.string.qd_notification));
			PendingIntent pend = PendingIntent.getActivity(context, codeToInt, targetIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			NotificationManager nManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context).setContentTitle(context
					.getString(R.string.qd_notification));
			Notification notification = mBuilder.setContentText(remindText).setContentIntent(pend).build();
			notification.icon = R.drawable.notify_icon;
			notification.tickerText = remindText;
			// Plain assignment replaces any flags the builder set; tapping the notification
			// removes it.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_SOUND;
			LogInfo.log("LM", "qd codeToInt--->>" + codeToInt);
			nManager.notify(codeToInt, notification);
			LetvQDActivityUtils.closeClock(context, codeToInt);
			LogInfo.log("LM", "qd notification--->>" + notification);
			if (LetvUtils.isAppOnForeground(context)) {
				showQdMessageDialog(context, targetIntent, remindText);
				LogInfo.log("LM", "qd- 在前台 -->>");
			}
		}
	}

    /***
     * 弹框提醒
     * @param context context
     * @param targetIntent targetIntent
     * @param remindText remindText
     */
	private void showQdMessageDialog(final Context context, final Intent targetIntent, String remindText) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle(context.getString(R.string.qd_notification));
		builder.setIcon(R.drawable.notify_icon);
		builder.setMessage(remindText);
		builder.setNegativeButton(context.getString(R.string.qd_notification), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.setPositiveButton(context.getString(R.string.qd_notification), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				context.startActivity(targetIntent);
			}
		});
		Dialog dialog = builder.create();
		// A receiver context has no activity window, so the dialog gets a system alert window type
		// to be shown at all.
		dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		dialog.show();
	}

}
