// Stand-in for the CDE relay's download-state watcher (the relay is not available here). With no
// relay the whole video is at hand: start(url) reports the full duration of the URL's video as
// downloaded: its query parameter "duration" (seconds), else 600 s, as the stand-in player takes it.
package com.letv.pp.func;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.letv.pp.listener.CdeStateListener;

public class CdeStateHelper {

    private final CdeStateListener mListener;

    private final Handler mHandler;

    public CdeStateHelper(CdeStateListener listener, Looper looper) {
        mListener = listener;
        mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void start(String url) {
        stop();
        final int durationMs = durationOf(url);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onDownloadDurationChange(durationMs);
            }
        });
    }

    public void stop() {
        mHandler.removeCallbacksAndMessages(null);
    }

    private static int durationOf(String url) {
        try {
            int duration = (int) (Double.parseDouble(Uri.parse(url).getQueryParameter("duration")) * 1000);
            return duration > 0 ? duration : 600 * 1000;
        } catch (Exception e) {
            return 600 * 1000;
        }
    }
}
