package com.letv.core.utils;

import android.content.Context;

/**
 * The texts the player shows for a tip code. No server tip list is loaded in this app, so each
 * code shows the caller's default text ("" when it gives none).
 */
public class TipUtils {

    public static String getTipMessage(Context context, String code) {
        return "";
    }

    public static String getTipMessage(Context context, String code, String defaultMessage) {
        return defaultMessage;
    }

    public static String getTipMessage(Context context, String code, int defaultResId) {
        return context.getString(defaultResId);
    }
}
