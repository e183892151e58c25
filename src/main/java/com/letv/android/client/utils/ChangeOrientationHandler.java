package com.letv.android.client.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.letv.android.client.activity.AlbumPlayRoomActivity;

/**
 * Turns the screen to the orientation the OrientationSensorListener sends (msg.arg1, an
 * ActivityInfo.SCREEN_ORIENTATION_* value), unless the room screen holds it in portrait.
 */
public class ChangeOrientationHandler extends Handler {

    public static final int MSG_CHANGE_ORIENTATION = 888;

    private Activity mActivity;

    public ChangeOrientationHandler(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != MSG_CHANGE_ORIENTATION || mActivity == null || mActivity.isFinishing()) {
            return;
        }
        if (mActivity instanceof AlbumPlayRoomActivity && ((AlbumPlayRoomActivity) mActivity).lockAll) {
            return;
        }
        if (mActivity.getRequestedOrientation() != msg.arg1) {
            mActivity.setRequestedOrientation(msg.arg1);
        }
    }
}
