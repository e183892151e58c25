package com.letv.core.sysletvplayer.Interface;

/**
 * System broadcasts that LocalPlayerActivity hands on while it is in front: the minute tick,
 * battery (status and percent), connectivity, screen on/off and unlock.
 */
public interface SystemInfoListener {

	void onTimeChange();

	void onBatteryChange(int status, int level);

	void onNetChange();

	void onScreenOn();

	void onScreenOff();

	void onUserPersent();
}
