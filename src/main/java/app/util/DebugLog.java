/*
 * Sends log calls to android.util.Log at info, error, warn, debug and verbose level, and drops
 * every call while the static enabled flag is false.
 */
package app.util;

import android.util.Log;

/**
 * Every message goes out under the one tag "SyreNix", with the caller's tag prefixed to the text.
 */
public class DebugLog {

	/**
	 * Starts false, so nothing is logged until some caller sets this shared static field.
	 */
	public static boolean	enabled	= false;

	private static final String	TAG	= "SyreNix";

	/**
	 * Of the overloads, only this one and error(String) skip a null message; the tagged forms of
	 * the others pass it on as the text "null".
	 */
	public static void info(String tag, String msg) {
		if (enabled && msg != null) {
			Log.i(TAG, tag + ":" + msg);
		}
	}

	public static void info(String msg) {
		if (enabled) {
			Log.i(TAG, msg);
		}
	}

	public static void error(String tag, String msg) {
		if (enabled) {
			Log.e(TAG, tag + ":" + msg);
		}
	}

	public static void error(String msg) {
		if (enabled && msg != null) {
			Log.e(TAG, msg);
		}
	}

	public static void warn(String tag, String msg) {
		if (enabled) {
			Log.w(TAG, tag + ":" + msg);
		}
	}

	public static void warn(String msg) {
		if (enabled) {
			Log.w(TAG, msg);
		}
	}

	public static void debug(String tag, String msg) {
		if (enabled) {
			Log.d(TAG, tag + ":" + msg);
		}
	}

	public static void debug(String msg) {
		if (enabled) {
			Log.d(TAG, msg);
		}
	}

	public static void verbose(String tag, String msg) {
		if (enabled) {
			Log.v(TAG, tag + ":" + msg);
		}
	}

	public static void verbose(String msg) {
		if (enabled) {
			Log.v(TAG, msg);
		}
	}

}
