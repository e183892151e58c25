/*
 * Holds one shared instance that starts the playback stack and hands videos off for playback. init
 * runs its setup steps once until onAppExit clears the flag. Those steps are: report the stored
 * crash count, start the media player manager, probe decoding support, set up ads and Flurry,
 * start the CDE service, and configure the HTTP API. The play methods record the current video,
 * delegate to AlbumLaunchUtils and then log a statistic. setVType and resetVType write the
 * decoding state: format, support level, default level and hard-decode flag. The getters return
 * that state, and the ad setup also reads the support level.
 */
package com.letv.android.client;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;

import com.flurry.android.FlurryAgent;
import com.syrenix.app.SyreNixApplication;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.SyrenixChoiceCardBean;
import com.letv.ads.AdsManager;
import com.letv.android.client.utils.AlbumLaunchUtils;
import com.letv.android.client.webview.JSBridgeUtil;
import com.letv.business.flow.album.AlbumFlowUtils;
import com.letv.component.player.core.LetvMediaPlayerManager;
import com.letv.component.player.utils.CpuInfosUtils;
import com.letv.component.player.utils.NativeInfos;
import com.letv.core.api.LetvHttpApiConfig;
import com.letv.core.bean.IVideo;
import com.letv.core.bean.TimestampBean;
import com.letv.core.config.LetvConfig;
import com.letv.core.db.PreferencesManager;
import com.letv.core.utils.AutoSwitchHandler;
import com.letv.core.utils.LetvSDKUtils;
import com.letv.core.utils.LetvTools;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StatisticsUtils;
import com.letv.datastatistics.DataStatistics;
import com.letv.pp.func.CdeHelper;
import com.letv.pp.listener.OnServiceConnectionListener;

public class LetvSDK {

    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance,
     * so every caller shares the same fields.
     */
    private static LetvSDK instance = new LetvSDK();
    /**
     * Only one callback is kept; registering again replaces the earlier one.
     */
    private LetvSDKCallback letvSDKCallback;
    /**
     * The video from the most recent play or playRoom call, returned by getmVideo.
     */
    private IVideo mVideo;
    protected  CdeHelper mCdeHelper;
    private boolean isInited = false;
    protected int pushType;
    protected boolean mDefaultHardStreamDecorder = false;
    /**
     * Starts as "mp4" and becomes "ios" or "no" once setVType or resetVType runs and matches a
     * case.
     */
    public String mVideoFormat = "mp4";
    /**
     * Starts at 0 and is replaced by the decoder level (1, 3, 4 or 5) reported by the player
     * manager.
     */
    protected int mSupportLevel = 0;
    protected int mDefaultLevel = 1;
    /**
     * Set true by startCde and false by stopCde; the service connection is not consulted.
     */
    private boolean mIsCdeStarting = true;
    /**
     * Overwritten with the helper's readiness each time the CDE service reports a connection.
     */
    private boolean mIsCdeReady = true;

    public interface LetvSDKCallback {
        public void onEvent(int type, String result, IVideo video);
    }

    public static LetvSDK getInstance() {
        return instance;
    }

    private LetvSDK() {
    }

    public void registerCallBack(LetvSDKCallback callback) {
        this.letvSDKCallback = callback;
    }

    public LetvSDKCallback getCallBack() {
        return letvSDKCallback;
    }

    /**
     * 播放视频
     */
    public void play(Context mContext, IVideo mVideo, boolean isLive, SyrenixChoiceCardBean mVideoTypeBean) {
        this.mVideo = mVideo;
        if (isLive) {
            AlbumLaunchUtils.launch(mContext, 0, 0, 0, mVideoTypeBean);
        } else {
            AlbumLaunchUtils.launch(mContext, 0, mVideo.getmVid(), 2, mVideoTypeBean);
        }
        StatisticsUtils.statisticsLogin(mContext, 0, "errortolite");
    }

