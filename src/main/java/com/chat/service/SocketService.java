/*
 * Android service that, on creation, opens the private user_info preferences and starts a
 * background thread running SocketReader, which is handed this service. The volatile running flag
 * is set true before that thread starts and cleared in onDestroy, so code on the thread that reads
 * it sees the change.
 */
package com.chat.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;

import log.Logger;

import java.io.InputStream;

public class SocketService extends Service {

	public static final int MODE_NONE = 0; // 非交互模式
	public static final int MODE_ACTIVE = 1; // 聊天，主动交互模式

	volatile boolean running = false;
	byte[] buffer = new byte[24];

	InputStream inputStream;
	public SharedPreferences preferences;
	public SharedPreferences.Editor preferencesEditor;

	Handler messageHandler = new SocketHandler(this);

	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;

		preferences = getSharedPreferences("user_info", Context.MODE_PRIVATE);
		preferencesEditor = preferences.edit();

		startSocketThread();
	}

	public void startSocketThread() {
		new Thread(new SocketReader(this)).start();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		running = false;
		Logger.d("销毁SocketService");
	}

}
