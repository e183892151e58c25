/*
 * Drives an AvdLayer from player events. createAVDLayer builds the layer from an AVDInitParam and
 * must run first, because the lifecycle methods return without effect until the layer exists and
 * the API level passes isSupport. Player notifications arrive through update as ObserverBean type
 * codes and are dispatched to pause, resume, area change, enable, disable or close. While the
 * layer is enabled and the video is resumed, a Handler message loop reads the player's current
 * time and pushes it to the layer on each configured tick. isVideoResumed, isAVDEnabled and the
 * hot list decide when that loop runs.
 */
package com.letv.adlib.managers.status.avd;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.evnozo.avdsmart.main.AvdLayer;
import com.evnozo.avdsmart.util.AVDExitCode;
import com.evnozo.avdsmart.util.AVDReturn;
import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.managers.status.ad.AdStatusManager;
import com.letv.adlib.managers.status.video.MobileVideoStatusManager;
import com.letv.adlib.model.utils.ConfigurationUtil;
import com.letv.adlib.model.utils.DeviceInfoUtils;
import com.letv.adlib.model.utils.UIController;
import com.letv.adlib.sdk.types.AdElementMime;
import com.letv.adlib.sdk.utils.IPlayerStatusDelegate;

import java.util.Observable;

/**
 * AVD状态管理
 */
public class AVDManager extends IAVDManager {

	private static final String TAG = "AVDManager";
	/**
	 * 定时刷新AvdLayer的播放进度
	 */
	private static final int MSG_REFRESH_PROGRESS = 1;

	/**
	 * True between a resume (or layer creation) and a pause; the progress timer only starts while
	 * it is true.
	 */
	private boolean isVideoResumed = false;
	/**
	 * True from a landscape layer.enable() until disableAVD, so neither enabling nor disabling is
	 * repeated.
	 */
	private boolean isAVDEnabled = false;

	private AvdLayer layer;

	/**
	 * Parsed form of hotListStr; startTimer requires it to hold at least one point.
	 */
	public AvdHotList hotList = null;
	/**
	 * Last non-empty hot spot string received, kept so a later switch to landscape or a type 8
	 * notification can enable the layer again.
	 */
	public String hotListStr = null;
	private IPlayerStatusDelegate playerStatusDelegate;

	private Activity parentActivity = null;
	private AVDInitParam avdInitParam = null;

	public AVDManager(IPlayerStatusDelegate playerStatusDelegate) {
		this.playerStatusDelegate = playerStatusDelegate;
	}

	/**
	 * 创建AVD图层，成功时返回true
	 */
	@Override
	public boolean createAVDLayer(AVDInitParam avdInitParam) {
		if (avdInitParam != null && isSupport) {
			try {
				this.avdInitParam = avdInitParam;
				this.parentActivity = avdInitParam.parent_activity;
				// The layer field is kept even when init does not return success, so later calls
				// still reach it.
				layer = new AvdLayer();
				AVDReturn avdR = layer.init(avdInitParam.parent_activity, avdInitParam.video_info, avdInitParam.system_version, avdInitParam.model, avdInitParam.listener);
				ARKDebugManager.showArkDebugInfo("avd:创建AVD结果：" + avdR);
				// Playback counts as running from creation, so the timer can start as soon as a
				// hot list enables the layer.
				isVideoResumed = true;
				// Only AVDSuccess counts as success; an exception is logged and yields false.
				return avdR == AVDReturn.AVDSuccess;
			} catch (Exception e) {
				ARKDebugManager.showArkErrorInfo("AVD报错", e);
			}
		}
		return false;
	}

	@Override
	public void onVideoAreaChanged(Rect rect) {
		if (layer != null && isSupport) {

			try {
				// Landscape shows the layer in the new area and re-enables it from the stored
				// list, which does nothing if it is already enabled or no list has arrived yet.
				if (UIController.isLandscape(parentActivity)) {
					layer.setVideoArea(rect);
					enableAVD(hotListStr);
					ARKDebugManager.showArkDebugInfo("avd:全屏显示 avd_enable avd:更改视频区域,width:" + rect.width() + ",height:" + rect.height() + " rect=" + rect);
				} else {
					// In portrait the layer is hidden and disabled unless the status link is on
					// screen, in which case it is left untouched.
					if (!avdInitParam.isStatusLinkShow()) {// 获取半屏推荐没有显示则隐藏
						AVDReturn avdR = layer.hideInteraction();
						disableAVD();
						ARKDebugManager.showArkDebugInfo("avd:半屏隐藏 avd_disable avd_hide_interaction hide=" + avdR);
					} else {
						ARKDebugManager.showArkDebugInfo("avd:半屏但不隐藏 ");
					}
				}
			} catch (Exception e) {
				ARKDebugManager.showArkErrorInfo("AVD报错", e);
			}
		}
	}

