/*
 * Connects the ad fragment to the album play activity. The constructor registers this object as
 * the fragment's VIP-view, pause-ad and ad-playback listener. Callbacks from the fragment go to
 * the activity's play flow and controller: ad count, the end of the pre-roll, showing or closing
 * the pause ad, and screen mode. Calls the flow makes through PlayAdFragmentListener go unchanged
 * to the same fragment instance. Most callbacks skip their work when the activity has no flow.
 */
package com.letv.android.client.album.controller;

import com.letv.adlib.managers.status.video.IVideoStatusInformer;
import com.letv.adlib.sdk.types.AdElementMime;
import com.letv.ads.ADPlayFragment;
import com.letv.android.client.activity.AlbumPlayActivity;
import com.letv.android.client.fragment.AlbumAdFragment;
import com.letv.android.client.webview.LetvWebViewActivity;
import com.letv.android.young.client.R;
import com.letv.business.flow.album.AlbumPlayFlow;
import com.letv.business.flow.album.listener.PlayAdFragmentListener;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.util.PageIdConstant;

import java.util.ArrayList;

/**
 * 播放广告
 */
public class AlbumPlayAdController extends ADPlayFragment.VipViewCallBack implements ADPlayFragment.PauseAdsListener, ADPlayFragment.PlayAdListener, PlayAdFragmentListener{

    private AlbumPlayActivity mActivity;

    /**
     * The single ad fragment this controller owns; getAdFragment hands it out, and every
     * delegating method below acts on it, so the activity must place this instance and not a new
     * one.
     */
    private AlbumAdFragment mPlayAdFragment = new AlbumAdFragment();

    public AlbumPlayAdController(AlbumPlayActivity activity){
        this.mActivity = activity;
        // These three registrations route the fragment's callbacks back here; the fragment reports
        // nothing to the activity without them.
        mPlayAdFragment.setViewCallBack(this);
        mPlayAdFragment.setPauseAdsListener(this);
        mPlayAdFragment.setAdListener(this);
    }

    /**
     * The half/full button shows only when all three conditions hold. For example, mode 1 from a
     * normal launch shows it, while mode 3, a float window or a download source each hide it.
     */
    public void setLaunchMode(int mode, boolean isPlayFloatWindow, boolean fromDownload) {
        if (mode != 3 && !isPlayFloatWindow && !fromDownload) {
            mPlayAdFragment.setAdsViewHalfFullBtnVisible(true);
        } else {
            mPlayAdFragment.setAdsViewHalfFullBtnVisible(false);
        }
    }

    public ADPlayFragment getAdFragment() {
        return mPlayAdFragment;
    }

    @Override
    public void onClick() {
        // Opens an in-app web page titled from a string resource, then posts a statistics event.
        // The event's page id depends on orientation and it carries the flow's cid and vid.
        LetvWebViewActivity.launch(mActivity, "http://m.example/client/download.php?ref=3017 ", mActivity.getResources().getString(R.string.moreaboutusactivity_webtitle));
        // 增加统计
        LogInfo.LogStatistics("广告VIP回调");
        StatisticsUtils.staticticsInfoPost(mActivity, "0", "c61", null, 1, null, UIsUtils.isLandscape(mActivity) ? PageIdConstant.fullPlayPage : PageIdConstant.halpPlayPage, String.valueOf(mActivity.getFlow().getCid()), null, String.valueOf(mActivity.getFlow().getVid()), null, null);
    }

    @Override
    public void ads3G2GClick() {
        mActivity.getController().start();
    }

    /**
     * 获取当前视频播放进度
     */
    @Override
    public int getVideoCurrentTime() {
        // Returns 0 when the play fragment or its video view is missing, so the ad module then
        // sees position 0 instead of failing.
        if (mActivity.getAlbumPlayFragment() != null) {
            return mActivity.getAlbumPlayFragment().getVideoView() != null ? mActivity.getAlbumPlayFragment().getVideoView().getCurrentPosition() : 0;
        }
        return 0;
    }

    /**
     * 记录是否有广告及广告数量
     */
    @Override
    public void hasAdsVideos(int videoAmount) {
        // The count sets both fields, for example 2 gives hasAd true with count 2 and 0 gives
        // false with 0; nothing is recorded while the flow is null.
        if (mActivity.getFlow() != null) {
            mActivity.getFlow().setHasAd(videoAmount > 0);
            mActivity.getFlow().setAdCount(videoAmount);
            LogInfo.log("zhuqiao", "hasAdsVideos:" + videoAmount);
        }

    }

    /**
     * 通知播放流程后台启动
     */
    @Override
    public void getMainClientBackGroundStart() {
        if (mActivity.getFlow() != null) {
            mActivity.getFlow().onBackgroundStart();
        }
    }

    @Override
    public void setHalfOrFullScreen(boolean isShowHalf, boolean isShowFullPort) {

        // A half-screen request goes to half screen; any other request goes to full screen.
        AlbumController controller = mActivity.getController();
        if (isShowHalf) {
            controller.half();
        } else {
            controller.full();
        }

    }

