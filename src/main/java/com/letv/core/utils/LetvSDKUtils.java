package com.letv.core.utils;

import android.content.Context;
import android.util.DisplayMetrics;

import com.letv.pp.func.CdeHelper;

/**
 * Access to the CDE relay the SDK started (LetvSDK.startCde), and the screen facts logged at start.
 */
public class LetvSDKUtils {

    public static CdeHelper getCdeHelper(Context context) {
        return CdeHelper.getInstance();
    }

    /** Starts the CDE relay again when it is not ready (it may have stopped in the background). */
    public static void reStartCde(Context context) {
        CdeHelper helper = getCdeHelper(context);
        if (!helper.isReady()) {
            helper.start();
        }
    }

    public static void initScreenInfo(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        LogInfo.log("LetvSDK", "screen " + dm.widthPixels + "x" + dm.heightPixels + " density " + dm.density);
    }
}
