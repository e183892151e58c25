package com.letv.core.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The player's settings and remembered state, kept in SharedPreferences so they last across
 * starts. Sign-in and VIP state stay at "not signed in"/"not VIP" until something stores them.
 */
public class PreferencesManager {

    private static final String PREFS_NAME = "letv_sdk_settings";
    private static PreferencesManager sInstance;

    private final Context mContext;

    private PreferencesManager(Context context) {
        mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized PreferencesManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PreferencesManager(context);
        }
        return sInstance;
    }

    /** The instance made by an earlier getInstance(Context). */
    public static synchronized PreferencesManager getInstance() {
        return sInstance;
    }

    private SharedPreferences prefs() {
        return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** Skip an album's opening and ending titles. */
    public boolean isSkip() {
        return prefs().getBoolean("skip", false);
    }

    public void setSkip(boolean skip) {
        prefs().edit().putBoolean("skip", skip).apply();
    }

    /** Ask before playing over a mobile network. */
    public boolean isShow3gDialog() {
        return prefs().getBoolean("show_3g_dialog", true);
    }

    public void setShow3gDialog(boolean show) {
        prefs().edit().putBoolean("show_3g_dialog", show).apply();
    }

    public void setPlayLevel(int level) {
        prefs().edit().putInt("play_level", level).apply();
    }

    public float getBritness() {
        return prefs().getFloat("britness", 0.5f);
    }

    public void setBritness(float britness) {
        prefs().edit().putFloat("britness", britness).apply();
    }

    public int getCrashCount() {
        return prefs().getInt("crash_count", 0);
    }

    public void setCrashCount(int count) {
        prefs().edit().putInt("crash_count", count).apply();
    }

    public boolean getUtp() {
        return prefs().getBoolean("utp", false);
    }

    public void setUtp(boolean utp) {
        prefs().edit().putBoolean("utp", utp).apply();
    }

    /** Whether play addresses go through the CDE's link shell. */
    public boolean isLinkShellSwitch() {
        return prefs().getBoolean("link_shell", true);
    }

    /** Use the test servers of UrlConstdata (only in a test build, see LetvConfig.isForTest). */
    public boolean isTestApi() {
        return prefs().getBoolean("test_api", false);
    }

    public boolean isLogin() {
        return prefs().getBoolean("is_login", false);
    }

    public String getUserId() {
        return prefs().getString("user_id", "");
    }

    public boolean isVip() {
        return prefs().getBoolean("is_vip", false);
    }

    public long getVipCancelTime() {
        return prefs().getLong("vip_cancel_time", 0);
    }

    public int getVipTrailTime() {
        return prefs().getInt("vip_trail_time", 0);
    }

    public String getLiteDownLoadName() {
        return prefs().getString("lite_download_name", "");
    }

    public String getLiteDownLoadPath() {
        return prefs().getString("lite_download_path", "");
    }

    public boolean getLiteDownloadCompleted() {
        return prefs().getBoolean("lite_download_completed", false);
    }

    /** The download directory the user chose, "" for the default (DownloadConstant). */
    public String getDownloadLocation() {
        return prefs().getString("download_location", "");
    }
}
