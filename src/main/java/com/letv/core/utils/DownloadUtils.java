/*
 * Decides where downloaded videos are stored and builds .mp4 file paths in that directory. One
 * lookup reads the "download_location" entry of the "push" shared preferences, and the other asks
 * PreferencesManager. Each falls back to DownloadConstant.DOWNLOAD_LOCATION_DIR and creates the
 * directory if it is missing. The file getters join that directory with a name built from the ids,
 * and they return null when StoreUtils reports no sdcard.
 */
package com.letv.core.utils;

import android.content.Context;
import android.text.TextUtils;

import com.letv.core.constant.DownloadConstant;
import com.letv.core.db.PreferencesManager;

import java.io.File;

public class DownloadUtils {

    private final static String PUSH = "push";
    enum State {
        ERROR, CLOSE
    }

    public static File getDownloadDir(Context context) {
        File dir = new File(getDownloadLocation(context));
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
    
    /**
     * The default applies only when the key is absent, so a stored empty string is returned as it
     * is.
     */
    public static String getDownloadLocation(Context context) {
        return context
                .getSharedPreferences(PUSH, Context.MODE_PRIVATE)
                .getString(
                        "download_location",
                        DownloadConstant.DOWNLOAD_LOCATION_DIR);
        
    }
    
    public static File getDownloadDir() {
        
        String downloadLocation = PreferencesManager.getInstance().getDownloadLocation();
        // Unlike the Context variant, an empty stored location also falls back to the default.
        if (TextUtils.isEmpty(downloadLocation)) {
            downloadLocation = DownloadConstant.DOWNLOAD_LOCATION_DIR;
        }
        File dir = new File(downloadLocation);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * This gives the same path as getDownloadFile(long), because getDownloadDir never returns
     * null.
     */
    public static File getCurrentDownloadFile(long videoId) {
        File cacheFile = null;
        if (StoreUtils.isSdcardAvailable()) {
            File cacheDir = getDownloadDir();
            if (null != cacheDir) {
                cacheFile = new File(cacheDir, createFileName(videoId));
            }
        }
        return cacheFile;
    }

    public static File getDownloadFile(long videoId) {
        File cacheFile = null;
        if (StoreUtils.isSdcardAvailable()) {
            // The file name is resolved against the configured download directory.
            cacheFile = new File(getDownloadDir(), createFileName(videoId));
        }
        return cacheFile;
    }

    public static File getDownloadFile(int albumId, float videoId) {
        File cacheFile = null;
        if (StoreUtils.isSdcardAvailable()) {
            cacheFile = new File(getDownloadDir(), createFileName(albumId, videoId));
        }
        return cacheFile;
    }

    /**
     * For albumId 5 and videoId 2f the name is "5_2.0.mp4", since float concatenation prints 2f as
     * 2.0.
     */
    private static String createFileName(int albumId, float videoId) {
        return (albumId + "_" + videoId).trim() + ".mp4";
    }

    /**
     * For videoId 123 the name is "123.mp4".
     */
    public static String createFileName(long videoId) {
        return ("" + videoId).trim() + ".mp4";
    }

}
