/*
 * Keeps the device context, device id and a network helper for the tracker. init must come first:
 * it stores the context, creates the Network and reads the device id; before it, refreshIMEIInfo
 * does nothing, getNetwork returns null and saveToLocal throws. The reported flag is only stored
 * and returned here.
 */
package com.letv.tracker2.agnes;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.letv.core.utils.LetvUtils;
import com.letv.tracker.error.TrackerException;
import com.letv.tracker.util.TrackerLog;

/**
 * The device the reports come from (its id, model, system) and its network; reported once per
 * start (Agnes.reportEnv).
 */
public class Environment {

    private Context context;
    private Network network;
    private String deviceId;
    private boolean reported;

    public void init(Context context) {
        // Prefers the application context; the given one is kept only when getApplicationContext()
        // returns null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        network = new Network(this.context);
        refreshIMEIInfo();
    }

    public Network getNetwork() {
        return network;
    }

    /** Reads the device id again (it may only be readable after a permission was granted). */
    public void refreshIMEIInfo() {
        if (context != null) {
            // Replaces any earlier id, so calling this again after a permission change picks up
            // the new value.
            deviceId = LetvUtils.generateDeviceId(context);
        }
    }

    public boolean isReported() {
        return reported;
    }

    public void setReported(boolean reported) {
        this.reported = reported;
    }

    /** Keeps the environment report for a later send. */
    public void saveToLocal(int priority) {
        if (context == null) {
            throw new TrackerException("environment not initialised");
        }
        // Only logs the environment, and only when logging is enabled; nothing is written to a
        // file.
        TrackerLog.log("AgnesTracker_Env", "", "kept for later (" + priority + "): " + this);
    }

    @Override
    public String toString() {
        return "device=" + deviceId + " model=" + LetvUtils.getModelName() + " os=" + LetvUtils.getOSVersionName();
    }

    /** The connection the reports would go over. */
    public static class Network {

        private final Context context;

        Network(Context context) {
            this.context = context;
        }

        private NetworkInfo active() {
            // Asked anew on each call, so every query reflects the current connection; a missing
            // ConnectivityManager or no active network counts as not connected.
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        }

        public boolean isNetworkAvaiable() {
            NetworkInfo info = active();
            return info != null && info.isConnected();
        }

        public boolean isWifiConnected() {
            NetworkInfo info = active();
            // Requires a connected active network whose type is Wi-Fi; a connected mobile network
            // gives false.
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
        }

        public boolean isEthernetConnected() {
            NetworkInfo info = active();
            return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_ETHERNET;
        }
    }
}
