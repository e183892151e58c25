// Stand-in for the CDE relay (Letv's local p2p/cache service, not available here): there is no
// relay, so it is ready at once and play and linkshell URLs pass through unchanged.
package com.letv.pp.func;

import android.content.Context;

import com.letv.pp.listener.OnServiceConnectionListener;

public class CdeHelper {

    private static CdeHelper sInstance;

    private OnServiceConnectionListener mListener;

    private boolean mStarted;

    public static synchronized CdeHelper getInstance(Context context, String config) {
        return getInstance();
    }

    public static synchronized CdeHelper getInstance() {
        if (sInstance == null) {
            sInstance = new CdeHelper();
        }
        return sInstance;
    }

    public void setOnServiceConnectionListener(OnServiceConnectionListener listener) {
        mListener = listener;
    }

    public void start() {
        mStarted = true;
        if (mListener != null) {
            mListener.onServiceConnected();
        }
    }

    public void stop() {
        if (mStarted && mListener != null) {
            mListener.onServiceDisconnected();
        }
        mStarted = false;
    }

    public boolean isReady() {
        return true;
    }

    public String getLinkshellUrl(String url) {
        return url;
    }

    public String getStopUrl(String url) {
        return url;
    }

    public void pausePlay(String url) {
    }

    public void resumePlay(String url) {
    }

    /**
     * The relay's diagnosis number for a complaint; without a relay there is none.
     */
    public String getHelpNumber(String url) {
        return "";
    }

    public String getServiceVersion() {
        return "";
    }
}
