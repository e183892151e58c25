/*
 * Bundles what an AvdLayer needs at creation: the host activity, the OS release string, a fixed
 * model label, a VideoInfo built from the request's dynamic parameters and player rectangle, and a
 * PlayerEventListener. The listener turns layer callbacks into calls on the player delegate and on
 * the IAVDManager passed in. It also records two visibility flags that the manager reads later.
 * When the request or its player delegate is null, every field stays null, including the listener.
 */
package com.letv.adlib.managers.status.avd;

import app.player.callback.ShareData;
import avdmodel.VideoInfo;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;

import com.evnozo.avdsmart.util.AVDExitCode;
import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.model.utils.DeviceInfoUtils;
import com.letv.adlib.sdk.types.ArkAdReqParam;
import com.letv.adlib.sdk.utils.IPlayerStatusDelegate;

import app.player.callback.PlayerEventListener;

public class AVDInitParam {
	public Activity parent_activity;
	public String system_version;
	public String model;
	public VideoInfo video_info;
	public PlayerEventListener listener;
	/**
	 * Set by on_show_ad and cleared by on_close_ad; read through isSecondAvdShow().
	 */
	private boolean isSecondAvdShow = false;
	/**
	 * Mirrors the last on_status_link value; AVDManager.onVideoAreaChanged reads it to decide
	 * whether to hide the layer in portrait.
	 */
	private boolean isStatusLinkShow = false;

	public AVDInitParam(ArkAdReqParam request, final IAVDManager avdManager) {
		if (request != null && request.iPlayerStatusDelegate != null) {
			final IPlayerStatusDelegate playerStatusDelegate = request.iPlayerStatusDelegate;
			// The request context must be an Activity, or this cast fails.
			this.parent_activity = (Activity) request.context;
			this.system_version = Build.VERSION.RELEASE;
			this.model = "phone";
			// 获取播放器区域
			Rect rect = playerStatusDelegate.getPlayerRect();
			String pid = request.dynamicParams.get("pid");
			String vid = request.dynamicParams.get("vid");
			String vlen = request.dynamicParams.get("vlen");
			ARKDebugManager.showArkDebugInfo("avd:begin to create object. pid=" + pid + " vid=" + vid + "  vlen=" + vlen + "  rect=" + rect);
			// vlen is parsed as a whole number and scaled by 1000, so "90" gives 90000; a missing
			// or non-numeric value makes parseLong throw.
			this.video_info = new VideoInfo(pid, vid, (long) (Long.parseLong(vlen) * 1000), rect);
			this.listener = new PlayerEventListener() {
				@Override
				public void on_player_resume() {
					// Resume is ignored while the keyguard is showing, so neither the player nor
					// the layer timer restarts behind the lock screen.
					if (DeviceInfoUtils.isKeyGuard(parent_activity)) {
						ARKDebugManager.showArkDebugInfo("avd:receive resume,but in keyGuard.");
					} else {
						playerStatusDelegate.resumeVideo();
						avdManager.resumeAVD(false);
						ARKDebugManager.showArkDebugInfo("avd:on_player_resume");
					}
				}

				@Override
				public void on_player_pause() {
					playerStatusDelegate.pauseVideo();
					avdManager.pauseAVD(false);
					ARKDebugManager.showArkDebugInfo("avd:on_player_pause");
				}

				@Override
				public void on_hotspot_list(String hotspotList) {
					ARKDebugManager.setNativeLog("avd:返回热点:" + hotspotList);
					// The manager parses this list and enables the layer only in landscape,
					// keeping the string so it can re-enable later.
					avdManager.enableAVD(hotspotList);
				}

				@Override
				public void on_open_link() {
					ARKDebugManager.showArkDebugInfo("avd:on_open_link");
				}

				@Override
				public void on_share_to_app(ShareData shareData) {
					ARKDebugManager.showArkDebugInfo("avd:on_share_to_app");
				}

				@Override
				public void on_show_ad() {
					isSecondAvdShow = true;
					ARKDebugManager.showArkDebugInfo("avd:on_show_ad");
					// Pushes the current playback time to the layer at once instead of waiting for
					// the next timer tick.
					avdManager.refresh();
				}

				@Override
				public void on_close_ad() {
					isSecondAvdShow = false;
					ARKDebugManager.showArkDebugInfo("avd:on_close_ad");
				}

				@Override
				public void on_show_control() {
					ARKDebugManager.showArkDebugInfo("avd:on_show_control");
				}

				@Override
				public void quit(AVDExitCode exitCode) {
					new Exception("quit 1111").printStackTrace();
					ARKDebugManager.showArkDebugInfo("avd:on_exit code=" + exitCode);
					// Drops only this object's activity reference; AVDManager holds its own copy
					// taken at layer creation.
					parent_activity = null;
				}

				@Override
				public void on_status_link(boolean isShow) {
					isStatusLinkShow = isShow;
					ARKDebugManager.showArkDebugInfo("avd:on_status_link arg0=" + isShow);
				}
			};
		}
	}

	public boolean isSecondAvdShow() {
		return isSecondAvdShow;
	}

	public boolean isStatusLinkShow() {
		return isStatusLinkShow;
	}

}
