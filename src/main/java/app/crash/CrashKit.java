package app.crash;

import android.content.Context;

import app.util.DebugLog;

import io.fabric.sdk.android.Kit;

/**
 * The app's crash kit: logs an uncaught exception, then hands it on to the handler that was there
 * before.
 */
public class CrashKit extends Kit {

    @Override
    protected void onStart(Context context) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                DebugLog.error("CrashKit", "uncaught in " + thread.getName() + ": " + android.util.Log.getStackTraceString(ex));
                if (previous != null) {
                    previous.uncaughtException(thread, ex);
                }
            }
        });
    }
}