    /**
     * 播放视频
     */
    public void play(Context mContext, IVideo mVideo, boolean isLive, SyrenixChoiceCardBean mVideoTypeBean, boolean isAutoPlay) {
        this.mVideo = mVideo;
        if (isLive) {
            AlbumLaunchUtils.launch(mContext, 0, 0, 0, mVideoTypeBean, isAutoPlay);
        } else {
            AlbumLaunchUtils.launch(mContext, 0, mVideo.getmVid(), 2, mVideoTypeBean, isAutoPlay);
        }
        StatisticsUtils.statisticsLogin(mContext, 0, "errortolite");
    }

    /**
     * Always reads mVideo's vid, so a null video fails here; the room bean goes with mode 2.
     */
    public void playRoom(Context mContext, IVideo mVideo, ChatRoomBean mChatRoomBean) {
        this.mVideo = mVideo;
        AlbumLaunchUtils.launchRoom(mContext, 0, mVideo.getmVid(), 2, mChatRoomBean);
        StatisticsUtils.statisticsLogin(mContext, 0, "errortolite");
    }

    /**
     * Here isLive is forwarded to launchRoom rather than used to pick the vid, unlike play.
     */
    public void playRoom(Context mContext, IVideo mVideo, ChatRoomBean mChatRoomBean,boolean isLive,boolean isAutoPlay) {
        this.mVideo = mVideo;
        AlbumLaunchUtils.launchRoom(mContext, 0, mVideo.getmVid(), 2, mChatRoomBean,isLive,isAutoPlay);
        StatisticsUtils.statisticsLogin(mContext, 0, "errortolite");
    }


    /**
     * 提供给外部直接拉取三方解析源的接口
     */
    public void parseRefVidByThirdParty(Context mContext, IVideo mVideo) {
        if(null == mVideo){
            Log.e("sdk_log","Letv get download url failed,video is null!");
            return;
        }else if(mContext==null){
            Log.e("sdk_log","Letv get download url failed,context is null!");
            return;
        }
        // The Intent only carries the Bundle; its extras become the arguments of a play flow of
        // type 4, which starts at once.
        Intent intent = new Intent();

        Bundle bundle = new Bundle();
        bundle.putLong("vid", mVideo.getmVid());
        intent.putExtras(bundle);

        AlbumFlowUtils.getPlayFlow(mContext, 4, intent.getExtras()).start();
    }


    /**
     * The order matters. The player manager must be set up before setVType, which asks it for
     * decode levels. setVType must run before initAds, which passes mSupportLevel on. isInited is
     * set only at the end, so a throw partway through leaves init callable again.
     */
    public void init() {
        if (isInited) {
            Log.e("LetvSDK", "Letv SDK is already inited!");
            return;
        }
        LetvSDKUtils.initScreenInfo(SyreNixApplication.getInstance());
        DataStatistics.getInstance().setDebug(LetvConfig.isDebug());
        staticsCrashInfo();
        initLetvMediaPlayerManager();
        setVType();
        initAds();
        initFlurry();
        PreferencesManager.getInstance(SyreNixApplication.getInstance()).setUtp(true);
        startCde();
        LetvHttpApiConfig.initialize(LetvConfig.getPcode(SyreNixApplication.getInstance().getApplicationContext()),
                LetvTools.getClientVersionName(SyreNixApplication.getInstance().getApplicationContext()));
        isInited = true;
    }

