package com.letv.tracker2.agnes;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.letv.tracker.util.TrackerLog;

/**
 * The tracker's settings: where it keeps messages it could not send, the extension code every
 * message carries (meta-data "agnes_ext" of the app, 0 when absent), logging.
 */
public class Configuration {

    private static final String AGNES_VERSION = "2.0";

    private String localPath;
    private String cachePath;
    private int ext;

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public void getExtInfo(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            ext = info.metaData == null ? 0 : info.metaData.getInt("agnes_ext", 0);
        } catch (PackageManager.NameNotFoundException e) {
            ext = 0;
        }
    }

    public int getExt() {
        return ext;
    }

    public String getAgnesVersion() {
        return AGNES_VERSION;
    }

    public void enableLog() {
        TrackerLog.setEnabled(true);
    }

    /**
     * Starts fetching the tracker's remote settings. They come from the tracking server, which
     * this app does not reach (see MessageProcessor), so the local settings stay.
     */
    public void startConfigThread() {
        TrackerLog.log("AgnesTracker_Conf", "", "remote configuration not fetched, local settings kept");
    }
}
