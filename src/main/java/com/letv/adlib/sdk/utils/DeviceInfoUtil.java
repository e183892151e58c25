/*
 * Gathers device, app, display and network facts from Android build constants, system services and
 * settings. Most lookups use one static application context, taken from CommonAdDataService when
 * the class first loads, so that service must hold a context by then. The advertising ID is the
 * only value fetched off the caller's thread, and it is passed to the native AdSdkApi. Failures
 * mostly come back as an empty string, null or false.
 */
package com.letv.adlib.sdk.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.mmachina.JniClient;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.model.services.CommonAdDataService;
import com.letv.adlib.sdk.jni.AdSdkApi;

import java.io.IOException;
import java.math.BigInteger;
import java.security.SecureRandom;

public class DeviceInfoUtil {

	public final static String SDK_CONFIG_FILE = "sdkconfig.xml";

	/**
	 * 获取系统架构号
	 * 
	 * 00 arm
	 * 
	 * 01 x86
	 * 
	 * 02 mips
	 * 
	 * 其他返回空字符串
	 */
	@SuppressLint("DefaultLocale")
	public static String getArch() {
		// The lowercased ABI is checked for arm, then x86, then mips, so "armeabi-v7a" gives "00"
		// and "x86_64" gives "01".
		String platform = android.os.Build.CPU_ABI;
		String str = platform.toLowerCase();
		if (str.contains("arm")) {
			return "00";
		} else if (str.contains("x86")) {
			return "01";
		} else if (str.contains("mips")) {
			return "02";
		} else {
			return "";
		}
	}

	public static String getBits() {
		// Always reports "00", whatever the device.
		return "00";
	}

	/**
	 * 操作系统版本号
	 */
	public static String getOSVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	/**
	 * 设备型号
	 */
	public static String getDevice() {
		return android.os.Build.MODEL;
	}

	/**
	 * 品牌
	 * */
	public static String getBrandName() {
		return android.os.Build.BRAND;
	}

	/** google id **/
	public static String getGooglePlayAdId(Context context) {
		try {
			AdvertisingIdClient.AdInfo adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context);
			// A null info object or any exception gives a null return; the exception is only
			// printed.
			if (adInfo != null) {
				return adInfo.getId();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public static void getGooglePlayAdIdAsync(final Context context) {
		// Each call starts a new thread and returns nothing; the ID reaches the SDK only through
		// setTrackingAAID.
		new Thread() {
			@Override
			public void run() {
				String id = getGooglePlayAdId(context);
				// A null or empty ID is not forwarded, though the debug message below still shows
				// it.
				if (!TextUtils.isEmpty(id)) {
					try {
						AdSdkApi.setTrackingAAID(id);
					} catch (UnsatisfiedLinkError e) {
						e.printStackTrace();
					}
				}
				ARKDebugManager.showArkDebugInfo(
						"google play id is :" + id);
			}

		}.start();
	}

	/**
	 * 设备ID id
	 */
	public static String getImei() {
		TelephonyManager tm = (TelephonyManager) mcontext
				.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	/**
	 * 是否竖屏
	 * */
	public static boolean isPortrait() {
		// Gives false when there is no context or configuration, and for landscape or undefined
		// orientation.
		if (mcontext == null)
			return false;
		Configuration mConfiguration = mcontext.getResources()
				.getConfiguration();
		if (mConfiguration == null)
			return false;
		return (Configuration.ORIENTATION_PORTRAIT == mConfiguration.orientation);
	}

	/**
	 * app 安装后显示名
	 */
	public static String getAppName() {
		String applicationName = "";
		final PackageManager packageManager = mcontext.getPackageManager();
		ApplicationInfo applicationInfo = null;
		try {
			// If the package lookup fails, the empty default name is returned.
			applicationInfo = packageManager.getApplicationInfo(
					mcontext.getPackageName(), PackageManager.GET_META_DATA);
			applicationName = applicationInfo.loadLabel(packageManager)
					.toString();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return applicationName;

	}

	/**
	 * app 安装包名
	 */
	public static String getPackageName() {
		return mcontext.getPackageName();
	}

	/**
	 * android 唯一id，无效时返回随机值
	 */
	public static String getAndroidId() {
		String androidId = Settings.Secure.getString(mcontext.getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// The ID is replaced when it is null, equals this fixed value, or is shorter than 15
		// characters.
		if (androidId == null || androidId.equals("9774d56d682e549c")
				|| androidId.length() < 15) {
			SecureRandom secureRandom = new SecureRandom();
			// A new random 64-bit value is made on each such call and not stored, so calls can
			// differ; toString(16) drops leading zeros, giving at most 16 hex digits.
			androidId = new BigInteger(64, secureRandom).toString(16);
		}
		return androidId;
	}

	public static String getMacAddress() {
		WifiManager wifi = (WifiManager) mcontext
				.getSystemService(Context.WIFI_SERVICE);
		// An empty string covers both a missing Wi-Fi service and missing connection info.
		if (wifi != null) {
			WifiInfo info = wifi.getConnectionInfo();
			if (info != null) {
				return info.getMacAddress();
			} else {
				return "";
			}
		} else {
			return "";
		}
	}

	private static final String TAG = "DeviceInfoUtil";
	/**
	 * Set once when the class initializes and never reassigned; every context-based method reads
	 * it, so a null here stays null.
	 */
	private static Context mcontext = CommonAdDataService.getApplicationContext();

	/**
	 * Each side is the display size in pixels as an integer, e.g. 720 and 1280 give
	 * "720x1280".
	 */
	public String getResolution() {
		final WindowManager wm = (WindowManager) mcontext
				.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics outMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(outMetrics);
		return new StringBuilder(String.valueOf(outMetrics.widthPixels))
				.append("x").append(outMetrics.heightPixels).toString();
	}

	/**
	 * 判断wifi状态
	 */
	public boolean isWifiConnected() {
		// Gives false when there is no context or no Wi-Fi network info.
		if (mcontext != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) mcontext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mWiFiNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (mWiFiNetworkInfo != null) {
				return mWiFiNetworkInfo.isConnected();
			}
		}
		return false;
	}

	/**
	 * 判断移动状态
	 */
	public boolean isMobileConnected() {
		// Same rule as isWifiConnected, applied to the mobile network type.
		if (mcontext != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) mcontext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mMobileNetworkInfo = mConnectivityManager
					.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if (mMobileNetworkInfo != null) {
				return mMobileNetworkInfo.isConnected();
			}
		}
		return false;
	}

	public String getSignature(String packageName) {
		String str = "";
		// Any exception from the native call is dropped and the empty string is returned.
		try {
			str = JniClient.MDString("", mcontext, packageName);
		} catch (Exception localException) {
		}
		return str;
	}

	/**
	 * cpu数目
	 */
	public int getCpuNums() {
		// Counts the processors available to the runtime at call time, which can change between
		// calls.
		return Runtime.getRuntime().availableProcessors();
	}

	/**
	 * 读取assets文件下SDK_CONFIG_FILE
	 */
	public String getSDKConfig() {
		String xmlStr = "";
		// An IOException while loading the asset is printed and "" is returned.
		try {
			xmlStr = CommonUtility.loadAssets(mcontext, SDK_CONFIG_FILE);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return xmlStr;
	}

}
