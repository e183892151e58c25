// Stand-in for the ad SDK's manager (Letv's ad service is not available here): it never has an ad,
// so it needs neither the settings nor the callbacks it is given, and playback goes on.
package com.letv.ads;

import android.content.Context;
import android.graphics.Rect;

import com.letv.ads.util.IAdJSBridge;

public class AdsManager {

    public interface VideoCallBack {
        void resumeVideo();

        void pauseVideo();

        Rect getPlayerRect();
    }

    public interface VipCallBack {
        boolean isVip();
    }

    private static final AdsManager sInstance = new AdsManager();

    public static AdsManager getInstance() {
        return sInstance;
    }

    public void initAdData(Context context, String deviceType, String os, String version, String pcode,
            boolean debug) {
    }

    public void initAd(Context context, boolean showAd, boolean debug, int supportLevel, String deviceId,
            IAdJSBridge jsBridge) {
    }

    public void setShowAd(boolean showAd) {
    }

    public void setVipCallBack(VipCallBack callBack) {
    }

    public void setVideoCallBack(VideoCallBack callBack) {
    }

    public void setFromPush(boolean fromPush) {
    }

    public void setFromQRCode(boolean fromQRCode) {
    }

    public void setIsQRCodeVideoTime(int time) {
    }

    /**
     * The front ad that paid videos get in place of the pause ad; there is none.
     */
    public void getFrontVipAd(Context context, int cid, long aid, long vid, String mid, String uuid, String userId,
            String duration, String ty, String py, boolean needPay, boolean isPause, String type) {
    }
}
