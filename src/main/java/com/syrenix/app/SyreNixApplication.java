/*
 * Application subclass that stores a static reference to itself at the start of onCreate. It then
 * starts the core manager, image loader, stats reporter and lifecycle helper, in that order.
 * onTerminate releases the lifecycle helper. MultiDex is installed in attachBaseContext, which
 * runs before onCreate. It also offers helpers that read the telephony device id and the app's
 * version name.
 */
package com.syrenix.app;

import app.analytics.StatsReporter;

import android.app.Application;
import android.content.Context;
import android.provider.Settings;
import android.support.multidex.MultiDex;
import android.telephony.TelephonyManager;

import app.util.LifecycleHelper;

import app.util.ImageLoader;

import java.util.UUID;

public class SyreNixApplication extends Application {

    private static SyreNixApplication instance;
    private CoreManager manager;

    /**
     * Once onCreate has run, this returns the running application stored there.
     */
    public static SyreNixApplication getInstance() {
        if (instance == null) {
            instance = new SyreNixApplication();
        }
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();

        manager = CoreManager.getInstance();
        manager.init(this);
        ImageLoader.init(getApplicationContext(), 100);
        StatsReporter.init(this);

        LifecycleHelper.init(this);

    }

    /**
     * The value returned is the TelephonyManager device id as read on the first line.
     */
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String imei = tm.getDeviceId();
        String deviceId = "" + tm.getDeviceId();
        String simSerial = "" + tm.getSimSerialNumber();
        String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        new UUID(androidId.hashCode(), ((long) deviceId.hashCode() << 32) | simSerial.hashCode()).toString();
        return imei;
    }

    public String getVersionName() {
        // Falls back to "1.0" when the package's version name is null or empty, or when the lookup
        // throws.
        String versionName = "1.0";
        try {
            SyreNixApplication application = SyreNixApplication.getInstance();
            versionName = application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
            if (versionName == null || versionName.length() <= 0) {
                versionName = "1.0";
            }
        } catch (Exception e) {
        }
        return versionName;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex has to be installed here, before onCreate, so classes in secondary dex files
        // can load during startup.
        MultiDex.install(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Releases what LifecycleHelper.init set up in onCreate.
        LifecycleHelper.release();
    }

}
