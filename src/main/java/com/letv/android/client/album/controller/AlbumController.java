/*
 * Carries out the play screen's user actions for an AlbumPlayActivity: screen orientation through
 * an accelerometer listener, full and half screen, back navigation, pause and start with their
 * ads, volume keys, and the pay-video check on resume. Every method reads the activity's flow,
 * fragments and listeners afresh on each call instead of keeping them. initDefaultSensor must run
 * first: until then setLock, lockOnce, isLock and refreshLandspaceWhenLock do nothing and
 * onDestory has nothing to unregister. back and half both report to DataStatistics with an action
 * string built as "time=…&ut=…&pageid=…".
 */
package com.letv.android.client.album.controller;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;

import com.letv.ads.ADPlayFragment;
import com.letv.ads.AdsManager;
import com.letv.android.client.LetvSDK;
import com.letv.android.client.activity.AlbumPlayActivity;
import com.letv.android.client.controller.AlbumGestureObservable;
import com.letv.android.client.fragment.AlbumPlayFragment;
import com.letv.android.client.listener.OrientationSensorListener;
import com.letv.android.client.utils.ChangeOrientationHandler;
import com.letv.business.flow.album.AlbumPlayFlow;
import com.letv.business.flow.album.listener.PlayAdFragmentListener;
import com.letv.core.bean.VideoBean;
import com.letv.core.config.LetvConfig;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.ActivityUtils;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.DataStatistics;
import com.letv.datastatistics.util.PageIdConstant;

public class AlbumController {

    private AlbumPlayActivity mActivity;
    /**
     * Set only by initDefaultSensor; while it is null, onDestory skips every unregister.
     */
    private SensorManager mSensorManager;
    private SensorEventListener mPanoramaSensorListener;
    private SensorEventListener mPanoramaSensorListenerG;
    /**
     * The one object that setLock, lockOnce, isLock and refreshLandspaceWhenLock forward to.
     */
    private OrientationSensorListener mOrientationSensorListener;

    /**
     * Only stores the activity; no sensor is registered until initDefaultSensor is called.
     */
    public AlbumController(AlbumPlayActivity activity) {
        mActivity = activity;
    }

    // 注册并初始化传感器
    public void initDefaultSensor() {
        // The handler and the listener both get the activity, so the listener can act on its
        // orientation.
        ChangeOrientationHandler mOrientationHandler = new ChangeOrientationHandler(mActivity);
        mSensorManager = (SensorManager) mActivity.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        mOrientationSensorListener = new OrientationSensorListener(mOrientationHandler, mActivity);
        // Readings arrive at the game-rate delay; the listener stays registered until onDestory
        // removes it.
        mSensorManager.registerListener(mOrientationSensorListener, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);

    }

    private void initPanoramaSensor() {

    }

