/*
 * Static facade over the native methods of ArkJniClient: every method first checks
 * isNativeLibLoaded and, when the library is absent, returns a neutral value (false, null, "", 0
 * or nothing) instead of calling native code. The first reference to ArkJniClient runs its static
 * initializer, which is where the library load is attempted. AdSdkInit is the only method with
 * extra Java logic: it starts the update step through SmoothUpdate before handing device, location
 * and config objects to the native init. The declared UnsatisfiedLinkError can still surface when
 * a loaded library lacks a matching native symbol.
 */
package com.letv.adlib.sdk.jni;

import android.text.TextUtils;

import com.letv.adlib.sdk.service.SmoothUpdate;
import com.letv.adlib.sdk.types.AdConfig;
import com.letv.adlib.sdk.types.AdElementMime;
import com.letv.adlib.sdk.types.AdElementOffline;
import com.letv.adlib.sdk.types.AdElementSplash;
import com.letv.adlib.sdk.types.ArkAdReqParam;
import com.letv.adlib.sdk.utils.DeviceInfoUtil;
import com.letv.adlib.sdk.utils.LocationUtil;

import java.util.ArrayList;

public class AdSdkApi {

	private static final String TAG = "AdSdkApi";
	
	/**
	 * Returns false when the native library is missing; the SmoothUpdate step still runs in that
	 * case because it comes before the load check.
	 */
	public static boolean AdSdkInit(AdConfig config) throws UnsatisfiedLinkError {
		boolean result = false;
		DeviceInfoUtil deviceInfoUtil = new DeviceInfoUtil();
		LocationUtil locationUtil = LocationUtil.getInstance();
		try {
			// The "pv" config value picks the integer passed to SmoothUpdate: null or empty gives
			// 0, "3" gives 3, and a non-numeric value such as "x" also falls back to 0.
			String type = config.getAdConfig("pv");
			int lype = 0;
			if (!TextUtils.isEmpty(type)) {
				try {
					lype = Integer.parseInt(type);
				} catch (NumberFormatException e) {
					lype = 0;
				}
			}
			// Any exception from the update step is swallowed so that the native init below is
			// still attempted.
			SmoothUpdate.getInstance().perform(SmoothUpdate.LetvPlatformType.LETV_Android, AdConfig.LetvAppsType.LETV_VIDEO, lype);
		} catch (Exception e) {
		}
		if (ArkJniClient.isNativeLibLoaded()) {
			result = ArkJniClient.arkAdInit(deviceInfoUtil, locationUtil, config);
		}
		return result;
	}
	
	public static boolean AdInitLocalConf(String name) throws UnsatisfiedLinkError {
	    if (!ArkJniClient.isNativeLibLoaded()) {
	    	return false;
	    }
		return ArkJniClient.arkAdInitLocalConf(name);
	}
	
	public static boolean AdInitRemoteConf(String urls) throws UnsatisfiedLinkError {
		if (!ArkJniClient.isNativeLibLoaded()) {
	    	return false;
	    }
		return ArkJniClient.arkAdInitRemoteConf(urls);
	}
	
	/**
	 * Returns null, not an empty list, when the library is not loaded, so callers must null-check
	 * the result.
	 */
	public static ArrayList<AdElementMime> AdSdkReq(ArkAdReqParam param) throws UnsatisfiedLinkError {
		if (!ArkJniClient.isNativeLibLoaded()) {
	    	return null;
	    }
		return ArkJniClient.arkAdReq(param);
	}
	
	/**
	 * Same null-when-missing rule as AdSdkReq.
	 */
	public static ArrayList<AdElementOffline> getAdMaterials(ArkAdReqParam param) throws UnsatisfiedLinkError {
		if (!ArkJniClient.isNativeLibLoaded()) {
	    	return null;
	    }
		return ArkJniClient.getAdMaterials(param);
	}
	
	public static ArrayList<AdElementSplash> arkSplashParser(ArkAdReqParam param, String filePath) throws UnsatisfiedLinkError {
	    if (!ArkJniClient.isNativeLibLoaded()) {
	    	return null;
	    }
		return ArkJniClient.arkSplashParser(param, filePath);
	}
	
	/**
	 * The index argument goes into the native method's cid position, and the call targets
	 * arkAdPlayerTimer, whose name differs from this wrapper.
	 */
	public static void arkAdPlayerTime(int lid, int index, int time) throws UnsatisfiedLinkError {
	    if (!ArkJniClient.isNativeLibLoaded()) {
	    	return;
	    }
		ArkJniClient.arkAdPlayerTimer(lid, index, time);
	}
	
	public static void notifyNetStatusChange(int status) throws UnsatisfiedLinkError {
	    if (!ArkJniClient.isNativeLibLoaded()) {
	    	return ;
	    }
		ArkJniClient.notifyNetStatusChange(status);
	}
	
	/**
	 * Version queries return "" rather than null when the library is missing.
	 */
	public static String AdSdkGetSdkVer() throws UnsatisfiedLinkError {
		if (!ArkJniClient.isNativeLibLoaded()) {
	    	return "";
	    }
		return ArkJniClient.arkAdGetSdkVer();
	}
	
	public static String AdSdkGetSdkVerNo() throws UnsatisfiedLinkError {
		if (!ArkJniClient.isNativeLibLoaded()) {
	    	return "";
	    }
		return ArkJniClient.arkAdGetSdkVerNo();
	}
	
	/**
	 * The playback event wrappers from here on forward lid and type unchanged to the native lid
	 * and cid parameters and do nothing when the library is missing.
	 */
	public static void AdSdkLoadComplete(int lid, int type, long time) throws UnsatisfiedLinkError {
		if (!ArkJniClient.isNativeLibLoaded()) {
	    	return ;
	    }
		ArkJniClient.arkAdLoadComplete(lid, type, time);
	}
	
