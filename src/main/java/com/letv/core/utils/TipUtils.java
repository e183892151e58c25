package com.letv.core.utils;

import android.content.Context;

import com.letv.core.bean.TipMapBean;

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

    /** The server's tip for a code; null, as no tip list is loaded. */
    public static TipMapBean.TipBean getTipBean(Context context, String code) {
        return null;
    }
}
