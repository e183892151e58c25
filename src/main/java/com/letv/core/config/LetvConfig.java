package com.letv.core.config;

import android.content.Context;

/**
 * The player SDK's fixed settings: product code, app id and keys, debug and test switches.
 */
public class LetvConfig {

    /** A request taking longer than this many seconds is reported as slow. */
    public static final double SLOW_TIME_OUT = 3.0;

    private static final String PCODE = "010110000";
    private static final String APP_ID = "800";
    private static final String APP_KEY = "syrenix_young";
    /** No Flurry account for this app: the key stays empty. */
    private static final String FLURRY_KEY = "";

    public static String getPcode(Context context) {
        return PCODE;
    }

    public static String getAppId() {
        return APP_ID;
    }

    public static String getAppKey() {
        return APP_KEY;
    }

    public static String getFlurryKey() {
        return FLURRY_KEY;
    }

    public static boolean isDebug() {
        return false;
    }

    /** A test build may use the test servers (PreferencesManager.isTestApi). */
    public static boolean isForTest() {
        return false;
    }
}
