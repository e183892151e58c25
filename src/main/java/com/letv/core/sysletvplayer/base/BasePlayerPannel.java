package com.letv.core.sysletvplayer.base;

import android.content.Context;
import android.view.View;

import com.letv.core.sysletvplayer.Interface.SystemInfoListener;

/**
 * The control panel over a player: it shows what its BasePlayerController tells it and reports
 * the user's actions to that controller. System broadcasts reach it through the controller.
 */
public abstract class BasePlayerPannel implements SystemInfoListener {

	protected BasePlayerController mPlayerController;

	public BasePlayerPannel(Context context) {
	}

	public void setPlayerController(BasePlayerController playerController) {
		mPlayerController = playerController;
	}

	public abstract View getContentView();

	public abstract void initVolume(int progress, int max);

	public abstract void updateVolume(int progress, int max);

	public abstract void initTitle(String title, boolean isLand);

	public abstract void initProgress(int progress, int max);

	public abstract void updateProgress(int progress, int max);

	public abstract void play();

	public abstract void pause();

	public abstract void showLoading();

	public abstract void finishLoading();

	public abstract void showOrHidePannel();
}