	public static void AdSdkLoadError(int lid, int type, int errorcode) throws UnsatisfiedLinkError {
		if (!ArkJniClient.isNativeLibLoaded()) {
	    	return ;
	    }
		ArkJniClient.arkAdLoadError(lid, type, errorcode);
	}

    public static void AdSdkCombineError(int lid, String errorcode) throws UnsatisfiedLinkError {
        if (!ArkJniClient.isNativeLibLoaded()) {
            return;
        }
        ArkJniClient.arkAdCombineError(lid, errorcode);
    }
	
	public static void AdSdkPlayStart(int lid, int type) throws UnsatisfiedLinkError {
		if (!ArkJniClient.isNativeLibLoaded()) {
	    	return ;
	    }
		ArkJniClient.arkAdPlayStart(lid, type);
	}
	
	public static void AdSdkPlayComplete(int lid, int type) throws UnsatisfiedLinkError {
		if (!ArkJniClient.isNativeLibLoaded()) {
	    	return ;
	    }
		ArkJniClient.arkAdPlayComplete(lid, type);
	}
	
	public static void AdSdkPaused(int lid, int type) throws UnsatisfiedLinkError {
		if (!ArkJniClient.isNativeLibLoaded()) {
	    	return ;
	    }
		ArkJniClient.arkAdPaused(lid, type);
	}
	
	public static void AdSdkResumed(int lid, int type) throws UnsatisfiedLinkError {
		if (!ArkJniClient.isNativeLibLoaded()) {
	    	return ;
	    }
		ArkJniClient.arkAdResumed(lid, type);
	}
	
	public static void AdSdkStopped(int lid, int type) throws UnsatisfiedLinkError {
		if (!ArkJniClient.isNativeLibLoaded()) {
	    	return ;
	    }
		ArkJniClient.arkAdStopped(lid, type);
	}
	
	public static void AdSdkClosed(int lid, int type) throws UnsatisfiedLinkError {
		if (!ArkJniClient.isNativeLibLoaded()) {
	    	return ;
	    }
		ArkJniClient.arkAdClosed(lid, type);

	}
	
	public static void AdSdkClicked(int lid, int type) throws UnsatisfiedLinkError {
		if (!ArkJniClient.isNativeLibLoaded()) {
	    	return ;
	    }
		ArkJniClient.arkAdClicked(lid, type);
	}
	
	public static void arkAdBlock(int lid, int type) throws UnsatisfiedLinkError {
		if (!ArkJniClient.isNativeLibLoaded()) {
	    	return ;
	    }
		ArkJniClient.arkAdBlock(lid, type);
	}
	
	public static void arkAdEndBlock(int lid, int type) throws UnsatisfiedLinkError {
		if (!ArkJniClient.isNativeLibLoaded()) {
	    	return ;
	    }
		ArkJniClient.arkAdEndBlock(lid, type);
	}
	
	public static void arkAdReturn(int lid, int type) throws UnsatisfiedLinkError {
		if (!ArkJniClient.isNativeLibLoaded()) {
	    	return ;
	    }
		ArkJniClient.arkAdReturn(lid, type);
	}
	
	public static void arkAdClickSkip(int lid, int type) throws UnsatisfiedLinkError {
		if (!ArkJniClient.isNativeLibLoaded()) {
	    	return ;
	    }
		ArkJniClient.arkAdClickSkip(lid, type);
	}
	
	public static String getClickThroughCombine(int lid, int type) throws UnsatisfiedLinkError {
		if (!ArkJniClient.isNativeLibLoaded()) {
	    	return "";
	    }
		return ArkJniClient.getClickThroughCombine(lid, type);
	}
	
	/**
	 * Returns 0 without the library, which reads the same as a native result of zero remaining.
	 */
	public static int getProgressTrackRemain(int lid, int type) throws UnsatisfiedLinkError {
		if (!ArkJniClient.isNativeLibLoaded()) {
	    	return 0;
	    }
		return ArkJniClient.getProgressTrackRemain(lid, type);
	}
	
	public static void hasAvd(boolean flag) throws UnsatisfiedLinkError {
	    if (!ArkJniClient.isNativeLibLoaded()) {
	    	return;
	    }
		ArkJniClient.hasAvd(flag);
	}
	
	public static void sendDebugLog(String log) throws UnsatisfiedLinkError {
	    if (!ArkJniClient.isNativeLibLoaded()) {
            return;
        }
        ArkJniClient.sendDebugLog(log);
	}

	public static void setTrackingAAID(String id) throws UnsatisfiedLinkError {
	    if (!ArkJniClient.isNativeLibLoaded()) {
            return;
        }
        ArkJniClient.setTrackingAAID(id);
	}
	
	public static void addDebugLog(String tag, String log) throws UnsatisfiedLinkError {
	    if (!ArkJniClient.isNativeLibLoaded()) {
            return;
        }
        ArkJniClient.addDebugLog(tag, log);
	}
	
	public static void debugFunction(String token, String param , String reserved) throws UnsatisfiedLinkError {
	    if (!ArkJniClient.isNativeLibLoaded()) {
            return;
        }
        ArkJniClient.debugFunction(token, param, reserved);
	}
	
	/**
	 * Returns false without the library, so every file then reads as not in use.
	 */
	public static boolean isMaterialInUsed(String filepath) throws UnsatisfiedLinkError {
	    if (!ArkJniClient.isNativeLibLoaded()) {
            return false;
        }
        return ArkJniClient.isMaterialInUse(filepath);
	}
}