    // 列表点播界面返回
    public void back() {
        // Hides the keyboard of the focused view, when one with a window token exists, before the
        // screen is left.
        InputMethodManager imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (mActivity.getCurrentFocus() != null && mActivity.getCurrentFocus().getWindowToken() != null) {
            imm.hideSoftInputFromWindow(mActivity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
        // With no flow, back does nothing at all, not even finish the activity.
        if (mActivity.getFlow() != null) {
            AlbumPlayFlow flow = mActivity.getFlow();
            if (flow.getFrom() == 20) {
                LogInfo.log("zhuqiao", "back:" + flow.isBackToOriginalApp());
                if (flow.isBackToOriginalApp()) {
                    ActivityUtils.getInstance().removeAll();
                } else {

                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.putExtra("from_M", true);

                    intent.setData(Uri.parse("video://video"));
                    mActivity.startActivity(intent);
                    mActivity.finish();
                }
            } else {

                // 点播，点击返回键，时间需求
                String curTime = "";
                // The back-click time comes from the full controller fragment first, then from the
                // half one when that left it empty, and else from the clock.
                long curTimeLong = 0;
                if (mActivity.getFullControllerFragment() != null) {
                    curTime = mActivity.getFullControllerFragment().getUserClickBackTime();
                    curTimeLong = mActivity.getFullControllerFragment().getUserClickBackStartTime();
                }
                if (TextUtils.isEmpty(curTime)) {
                    if (mActivity.getHalfControllerFragment() != null) {
                        curTime = mActivity.getHalfControllerFragment().getUserClickBackTime();
                        curTimeLong = mActivity.getHalfControllerFragment().getUserClickBackStartTime();
                    }
                }

                // Falling back to now makes the elapsed time near zero, which is why the ut field
                // may be written as "-".
                if (TextUtils.isEmpty(curTime)) {
                    long currentTimeLong = System.currentTimeMillis();
                    String currentTime = StringUtils.timeClockString("yyyyMMdd_HH:mm:ss");
                    curTime = currentTime;
                    curTimeLong = currentTimeLong;
                }
                StringBuilder str = new StringBuilder();
                // 时间串
                str.append("time=").append(curTime).append("&");
                // 分隔符的使用
                if (StringUtils.staticticsLoadTimeInfoFormat((System.currentTimeMillis() - curTimeLong)) == 0) {
                    // When the formatted elapsed time is 0, e.g. for a time taken just now, "-" is
                    // sent instead of a number.
                    str.append("ut=").append("-").append("&");
                } else {
                    str.append("ut=").append(StringUtils.staticticsLoadTimeInfoFormat((System.currentTimeMillis() - curTimeLong))).append("&");
                }

                // Launch modes 3 and 0 report the full-play page id; every other mode reports the
                // half-play one.
                if (flow.getLaunchMode() == 3 || flow.getLaunchMode() == 0) {
                    str.append("pageid=").append(PageIdConstant.fullPlayPage);

                } else {
                    str.append("pageid=").append(PageIdConstant.halpPlayPage);
                }
                // cid is "-" without a playing video; it is kept outside the try so the later post
                // after finish can use it too.
                String cid = "";
                try {
                    if (flow.getPlayingVideo() != null) {
                        cid = flow.getPlayingVideo().getCid() + "";
                    } else {
                        cid = "-";
                    }
                    // Sends action "29" with the built string; the login argument is 0 for a
                    // logged-in user and 1 otherwise. Any exception is only printed, so finish
                    // still runs.
                    DataStatistics.getInstance().sendActionInfo(mActivity, "0", "0", LetvConfig.getPcode(mActivity), "29", str.toString(), "0", cid + "", null, flow.getVid() + "", LetvUtils.getUID(),
                            null, null, null, null, PreferencesManager.getInstance(mActivity).isLogin() ? 0 : 1, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The activity is finished before the second report, which only needs values
                // already read.
                mActivity.finish();

                try {
                    String pageId = StatisticsUtils.getPageId();
                    String fl = StatisticsUtils.getFl();
                    // The "19" post goes out only when a page id is known, is not "053", and the
                    // flow's getFrom is 9.
                    if (!TextUtils.isEmpty(pageId) && !pageId.equals("053") && flow.getFrom() == 9) {
                        StatisticsUtils.staticticsInfoPost(mActivity, "19", fl, null, -1, null, pageId, cid + "", null, flow.getVid() + "", null, null);
                        LogInfo.LogStatistics("点播-->回看：fl=" + fl + " ,pageid=" + pageId + " ,cid=" + cid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }

    }

    /**
     * Locks once to the current requested orientation before turning landscape, so a sensor
     * reading does not undo the switch at once.
     */
    public void full() {
        lockOnce(mActivity.getRequestedOrientation());
        UIsUtils.setScreenLandscape(mActivity);
        refreshLandspaceWhenLock();

    }

    /**
     * Unlike full, sets a lasting lock rather than a one-time one.
     */
    public void fullLock() {
        setLock(true);
        UIsUtils.setScreenLandscape(mActivity);
    }

    public void half() {
        // 此方法中必须先锁，再设置竖向
        lockOnce(mActivity.getRequestedOrientation());
        UIsUtils.setScreenPortrait(mActivity);

        // Only the full controller fragment is asked for the back-click time here, since half is
        // left from full screen; otherwise the clock is used.
        String curTime = "";
        long curTimeLong = 0;
        if (mActivity.getFullControllerFragment() != null) {
            curTime = mActivity.getFullControllerFragment().getUserClickBackTime();
            curTimeLong = mActivity.getFullControllerFragment().getUserClickBackStartTime();
        }

        if (TextUtils.isEmpty(curTime)) {
            long currentTimeLong = System.currentTimeMillis();
            String currentTime = StringUtils.timeClockString("yyyyMMdd_HH:mm:ss");
            curTime = currentTime;
            curTimeLong = currentTimeLong;
        }
        StringBuilder str = new StringBuilder();
        // 时间串
        if (curTime == null) {
            str.append("time=").append("-").append("&");
        } else {
            str.append("time=").append(curTime).append("&");
        }
        // 分隔符的使用
        if (StringUtils.staticticsLoadTimeInfoFormat((System.currentTimeMillis() - curTimeLong)) == 0) {
            str.append("ut=").append("-").append("&");
        } else {
            str.append("ut=").append(StringUtils.staticticsLoadTimeInfoFormat((System.currentTimeMillis() - curTimeLong))).append("&");
        }

        // The page id is always the full-play one, whatever the launch mode.
        str.append("pageid=").append(PageIdConstant.fullPlayPage);

        // cid and vid stay "-" when no video is playing; vid is read from the playing video, not
        // from flow.getVid as back does.
        String cid = "-";
        String vid = "-";
        if (mActivity.getFlow() != null && mActivity.getFlow().getPlayingVideo() != null) {
            cid = "" + mActivity.getFlow().getPlayingVideo().getCid();
            vid = "" + mActivity.getFlow().getPlayingVideo().getVid();
        } else {
            LogInfo.LogStatistics("cid or vid is null!");
        }
        DataStatistics.getInstance().sendActionInfo(mActivity, "0", "0", LetvConfig.getPcode(mActivity), "29", str.toString(), "0", cid,

                null, vid, LetvUtils.getUID(), null, null, null, null, PreferencesManager.getInstance(mActivity).isLogin() ? 0 : 1, null);

    }

    /**
     * With no flow or play fragment, nothing is paused.
     */
    public void pause(boolean show) {
        if (mActivity.getFlow() == null || mActivity.getAlbumPlayFragment() == null) {
            return;
        }
        AlbumPlayFlow flow = mActivity.getFlow();
        AlbumPlayFragment fragment = mActivity.getAlbumPlayFragment();
        // Playback is paused first; the ad requests below only follow it.
        fragment.pause();
        // 投放广告
        if (flow.getPlayingVideo() != null && show && !fragment.mIsSeekByUser) {// 开始暂停
            // Ads are asked for only when show is set and the pause did not come from a seek by
            // the user.
            VideoBean videoBean = flow.getPlayingVideo();
            // A demand pause ad needs a streamed, free video, no long-watch prompt, no blocked
            // pause and an ad listener; a pay video therefore never gets one.
            if (!flow.isDownloadFile() && // 未下载
                    !videoBean.needPay() && // 不是付费影片
                    !AlbumPlayActivity.sIsShowingLongwatch &&
                    !AlbumPlayActivity.sIsBlockPause && // 切换分辨率，重启
                    mActivity.getPlayAdListener() != null) {

                AdsManager.getInstance().setFromPush(LetvSDK.getInstance().isPush());
                mActivity.getPlayAdListener().getDemandPauseAd(videoBean.getCid(), flow.getAid(), flow.getVid(), videoBean.getMid(), flow.getPlayInfo().mUuidTimp,
                        PreferencesManager.getInstance(mActivity).getUserId(), videoBean.getDuration() + "", "", "0");
            }
            // A pay video gets the front VIP ad instead, independently of the conditions above.
            if (videoBean.needPay()) { // 付费影片，显示vip尊享
                AdsManager.getInstance().getFrontVipAd(mActivity, videoBean.getCid(), flow.getAid(), flow.getVid(), videoBean.getMid(), flow.getPlayInfo().mUuidTimp,
                        PreferencesManager.getInstance(mActivity).getUserId(), videoBean.getDuration() + "", "", "0", videoBean.needPay(), true, "6");
            }
        }
    }

    /**
     * Without flow, ad listener or play fragment, start does nothing.
     */
    public void start() {
        if (mActivity.getFlow() == null || mActivity.getPlayAdListener() == null || mActivity.getAlbumPlayFragment() == null) {
            return;
        }

        AlbumPlayFlow flow = mActivity.getFlow();
        PlayAdFragmentListener mPlayAdFragmentListener = mActivity.getPlayAdListener();

        AlbumPlayFragment fragment = mActivity.getAlbumPlayFragment();

        // The forced pause and the pause-ad flag are cleared before the branch is chosen, even
        // when no branch then starts playback.
        fragment.setEnforcementPause(false);
        flow.setIsPauseAdIsShow(false); // start 清掉暂停标示

        // A downloaded file with a playing handler and a nonzero current time plays at once,
        // skipping every ad step.
        if (flow.isDownloadFile() && fragment.getPlayingHandler() != null && (mActivity.getFlow().getPlayInfo().currTime != 0)) {
            // 已下载文件时点击会直接播放
            fragment.start();
        } else if (mPlayAdFragmentListener instanceof AlbumPlayAdController && ((AlbumPlayAdController) mPlayAdFragmentListener).getAdFragment() != null) {
            // Any pause ad is closed before deciding what to play next.
            ADPlayFragment adFragment = ((AlbumPlayAdController) mPlayAdFragmentListener).getAdFragment();
            adFragment.closePauseAd();
            if (adFragment.isPauseAd()) {// 当前开启了暂停广告
                // With a pause ad on and no front ad played yet, the front ad is requested instead
                // of starting the video; once the front ad has played, this branch starts nothing.
                if (!flow.isAlreadyPlayAd()) {// 如果前贴片没有播放，点开始，会开始前贴片
                    mPlayAdFragmentListener.setADPause(false);
                    mPlayAdFragmentListener.setPauseAd(false);
                    // 广告消耗总时间
                    flow.getPlayInfo().mAdConsumeTime = System.currentTimeMillis();
                    if (flow.getPlayingVideo() != null) {
                        VideoBean videoBean = flow.getPlayingVideo();
                        mPlayAdFragmentListener.getDemandFrontAd(videoBean.getCid(), flow.getAid(), flow.getVid(), videoBean.getMid(), flow.getPlayInfo().mUuidTimp,
                                PreferencesManager.getInstance(mActivity).getUserId(), videoBean.getDuration() + "", "", "0", LetvSDK.getPinjie(), videoBean.needPay(), false, true,
                                flow.isWo3GUser(), PreferencesManager.getInstance(mActivity).getUtp());
                    }
                }

            } else {
                // When the ad listener is not playing, a loading view is shown unless the video
                // view reports itself paused, and the forced wait is lifted.
                if (!mPlayAdFragmentListener.isPlaying()) {// 如果是正片或者前暂停广告播放
                    // 无信号时不就显示网络加载，其他情况下都要显示网络加载
                    if (fragment.getVideoView() == null || !fragment.getVideoView().isPaused()) {
                        if (mActivity.getLoadListener() != null) {
                            mActivity.getLoadListener().loadingVideo(null);
                        }
                    }
                    fragment.setEnforcementWait(false);
                }
                mPlayAdFragmentListener.setPauseAd(false);
                // If the listener is not an AlbumPlayAdController or has no ad fragment, and the
                // file is not a ready download, start reaches no fragment.start at all.
                fragment.start();
            }
        }
    }

    public void finishPlayer() {
        finishPlayer(false);
    }

    public void finishPlayer(boolean needFinish) {
        // Both overloads end in the activity's finishPlayer; needFinish does not change the call.
        mActivity.finishPlayer();

    }

    public void setLock(boolean isLock) {
        // A no-op before initDefaultSensor.
        if (mOrientationSensorListener != null) {
            mOrientationSensorListener.setLock(isLock);
        }
    }

    public void lockOnce(int type) {
        if (mOrientationSensorListener != null) {
            mOrientationSensorListener.lockOnce(type);
        }
    }

    public boolean isLock() {
        // false before initDefaultSensor.
        return mOrientationSensorListener != null ? mOrientationSensorListener.isLock() : false;
    }

    private void refreshLandspaceWhenLock() {
        if (mOrientationSensorListener != null) {
            mOrientationSensorListener.refreshLandspaceWhenLock();
        }
    }

    public void onDestory() {
        // Unregisters each listener that is not null; before initDefaultSensor it does nothing.
        if (mSensorManager != null) {
            if (mOrientationSensorListener != null) {
                mSensorManager.unregisterListener(mOrientationSensorListener);
            }
            if (mPanoramaSensorListener != null) {
                mSensorManager.unregisterListener(mPanoramaSensorListener);
            }
            if (mPanoramaSensorListenerG != null) {
                mSensorManager.unregisterListener(mPanoramaSensorListenerG);
            }
        }
    }

    public void onKeyDown(int keyCode, KeyEvent event) {

        // The menu key changes nothing.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // 菜单键不处理
            return;
        } else {
            if (mActivity.getGestureController() != null) {
                // The new volume is the gesture controller's current one plus or minus one: 5 with
                // VOLUME_UP gives 6 and style UP, 5 with VOLUME_DOWN gives 4 and style DOWN.
                int currentVolume = mActivity.getGestureController().getCurSoundVolume();
                boolean isVolumeUp = false;
                // Any other key is still sent on, with the volume unchanged and style DOWN.
                if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                    currentVolume++;
                    isVolumeUp = true;

                } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                    currentVolume--;
                }
                mActivity.getGestureObservable().notifyObservers(
                        new AlbumGestureObservable.VolumeChangeNotify(mActivity.getGestureController().getMaxSoundVolume(), currentVolume, isVolumeUp ? VolumnChangeStyle.UP : VolumnChangeStyle.DOWN));
                // The ad fragment's mute view is set from the same new volume.
                if (mActivity.getPlayAdListener() != null && mActivity.getPlayAdListener().getAdFragment() != null) {
                    mActivity.getPlayAdListener().getAdFragment().setMuteViewStatus(currentVolume);
                }
            }
        }
    }

    public void onResume() {
        // Only a playing pay video with a VIP trial listener and a logged-in user is handled;
        // everything else returns without change.
        if (mActivity.getFlow() != null && mActivity.getFlow().getPlayingVideo() != null) {
            if (mActivity.getFlow().getPlayingVideo().needPay() && mActivity.getVipTrailListener() != null) {
                if (PreferencesManager.getInstance(mActivity).isLogin()) { // 已登录
                    // A non-VIP user gets the trial state set and the trial-end check; a VIP user
                    // ends the trial and playback is retried.
                    if (!PreferencesManager.getInstance(mActivity).isVip()) {// 不是vip，需要显示订购试看尾片
                        mActivity.getVipTrailListener().setStateForStartByHasLogined(true);
                        mActivity.getVipTrailListener().checkVipTrailIsStateEnd();
                    } else { // 已经是vip，直接播放整片
                        mActivity.getVipTrailListener().finish();
                        mActivity.getFlow().retryPlay(true, false);
                    }
                }
            }
        }
    }
}
