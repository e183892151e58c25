// Stand-in for Letv's statistics SDK (its report server is not available here): reports are only
// written to the log while debugging is on.
package com.letv.datastatistics;

import android.content.Context;
import android.util.Log;

import java.util.Arrays;

/**
 * Every send method here ignores its Context and uploads nothing, unlike the statistics SDK it
 * imitates; it only logs the fields, and only after setDebug(true).
 */
public class DataStatistics {

    private static final DataStatistics sInstance = new DataStatistics();

    private boolean mDebug;

    public static DataStatistics getInstance() {
        return sInstance;
    }

    public void setDebug(boolean debug) {
        mDebug = debug;
    }

    public void sendErrorInfo(Context context, String... fields) {
        log("error", fields);
    }

    public void sendActionInfo(Context context, String p1, String p2, String p3, String p4, String p5, String p6,
            String p7, String p8, String p9, String p10, String p11, String p12, String p13, String p14, int login,
            String p15) {
        log("action", p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, String.valueOf(login), p15);
    }

    public void sendActionInfoBigData(Context context, String p1, String p2, String p3, String p4, String p5,
            String p6, String p7, String p8, String p9, String p10, String p11, String p12, String p13, String p14,
            String p15, int login) {
        log("bigdata", p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15, String.valueOf(login));
    }

    public void sendFromActionInfo(Context context, String... fields) {
        log("from", fields);
    }

    private void log(String kind, String... fields) {
        if (mDebug) {
            Log.d("DataStatistics", kind + " " + Arrays.toString(fields));
        }
    }
}
