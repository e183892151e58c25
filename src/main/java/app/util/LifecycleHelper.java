/*
 * Counts started activities through one lifecycle callback registered on the application. It logs
 * "foreground" when the count leaves zero and "background" when it comes back to zero. init first
 * calls release, so calling it twice never registers the callback twice. release unregisters it
 * and resets the count.
 */
package app.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Follows the started activities to log when the app goes to the foreground or the background.
 */
public class LifecycleHelper {

	private static Application	application;
	private static int			startedCount;

	private static final Application.ActivityLifecycleCallbacks	callbacks	= new Application.ActivityLifecycleCallbacks() {

		@Override
		public void onActivityStarted(Activity activity) {
			// The post-increment compares the old value, so only the step from 0 to 1 logs.
			if (startedCount++ == 0) {
				DebugLog.info("LifecycleHelper", "foreground");
			}
		}

		@Override
		public void onActivityStopped(Activity activity) {
			// When the app moves between its own activities, the new one starts before the old one
			// stops, so the count never reaches zero in between.
			if (--startedCount == 0) {
				DebugLog.info("LifecycleHelper", "background");
			}
		}

		@Override
		public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		}

		@Override
		public void onActivityResumed(Activity activity) {
		}

		@Override
		public void onActivityPaused(Activity activity) {
		}

		@Override
		public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
		}

		@Override
		public void onActivityDestroyed(Activity activity) {
		}
	};

	public static void init(Application app) {
		release();
		application = app;
		application.registerActivityLifecycleCallbacks(callbacks);
	}

	public static void release() {
		if (application != null) {
			application.unregisterActivityLifecycleCallbacks(callbacks);
			application = null;
			// The count is reset so that a later init does not begin from a stale value.
			startedCount = 0;
		}
	}
}
