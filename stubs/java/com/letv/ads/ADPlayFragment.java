// Stand-in for the ad SDK's ad player fragment (Letv's ad service is not available here). It shows
// nothing and never has an ad: a front ad request answers "no ads" through the listener, so the
// video starts; there is no pause ad.
package com.letv.ads;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.letv.adlib.managers.status.video.IVideoStatusInformer;
import com.letv.adlib.sdk.types.AdElementMime;

import java.util.ArrayList;

public class ADPlayFragment extends Fragment {

    /** Callbacks of the views shown over an ad (VIP link, 3G/2G prompt, half/full and back buttons). */
    public static abstract class VipViewCallBack {
        public abstract void onClick();

        public abstract void ads3G2GClick();

        public abstract void setHalfOrFullScreen(boolean isShowHalf, boolean isShowFullPort);

        public abstract void onHalfBackDown();
    }

    public interface PauseAdsListener {
        void pauseAdsIsShow();

        void closePauseAdCallBack();
    }

    public interface PlayAdListener {
        int getVideoCurrentTime();

        void hasAdsVideos(int videoAmount);

        void getMainClientBackGroundStart();

        void onStartPlay();

        void onM3U8(ArrayList<AdElementMime> list);

        /**
         * The front ads are over.
         *
         * @param startPlay the startPlay flag of the request
         */
        void onFinish(boolean startPlay);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private PlayAdListener mAdListener;

    private IVideoStatusInformer mIVideoStatusInformer;

    public void setViewCallBack(VipViewCallBack callBack) {
    }

    public void setPauseAdsListener(PauseAdsListener listener) {
    }

    public void setAdListener(PlayAdListener listener) {
        mAdListener = listener;
    }

    public void setAdsViewHalfFullBtnVisible(boolean visible) {
    }

    public void setMuteViewStatus(int volume) {
    }

    public void getOfflineFrontAd(int isLandscape, long advertisetime, long advertiseid, String channel, String title,
            String panoramaurl, String advertisetype, String isdemo, String site, boolean isVip, boolean isRest,
            boolean isSdk, boolean startPlay) {
        answerNoAds(startPlay);
    }

    public void getDemandFrontAd(int modeType, long lid, long position, String isLeTV, String cateCode, String from,
            String playtype, String dataType, String geo, boolean dynamic, boolean is60hz, boolean isLand,
            boolean isFull, boolean hasMobileIdAndEc127, boolean startPlay) {
        answerNoAds(startPlay);
    }

    private void answerNoAds(final boolean startPlay) {
        mHandler.removeCallbacksAndMessages(null);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mAdListener != null) {
                    mAdListener.hasAdsVideos(0);
                    mAdListener.onFinish(startPlay);
                }
            }
        });
    }

    public void cancelRequestFrontAdTask() {
        mHandler.removeCallbacksAndMessages(null);
    }

    public void getDemandPauseAd(int isLandscape, long advertisetime, long advertiseid, String channel, String title,
            String panoramaurl, String advertisetype, String isdemo, String site) {
    }

    public void closePauseAd() {
    }

    public boolean isPauseAd() {
        return false;
    }

    public void setPauseAd(boolean needCheck) {
    }

    public void setADPause(boolean isPause) {
    }

    public void pause() {
    }

    public void stopPlayback(boolean interrupted) {
    }

    public boolean isPlaying() {
        return false;
    }

    public boolean isFinishAd() {
        return true;
    }

    public long getAdsPlayFirstFrameTime() {
        return 0;
    }

    public IVideoStatusInformer getIVideoStatusInformer() {
        return mIVideoStatusInformer;
    }

    public void setIVideoStatusInformer(IVideoStatusInformer informer) {
        mIVideoStatusInformer = informer;
    }
}
