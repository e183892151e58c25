// Stand-in for the Flurry analytics SDK (not served on Maven Central): it keeps the settings and
// sends nothing.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

    private static boolean sLogEnabled;

    public static void setLogEnabled(boolean logEnabled) {
        sLogEnabled = logEnabled;
    }

    public static void init(Context context, String apiKey) {
        if (sLogEnabled) {
            Log.d("FlurryAgent", "init " + apiKey + ": no analytics service here, nothing is sent");
        }
    }
}