    /**
     * The helper and its listener are created only on the first call, while start() runs on every
     * call. The log file path comes from CDELOG1.
     */
    public void startCde() {
        String configString = "port=7002&app_id=" + LetvConfig.getAppId() + "&ostype=android&channel_default_multi=0&log_type=4&log_file=" + CDELOG1
                + "&channel_default_multi=1&channel_max_count=2&dcache_enabled=1&dcache_capacity=50";
        if (mCdeHelper == null) {
            mCdeHelper = CdeHelper.getInstance(SyreNixApplication.getInstance(), configString);
            mCdeHelper.setOnServiceConnectionListener(new OnServiceConnectionListener() {

                @Override
                public void onServiceDisconnected() {
                    LogInfo.log("cde_log", "*****************cde断开连接*****************");
                }

                @Override
                public void onServiceConnected() {
                    LogInfo.log("cde_log", "*****************CDE启动成功*****************");
                    // Readiness is read from the helper on connection; a disconnect only logs and
                    // leaves this flag as it was.
                    mIsCdeReady = mCdeHelper.isReady();
                }
            });
        }
        mCdeHelper.start();
        mIsCdeStarting = true;
    }

    /**
     * Safe to call before startCde: a null helper is skipped and only the starting flag is
     * cleared.
     */
    private void stopCde() {
        if (mCdeHelper != null) {
            mCdeHelper.stop();
        }
        mIsCdeStarting = false;
    }

    /**
     * A positive stored count is sent with error code "20001" and reset to 0, so the same crashes
     * are not reported on the next init. For example, a count of 3 sends "cnt=3" and stores 0.
     */
    public void staticsCrashInfo() {
        int crashCount = PreferencesManager.getInstance(SyreNixApplication.getInstance()).getCrashCount();
        if (crashCount > 0) {
            LogInfo.LogStatistics("splash crash statistic:" + crashCount);
            String errorCount = "cnt=" + crashCount;
            DataStatistics.getInstance().sendErrorInfo(SyreNixApplication.getInstance(), "0", "0",
                    "20001", null, errorCount, null, null, null, null);
            PreferencesManager.getInstance(SyreNixApplication.getInstance()).setCrashCount(0);

        }
    }

    /**
     * Passed to the player manager's init as the second key, after LetvConfig.getAppKey().
     */
    private static final String APP_Key = "YOUR_PLAYER_APP_KEY";

    private void initLetvMediaPlayerManager() {
        LetvMediaPlayerManager.getInstance().setDebugMode(false);
        // 初始化播放SDK
        LetvMediaPlayerManager.getInstance().setLogMode(LetvConfig.isDebug());
        LetvMediaPlayerManager.getInstance().init(SyreNixApplication.getInstance(), LetvConfig.getAppKey(), APP_Key,
                LetvConfig.getPcode(SyreNixApplication.getInstance().getApplicationContext()), LetvTools.getClientVersionName(SyreNixApplication.getInstance()));
    }

