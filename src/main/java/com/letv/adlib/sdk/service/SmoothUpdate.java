/*
 * Decides, at most once every two hours and only on Wi-Fi, whether to look for a newer native ad
 * SDK, then hands the download job to SmoothGetTask. perform takes the update directory from
 * GlobalPara, running native init first if it is empty, and reads the previous check time from the
 * .lastCheck file there. If enough time has passed, it writes the current time back and builds a
 * config URL from device architecture, bit width and platform code. It then passes that URL, the
 * app version and the target paths to SmoothGetTask in an Intent.
 */
package com.letv.adlib.sdk.service;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.letv.adlib.managers.debugger.ARKDebugManager;
import com.letv.adlib.model.services.CommonAdDataService;
import com.letv.adlib.sdk.jni.ArkJniInit;
import com.letv.adlib.sdk.tasks.SmoothGetTask;
import com.letv.adlib.sdk.types.AdConfig;
import com.letv.adlib.sdk.utils.DeviceInfoUtil;
import com.letv.adlib.sdk.utils.FileCache;
import com.letv.adlib.sdk.utils.GlobalPara;

import java.io.File;

public class SmoothUpdate {
    private static final String TAG = "SmoothUpdate";

    private static SmoothUpdate instance = null;
    public static final String sdkName = "libLetvAdSDK.so";
    public static final String sdkNameTmp = "libLetvAdSDKTmp.zip";
    public static final String sdkNameUpd = "libLetvAdSDK.so";
    /**
     * Both are overwritten by perform: updDir with GlobalPara.sdkUpdPath and lastCheck with the
     * full path of the timestamp file inside it.
     */
    private static String lastCheck = ".lastCheck";
    private static String updDir = "";
    private static final String ARK_URL = "http://updates.example/";
    /**
     * 2 × 60 × 60 × 1000 = 7,200,000 milliseconds.
     */
    private static final long checkInterval = 2 * 60 * 60 * 1000; // 两小时
    private Context _context = null;
    private FileCache cache = new FileCache();

    private SmoothUpdate() {
        if (_context == null) {
            _context = CommonAdDataService.getApplicationContext();
        }
    }

    public static SmoothUpdate getInstance() {
        if (instance == null) {
            instance = new SmoothUpdate();
        }
        return instance;
    }

    public void perform(LetvPlatformType letvPlatformType, AdConfig.LetvAppsType letvAppsType, int appVersionCode) {
        try {

            DeviceInfoUtil deviceInfoUtil = new DeviceInfoUtil();
            // 判断网络连接状态
            if (!deviceInfoUtil.isWifiConnected()) {
                ARKDebugManager.showArkDebugInfo(TAG, "非WIFI环境，不执行更新");
                return;
            }

            Long now = Long.valueOf(System.currentTimeMillis());

            // 目录
            updDir = GlobalPara.sdkUpdPath;
            // An empty path means GlobalPara has not been populated yet, so init runs once and the
            // path is read again.
            if (TextUtils.isEmpty(updDir)) {
                new ArkJniInit().init();
                updDir = GlobalPara.sdkUpdPath;
            }
            File dirFile = new File(updDir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            // Checked again after mkdirs so that a directory that could not be created stops the
            // update here, before any file is written into it.
            dirFile = new File(updDir);
            if (!dirFile.exists()) {
                ARKDebugManager.showArkDebugInfo(TAG, "目录创建失败 - " + updDir);
                return;
            }
            // 判断检查间隔
            lastCheck = updDir + File.separator + ".lastCheck";
            File checkFile = new File(lastCheck);
            // Example: a stored 1,000,000 and a current 5,000,000 differ by 4,000,000 ms, which is
            // below 7,200,000, so perform returns without checking.
            if (checkFile.exists()) {
                String last = (String) cache.getObject(lastCheck);
                try {
                    if (now - Long.valueOf(last) < checkInterval) {
                        ARKDebugManager.showArkDebugInfo(TAG, "上次更新：" + last + ",本次：" + now + ",do not update.");
                        return;
                    }
                } catch (NumberFormatException e) {
                    // An unparsable stored value does not block the update; execution falls
                    // through and the timestamp is rewritten below.
                    last = "" + now;
                }
            }
            // The time is saved before any network work, so a failed fetch or download still
            // counts as a check for the next two hours.
            cache.saveObject(String.valueOf(now), lastCheck);

            // 获取sdk配置信息
            String confUrl = ARK_URL + DeviceInfoUtil.getArch() + DeviceInfoUtil.getBits() + letvPlatformType.value();
            if (TextUtils.isEmpty(confUrl)) {
                return;
            }

            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }

            // SmoothGetTask reads these four extras in its constructor; the zip goes to tmpPath
            // and is unpacked into the same directory that holds destPath.
            Intent intent = new Intent();
            intent.putExtra("confURL", confUrl);
            intent.putExtra("clientVersion", appVersionCode);
            intent.putExtra("tmpPath", updDir + File.separator + sdkNameTmp);
            intent.putExtra("destPath", updDir + File.separator + sdkNameUpd);
            new SmoothGetTask(intent).start();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Platform code, 00 or 01, appended last to the config URL.
     */
    public enum LetvPlatformType {
        LETV_Android("00"), LETV_TV("01");

        private String _value;

        LetvPlatformType(String value) {
            this._value = value;
        }

        public String value() {
            return _value;
        }

    }

    /**
     * Maps an app type to a two-digit code; any type without a case returns an empty string.
     */
    private String getLetvAppCode(AdConfig.LetvAppsType letvAppsType) {
        String rs = "";
        switch (letvAppsType) {
            case LETV_VIDEO:
                rs = "00";
                break;
            case DAKA:
                rs = "01";
                break;
            case LETV_SPORT:
                rs = "02";
                break;
            case BAIDU_SDK:
                rs = "03";
                break;
            case QIHU_SDK:
                rs = "04";
                break;
            case Loop:
                rs = "05";
                break;

            default:
                break;
        }
        return rs;
    }

}
