/*
 * Provides one process-wide instance, created eagerly when the class loads, that holds the
 * `Application` passed to `init` as the global context. It also throttles garbage-collection
 * requests on low memory and writes login details to shared preferences. `getApplicationContext`
 * returns null until `init` has been called.
 */
package com.letv.android.client.webviewsdklib;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.letv.android.client.webviewsdklib.bean.UserBean;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.LogInfo;

/**
 * sdk初始化对象,负责获取全局上下文对象
 **/

public class LetvWebSDK {
    public static final int MEMORY_LOW_RETRY_MAX_COUNT = 3; // 内哦因低的时候的调用次数限制
    private static LetvWebSDK _inst = new LetvWebSDK();
    private final static String TAG = LetvWebSDK.class.getSimpleName();
    public boolean hasSyncUserState = false;
    /**
     * The start value of 0 lets the first `onAppMemoryLow` call always request collection.
     */
    private long lastGcTime = 0;
    private static final long GC_INTERVAL = 30 * 1000;
    public static interface NoAppContextCallback {
        public Application getCurrentApplication();
    }

    public void setDebugMode(boolean debugMode){
        LogInfo.setDebug(debugMode);
    }
    private void LetvWebSDK() {
        _inst = this;
        setDebugMode(false);
    }

    private Application nestedApplication;

    public void init(Application application){
        nestedApplication = application;
    }

    public static LetvWebSDK getInstance() {
        return _inst;
    }

    public Context getApplicationContext() {
        return nestedApplication;
    }

    /**
     * For example, calls at t, t+10s and t+31s: the first requests GC, the second is skipped, the
     * third runs because more than 30000 ms have passed.
     */
    public void onAppMemoryLow() {
        long now = System.currentTimeMillis();
        if (now - lastGcTime > GC_INTERVAL) {
            lastGcTime = now;
            System.gc();
            Runtime.getRuntime().gc();
        }
    }

    /**
     * 保存用户登陆信息
     * @param loginName 用户名/手机号
     * @param loginPassword 密码
     * @param uBean 服务器返回的用户信息
     */
    public void saveUserInfo(String loginName, String loginPassword,
                              UserBean uBean) {
        // `uBean` must be non-null because its fields are read directly; an empty token is only
        // logged and is still stored below.
        if (TextUtils.isEmpty(uBean.tv_token)) {
            LogInfo.log(TAG, "token not existed!!!");
        }
        // Each value is written separately through the shared `PreferencesManager` instance, so a
        // failure partway leaves earlier values saved.
        PreferencesManager.getInstance().setLoginName(loginName);
        PreferencesManager.getInstance().setLoginPassword(loginPassword);
        PreferencesManager.getInstance().setUserId(uBean.uid);
        PreferencesManager.getInstance().setPicture(uBean.picture);
        PreferencesManager.getInstance().setUserName(uBean.username);
        PreferencesManager.getInstance().setNickName(
                uBean.nickname);
        PreferencesManager.getInstance().setScore(
                uBean.score);
        PreferencesManager.getInstance().setUserMobile(
                uBean.mobile);
        PreferencesManager.getInstance()
                .setSso_tk(uBean.tv_token);
        LogInfo.log("+-->", "Letv--->>>onPostExecute222");
        PreferencesManager.getInstance()
                .setEmail(uBean.email);
        PreferencesManager.getInstance()
                .setSsouid(uBean.ssouid);
    }
}
