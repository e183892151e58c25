/*
 * Sets up the app when its process starts. attachBaseContext installs MultiDex first. onCreate
 * then stores this object as the shared instance and starts the helper. It initializes Fresco,
 * loads the saved user id and token into UserInfo, and configures the Universal Image Loader
 * singleton. It builds the four shared DisplayImageOptions presets and starts PlayReporter. The
 * static helpers for loader setup and device id, and the version-name lookup, can be called from
 * other code.
 */
package com.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import stats.PlayReporter;

import filename.DiskFileNameGenerator;

import memorycache.LruMemoryCache;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.framework.database.vender.activeandroid.app.Application;
import com.letv.android.young.client.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.widget.view.RoundedCornerDisplayer;

import java.util.UUID;

import multidex.MultiDex;

public class SyreNixApplication extends Application {
	private static SyreNixApplication instance;
	private AppHelper appHelper;
	public static DisplayImageOptions headImageOptions;
	public static DisplayImageOptions plainImageOptions;
	public static DisplayImageOptions defaultImageOptions;
	public static DisplayImageOptions fallbackImageOptions;

	/**
	 * Once onCreate has run, this returns the running application object that onCreate stored.
	 */
	public static SyreNixApplication getInstance() {
		if (instance == null)
			instance = new SyreNixApplication();
		return instance;
	}

	@Override
	public void onCreate() {
		// Assigned before super.onCreate and the helper setup, so any code they reach through
		// getInstance gets this object.
		instance = this;
		super.onCreate();
		appHelper = AppHelper.getInstance();
		appHelper.init(this);
		/** Fresco 图片加载库初始化 **/
		Fresco.initialize(this);
		/** 初始化用户信息 **/
		initUserInfo();
		/** Universal Image Loader图片加载库初始化 **/
		initImageLoader(this);

		/** headImageOptions **/
		headImageOptions = new DisplayImageOptions.Builder().a(R.drawable.e0_head).c(R.drawable.e0_head).d(R.drawable.e0_head).b(true).c(true)
				.a(new RoundedCornerDisplayer(4)).bitmapConfig(Bitmap.Config.RGB_565).d();

		// Unlike the other presets, this one sets no placeholder drawables.
		plainImageOptions = new DisplayImageOptions.Builder().b(true).c(true).bitmapConfig(Bitmap.Config.RGB_565).d();

		defaultImageOptions = new DisplayImageOptions.Builder().a(R.drawable.default_image).c(R.drawable.default_image)
				.d(R.drawable.default_image).b(true).c(true).bitmapConfig(Bitmap.Config.RGB_565).d();

		// Built with exactly the same chain as defaultImageOptions, so the two presets currently
		// display identically.
		fallbackImageOptions = new DisplayImageOptions.Builder().a(R.drawable.default_image).c(R.drawable.default_image)
				.d(R.drawable.default_image).b(true).c(true).bitmapConfig(Bitmap.Config.RGB_565).d();

		PlayReporter.init(this);
	}

	void initUserInfo() {
		// Reads the private "user_info" preferences. When nothing was saved, uid falls back to "0"
		// and token to an empty string.
		SharedPreferences sp = getSharedPreferences("user_info", MODE_PRIVATE);
		UserInfo.getInstance().uid = sp.getString("uid", "0");
		UserInfo.getInstance().token = sp.getString("token", "");
	}

	public static void initImageLoader(Context context) {
		// Uses an LruMemoryCache for memory, FIFO task order and DiskFileNameGenerator to name
		// cached files, then passes the result to the ImageLoader singleton.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).b(3).a(3).a().a(new LruMemoryCache())
				.tasksProcessingOrder(QueueProcessingType.FIFO).a(new DiskFileNameGenerator()).c();
		ImageLoader.getInstance().init(config);
	}

	// 获取设备ID
	public static String getDeviceId(Context c) {
		TelephonyManager tm = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
		// This raw telephony value is what the method returns, and it may be null.
		String deviceId = tm.getDeviceId();

		// 获取IMEI 国际移动设备身份码
		String imei = "" + tm.getDeviceId();

		// 获取SIM卡的序列号, 需要READ_PHONE_STATE权限
		String simSerial = "" + tm.getSimSerialNumber();

		// Android系统提供的一种机制
		String android_id = "" + Settings.Secure.getString(c.getContentResolver(), Settings.Secure.ANDROID_ID);
		UUID uuid = new UUID(android_id.hashCode(), ((long) imei.hashCode() << 32) | simSerial.hashCode());
		uuid.toString();

		return deviceId;
	}

	/**
	 * @return 应用版本号
	 */
	public String getVersionName() {
		// Falls back to "1.0" when the package lookup throws or the version name is null or empty.
		String version = "1.0";
		try {
			PackageInfo packageInfo = getInstance().getPackageManager().getPackageInfo(getInstance().getPackageName(), 0);
			version = packageInfo.versionName;
			if (version == null || version.length() <= 0) {
				version = "1.0";
			}
		} catch (Exception e) {
			version = "1.0";
		}
		return version;
	}

	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// Runs after super.attachBaseContext so a base context exists, and before onCreate so
		// classes in secondary dex files are loadable during setup.
		MultiDex.install(this);
	}
}