	@Override
	public void disableAVD() {
		if (layer != null && isSupport) {
			try {
				ARKDebugManager.showArkDebugInfo("avd:disableAVD isAVDDisable=" + isAVDEnabled);
				// Only an enabled layer is disabled, so repeated calls skip layer.disable(); the
				// timer stops first so no tick pushes progress to a disabled layer.
				if (isAVDEnabled) {
					stopTimer();
					AVDReturn avdR = layer.disable();
					isAVDEnabled = false;
					ARKDebugManager.showArkDebugInfo("avd:禁用 avd_disable=" + avdR);
				}
			} catch (Exception e) {
				ARKDebugManager.showArkErrorInfo("AVD报错", e);
			}

		}
	}

	public void sendVideoProcess(int process) {
		try {
			ARKDebugManager.showArkDebugInfo(" sendVideoProcess layer=" + layer + " parentActivity=" + parentActivity + " process=" + process);
			// Exceptions from the layer are logged rather than thrown, which also covers calls
			// made before a layer exists.
			layer.setProgress(process);
		} catch (Exception e) {
			ARKDebugManager.showArkErrorInfo("AVD报错", e);
		}
	}

	@Override
	public void enableAVD(String hotspotList) {
		if (layer != null && isSupport) {
			try {
				ARKDebugManager.showArkDebugInfo("enableAVD isAVDEnabled=" + isAVDEnabled);
				// Ignored once enabled or when the list is empty, so the first non-empty list is
				// used until disableAVD clears the flag.
				if (isAVDEnabled || TextUtils.isEmpty(hotspotList))
					return;

				// The list is stored even in portrait so onVideoAreaChanged can enable the layer
				// after rotation.
				hotList = new AvdHotList(hotspotList);
				this.hotListStr = hotspotList;
				if (UIController.isLandscape(parentActivity)) {// 竖屏情况下不使能avd
					AVDReturn nRet = layer.enable();
					isAVDEnabled = true;
					ARKDebugManager.showArkDebugInfo("avd:enableAVD，result=" + nRet);
					// The timer waits for playback; if the video is paused now, resumeAVD starts
					// it later.
					if (isVideoResumed) {
						startTimer();
					}
				}
			} catch (Exception e) {
				ARKDebugManager.showArkErrorInfo("AVD报错", e);
			}

		}

	}

	@Override
	public void pauseAVD(boolean fromUser) {
		if (layer != null && isSupport) {
			try {
				ARKDebugManager.showArkDebugInfo("avd:暂停，fromUser=" + fromUser);
				// Only the first pause after a resume stops the timer; fromUser is only logged.
				if (isVideoResumed) {
					isVideoResumed = false;
					stopTimer();
				}
			} catch (Exception e) {
				ARKDebugManager.showArkErrorInfo("AVD报错", e);
			}
		}
	}

	@Override
	public void resumeAVD(boolean fromUser) {
		if (layer != null && isSupport) {
			try {
				ARKDebugManager.showArkDebugInfo("avd:继续，fromUser:" + fromUser);
				if (!isVideoResumed) {
					// A resume while the keyguard is showing leaves the state paused, so a later
					// resume can still restart the timer.
					if (DeviceInfoUtils.isKeyGuard(parentActivity)) {
						ARKDebugManager.showArkDebugInfo("avd:receive resume,but in keyGuard.");
					} else {
						isVideoResumed = true;
						startTimer();
					}
				}
			} catch (Exception e) {
				ARKDebugManager.showArkErrorInfo("AVD报错", e);
			}
		}
	}

	@Override
	public void close(AVDExitCode code, AdElementMime mime) {
		if (layer != null && isSupport) {
			try {
				// A non-null mime reports ad completion before the layer exits.
				if (mime != null) {
					AdStatusManager adStatusManager = new AdStatusManager(mime);
					adStatusManager.onAdPlayComplete();
				}
				stopTimer();
				ARKDebugManager.showArkDebugInfo("avd:关闭，code" + code.name());
				layer.exit(code);
			} catch (Exception e) {
				ARKDebugManager.showArkErrorInfo("AVD报错", e);
			}
		}
	}

