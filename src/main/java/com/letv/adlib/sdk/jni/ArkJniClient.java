/*
 * Loads the native ad library once, in a static initializer, and exposes its entry points as
 * static native methods plus a flag saying whether the load succeeded. The load first tries an
 * absolute path built from GlobalPara.sdkUpdPath and, if that throws, the bundled library by name,
 * then deletes the file at the update path so the next start does not try it again. If neither
 * load succeeds the flag stays false and a native call would throw UnsatisfiedLinkError, which is
 * why AdSdkApi checks isNativeLibLoaded before each one.
 */
package com.letv.adlib.sdk.jni;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.sdk.types.AdConfig;
import com.letv.adlib.sdk.types.AdElementMime;
import com.letv.adlib.sdk.types.AdElementOffline;
import com.letv.adlib.sdk.types.AdElementSplash;
import com.letv.adlib.sdk.types.ArkAdReqParam;
import com.letv.adlib.sdk.utils.DeviceInfoUtil;
import com.letv.adlib.sdk.utils.GlobalPara;
import com.letv.adlib.sdk.utils.LocationUtil;

import java.io.File;
import java.util.ArrayList;

public class ArkJniClient {
	
	private static final String TAG = "ArkJniClient";
	public static final String LETV_AD_SDK_TEST = "LetvAdSDKTest";
	public static final String LETV_AD_SDK_TMP = "LetvAdSDKTmp";
	public static final String LETV_AD_SDK = "LetvAdSDK";
	public static final String LETV_AD_SDK_UPD = "LetvAdSDKUpd";
	/**
	 * Computed once when the class is initialized, so GlobalPara.sdkUpdPath must already hold the
	 * right directory before this class is first touched; later changes to it are not seen.
	 */
	public static final String LETV_AD_SDK_UPD_PATH = GlobalPara.sdkUpdPath + File.separator + "libLetvAdSDK.so";
	/**
	 * Written only by the static initializer; false means neither load succeeded.
	 */
	private static boolean nativeLibLoaded = false;
	public static int version = 1;
	
	// Prefer the updated library; fall back to the bundled one and drop the update file
	static {
		try {
	        // System.load needs an absolute file path, and a missing or incompatible file surfaces
	        // as UnsatisfiedLinkError, which the Error branch below handles.
	        System.load(LETV_AD_SDK_UPD_PATH);
	        nativeLibLoaded = true;
	        ARKDebugManager.showArkDebugInfo(TAG, "Load succesfully - " + LETV_AD_SDK_UPD_PATH);
	    } catch(Exception exp) {
	    	ARKDebugManager.showArkDebugInfo(TAG, LETV_AD_SDK_UPD_PATH + " Load exception - " + exp.getMessage());
	    	try {
	    		System.loadLibrary(LETV_AD_SDK);
	    		nativeLibLoaded = true;
	    		ARKDebugManager.showArkDebugInfo(TAG, "Load succesfully - " + LETV_AD_SDK);
	    	}  catch(Exception e) {
	    		ARKDebugManager.showArkDebugInfo(TAG, LETV_AD_SDK + " Load exception - " + e.getMessage());
	    	}
	    	deleteSDkUpd();
	    } catch(Error err) {
	    	ARKDebugManager.showArkDebugInfo(TAG, LETV_AD_SDK_UPD_PATH + " Load error - " + err.getMessage());
	    	
	    	try {
	    		System.loadLibrary(LETV_AD_SDK);
	    		nativeLibLoaded = true;
	    		ARKDebugManager.showArkDebugInfo(TAG, "Load successfully - " + LETV_AD_SDK);
	    	} catch(Exception e) {
	    		ARKDebugManager.showArkDebugInfo(TAG, LETV_AD_SDK + " Load error - " + e.getMessage());
	    	} catch(Error e) {
	    		
	    	}
	    	deleteSDkUpd();
	    }
	}
	
	/**
	 * Runs after a failed update load whether or not the fallback worked; deleting is best effort,
	 * and any exception is printed while startup continues.
	 */
	private static void deleteSDkUpd() {
        try {
            File f = new File(LETV_AD_SDK_UPD_PATH);
            if (f.exists()) {
                f.delete();
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }
	
	public static boolean isNativeLibLoaded() {
	    return nativeLibLoaded;
	}
	
	public native static boolean arkAdInit(DeviceInfoUtil deviceInfoUtil, LocationUtil locationUtil, AdConfig config);
	
	public native static boolean arkAdInitLocalConf(String filename);
	
	public native static boolean arkAdInitRemoteConf(String url);
	
	public native static ArrayList<AdElementMime> arkAdReq(ArkAdReqParam param);
	
	public native static ArrayList<AdElementOffline> getAdMaterials(ArkAdReqParam param);
	
	public native static ArrayList<AdElementSplash> arkSplashParser(ArkAdReqParam param,String filepath);
	
	/**
	 * The second int is named cid here; the AdSdkApi wrappers pass their type or index argument in
	 * this position.
	 */
	public native static void arkAdPlayerTimer(int lid, int cid, int time);
	
	public native static void notifyNetStatusChange(int status);
	
	public native static void arkAdDestroy(int lid);
	
	public native static String arkAdGetSdkVer();
	
	public native static String arkAdGetSdkVerNo();
	
	public native static void arkAdLoadComplete(int lid, int cid, long time);
	
	public native static void arkAdLoadError(int lid, int cid, int errorcode);

    public native static void arkAdCombineError(int lid, String errorcode);
	
	public native static void arkAdPlayStart(int lid, int cid);
	
	public native static void arkAdPlayComplete(int lid, int cid);
	
	public native static void arkAdPaused(int lid, int cid);
	
	public native static void arkAdResumed(int lid, int cid);
	
	public native static void arkAdStopped(int lid, int cid);
	
	public native static void arkAdClosed(int lid, int cid);
	
	public native static void arkAdClicked(int lid, int cid);
	
	public native static void arkAdBlock(int lid, int cid);

	public native static void arkAdEndBlock(int lid, int cid);

	public native static void arkAdReturn(int lid, int cid);
	
	public native static void arkAdClickSkip(int lid, int cid);
	
	public native static String getClickThroughCombine(int lid, int cid);
	
	public native static int getProgressTrackRemain(int lid, int cid);
	
	public native static void hasAvd(boolean flag);
	
	public native static void sendDebugLog(String url);

    public native static void setTrackingAAID(String aaid);
    
    public native static void addDebugLog(String token, String cmd);
    
    public native static void debugFunction(String token, String param, String reserved);
    
    public native static boolean isMaterialInUse(String filepath);
}