    /**
     * Once hard decoding is flagged, later calls return the cached level and skip the probe;
     * resetVType clears that flag. A zero native level or no VFP/NEON first sets format "no" and
     * level 0. The hard or soft branch below then overwrites those values when the state is 1, 3,
     * 4 or 5. Other states leave the earlier values. For example, hard state 4 gives format "ios",
     * support 4 and default 3.
     */
    public int setVType() {
        if (mDefaultHardStreamDecorder) {
            // 已是硬解时直接返回当前等级
            return mSupportLevel;
        }

        if (NativeInfos.getSupportLevel() == 0 || !NativeInfos.ifSupportVfpOrNeon()) {
            mDefaultHardStreamDecorder = false;
            mVideoFormat = "no";
            mSupportLevel = 0;
            mDefaultLevel = 1;
        }
        LogInfo.log("sdk_log", "hard decode state:" + LetvMediaPlayerManager.getInstance().getHardDecodeState());
        LogInfo.log("sdk_log", "最大主频：" + CpuInfosUtils.getMaxCpuFrequence());
        // A hard-decode state of 1 means hardware decoding, and its level table is used. Any other
        // value falls back to the software level table.
        if (LetvMediaPlayerManager.getInstance().getHardDecodeState() == 1) {
            // 硬解
            LogInfo.log("decode_log", "支持硬解");

            mDefaultHardStreamDecorder = true;
            int state = LetvMediaPlayerManager.getInstance().getHardDecodeSupportLevel();
            // Support levels 1 and 3 keep the same default. Level 4 steps the default down to 3,
            // and level 5 sets it to 1.
            if (state == 1) {
                mVideoFormat = "ios";
                mSupportLevel = 1;
                mDefaultLevel = 1;
            } else if (state == 3) {
                mVideoFormat = "ios";
                mSupportLevel = 3;
                mDefaultLevel = 3;
            } else if (state == 4) {
                mVideoFormat = "ios";
                mSupportLevel = 4;
                mDefaultLevel = 3;
            } else if (state == 5) {
                mVideoFormat = "ios";
                mSupportLevel = 5;
                mDefaultLevel = 1;
            }
        } else {
            LogInfo.log("decode_log", "不支持硬解");
            // 软解
            mDefaultHardStreamDecorder = false;
            int state = LetvMediaPlayerManager.getInstance().getSoftDecodeSupportLevel();
            if (state == 1) {
                mVideoFormat = "ios";
                mSupportLevel = 1;
                mDefaultLevel = 1;
            } else if (state == 3) {
                mVideoFormat = "ios";
                mSupportLevel = 3;
                mDefaultLevel = 3;
            } else if (state == 4) {
                mVideoFormat = "ios";
                mSupportLevel = 4;
                mDefaultLevel = 3;
            } else if (state == 5) {
                mVideoFormat = "ios";
                mSupportLevel = 5;
                mDefaultLevel = 1;
            }
        }
        LogInfo.log("sdk_log", "---playNet--MainsetVType =" + mSupportLevel + " videoFormat =" + mVideoFormat + ";;;defaultHardStreamDecorder---"
                + mDefaultHardStreamDecorder);
        return mSupportLevel;
    }

    /**
     * Applies only the software level table and clears the hard-decode flag, so the next setVType
     * probes again instead of returning early. An unmatched state keeps the previous format and
     * levels.
     */
    public void resetVType() {
        int state = LetvMediaPlayerManager.getInstance().getSoftDecodeSupportLevel();
        if (state == 1) {
            mVideoFormat = "ios";
            mSupportLevel = 1;
            mDefaultLevel = 1;
        } else if (state == 3) {
            mVideoFormat = "ios";
            mSupportLevel = 3;
            mDefaultLevel = 3;
        } else if (state == 4) {
            mVideoFormat = "ios";
            mSupportLevel = 4;
            mDefaultLevel = 3;
        } else if (state == 5) {
            mVideoFormat = "ios";
            mSupportLevel = 5;
            mDefaultLevel = 1;
        }
        mDefaultHardStreamDecorder = false;
        LogInfo.log("decode_log", "---playNet--resetVType =" + mSupportLevel + " videoFormat =" + mVideoFormat + ";;;defaultHardStreamDecorder---"
                + mDefaultHardStreamDecorder);
    }

    private void initAds() {
        LogInfo.log("sdk_log",
                "ad: version:" + LetvUtils.getClientVersionName(SyreNixApplication.getInstance().getApplicationContext()));
        AdsManager.getInstance().initAdData(SyreNixApplication.getInstance().getApplicationContext(),
                "androidPhone", "android", LetvUtils.getClientVersionName(SyreNixApplication.getInstance()
                        .getApplicationContext()), LetvConfig.getPcode(SyreNixApplication.getInstance()
                .getApplicationContext()), LetvConfig.isDebug());
        // mSupportLevel is read here, which is why init calls setVType first.
        AdsManager.getInstance().initAd(SyreNixApplication.getInstance(), false, LetvConfig.isDebug(), mSupportLevel,
                LetvUtils.generateDeviceId(SyreNixApplication.getInstance().getApplicationContext()),
                JSBridgeUtil.getInstance());
        AdsManager.getInstance().setVipCallBack(new AdsManager.VipCallBack() {
            @Override
            public boolean isVip() {
                boolean isVip = PreferencesManager.getInstance(SyreNixApplication.getInstance()
                        .getApplicationContext()).isVip();
                long vipCancelTime = PreferencesManager.getInstance(SyreNixApplication.getInstance()
                        .getApplicationContext()).getVipCancelTime();
                // VIP counts only while the cancel time is still ahead of the server clock. For
                // example, a cancel time of 1000 with a server time of 900 returns true, and 1000
                // against 1000 returns false.
                return isVip && vipCancelTime > TimestampBean.getTm().getCurServerTime() ? true : false;
            }
        });
        // The ad manager is set up fully but told not to show ads.
        AdsManager.getInstance().setShowAd(false);
    }

