/*
 * Static facade between the app and the native ad SDK. The first initAd call loads the native
 * side, builds a string config from caller ids, device details, screen size and network type, then
 * pushes the bundled asset config and checks offline downloads. Later calls such as getAdData and
 * getAdWithInformer use the context stored by initAd and fill request parameters. They either ask
 * the SDK for live ads or, for preroll playback off wifi, return offline ads whose material files
 * already exist on disk. Material files go under a storage path chosen by free space and are
 * fetched by an instance-held downloader or the offline material downloader singleton.
 */
package com.letv.adlib.model.services;

import android.content.Context;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.managers.status.ad.DownloadCallback;
import com.letv.adlib.managers.status.ad.IAdDownloadInformer;
import com.letv.adlib.managers.status.video.IVideoStatusInformer;
import com.letv.adlib.managers.status.video.MobileVideoStatusManager;
import com.letv.adlib.model.ad.DownloadHistory;
import com.letv.adlib.model.ad.common.AdInfo;
import com.letv.adlib.model.ad.common.AdInfoWrapper;
import com.letv.adlib.model.ad.common.VideoCombineBean;
import com.letv.adlib.model.utils.AdDownloadDao;
import com.letv.adlib.model.utils.AdReqUrlUtil;
import com.letv.adlib.model.utils.ConfigurationUtil;
import com.letv.adlib.model.utils.DeviceInfoUtils;
import com.letv.adlib.model.utils.FileUtils;
import com.letv.adlib.model.utils.HttpClientFactory;
import com.letv.adlib.model.utils.UIController;
import com.letv.adlib.sdk.jni.AdSdkApi;
import com.letv.adlib.sdk.jni.ArkJniClient;
import com.letv.adlib.sdk.jni.ArkJniInit;
import com.letv.adlib.sdk.types.AdConfig;
import com.letv.adlib.sdk.types.AdElement;
import com.letv.adlib.sdk.types.AdElementMime;
import com.letv.adlib.sdk.types.AdElementOffline;
import com.letv.adlib.sdk.types.AdElementSplash;
import com.letv.adlib.sdk.types.ArkAdReqParam;
import com.letv.adlib.sdk.utils.DeviceInfoUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class CommonAdDataService {
	/**
	 * Set only by the first initAd call and null before it; getLocalMartialPath returns null when
	 * given a null context.
	 */
	private static Context mContext;
	public static Context getApplicationContext(){
		return mContext;
	}
	/**
	 * Set before any init work runs, so every later initAd call does nothing, whatever the first
	 * call's outcome.
	 */
	private static boolean hasInited = false;

	/**
	 * Maps the active connection to a label: mobile gives "3G", wifi and every other type give
	 * "wifi". No connectivity service or no active network gives null, which is then stored as
	 * networkStatus.
	 */
	private static String getNetType(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null) {
				if (ConnectivityManager.TYPE_WIFI == ni.getType()) {
					return "wifi";
				} else if (ni.getType() == ConnectivityManager.TYPE_MOBILE) {
					return "3G";
				} else {
					return "wifi";
				}
			}
		}
		return null;
	}
	
	
	/**
	 * Being synchronized and checking hasInited means only the first call does any work. The
	 * context passed here is kept for all later static calls.
	 */
	public static synchronized void initAd(Context context, boolean useTestServer,boolean showLog,int supportLevel,String deviceId,String p1,String p2,String p3,String pv,String pcode){
		if(!hasInited){
			hasInited = true;
			mContext = context;
			ArkJniInit arkJni = new ArkJniInit();
			arkJni.init();
			
			AdConfig config = new AdConfig();
			config.adconfigmap = new HashMap<String, String>();
			ARKDebugManager.isShowDebugInfo = showLog;
			ConfigurationUtil.getInstance().isDebug = useTestServer;
			ARKDebugManager.showArkErrorInfo("初始化广告");
			// The map holds only strings, so booleans become "1" or "0" and numbers become decimal
			// text, e.g. supportLevel 3 becomes "3".
			config.adconfigmap.put("isTest", useTestServer?"1":"0");
			config.adconfigmap.put("isDebug", showLog?"1":"0");
			config.adconfigmap.put("appPath", context.getDir("ark_storage", Context.MODE_PRIVATE).getAbsolutePath());
			config.adconfigmap.put("appType", AdConfig.LetvAppsType.LETV_VIDEO.value());
			config.adconfigmap.put("deviceType", AdConfig.LetvMobileType.ANDROID_LETV.value());
			config.adconfigmap.put("cuid", deviceId);
			config.adconfigmap.put("p1", p1);
			config.adconfigmap.put("p2", p2);
			config.adconfigmap.put("p3", p3);
			config.adconfigmap.put("pv", pv);
			config.adconfigmap.put("pcode", pcode);
			config.adconfigmap.put("supportLevel", supportLevel+"");
			
			config.adconfigmap.put("androidId", DeviceInfoUtil.getAndroidId());
			config.adconfigmap.put("AAID", DeviceInfoUtil.getGooglePlayAdId(context)); 
			config.adconfigmap.put("osv", DeviceInfoUtil.getOSVersion()); 
			config.adconfigmap.put("device", DeviceInfoUtil.getDevice());
			config.adconfigmap.put("brand", DeviceInfoUtil.getBrandName());
			config.adconfigmap.put("appName", DeviceInfoUtil.getAppName());
			config.adconfigmap.put("pkgName", DeviceInfoUtil.getPackageName());
			config.adconfigmap.put("imei", DeviceInfoUtil.getImei());
			config.adconfigmap.put("macAddr", DeviceInfoUtil.getMacAddress());

			// Width and height are captured once, at init; per-request orientation is set
			// separately in getAdData through isLandscape.
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();
			int screenWidth = display.getWidth();
			int screenHeight = display.getHeight();
			ARKDebugManager.showArkDebugInfo("--->initad", "useTestServer="+useTestServer+",showLog="+showLog+",supportLevel="+supportLevel+",deviceId="+deviceId+",p1="+p1+",p2="+p2+",p3="+p3+",pv="+pv+",pcode="+pcode);
			config.adconfigmap.put("width", screenWidth+"");
			config.adconfigmap.put("height", screenHeight+"");
			config.adconfigmap.put("networkStatus", getNetType(context));
			
			// Order: SDK init with the config map, then the bundled asset config, then the offline
			// material query.
			AdSdkApi.AdSdkInit(config);
			readLocalConfig(context);
			checkOffAdIsInUsed(context);
		}
	}
	
	/**
	 * Failures are printed and swallowed so that initAd still completes.
	 */
	private static void checkOffAdIsInUsed(Context context) {
		try {
			OfflineAdMatrialDownloader.getInstance().queryOffAdIsInUsed(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Reads the bundled asset arkapsconf.json and passes it to the native layer only when the
	 * library is loaded. A missing asset or any read error is silently ignored, leaving no local
	 * config applied.
	 */
	private static void readLocalConfig(Context context){
		if(context==null)return;
		try {
			AssetManager am = context.getAssets(); 
			String arkadConfig = FileUtils.convertStreamToString(am.open("arkapsconf.json"));
			ARKDebugManager.showArkDebugInfo("ARK","本地配置："+arkadConfig);
			if(ArkJniClient.isNativeLibLoaded())
				ArkJniClient.arkAdInitLocalConf(arkadConfig);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Forwards a remote config string to the native layer; it is dropped when the native library
	 * is not loaded.
	 */
	public static void initRemoteConfig(String remoteConf){
		if(ArkJniClient.isNativeLibLoaded())
			ArkJniClient.arkAdInitRemoteConf(remoteConf);
	}

	// 在后台线程中清空素材存储目录
	public static void appIsFirstInstalled(Context context) {
		// The path is resolved on the caller's thread; when neither location has 2 MB free,
		// getStorePath returns null and that null is what pathDelete receives.
		final String defaultPath = getStorePath(context);
		Thread clearFile = new Thread(new Runnable() {
			public void run() {
				final String realPath = defaultPath;
				FileUtils.pathDelete(realPath);
			}
		});
		clearFile.start();
	}
	
	public static ArrayList<AdElementSplash> convertWithJSONStrAndClientInfo(ArkAdReqParam arkAdReqParam,String clientInfo){
		return AdSdkApi.arkSplashParser(arkAdReqParam, clientInfo);
	}
	
	/**
	 * Looks up the download record by the full media URL, unlike getLocalMartialPath, which uses
	 * the short path. It returns the stored path without checking that the file exists, and null
	 * when the context or the record is missing.
	 */
	public static String getBootVideoLocalPath(AdElementMime adElementMime,Context context){
		String bootVideoLocalPath = null;
		if(context!=null){
			AdDownloadDao adDownloadDao = new AdDownloadDao(context);
			DownloadHistory history = adDownloadDao.getHistory(adElementMime.mediaFileUrl);
			if(history != null){
				bootVideoLocalPath = history.getStoredPath();
			}
		}
		return bootVideoLocalPath;
	}
	
	/**
	 * With a null param the result has neither informer nor ad list; isDisableAVD makes the status
	 * manager get a null param instead of the request.
	 */
	public static AdInfo getAdWithInformer(ArkAdReqParam arkAdReqParam){
		AdInfo adInfo = new AdInfo();
		if(arkAdReqParam!=null){
			if(arkAdReqParam.isDisableAVD){
				adInfo.informer = getAdVideoInformer(null);
			}else{
				adInfo.informer = getAdVideoInformer(arkAdReqParam);
			}
			adInfo.adList = getAdData(arkAdReqParam);
		}
		return adInfo;
	}
		
	public static IVideoStatusInformer getAdVideoInformer(ArkAdReqParam arkAdReqParam){
		IVideoStatusInformer videoStatusInformer = new MobileVideoStatusManager(arkAdReqParam);
		return videoStatusInformer;
	}
	
	/**
	 * Only splash elements carry raw JSON; other element types and null give null.
	 */
	public static String getAdJsonString(AdElement ae){
		if(ae!=null && ae instanceof AdElementSplash){
			return ((AdElementSplash) ae).jsonStr;
		}
		return null;
	}
	
	
	/**
	 * Each call starts a new thread for the native send and swallows exceptions inside it; the
	 * outer catch only covers creating and starting the thread.
	 */
	public static void sendDebugLog(final String unqueId){
		try {
			Thread stagingThread = new Thread(new Runnable() {
				public void run() {
					try {
						if(ArkJniClient.isNativeLibLoaded())
							ArkJniClient.sendDebugLog(unqueId);
					} catch (Exception e) {
					}
				}
			});
			stagingThread.start();
			
		} catch (Exception e) {
			ARKDebugManager.showArkErrorInfo("发送调试日志出错", e);
		}
    }
	
	public static ArrayList<AdElementMime> getAdData(ArkAdReqParam param) {
		if (param == null) {
			ARKDebugManager.showArkErrorInfo("请求广告,参数不正确！");
			return null;
		} else {
			// The stream id is added only when dynamicParams already has entries, and only if the
			// id is non-empty.
			if (param.dynamicParams != null && param.dynamicParams.size() > 0) {
				String sid = AdReqUrlUtil.getStreamId(param);
				if (!TextUtils.isEmpty(sid)) {
					param.dynamicParams.put("sid", sid);
				}
			}
			
			// Orientation is read per request from the context stored by initAd.
			param.isLandscape = UIController.isLandscape(mContext);
			ARKDebugManager.showArkErrorInfo("请求广告,adZoneType=" + param.adZoneType + ",adReqType=" + param.adReqType+",disable:"+param.isDisableAd+",isVip:"+param.isVIP);

			// 补齐静态参数
			param.fillParams();

			// 只有在用于播放且为片头广告时，非wifi下走离线广告
			ArrayList<AdElementMime> adElements;
			// Example: a preroll request with isUseToPlay and isOfflineAd set, on a mobile
			// network, goes to getOfflineAdData; the same request on wifi, or any other zone type,
			// asks the SDK live.
			if (param.isUseToPlay && param.isOfflineAd && param.adZoneType == ArkAdReqParam.LetvAdZoneType.PREROLL) {
				if (DeviceInfoUtils.isWifi(mContext)) {
					adElements = AdSdkApi.AdSdkReq(param);
				} else {
					adElements = getOfflineAdData(param);
				}
			} else {
				adElements = AdSdkApi.AdSdkReq(param);
			}
			
			//补充
			if (param.iPlayerStatusDelegate != null && adElements != null && adElements.size() > 0 && param.adZoneType == ArkAdReqParam.LetvAdZoneType.PREROLL) {
				// Only preroll results with a player delegate are touched. Each element gets the
				// delegate, and for playback requests also the local material path when a
				// downloaded file exists; otherwise localPath stays as the SDK returned it.
				for (AdElementMime ael : adElements) {
					ael.playerStatusDelegate = param.iPlayerStatusDelegate;
					// 设置本地路径
					if (param.isUseToPlay) {
						String arkLocalPath = getLocalMartialPath(mContext, ael.getShortPath());
						if (!TextUtils.isEmpty(arkLocalPath)) {
							ael.localPath = arkLocalPath;
						}
					}
				}
			}
			return adElements;
		}
	}
	
	/** 获取素材已下载到本地的离线广告数据 */
	public static ArrayList<AdElementMime> getOfflineAdData(ArkAdReqParam param) {
		// Mutates the caller's param into an offline request and refills it, so the request type
		// stays REQ_Offline after the call.
		param.adReqType = ArkAdReqParam.AdReqType.REQ_Offline;
		param.fillParams();
		ArrayList<AdElementOffline> offlineData = AdSdkApi.getAdMaterials(param);
		// An empty list, never null, is returned when the SDK has no materials.
		if (offlineData == null || offlineData.size() == 0) {
			ARKDebugManager.showArkErrorInfo("offline ad is empty....");
			return new ArrayList<AdElementMime>();
		} else {
			ArrayList<AdElementMime> adElements = new ArrayList<AdElementMime>();
			// Elements whose material file is not on disk are dropped, so three offline ads with
			// one downloaded file yield a one-element list.
			for (AdElementMime adData : offlineData) {
				String arkLocalPath = getLocalMartialPath(mContext, adData.getShortPath());
				if (!TextUtils.isEmpty(arkLocalPath)) {
					adData.localPath = arkLocalPath;
					adElements.add(adData);
				}
			}
			return adElements;
		}
	}
	/**
	 * Returns a stored path only when the download record exists and the file is present. A null
	 * context, no record, or a missing file all give null, and the last two are logged.
	 */
	private static String getLocalMartialPath(Context context, String shartUrl) {
		String arkLocalPath = null;
		if (context != null) {
			AdDownloadDao adDownloadDao = new AdDownloadDao(context);
			DownloadHistory history = adDownloadDao.getHistoryByShortUrl(shartUrl);
			if (history != null) {
				String localPath = history.getStoredPath();
				if (!TextUtils.isEmpty(localPath)&&FileUtils.fileExists(localPath)) {
					arkLocalPath = localPath;
				} else {
					ARKDebugManager.showArkDebugInfo(shartUrl + " not found in file,localPath=" + localPath);
				}
			} else {
				ARKDebugManager.showArkDebugInfo(shartUrl + " not found in db");
			}
		}
		return arkLocalPath;
	}
	
	/**
	 * Yields 0 when the native library is not loaded or the call throws, which cannot be told
	 * apart from a real zero remaining.
	 */
	public static int getRemainProcessTickCount(int tickpos,int processindex){
		int remainTick = 0;
		if(ArkJniClient.isNativeLibLoaded()){
			try {
				remainTick = ArkJniClient.getProgressTrackRemain(tickpos, processindex);
			} catch (Exception e) {
			}
		}
		return remainTick;
	}
	
	/**
	 * 请求离线广告数据，并下载
	 */
	public static AdInfoWrapper requestOfflineAd(ArkAdReqParam param,IAdDownloadInformer informer){
		// Forces an offline, non-playback request, so getAdData never takes its offline-cache
		// branch and always asks the SDK, and skips setting local paths.
		param.isOfflineAd = true;
		param.isOfflineAd = true;
		param.adReqType=ArkAdReqParam.AdReqType.REQ_Offline;
		param.isUseToPlay = false;
		ArrayList<AdElementMime> adList = getAdData(param);
		// Returns null, not an empty wrapper, when the SDK yields no ads.
		if(adList==null||adList.size()==0)return null;
		ArrayList<AdElementOffline> offlineList = new ArrayList<AdElementOffline>(adList.size());
		// The cast requires the SDK to return AdElementOffline instances for REQ_Offline requests;
		// any other element type throws ClassCastException.
		for(AdElementMime offlineMat:adList){
			offlineList.add((AdElementOffline)offlineMat);
		}
		return OfflineAdMatrialDownloader.getInstance().download(mContext,offlineList, informer);
	}
	/**
	 * 停止所有下载
	 */
	public static void pauseAdDownloadAll(){
		OfflineAdMatrialDownloader.getInstance().pauseAll();
	}
	
	public static void notifyNetStatusChange(Context context,int netStatus){
		try {
			if(ArkJniClient.isNativeLibLoaded()){
				ArkJniClient.notifyNetStatusChange(netStatus);
			}
			// Any positive status resumes all offline downloads; zero or negative only notifies
			// the native layer.
			if(netStatus>0){//网络可用时
				OfflineAdMatrialDownloader.getInstance().resumeAll(context);	
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	/**
	 * Each non-empty list has its last character cut before URL-encoding: if ahl is "a,b," it is
	 * sent as "a%2Cb". Empty or null lists are sent as empty values.
	 */
	public static VideoCombineBean getRemoteCombineResult(String ahl,String vl,String atl,boolean backup) {
		String requestURL="";
		if(!TextUtils.isEmpty(ahl)){
			ahl = URLEncoder.encode(ahl.substring(0, ahl.length()-1));
		}
		requestURL+="ahl="+(TextUtils.isEmpty(ahl)?"":ahl);
		
		if(!TextUtils.isEmpty(vl)){
			vl = URLEncoder.encode(vl.substring(0, vl.length()-1));
		}
		requestURL+="&vl="+(TextUtils.isEmpty(vl)?"":vl);
		
		if(!TextUtils.isEmpty(atl)){
			atl = URLEncoder.encode(atl.substring(0,atl.length()-1));
		}
		requestURL+="&atl="+(TextUtils.isEmpty(atl)?"":atl);
		requestURL+="&hash=1&bks=2";
		// once=1 when backup is set, otherwise once=0.
		if(backup){
			requestURL+="&once=1";
		}else{
			requestURL+="&once=0";
		}
		// The query string is posted as the request body, and the raw result is logged and then
		// parsed by VideoCombineBean.
		String result = HttpClientFactory.post("http://combine.example/m3u8api/", requestURL);
		CommonAdDataService.writeDebugLog("combine start at "+requestURL+"|| combine result ||"+result);
		return new VideoCombineBean(result);
	}
	/**
	 * Always logs to the error channel, and to the native debug log only when the library is
	 * loaded.
	 */
	public static void writeDebugLog(String msg){
		ARKDebugManager.showArkErrorInfo(msg);
		if(ArkJniClient.isNativeLibLoaded()){
			try {
				ArkJniClient.addDebugLog("ad",msg);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	// 优先使用外部存储，空间不足2MB时改用内部存储，都不足时返回null
	protected static String getStorePath(Context context){
		String pathName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoApp/storage/.ark_download/";
		long spaceLeft = DeviceInfoUtils.getAvailableSpaceByPath(pathName);
		// The threshold is 1024*1024*2 = 2,097,152 bytes; exactly that much free space is
		// accepted, since only less is rejected.
		if(spaceLeft < 1024 * 1024 * 2){
			pathName = context.getFilesDir() + "/";
			spaceLeft = DeviceInfoUtils.getAvailableSpaceByPath(pathName);
			if(spaceLeft < 1024 * 1024 * 2){
				return null;
			}
		}
		ARKDebugManager.showArkErrorInfo("default:path" + pathName);
		return pathName;
	}
	/**
	 * Returns the store path plus "temp/", creating that directory; null when no store path
	 * qualifies.
	 */
	protected static String getTempPath(Context context){
		String storePath = getStorePath(context);
		if(storePath == null){
			return null;
		}
		String tempPath = storePath + "temp/";
		FileUtils.createDirs(tempPath);
		return tempPath;
	}
	
	public static String get(String url){
		return HttpClientFactory.get(url);
	}
	
	/**
	 * One downloader per service instance, reused across calls for the same material URL.
	 */
	private AdMatrialDownloader downloader;
	/**
	 * URL the current downloader was built for, compared with each request's mediaFileUrl.
	 */
	private String downloaderUrl;
	public void downloadAdVideoMaterial(Context context,AdElementMime adElementMime){
		// Free space is measured here and again inside getTempPath; with too little space only a
		// native log line is written and nothing downloads.
		String storePath = getStorePath(context);
		String tempPath = getTempPath(context);
		
		if(TextUtils.isEmpty(storePath)){
			ARKDebugManager.setNativeLog("downloading:no enough space !!!");
		}else{
			String remoteUrl = adElementMime.mediaFileUrl;
			// A new material URL creates the downloader, with this element's URL and callback,
			// after clearing the temp directory. A call for the same URL resets and reruns it.
			if(downloader == null || !TextUtils.equals(remoteUrl, downloaderUrl)){
				FileUtils.pathDelete(tempPath);
				downloaderUrl = remoteUrl;
				downloader = new AdMatrialDownloader(remoteUrl, 
						   storePath, 
						   tempPath,
						   1, context, new DownloadCallback(context, adElementMime));
			}else{
				downloader.reset();
			}
			// Both calls run on every request, after the downloader is either created or reset.
			downloader.getDownloaderInfors();
			downloader.download();
		}
	}
}
