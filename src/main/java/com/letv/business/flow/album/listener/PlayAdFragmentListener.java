/*
 * Declares the calls that fetch front ads (offline or on demand) and pause ads, pause, resume and
 * stop the ad layer, and swap its IVideoStatusInformer. The interface holds no state of its own.
 */
package com.letv.business.flow.album.listener;

import com.letv.adlib.managers.status.video.IVideoStatusInformer;

/**
 * The ads around the video as the play flow drives them.
 */
public interface PlayAdFragmentListener {

    void pause();

    void setPauseAd(boolean needCheck);

    void setADPause(boolean isPause);

    void stopPlayback(boolean interrupted);

    void onResume();

    void cancelRequestFrontAdTask();

    /**
     * Takes the ad's details as thirteen separate arguments, so callers must keep their order. The
     * last one, startPlay, also ends getDemandFrontAd.
     */
    void getOfflineFrontAd(int isLandscape, long advertisetime, long advertiseid, String channel, String title,
            String panoramaurl, String advertisetype, String isdemo, String site, boolean isVip, boolean isRest,
            boolean isSdk, boolean startPlay);

    void getDemandFrontAd(int modeType, long lid, long position, String isLeTV, String cateCode, String from,
            String playtype, String dataType, String geo, boolean dynamic, boolean is60hz, boolean isLand,
            boolean isFull, boolean hasMobileIdAndEc127, boolean startPlay);

    void getDemandPauseAd(int isLandscape, long advertisetime, long advertiseid, String channel, String title,
            String panoramaurl, String advertisetype, String isdemo, String site);

    void closePauseAd();

    boolean isPlaying();

    IVideoStatusInformer getIVideoStatusInformer();

    /**
     * Pairs with getIVideoStatusInformer. The interface has no field, so the implementer has to
     * keep the informer itself.
     */
    void setIVideoStatusInformer(IVideoStatusInformer informer);
}
