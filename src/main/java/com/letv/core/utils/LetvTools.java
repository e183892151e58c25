package com.letv.core.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.text.TextUtils;

import com.letv.core.config.LetvConfig;

/**
 * Small helpers of the player: the app's version, cursors, server texts.
 */
public class LetvTools {

    public static String getClientVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static void closeCursor(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
    }

    /**
     * The text the server sent under this tip code (TipUtils), else the given default.
     */
    public static String getTextFromServer(Context context, String code, String defaultText) {
        String text = TipUtils.getTipMessage(context, code);
        return TextUtils.isEmpty(text) ? defaultText : text;
    }

    /** The sign of a ticket request: the MD5 of the user, the album and the app key. */
    public static String generateSignKey(String userId, String pid) {
        return MD5.MD5Encode(userId + "," + pid + "," + LetvConfig.getAppKey());
    }
}
