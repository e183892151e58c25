/*
 * Turns player and activity lifecycle callbacks into ObserverBean notifications for registered
 * observers, and loads and starts the overlay ad. Every callback is dropped while the float layer
 * is disabled or no player status delegate is held. The delegate is only taken from the request
 * parameters on the first OnVideoStart, so events that arrive earlier are ignored. That first
 * start also fetches overlay ad data on a background thread and hands it back through a Handler to
 * adLoaded. If the first ad element is an "avd" ad, adLoaded registers an AVDManager as an
 * observer, so only later events reach it.
 */
package com.letv.adlib.managers.status.video;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.managers.status.ad.AdStatusManager;
import com.letv.adlib.managers.status.ad.IAdStatusManager;
import com.letv.adlib.managers.status.avd.AVDInitParam;
import com.letv.adlib.managers.status.avd.AVDManager;
import com.letv.adlib.managers.status.avd.IAVDManager;
import com.letv.adlib.model.ad.types.LetvVideoAdZoneType;
import com.letv.adlib.model.services.CommonAdDataService;
import com.letv.adlib.sdk.jni.AdSdkApi;
import com.letv.adlib.sdk.types.AdElementMime;
import com.letv.adlib.sdk.types.ArkAdReqParam;
import com.letv.adlib.sdk.utils.IPlayerStatusDelegate;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class MobileVideoStatusManager extends Observable implements
		IVideoStatusInformer {

	/**
	 * Event codes stored in ObserverBean.mType, so one observer can tell which callback fired.
	 */
	public static final int ON_VIDEO_START = 1;
	public static final int ON_VIDEO_PAUSE = 2;
	public static final int ON_VIDEO_RESUME = 3;
	public static final int ON_VIDEO_RESIZE = 4;
	public static final int ON_VIDEO_ERROR = 5;
	public static final int ON_VIDEO_COMPLETE = 6;
	public static final int ON_ACTIVITY_PAUSE = 7;
	public static final int ON_ACTIVITY_RESUME = 8;
	public static final int ON_ACTIVITY_EXIT = 9;
	public static final int ON_DESTROY = 10;

	private List<AdElementMime> adList;
	private boolean disableFloatLayer = false;
	private AVDInitParam avdInitParam;

	/**
	 * Makes OnVideoStart act once per instance. It is set before the disabled check, so a disabled
	 * instance also never retries.
	 */
	private boolean hasRequested = false;

	private IPlayerStatusDelegate playerStatusDelegate;
	private ArkAdReqParam reqParams;

	/**
	 * A null parameter disables the float layer for the life of this instance, because
	 * disableFloatLayer is set nowhere else.
	 */
	public MobileVideoStatusManager(ArkAdReqParam param) {
		reqParams = param;
		if (reqParams == null) {
			disableFloatLayer = true;
			ARKDebugManager.showArkDebugInfo("移动端禁用AVD");
		}
	}

	@Override
	public void OnVideoStart(Boolean isVip) {
		try {
			ARKDebugManager.showArkDebugInfo("OnVideoStart isVip=" + isVip);
			if (!hasRequested) {
				hasRequested = true;
				if (!disableFloatLayer) {
					if (reqParams != null) {
						// This is the only place the delegate is assigned, and canBeContinue
						// depends on it.
						playerStatusDelegate = reqParams.iPlayerStatusDelegate;
					}
					if (isVip) {
						reqParams.isVIP = true;
					}
					// Observers registered at this moment get ON_VIDEO_START. The AVDManager is
					// added later in adLoaded, so it does not see this event.
					setChanged();
					notifyObservers(new ObserverBean<Boolean>(ON_VIDEO_START,
							isVip));
					// Marks the shared request as an overlay request before the asynchronous fetch
					// starts.
					ArkAdReqParam arkAdReqParam = getReqParaString(LetvVideoAdZoneType.OVERLAY);
					requestOverlayAd(arkAdReqParam);
				}
			}
		} catch (Exception ex) {
			ARKDebugManager.showArkErrorInfo("avd:开始播放报错", ex);
		}
	}

	@Override
	public void OnVideoPause(boolean isLoadingComplete) {
		try {
			if (!canBeContinue()) {
				setChanged();
				notifyObservers(new ObserverBean<Boolean>(ON_VIDEO_PAUSE,
						isLoadingComplete));
			}
		} catch (Exception ex) {
			ARKDebugManager.showArkErrorInfo("avd:暂停报错", ex);
		}
	}

	@Override
	public void OnVideoResume(boolean isResizeComplete) {
		try {
			if (!canBeContinue()) {
				// avdInitParam is only built in adLoaded after an "avd" ad loads.
				boolean isSecondshow = avdInitParam.isSecondAvdShow();
				ARKDebugManager.showArkDebugInfo("OnVideoResume isSecondshow="
						+ isSecondshow);
				// On a second AVD showing the video is paused through the delegate, and no resume
				// event is sent to observers.
				if (isSecondshow&&reqParams.iPlayerStatusDelegate!=null) {
					reqParams.iPlayerStatusDelegate.pauseVideo();
				} else {
					setChanged();
					notifyObservers(new ObserverBean<Boolean>(ON_VIDEO_RESUME,
							isResizeComplete));
				}
			}
		} catch (Exception ex) {
			ARKDebugManager.showArkErrorInfo("avd:继续播放报错", ex);
		}
	}

	@Override
	public void OnVideoResize(Rect rect) {
		try {
			if (!canBeContinue()) {
				// A null rect is replaced with the player's current rect from the delegate, so
				// observers always get a size.
				if (rect == null) {
					rect = playerStatusDelegate.getPlayerRect();
				}
				setChanged();
				notifyObservers(new ObserverBean<Rect>(ON_VIDEO_RESIZE, rect));
			}
		} catch (Exception ex) {
			ARKDebugManager.showArkErrorInfo("avd:Change size报错", ex);
		}
	}

	@Override
	public void OnVideoComplate() {
		try {
			if (!canBeContinue()) {
				setChanged();
				// Completion, error, exit and destroy all pass the first loaded ad element, or
				// null if nothing has loaded.
				notifyObservers(new ObserverBean<AdElementMime>(
						ON_VIDEO_COMPLETE, getSingleInstance()));
			}
		} catch (Exception ex) {
			ARKDebugManager.showArkErrorInfo("avd:开始结束报错", ex);
		}
	}

	@Override
	public void onVideoError() {
		try {
			if (!canBeContinue()) {
				setChanged();
				notifyObservers(new ObserverBean<AdElementMime>(ON_VIDEO_ERROR,
						getSingleInstance()));
			}
		} catch (Exception ex) {
			ARKDebugManager.showArkErrorInfo("avd:加载视频报错", ex);
		}
	}

	@Override
	public void OnActivityResume() {
		try {
			if (!canBeContinue()) {
				setChanged();
				notifyObservers(new ObserverBean(ON_ACTIVITY_RESUME, null));
			}
		} catch (Exception ex) {
			ARKDebugManager.showArkErrorInfo("avd:OnActivityResume报错", ex);
		}
	}

	/**
	 * 当前播放页面Activity退出了，并且结束了其生命周期，一般适合于释放播放器的资源类操作
	 */
	@Override
	public void OnActivityExit() {
		try {
			if (!canBeContinue()) {
				setChanged();
				notifyObservers(new ObserverBean<AdElementMime>(
						ON_ACTIVITY_EXIT, getSingleInstance()));
			}
		} catch (Exception ex) {
			ARKDebugManager.showArkErrorInfo("avd:OnActivityExit报错", ex);
		}
	}

	/**
	 * 当前通知ARK来执行内部资源的销毁工作
	 */
	@Override
	public void destory() {
		try {
			if (!canBeContinue()) {
				setChanged();
				notifyObservers(new ObserverBean<AdElementMime>(ON_DESTROY,
						getSingleInstance()));
			}
		} catch (Exception ex) {
			ARKDebugManager.showArkErrorInfo("avd:清理报错", ex);
		}
	}

	@Override
	public void OnActivityPause() {
		try {
			if (!canBeContinue()) {
				setChanged();
				notifyObservers(new ObserverBean(ON_ACTIVITY_PAUSE, null));
			}
		} catch (Exception ex) {
			ARKDebugManager.showArkErrorInfo("avd:OnActivityPause报错", ex);
		}
	}

	/**
	 * 是否关闭了浮层或没有播放器状态回调
	 */
	private boolean canBeContinue() {
		// Returns true when events must be skipped; every callback only notifies when this is
		// false.
		if (disableFloatLayer || playerStatusDelegate == null) {
			return true;
		}
		return false;
	}

	private ArkAdReqParam getReqParaString(LetvVideoAdZoneType nAdZoneType) {
		// Reuses the caller's reqParams object itself when there is one, so setting the zone below
		// changes it for every later use.
		ArkAdReqParam reqParam = reqParams;
		if (reqParams == null) {
			reqParam = new ArkAdReqParam();
		}
		reqParam.adZoneType = ArkAdReqParam.LetvAdZoneType.OVERLAY;
		return reqParam;
	}

	@SuppressLint("HandlerLeak")
	private void requestOverlayAd(final ArkAdReqParam reqParam) {
		// The no-argument Handler binds to the Looper of the thread that calls OnVideoStart, so
		// handleMessage and adLoaded run on that thread.
		Handler handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				try {
					if (msg.obj == null) {
						ARKDebugManager.showArkDebugInfo("返回浮层数据空");
					} else {
						// Stores the list so the complete, error, exit and destroy callbacks can
						// later send its first element.
						adList = (List<AdElementMime>) msg.obj;
						adLoaded();
					}
				} catch (Exception e) {
					ARKDebugManager.showArkErrorInfo("创建Handler出错", e);
				}
			}
		};
		Runnable task = new Runnable() {

			@Override
			public void run() {
				ArrayList<AdElementMime> list = CommonAdDataService
						.getAdData(reqParam);
				// Message code 1 carries the fetched list, or null, from the worker thread back to
				// the handler.
				handler.obtainMessage(1, list).sendToTarget();
			}
		};
		new Thread(task).start();
	}

	private void adLoaded() {
		// Only the first element decides the overlay kind; any later elements are never read.
		if (adList != null && adList.size() > 0) {
			AdElementMime adElement = adList.get(0);
			if (!TextUtils.isEmpty(adElement.mediaFileUrl)) {
				// The URL is compared without regard to case, so "AVD" and "avd" both match.
				// Values other than "avd" or "moviebook" are ignored.
				if ("avd".equals(adElement.mediaFileUrl.toLowerCase())) {
					IAdStatusManager adStatusManager = new AdStatusManager(
							adElement);
					adStatusManager.onAdPlayStart();
					ARKDebugManager.showArkDebugInfo("请求浮层成功！avd");
					IAVDManager avd = new AVDManager(playerStatusDelegate);
					// Registering the AVDManager here lets pause, resume, resize and lifecycle
					// events reach the layer from now on.
					this.addObserver(avd);
					avdInitParam = new AVDInitParam(reqParams, avd);
					boolean result = avd.createAVDLayer(avdInitParam);
					// A layer that fails to build is reported as an ad load error instead of
					// setting the AVD flag.
					if (result) {
						AdSdkApi.hasAvd(true);
					} else {
						adStatusManager.onAdLoadError();
					}
				} else if ("moviebook".equals(adElement.mediaFileUrl
						.toLowerCase())) {
					IAdStatusManager adStatusManager = new AdStatusManager(
							adElement);
					adStatusManager.onAdPlayStart();
					ARKDebugManager.showArkDebugInfo("请求浮层成功！影讯");
					// A "moviebook" ad reports play start and sets the AVD flag without building a
					// layer.
					AdSdkApi.hasAvd(true);
				}
			}
		}
	}

	private AdElementMime getSingleInstance() {
		// Returns the first element, or null when no list has loaded or the list is empty.
		return adList != null && adList.size() > 0 ? adList.get(0) : null;
	}

	/**
	 * type holds an ON_* code, data holds the payload, and uData holds an extra value that only
	 * the three-argument constructor sets.
	 */
	public class ObserverBean<T> {
		int mType;
		public int getType() {
			return mType;
		}

		public T getData() {
			return mData;
		}

		T mData;
		
		public Object getuData() {
			return uData;
		}



		Object uData;// 扩展的

		public ObserverBean(int type) {
			mType = type;
		}

		public ObserverBean(int type, T data) {
			mType = type;
			mData = data;
		}

		public ObserverBean(int type, T data, Object udata) {
			mType = type;
			mData = data;
			uData = udata;
		}

	}

}
