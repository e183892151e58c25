/*
 * Reads the active network from ConnectivityManager and reduces it to 0 none, 1 Wi-Fi or 2 mobile.
 * getActiveInfo returns null for a null context or a missing service, and both public checks then
 * report no network.
 */
package com.letv.core.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The network state as the player sees it: 0 none, 1 Wi-Fi, 2 mobile.
 */
public class NetworkUtils {

    public static final int NETTYPE_NO = 0;
    public static final int NETTYPE_WIFI = 1;
    public static final int NETTYPE_MOBILE = 2;

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    public static int getNetworkType(Context context) {
        NetworkInfo info = getActiveInfo(context);
        if (info == null || !info.isConnected()) {
            return NETTYPE_NO;
        }
        // Any connected type other than Wi-Fi, such as mobile or ethernet, counts as
        // NETTYPE_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NETTYPE_WIFI : NETTYPE_MOBILE;
    }

    public static String netTypeToString(int type) {
        switch (type) {
            case NETTYPE_WIFI:
                return "wifi";
            case NETTYPE_MOBILE:
                // Every mobile network is reported as "3G", whatever its generation.
                return "3G";
            // Any value other than 1 or 2, including 0, gives "none".
            default:
                return "none";
        }
    }

    private static NetworkInfo getActiveInfo(Context context) {
        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }
}