    /**
     * 竖屏半屏界面，点击返回箭头按钮的回调接口
     */
    @Override
    public void onHalfBackDown() {
        // The back action runs before the statistics post, which always uses the half-screen page
        // id because this callback comes from the half-screen view.
        mActivity.getController().back();
        StatisticsUtils.staticticsInfoPost(mActivity, "0", "h22", "0005", 1, null, PageIdConstant.halpPlayPage, null, null, null, null, null);
    }

    /**
     * 暂停广告展示状态回调
     */
    @Override
    public void pauseAdsIsShow() {
        LogInfo.log("zhuqiao", "pauseAdsIsShow");
        if (mActivity.getFlow() != null) {
            AlbumPlayFlow flow = mActivity.getFlow();
            // While the long-watch notice is up, the pause ad's appearance is ignored, so the
            // flow's pause-ad flag stays unchanged and click interception is not set.
            if (!AlbumPlayActivity.sIsShowingLongwatch) {
                flow.setIsPauseAdIsShow(true);
                //若是暂停广告出现，置拦截状态
                if (UIsUtils.isLandscape(mActivity)) {
                    if (mActivity.getRecommendController() != null) {
                        mActivity.getRecommendController().hideRecommendTipView();
                    }
                    if (mActivity.getFullControllerFragment() != null) {
                        mActivity.getFullControllerFragment().setInterceptClick();
                    }
                }
            }
        }
    }

    /**
     * 暂停广告关闭回调
     */
    @Override
    public void closePauseAdCallBack() {
        LogInfo.log("zhuqiao", "closePauseAdCallBack");
        if (mActivity.getFlow() != null) {
            // The flag is cleared before playback restarts, so the flow no longer treats the pause
            // ad as showing once play resumes.
            mActivity.getFlow().setIsPauseAdIsShow(false);
        }
        if (mActivity.getController() != null) {
            mActivity.getController().start();
        }
    }

    /**
     * 前贴广告播放结束后的回调
     */
    @Override
    public void onFinish(boolean startPlay) {
        if (mActivity.getFlow() != null) {
            // startPlay is passed through unchanged, so the flow alone decides whether main
            // playback begins after the pre-roll.
            mActivity.getFlow().onAdsFinish(startPlay);
        }
    }

    /**
     * M3U8 广告回调，此处不处理
     */
    @Override
    public void onM3U8(ArrayList<AdElementMime> list) {

    }

    /**
     * 广告开始播放
     */
    @Override
    public void onStartPlay() {
        if (mActivity.getFlow() != null) {
            // Hands the flow the fragment's first-frame time for the ad that just started.
            mActivity.getFlow().startPlayAd(mPlayAdFragment.getAdsPlayFirstFrameTime());
        }
    }

    /**
     * From here on each PlayAdFragmentListener method forwards its arguments unchanged to the
     * owned ad fragment and returns its result.
     */
    @Override
    public void pause() {
        mPlayAdFragment.pause();
    }

    @Override
    public void setPauseAd(boolean needCheck) {
        mPlayAdFragment.setPauseAd(needCheck);
    }

    @Override
    public void setADPause(boolean isPause) {
        mPlayAdFragment.setADPause(isPause);
    }

    @Override
    public void stopPlayback(boolean p_interrupted) {
        mPlayAdFragment.stopPlayback(p_interrupted);
    }

    @Override
    public void onResume() {
        mPlayAdFragment.onResume();
    }

    @Override
    public void cancelRequestFrontAdTask() {
        mPlayAdFragment.cancelRequestFrontAdTask();
    }

    @Override
    public void getOfflineFrontAd(int isLandscape, long advertisetime, long advertiseid, String channel, String title, String panoramaurl, String advertisetype, String isdemo, String site, boolean isVip, boolean isRest, boolean isSdk, boolean startPlay) {
        mPlayAdFragment.getOfflineFrontAd(isLandscape, advertisetime, advertiseid, channel, title, panoramaurl, advertisetype, isdemo, site, isVip, isRest, isSdk, startPlay);
    }

    @Override
    public void getDemandFrontAd(int modeType, long lid, long position, String isLeTV, String cateCode, String from, String playtype,String dataType,String geo,
                                 boolean dynamic, boolean is60hz, boolean isLand, boolean isFull, boolean hasMobileIdAndEc127, boolean startPlay) {
        mPlayAdFragment.getDemandFrontAd(modeType, lid, position, isLeTV, cateCode, from, playtype, dataType,geo,dynamic, is60hz, isLand, isFull, hasMobileIdAndEc127, startPlay);
    }

    @Override
    public void getDemandPauseAd(int isLandscape, long advertisetime, long advertiseid, String channel, String title, String panoramaurl, String advertisetype, String isdemo, String site) {
        mPlayAdFragment.getDemandPauseAd(isLandscape, advertisetime, advertiseid, channel, title, panoramaurl, advertisetype, isdemo, site);
    }

    @Override
    public void closePauseAd() {
        mPlayAdFragment.closePauseAd();
    }

    @Override
    public boolean isPlaying() {
        return mPlayAdFragment.isPlaying();
    }

    @Override
    public IVideoStatusInformer getIVideoStatusInformer() {
        return mPlayAdFragment.getIVideoStatusInformer();
    }

    @Override
    public void setIVideoStatusInformer(IVideoStatusInformer informer) {
        mPlayAdFragment.setIVideoStatusInformer(informer);
    }

}