    private void initFlurry() {
        FlurryAgent.setLogEnabled(false);
        FlurryAgent.init(SyreNixApplication.getInstance(), LetvConfig.getFlurryKey());
    }

    /**
     * Returns "mp4" if called before setVType has run.
     */
    public String getVideoFormat() {
        LogInfo.log("sdk_log", "playLibsVideoFormat:" + mVideoFormat);
        return mVideoFormat;
    }

    public boolean isCdeStarting() {
        return mIsCdeStarting;
    }

    public boolean isCdeReady() {
        return mIsCdeReady;
    }

    /**
     * Lets callers force init to run again, or block it, without calling onAppExit.
     */
    public void setIsInited(boolean isInited) {
        this.isInited = isInited;
    }

    /**
     * Computed once when the class loads, from the external storage root; startCde appends it to
     * the CDE config string.
     */
    public static final String CDELOG1 = Environment.getExternalStorageDirectory() + "/letv/exceptionInfo/cde.txt";

    public boolean isPush() {
        boolean push = true;
        return push;
    }

    public void setPush(boolean isPush) {
    }

    public static int getPushType() {
        int pushType = 0;
        return pushType;
    }

    public static void setPushType(int pushType) {
    }

    /**
     * Tracks mSupportLevel through the mapping above: 3 for support 3 or 4, 1 for support 1 or 5,
     * and 1 before any probe.
     */
    public int getDefaultLevel() {
        return mDefaultLevel;
    }

    private static boolean pinjie = true;

    public static boolean getPinjie() {
        return pinjie;
    }

    public boolean getDefaultHardStreamDecorder() {
        return mDefaultHardStreamDecorder;
    }

    /**
     * Setting this true makes the next setVType return the cached level without probing.
     */
    public void setDefaultHardStreamDecorder(boolean defaultHardStreamDecorder) {
        this.mDefaultHardStreamDecorder = defaultHardStreamDecorder;
    }

    public void setBritness(float britness) {
        PreferencesManager.getInstance(SyreNixApplication.getInstance()).setBritness(britness);

    }

    public float getBritness() {
        return PreferencesManager.getInstance(SyreNixApplication.getInstance()).getBritness();
    }

    /**
     * Returns the same value as setVType's result, without running the probe.
     */
    public int getSuppportTssLevel() {
        return mSupportLevel;
    }

    /**
     * Stops CDE, clears the observers on the shared auto-scroll observable and resets isInited, so
     * a later init runs every setup step again.
     */
    public void onAppExit() {
        getInstance().stopCde();
        AutoSwitchHandler.autoScrollObservable.clearAll();
        isInited = false;
    }

    private void callLiteApp(Context context, long aid, long vid, int launchMode) {
        Intent intent = new Intent();

        intent.setClassName("com.letv.android.client", "AlbumPlayActivity");
        intent.putExtra("launchMode", launchMode);
        intent.putExtra("aid", (int) aid);
        intent.putExtra("vid", (int) vid);

        intent.putExtra("from", launchMode);
        // NEW_TASK lets a non-activity context start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Null until one of the play methods has run.
     */
    public IVideo getmVideo() {
        return mVideo;
    }
}
