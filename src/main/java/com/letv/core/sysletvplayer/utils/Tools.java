package com.letv.core.sysletvplayer.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import com.letv.core.utils.StringUtils;

/**
 * Small helpers of the local player: clock digits and the screen orientation.
 */
public class Tools {

	/** Two digits: "7" becomes "07". */
	public static String getStringTwo(String str) {
		return StringUtils.getStringTwo(str);
	}

	public static void screenLandscape(Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	public static void screenPortrait(Activity activity) {
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}
}
