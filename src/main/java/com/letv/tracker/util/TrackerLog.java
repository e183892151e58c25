/*
 * Writes tracker lines to the Android log, joining part and message with one space; debug lines
 * depend on a process-wide switch, errors do not.
 */
package com.letv.tracker.util;

import android.util.Log;

/**
 * The tracker's log; ordinary lines only after Configuration.enableLog(), errors always.
 */
public class TrackerLog {

    /**
     * Starts false, so log() prints nothing until setEnabled(true), e.g. through
     * Configuration.enableLog().
     */
    private static boolean sEnabled;

    public static void setEnabled(boolean enabled) {
        sEnabled = enabled;
    }

    public static void log(String tag, String part, String msg) {
        if (sEnabled) {
            Log.d(tag, part + " " + msg);
        }
    }

    public static void error(String tag, String part, String msg) {
        Log.e(tag, part + " " + msg);
    }

    public static void error(String tag, String part, String msg, Exception e) {
        Log.e(tag, part + " " + msg, e);
    }
}
