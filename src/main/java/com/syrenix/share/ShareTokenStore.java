/*
 * Keeps Weibo OAuth token fields in one SharedPreferences file, under four fixed keys shared by
 * every method here. The save methods differ in which fields they write and in how they handle
 * errors. The two load methods differ in which fields they read back, and clearToken empties the
 * whole file. Only clearToken removes keys, so a read after writes by different save variants can
 * return a mix of old and new fields.
 */
package com.syrenix.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.syrenix.share.ex.AccessTokenInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.io.File;

public class ShareTokenStore {

    private static final String PREFS_NAME = "com_weibo_sdk_android";

    private static final String KEY_UID = "uid";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_EXPIRES_TIME = "expiresTime";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";

    private  static File cacheFile = null;


    /**
     * Writes only the token and expiry, so the uid and refresh token from an earlier saveToken
     * stay in place. Any exception, such as one from a null tokenInfo, is printed and swallowed.
     */
    public static void saveTokenInfo(Context context, AccessTokenInfo tokenInfo) {
        try {
            Context authContext = context;
            SharedPreferences pref = authContext.getSharedPreferences(
                    PREFS_NAME, Context.MODE_APPEND);
            SharedPreferences.Editor editor = pref.edit();
            editor.putString(KEY_TOKEN, tokenInfo.getToken());
            editor.putLong(KEY_EXPIRES_TIME, tokenInfo.getExpiresTime());
            // commit writes synchronously before the method returns.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存 Token 对象到 SharedPreferences。
     * 
     * @param context 应用程序上下文环境
     * @param token Token 对象
     */
    public static void saveToken(Context context, Oauth2AccessToken token) {
        try {
            Context authContext = context;
            SharedPreferences pref = authContext.getSharedPreferences(
                    PREFS_NAME, Context.MODE_APPEND);
            SharedPreferences.Editor editor = pref.edit();
            // All four fields go into one edit, so they change together on commit.
            editor.putString(KEY_UID, token.getUid());
            editor.putString(KEY_TOKEN, token.getToken());
            editor.putString(KEY_REFRESH_TOKEN, token.getRefreshToken());
            editor.putLong(KEY_EXPIRES_TIME, token.getExpiresTime());
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清空 SharedPreferences 中 Token 信息。
     * 
     * @param context 应用程序上下文环境
     */
    public static void clearToken(Context context) {
        Context authContext = context;
        SharedPreferences pref = authContext.getSharedPreferences(PREFS_NAME,
                Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        // Removes every key in this preferences file, including any written by other code that
        // uses the same file name.
        editor.clear();
        editor.commit();
    }

    /**
     * 从 SharedPreferences 读取 Token 信息。
     * 
     * @param context 应用程序上下文环境
     * 
     * @return 返回 Token 对象
     */
    public static Oauth2AccessToken loadToken(Context context) {
        // Only the token and expiry are read, so the uid and refresh token stay unset on the
        // returned object. Unlike loadTokenDetailed, this method does not check for a null
        // context.
        Oauth2AccessToken token = new Oauth2AccessToken();
        Context authContext = context;
        SharedPreferences pref = authContext.getSharedPreferences(PREFS_NAME,
                Context.MODE_APPEND);

        token.setToken(pref.getString(KEY_TOKEN, ""));
        token.setExpiresTime(pref.getLong(KEY_EXPIRES_TIME, 0));
        return token;
    }

    /**
     * 从 SharedPreferences 读取 Token 信息。
     * 
     * @param context 应用程序上下文环境
     * 
     * @return 返回 Token 对象
     */
    public static Oauth2AccessToken loadTokenDetailed(Context context) {
        // A null context returns null. Otherwise missing keys come back as the defaults given
        // below, so a store that was never written still yields a non-null token object.
        Oauth2AccessToken token = null;
        if (null == context) {
            return token;
        }

        token = new Oauth2AccessToken();
        Context authContext = context;
        SharedPreferences pref = authContext.getSharedPreferences(PREFS_NAME,
                Context.MODE_APPEND);
        token.setUid(pref.getString(KEY_UID, ""));
        token.setToken(pref.getString(KEY_TOKEN, ""));
        token.setRefreshToken(pref.getString(KEY_REFRESH_TOKEN, ""));
        token.setExpiresTime(pref.getLong(KEY_EXPIRES_TIME, 0));

        return token;
    }

    /**
     * 保存 Token 对象到 SharedPreferences。
     * 
     * @param context 应用程序上下文环境
     * @param token Token 对象
     */
    public static void saveTokenIfValid(Context context,
            Oauth2AccessToken token) {
        // A null context or token makes this a silent no-op, and nothing is caught. The session is
        // not checked here; SyreNixAuthListner calls this only after isSessionValid().
        if (null == context || null == token) {
            return;
        }
        Context authContext = context;
        SharedPreferences pref = authContext.getSharedPreferences(PREFS_NAME,
                Context.MODE_APPEND);
        // Writes the same four fields as saveToken, but failures here are not caught and reach the
        // caller.
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_UID, token.getUid());
        editor.putString(KEY_TOKEN, token.getToken());
        editor.putString(KEY_REFRESH_TOKEN, token.getRefreshToken());
        editor.putLong(KEY_EXPIRES_TIME, token.getExpiresTime());
        editor.commit();
    }

}
