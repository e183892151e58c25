package com.letv.core.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.letv.core.db.PreferencesManager;

import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * Device and app facts the player sends with its requests and statistics.
 */
public class LetvUtils {

    private static String sDeviceId;

    public static String getBrandName() {
        return Build.BRAND;
    }

    public static String getModelName() {
        return Build.MODEL;
    }

    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    public static String getOSVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getClientVersionName(Context context) {
        return LetvTools.getClientVersionName(context);
    }

    public static AudioManager getAudioManager(Context context) {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    /** The signed-in user's id, "" when nobody is signed in. */
    public static String getUID() {
        PreferencesManager prefs = PreferencesManager.getInstance();
        return prefs != null && prefs.isLogin() ? prefs.getUserId() : "";
    }

    /**
     * This install's id: the Android id, or a random one made once and kept.
     */
    public static String generateDeviceId(Context context) {
        if (sDeviceId == null) {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                SharedPreferences prefs = context.getSharedPreferences("letv_device", Context.MODE_PRIVATE);
                id = prefs.getString("device_id", null);
                if (id == null) {
                    id = UUID.randomUUID().toString().replace("-", "");
                    prefs.edit().putString("device_id", id).apply();
                }
            }
            sDeviceId = id;
        }
        return sDeviceId;
    }

    /** The id sent as "uuid" with play addresses: the device id. */
    public static String getUUID(Context context) {
        return generateDeviceId(context);
    }

    public static boolean isAppOnForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(context.getPackageName())) {
                return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return false;
    }

    public static boolean isApplicationInBackground(Context context) {
        return !isAppOnForeground(context);
    }

    /** Whether the screen is on. */
    public static boolean reflectScreenState(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm != null && pm.isInteractive();
    }

    public static boolean isInHongKong() {
        return "HK".equals(Locale.getDefault().getCountry());
    }

    /**
     * Whether the video has been downloaded completely. This app keeps no downloads of its own
     * (a download is handed to the host app), so none is.
     */
    public static boolean isInFinish(long vid) {
        return false;
    }
}
