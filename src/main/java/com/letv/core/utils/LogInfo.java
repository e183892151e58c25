/*
 * Writes the player's messages to logcat at debug level while sDebug is true. sDebug starts true
 * and stays so until setDebug(false). Every overload goes through log(tag, msg).
 */
package com.letv.core.utils;

import android.util.Log;

/**
 * The player's log: written to logcat while debugging is on (LetvSDK.setDebug).
 */
public class LogInfo {

    private static final String TAG = "LetvSDK";
    private static final String STATISTICS_TAG = "LetvStatistics";
    private static boolean sDebug = true;

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (sDebug) {
            // String.valueOf turns a null message into the text "null", so a null message is still
            // logged.
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void LogStatistics(String msg) {
        log(STATISTICS_TAG, msg);
    }
}