	private void startTimer() {
		// Needs a parsed hot list with data; stopping first keeps at most one refresh message
		// queued.
		if (playerStatusDelegate != null && layer != null && hotList != null && hotList.hasData) {
			stopTimer();
			mHandler.sendEmptyMessage(MSG_REFRESH_PROGRESS);
		}
	}

	private void stopTimer() {
		if (mHandler.hasMessages(MSG_REFRESH_PROGRESS)) {
			mHandler.removeMessages(MSG_REFRESH_PROGRESS);
		}
	}

	/**
	 * Built without a Looper argument, so it handles messages on the thread that constructed this
	 * manager.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (MSG_REFRESH_PROGRESS == msg.what) {
				// Clears any queued duplicate before rescheduling; a null delegate, a negative
				// time or an exception ends the loop, because nothing is posted again until
				// startTimer runs.
				mHandler.removeMessages(MSG_REFRESH_PROGRESS);
				try {
					if (null == playerStatusDelegate) {
						ARKDebugManager.showArkErrorInfo("play接口空！！！");
					} else {
						int time = playerStatusDelegate.getVideoCurrentTime();
						if (time < 0) {
							ARKDebugManager.showArkErrorInfo("播放进度小于0");
						} else {
							sendVideoProcess(time);
							// The next tick follows after the interval configured in
							// ConfigurationUtil.
							mHandler.sendEmptyMessageDelayed(MSG_REFRESH_PROGRESS, ConfigurationUtil.getInstance().getAVDTimerTick());
						}
					}
				} catch (Exception e) {
					ARKDebugManager.showArkErrorInfo("AVD报错", e);
				}
			}
		};
	};

	@Override
	public void refresh() {
		// A one-shot push with no rescheduling; a negative time is logged and not sent.
		if (layer != null && isSupport && playerStatusDelegate != null) {
			int time = playerStatusDelegate.getVideoCurrentTime();
			if (time < 0) {
				ARKDebugManager.showArkErrorInfo("播放进度小于0");
			} else {
				sendVideoProcess(time);
			}
			ARKDebugManager.showArkErrorInfo("刷新：" + time);
		}
	}

	@Override
	public String getHotList() {
		return hotListStr;
	}

	/**
	 * Field initialisers run before the constructor body, so this holds from construction; only
	 * API levels above 11 pass.
	 */
	private Boolean isSupport = Build.VERSION.SDK_INT > 11;

	@Override
	public void update(Observable o, Object arg) {
		if (arg instanceof MobileVideoStatusManager.ObserverBean) {
			MobileVideoStatusManager.ObserverBean observerBean = (MobileVideoStatusManager.ObserverBean) arg;
			ARKDebugManager.showArkErrorInfo("avd::获取Video通知 ," + "type:" + observerBean.getType() + "  dataType:" + String.valueOf(arg.getClass()) + "  data=" + observerBean.getData() + "  this=" + this);
			int type = observerBean.getType();
			boolean isClose = false;
			AVDExitCode code = null;
			// Types 2 and 3 carry a Boolean fromUser, 4 carries a Rect, and 7 and 8 toggle the
			// layer using the stored list. Types 5, 6, 9 and 10 close it with the matching exit
			// code, and 1 or any other value is ignored.
			switch (type) {
			case 1:
				break;
			case 2:
				pauseAVD((Boolean) observerBean.getData());
				break;
			case 3:
				resumeAVD((Boolean) observerBean.getData());
				break;
			case 4:
				onVideoAreaChanged((Rect) observerBean.getData());
				break;
			case 5:
				isClose = true;
				code = AVDExitCode.AVDExitError;
				break;
			case 6:
				isClose = true;
				code = AVDExitCode.AVDExitMovieFinish;
				break;
			case 7:
				disableAVD();
				break;
			case 8:
				enableAVD(hotListStr);
				break;
			case 9:
				isClose = true;
				code = AVDExitCode.AVDExitUserAbort;
				break;
			case 10:
				isClose = true;
				code = AVDExitCode.AVDExitNoContent;
				break;
			default:
				break;
			}

			// Closing disables first, then exits with the bean data cast to AdElementMime, then
			// unregisters so no further notifications reach this manager; type 6, for example,
			// takes this path with AVDExitMovieFinish.
			if (isClose) {
				disableAVD();
				close(code, (AdElementMime) observerBean.getData());
				o.deleteObserver(this);
			}
		} else {
			ARKDebugManager.showArkErrorInfo("获取通知格式不正确 ," + "type:" + String.valueOf(arg.getClass()));
		}
	}
}
