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

    /** The signed-in account, saved by LetvWebSDK.saveUserInfo. */
    public void setLoginName(String loginName) {
        prefs().edit().putString("login_name", loginName).apply();
    }

    public void setLoginPassword(String loginPassword) {
        prefs().edit().putString("login_password", loginPassword).apply();
    }

    public void setUserId(String userId) {
        prefs().edit().putString("user_id", userId).apply();
    }

    public void setPicture(String picture) {
        prefs().edit().putString("picture", picture).apply();
    }

    public void setUserName(String userName) {
        prefs().edit().putString("user_name", userName).apply();
    }

    public void setNickName(String nickName) {
        prefs().edit().putString("nick_name", nickName).apply();
    }

    public void setScore(String score) {
        prefs().edit().putString("score", score).apply();
    }

    public void setUserMobile(String mobile) {
        prefs().edit().putString("user_mobile", mobile).apply();
    }

    public void setSso_tk(String ssoTk) {
        prefs().edit().putString("sso_tk", ssoTk).apply();
    }

    public void setEmail(String email) {
        prefs().edit().putString("email", email).apply();
    }

    public void setSsouid(String ssouid) {
        prefs().edit().putString("ssouid", ssouid).apply();
    }

    /** The tip texts of TipBeanListParser: the dialog message, and the World Cup time and push text. */
    public void saveDialogMsgInfo(String info) {
        prefs().edit().putString("dialog_msg_info", info).apply();
    }

    public void setWorldCupTime(String time) {
        prefs().edit().putString("world_cup_time", time).apply();
    }

    public void setWorldCupPushText(String text) {
        prefs().edit().putString("world_cup_push_text", text).apply();
    }

    /** Ask a signed-out user to sign in only at the first comment like (HalfPlayCommentFragment). */
    public boolean isLogoutCommentLikeDialogVisible() {
        return prefs().getInt("logout_comment_like_count", 0) == 0;
    }

    /** Counts one more like tapped while signed out. */
    public void setLogoutCommentLikeCount() {
        prefs().edit().putInt("logout_comment_like_count", prefs().getInt("logout_comment_like_count", 0) + 1).apply();
    }

    public boolean isVip() {
        return prefs().getBoolean("is_vip", false);
    }

    public long getVipCancelTime() {
        return prefs().getLong("vip_cancel_time", 0);
    }

    /** Days left of the VIP term; -1 when unknown. */
    public long getLastdays() {
        return prefs().getLong("lastdays", -1);
    }

    /** How many days before the end of the VIP term the expiring line shows. */
    public long getChkvipday() {
        return prefs().getLong("chkvipday", 0);
    }

    public long getCacheCancelTime() {
        return prefs().getLong("cache_cancel_time", 0);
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
