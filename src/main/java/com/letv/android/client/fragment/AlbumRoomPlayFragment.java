/*
 * Drives the video player of a play-room activity. It builds a LetvMediaPlayerControl whose
 * decoder type depends on SDK settings, launch parameters and the source, places it in the
 * activity's frame and starts network or local playback. Player state changes arrive in onChange,
 * which updates the loading layout, error bar, watermark, progress handler, statistics and SDK
 * callback for each state. Errors go through onError, which reports a code and, with network up,
 * rebuilds the player at most once until resetPlayFlag runs. Lifecycle, phone-call and screen
 * events arrive through onResume, onPause and the Observer update, and ad playback stays in step
 * through the AdsManager callback and callAdsPlayInterface.
 */
package com.letv.android.client.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.letv.ads.AdsManager;
import com.letv.android.client.LetvSDK;
import com.letv.android.client.activity.AlbumPlayRoomActivity;
import com.letv.android.client.album.controller.AlbumRoomPlayingHandler;
import com.letv.android.client.album.controller.AlbumWaterMarkController;
import com.letv.android.client.constant.LetvSDKConstant;
import com.letv.android.client.meditor.VideoRoomControllerMeditor;
import com.letv.android.client.view.PlayLoadLayout;
import com.letv.android.young.client.R;
import com.letv.business.flow.album.AlbumPlayFlow;
import com.letv.business.flow.album.AlbumPlayFlowObservable;
import com.letv.business.flow.album.PlayObservable;
import com.letv.business.flow.album.listener.AlbumVipTrailListener;
import com.letv.business.flow.album.listener.LoadLayoutFragmentListener;
import com.letv.business.flow.album.listener.PlayVideoFragmentListener;
import com.letv.business.flow.album.model.AlbumPlayInfo;
import com.letv.component.player.Interface.OnVideoViewStateChangeListener;
import com.letv.component.player.LetvMediaPlayerControl;
import com.letv.component.player.LetvVideoViewBuilder;
import com.letv.component.player.utils.NativeInfos;
import com.letv.core.bean.IVideo;
import com.letv.core.bean.PlayRecord;
import com.letv.core.utils.LetvSDKUtils;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.PlayUtils;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.DataStatistics;
import com.letv.datastatistics.util.PageIdConstant;
import com.letv.pp.func.CdeHelper;
import com.letv.pp.func.CdeStateHelper;
import com.letv.pp.listener.CdeStateListener;
import com.media.ffmpeg.FFMpegPlayer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;

/**
 * @ClassName: AlbumRoomPlayFragment
 * @Description: 播放器主要代码
 */
public class AlbumRoomPlayFragment implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, VideoRoomControllerMeditor.ControllerToVideoListener,
        PlayVideoFragmentListener, OnVideoViewStateChangeListener, FFMpegPlayer.OnBlockListener, FFMpegPlayer.OnHardDecodeErrorListner, Observer {
    /** 视频开始 **/
    private static final int ON_VIDEO_START = 1;
    /** 视频暂停 **/
    private static final int ON_VIDEO_PAUSE = 2;
    /** 视频继续 **/
    private static final int ON_VIDEO_RESUME = 3;
    /** 视频结束 **/
    private static final int ON_VIDEO_COMPLATE = 4;
    /** 视频异常 **/
    private static final int ON_VIDEO_ERROR = 5;
    /** 视频大小改变 **/
    private static final int ON_VIDEO_SIZE = 6;
    /** activity onPause状态 **/
    public static final int ON_ACTIVITY_PAUSE = 7;
    /** activity onResume状态 **/
    public static final int ON_ACTIVITY_RESUME = 8;
    /** activity 退出状态 **/
    public static final int ON_ACTIVITY_EXIT = 9;
    /** 播放器区域 **/
    private Rect mRect;
    // 播放页面
    private AlbumPlayRoomActivity mActivity;
    /** 加到主页面外层的布局 ，构造view需要 **/
    private View mContentView;
    /** 播放器视图容器 **/
    private RelativeLayout mPlayerFrame;
    /** 水印 **/
    private ImageView mWaterMarkImageView;
    /** 水印业务处理类 **/
    private AlbumWaterMarkController mWaterMarkController;
    /** 视频播放器 **/
    private LetvMediaPlayerControl mVideoView;
    /** 首次播放标志 **/
    private boolean isFirst = true;
    /** 当前播放器状态 **/
    private int mCurrState;
    /** 进入页面类型 **/
    private int mLaunchMode = 1;
    /** 是否从activity stop到开始播放的状态 ，默认修改成true*/
    private boolean mIsStarted = true;
    /** 上次播放位置记录 **/
    private int mCurrPosition = 0;
    /** 强制暂停,不再主动调用播放，只有调用start才播放 **/
    private boolean mEnforcementPause = false;
    /** 网络失效后重播次数 **/
    private int mRetryTimes = 0;
    /** 点播播控逻辑 **/
    private VideoRoomControllerMeditor mControllerMeditor;
    /** 播放器切换处理handler **/
    private AlbumRoomPlayingHandler mPlayingHandler;
    /** 延时任务handler */
    private Handler mHandler = new Handler();
    /** 回调给sdk播放器状态 **/
    private LetvSDK.LetvSDKCallback letvSDKCallback;
    /** 判断是否网络中断 **/
    private boolean mIsBreakPlay = false;
    /** 是否下载视频播放 **/
    private boolean mIsDownloadVideoPlay = false;
    /** 播放地址 **/
    private Uri mPlayUri;
    /** 底部seekbar拖动到此位置 **/
    private int mMsec = 0;
    /** 是否流畅优先 **/
    private boolean mIsLive = false;
    /** 是否杜比视频 **/
    private boolean mIsDolby = false;
    /**
     * Decoder type of the current mVideoView. changeVideoView compares against it to skip
     * rebuilds, onError uses it to pick a retry path, and PlayUtils.getPlayUrl builds the play URL
     * from it.
     */
    private LetvVideoViewBuilder.Type mOldType;
    /*** 播放错误上报次数 ***/
    private int mErrorReport;
    /*** 在播放器状态seek进度为0的命令 ***/
    private boolean mIsSeekTo0;
    /** 是否切换清晰度到达起播状态 ***/
    private boolean mIsChangeStream = false;
    /*** 是否是用户手动拖动进度条 ***/
    public boolean mIsSeekByUser;
    /*** 应用首次启动的标记 ***/
    private boolean mIsFirstStart = true;
    /***页面ID***/
    private String mPageId;
    /** 启动时传入的haptUrl **/
    private String mHaptUrl;
    /** CDE状态回调 */
    private final CdeStateHelper mCdeStateHelper = new CdeStateHelper(new CdeStateListener() {

		// Stores the CDE download timestamp as currDuration. Only while the playing handler is
		// stopped does it refresh both seek bars itself. totalTime is in milliseconds and the
		// buffer figure is a percentage, so dividing by 100000 gives seconds: totalTime 600000 and
		// percent 50 give 600000*50/100000 = 300. currTime is likewise divided by 1000 to get
		// seconds.
		@Override
		public void onDownloadDurationChange(int timeStamp) {
		    LogInfo.log("PlayerLog", "onDownloadDurationChange:"+timeStamp);
			if(mActivity.getFlow()!=null){
				AlbumPlayInfo playInfo=mActivity.getFlow().getPlayInfo();
				playInfo.currDuration=timeStamp;
				if(mPlayingHandler!=null && mPlayingHandler.isStoped()){
					int percent=getBufferPercentage();
					long totalBufferTime=(playInfo.totalTime*percent)/100000;
					mControllerMeditor.updateProgress(AlbumRoomBaseControllerFragment.Style.BOTH,(int)(playInfo.currTime/1000),(int)totalBufferTime);
				}
			}
		}
	}, Looper.myLooper());
    
    /**
     * Together with isMe, this enables the one-time share call when the prepared state is first
     * reached. Both values are fixed at construction.
     */
    private boolean isFromEditScreenroom;
	private boolean isMe;

    /**
     * init() runs before setIntent can be called, so the first initVideoView sees mLaunchMode 1, a
     * null page id and a null haptUrl, and builds an MP4-type view. The AdsManager callback is
     * registered on the shared singleton, so ad code can pause or resume this player and read the
     * on-screen rect of the bottom frame.
     */
    public AlbumRoomPlayFragment(AlbumPlayRoomActivity activity,boolean isMe,boolean isFromEditScreenroom) {
        this.mActivity = activity;
        this.isFromEditScreenroom=isFromEditScreenroom;
        this.isMe=isMe;
        // The bottom frame's layout height sizes the watermark, and its visible rect is what ads
        // receive as the player area.
        this.mContentView = activity.findViewById(R.id.play_album_bottom_frame);
        init();
        AdsManager.getInstance().setVideoCallBack(new AdsManager.VideoCallBack() {

            @Override
            public void resumeVideo() {
                // mVideoView can be null here, for example when init() skipped initVideoView for
                // the excluded device model.
                if (mVideoView != null) {
                    LogInfo.log("PlayerLog", "mVideoView.start()");
                    mVideoView.start();
                }
            }

            @Override
            public void pauseVideo() {
                if (mVideoView != null)
                    mVideoView.pause();
            }

            @Override
            public Rect getPlayerRect() {
                Rect out = new Rect();
                // The rect is read fresh on each call, so ads get the frame's current position
                // rather than a cached one.
                mContentView.getGlobalVisibleRect(out);
                return out;
            }

        });
    }

    /**
     * Caches the SDK callback and the frame views, then builds the video view unless the device
     * model equals the excluded model string; in that case mVideoView stays null. The watermark
     * controller and the playing handler are created last, and the handler receives this instance.
     */
    private void init() {
        letvSDKCallback = LetvSDK.getInstance().getCallBack();
        mPlayerFrame = (RelativeLayout) mActivity.getViewById(R.id.play_album_videoview_frame);
        mWaterMarkImageView = (ImageView) mActivity.getViewById(R.id.waterMark);
        if (!"Coolpad_T2-00".equals(LetvUtils.getModelName()))
            initVideoView(false);
        mWaterMarkController = new AlbumWaterMarkController(mActivity.getApplicationContext(), mWaterMarkImageView, mPlayerFrame);
        mPlayingHandler = new AlbumRoomPlayingHandler(mActivity, this);
    }

    /**
     * @Description: 读取启动参数
     */
    public void setIntent(Intent intent) {
        // A null intent leaves all three values untouched. An intent without "launchMode" sets
        // mLaunchMode to 0, not the field default of 1. Unless the SDK format is "no", that leads
        // a later initVideoView to an M3U8 view.
        if (null != intent) {
            mPageId=intent.getStringExtra("pageid");
            mLaunchMode = intent.getIntExtra("launchMode", 0);
            mHaptUrl=intent.getStringExtra("haptUrl");
        }
    }

    /**
     * Must be set before playback events arrive. onChange, updateProgress and the CDE listener
     * call mControllerMeditor without a null check.
     */
    public void setControllerMeditor(VideoRoomControllerMeditor controllerMeditor) {
        this.mControllerMeditor = controllerMeditor;
    }

    public AlbumRoomPlayingHandler getPlayingHandler() {
        return mPlayingHandler;
    }

    /**
     * @Description: 在Activity的onResume()方法中调用
     */
    public void onResume() {
        // The first call after construction never resumes, because mIsFirstStart is still true.
        // Later calls resume only when LetvUtils.reflectScreenState returns true.
        if (LetvUtils.reflectScreenState(mActivity)&&!mIsFirstStart) {
            resume();
        }
        mIsFirstStart=false;
    }

    /**
     * @Description: 在Activity的onPause()方法中调用
     */
    public void onPause() {
        // The position is read after pause(). resume() can then seek back to it when the view has
        // no stored seek position of its own.
        pause();
        if (mVideoView != null)
            mCurrPosition = mVideoView.getCurrentPosition();
    }

    public AlbumRoomPlayingHandler getAlbumPlayingHandler() {
        return mPlayingHandler;
    }

    /**
     * @Description: 添加视频View
     */
    private void addVideoView() {
        // The frame is cleared first, so an old view is removed even when mVideoView is null and
        // nothing new is added.
        mPlayerFrame.removeAllViews();
        if(mVideoView != null){
            mPlayerFrame.addView(mVideoView.getView(), new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    /**
     * @Description: 切换视频View
     */
    public void changeVideoView(LetvVideoViewBuilder.Type type) {
        LogInfo.log("PlayerLog", "changVideoView:" + mOldType + "<<>>" + type);
        // The rebuild is skipped when the type is unchanged or when no view exists yet; in the
        // second case mOldType is also left as it was. The old view's playback is stopped before
        // the new instance replaces it in the frame.
        if (mOldType != type) {
            if(mVideoView != null){
                mVideoView.stopPlayback();
                mVideoView = LetvVideoViewBuilder.getInstants().build(mActivity.getApplicationContext(), type);
                addVideoView();
                LogInfo.log("PlayerLog", "---PlayNet---changeVideoView" + mVideoView.getClass().getSimpleName());
                mOldType = type;
            }
        }
    }

    /**
     * @Description: 切换数据源
     */
    public void initNativeInfos() {
        // Only the formats "ios" and "no" change NativeInfos; any other format keeps the caller's
        // flags. startPlayNet relies on this by clearing mOffLinePlay before calling here.
        String videoFormat = LetvSDK.getInstance().getVideoFormat();
        if (TextUtils.equals("ios", videoFormat)) {
            NativeInfos.mOffLinePlay = false;
            NativeInfos.mIsLive = false;
        } else if (TextUtils.equals("no", videoFormat)) {
            NativeInfos.mOffLinePlay = true;
            NativeInfos.mIfNative3gpOrMp4 = true;
            NativeInfos.mIsLive = false;
        }
    }

    /**
     * @Description: activity重新运行调用
     */
    private void resume() {
        LogInfo.log("PlayerLog", "albumplayfragment resume");
        // CDE is resumed first, whether or not the video itself is restarted below.
        resumeCde();
        // Playback restarts only when mIsStarted is set, no VIP trial pause is active, and the ad
        // fragment reports its ads finished. While ads still run, the flow is marked as playing
        // ads and the video is not started.
        boolean isTryLookPause = mActivity.getVipTrailListener() != null ? mActivity.getVipTrailListener().isTryLookPause() : false;
        if (mIsStarted && !isTryLookPause) {
            if (mVideoView != null && mActivity.getPlayAdListener() != null && mActivity.getPlayAdListener().getAdFragment() != null) {
                if (mActivity.getPlayAdListener().getAdFragment().isFinishAd()) {
                    if (mActivity.getFlow() != null) {
                        // This stamp is turned into an elapsed load time by the playing branch of
                        // onChange.
                        mActivity.getFlow().getPlayInfo().mVideoLoadConsumeTime = System.currentTimeMillis();// 记录播放开始时间
                        mActivity.getFlow().updatePlayDataStatistics("play", -1,false);
                        mPlayingHandler.startHandlerTime();
                        // A seek position kept by the view itself takes priority over
                        // mCurrPosition saved in onPause. When both are 0, no seek is made.
                        if (mVideoView.getLastSeekWhenDestoryed() != 0) {
                            LogInfo.log("PlayerLog", "###############seekto:" + mVideoView.getLastSeekWhenDestoryed());
                            mVideoView.seekTo(mVideoView.getLastSeekWhenDestoryed());
                        } else {
                            if (mCurrPosition != 0) {
                                LogInfo.log("PlayerLog", "###############seekto:" + mCurrPosition);
                                mVideoView.seekTo(mCurrPosition);
                            }
                        }
                        LogInfo.log("PlayerLog", "mVideoView.start()");
                        mVideoView.start();
                        if (mActivity.getLongWatchController() != null) {
                            mActivity.getLongWatchController().cancelLongTimeWatch();
                        }
                        if (mActivity.getLoadListener() != null)
                            mActivity.getLoadListener().dismissDialog();
                        callAdsPlayInterface(ON_VIDEO_RESUME, false);

                    }
                } else {// 当前还在广告期间
                    if (mActivity.getFlow() != null)
                        mActivity.getFlow().getPlayInfo().mIsPlayingAds = true;
                }
            }
        }

    }

    /**
     * @Description: 用于view的update
     */

    @Override
    public void update(Observable observable, Object data) {

        // Only String payloads are handled; any other payload is ignored.
        if (data instanceof String) {
            String transmitObject = (String) data;
            if (TextUtils.equals("ScreenObservable1", transmitObject)) {//屏幕横竖屏切换到不同方向
                onDirectionChange(UIsUtils.isLandscape(mActivity));
                // A fresh Rect is made, and getGlobalVisibleRect fills it after a 1000 ms delay.
                // The size event to the ad informer then carries the frame's position after
                // rotation.
                mRect = new Rect();
                // 延时获取播放器区域
                mHandler.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        if (mContentView != null) {
                            mContentView.getGlobalVisibleRect(mRect);
                            callAdsPlayInterface(ON_VIDEO_SIZE, false);
                        }
                    }
                }, 1000);

            } else if (TextUtils.equals(PlayObservable.ON_USER_PRESENT, transmitObject)) {
                // Screen unlock sets mIsStarted before resume(), because resume() does not start
                // playback while the flag is false.
                mIsStarted=true;
                resume();

            } else if (TextUtils.equals(AlbumPlayFlowObservable.ON_START_FETCHING, transmitObject)) {
                if (mWaterMarkImageView != null) {
                    mWaterMarkImageView.setVisibility(View.GONE);
                }
            } else if (TextUtils.equals(PlayObservable.ON_CALL_STATE_RINGING, transmitObject) || TextUtils.equals(PlayObservable.ON_CALL_STATE_OFFHOOK, transmitObject)) {
                // During a ringing or active call, playback pauses, the call counter in play info
                // goes up, and the playing handler is told the video stopped.
                pause();
                if (mActivity.getFlow() != null)
                    mActivity.getFlow().getPlayInfo().mGlsbNum++;
                if (mPlayingHandler != null)
                    mPlayingHandler.onStopBack();
            } else if (TextUtils.equals(PlayObservable.ON_CALL_STATE_IDLE, transmitObject)) {

                // When the call ends, playback restarts only if the application is in the
                // foreground.
                if (!LetvUtils.isApplicationInBackground(mActivity)) {
                    start();
                }

            }
        }

    }

    /**
     * The watermark is sized to one eighteenth of the screen width and one eighteenth of the
     * content view's layout height: a 1080-pixel-wide screen gives a width of 60.
     */
    private void onDirectionChange(boolean isLandscape) {
        mWaterMarkController.changeWaterMarkDirection();
        mWaterMarkImageView.getLayoutParams().width = UIsUtils.getScreenWidth(mActivity) / 18;
        mWaterMarkImageView.getLayoutParams().height = (mContentView.getLayoutParams().height) / 18;

    }

    @Override
    public void onChange(int currentState) {
        // mCurrState is stored before the null guard. getCurrState therefore reflects every
        // reported state, even when the rest is skipped for a missing flow, load listener or video
        // view.
        mCurrState = currentState;
        AlbumPlayFlow flow = mActivity.getFlow();
        LoadLayoutFragmentListener loadListener = mActivity.getLoadListener();
        AlbumVipTrailListener vipTrailListener = mActivity.getVipTrailListener();
        if (loadListener == null || flow == null || mVideoView == null)
            return;
        PlayRecord playRecord = flow.getPlayRecord();
        AlbumPlayInfo playInfo = flow.getPlayInfo();
        playInfo.mCurrentState = mCurrState;
        if (mCurrState == 3) {
            LogInfo.log("PlayFlow", "STATE_PLAYING");
            // 一进入播放器就开始统计视频加载耗时
            long endTime = System.currentTimeMillis();
            // mVideoLoadConsumeTime holds a start timestamp set by startPlayNet, startPlayLocal or
            // resume. Subtracting it from now turns it into a duration: stamp 10000 and now 12500
            // give 2500 ms.
            flow.getPlayInfo().mVideoLoadConsumeTime = endTime - mActivity.getFlow().getPlayInfo().mVideoLoadConsumeTime;
            long beginTime = flow.getPlayInfo().mTotalConsumeTime;
            if (beginTime != 0) {// 为0表示未统计开始时间
                // With at least one ad counted, the total start time ends at the first ad frame;
                // otherwise it ends now.
                long packageTime = flow.getPlayInfo().mAdCount > 0 ? flow.getPlayInfo().mAdsPlayFirstFrameTime : System.currentTimeMillis();
                flow.getPlayInfo().mTotalConsumeTime = packageTime - beginTime;
                LogInfo.log("PlayStat", "起播截止时间：" + flow.getPlayInfo().mTotalConsumeTime);
            }
            // 输出耗时日志
            if (AlbumPlayFlow.sToPlayConsumetime != 0) {
                long consumeTime = System.currentTimeMillis() - AlbumPlayFlow.sToPlayConsumetime;
                LogInfo.log("PlayerTime", "****************从得到真实地址到真正播放出视频所消耗时间" + consumeTime + "毫秒****************");
                // The static stamp is reset, so this timing log appears at most once per stamp set
                // by startPlayNet or startPlayLocal.
                AlbumPlayFlow.sToPlayConsumetime = 0;
             
            }
            PlayLoadLayout.mIsShowBlock = true;
            // The loading layout closes only when the view also reports that it is playing.
            if (loadListener.isLoadingShow() && mVideoView.isPlaying()) {
                loadListener.finish();
            }
            mIsSeekTo0 = false;
            mIsSeekByUser = false;
            mControllerMeditor.setBlockBtnVisibile(false);
            mWaterMarkController.setNeedPauseWater(false);
            // If startWaterMark returns true, the handler timer is set with a 1000 ms delay.
            if (mWaterMarkController.startWaterMark(mVideoView)) {
                mPlayingHandler.setHandlerTimeDelayed(1000);
            }
            flow.setPlayCallBackState(0);
            closePauseAd();
            // Handler init and total-duration setup run once per flow, guarded by hasInited.
            // totalTime is in milliseconds and is stored in seconds, so 600000 becomes 600.
            if (!flow.hasInited()) {
                mPlayingHandler.init();
                if (flow.getPlayRecord() != null)
                    flow.getPlayRecord().setTotalDuration(playInfo.totalTime / 1000);
                flow.setHasInited(true);
            }
            if (mActivity.getErrorTopController() != null)
                mActivity.getErrorTopController().setPlayErrorCode("", false);
            // The progress timer is restarted only when the handler reports it stopped.
            if (mPlayingHandler.isStoped())
                mPlayingHandler.startHandlerTime();
            mControllerMeditor.start(false);
            if (playRecord != null) {
                playRecord.setTotalDuration(playInfo.totalTime / 1000);
            }
            saveWatchedRecord(playRecord);
            flow.setCanToPip(true);
        } else if (mCurrState == 4) {

            // The paused state closes the loading layout, stops the timer, pauses the controller,
            // and sends a pause event with a fresh video snapshot to the SDK callback.
            LogInfo.log("PlayFlow", "STATE_PAUSED");
            loadListener.finish();
            mPlayingHandler.stopHandlerTime();
            mControllerMeditor.pause();
            saveWatchedRecord(playRecord);
            // 拿到传过来的对象
            IVideo giveVideo = getiVideo();
            if (letvSDKCallback != null) {
                letvSDKCallback.onEvent(LetvSDKConstant.EVENT_PLAY_PAUSE, "pause", giveVideo);
            }
        } else if (mCurrState == -1) {
            // The error shown depends on the source. A downloaded file with a path gives "0020". A
            // network source with a real URL gives an empty code when offline and "0407"
            // otherwise. A network source without a real URL shows no error message.
            LogInfo.log("PlayFlow", "STATE_ERROR");
            stopCde();
            closePauseAd();
            PlayLoadLayout.mIsShowBlock = false;
            if (flow.isDownloadFile() && !TextUtils.isEmpty(flow.getFilePath())) {
                loadListener.requestError(mActivity.getString(R.string.commit_error_info), "0020");
                if (mActivity.getErrorTopController() != null)
                    mActivity.getErrorTopController().setPlayErrorCode("0020", true);
            } else {
                if (!TextUtils.isEmpty(flow.getAlbumUrl().realUrl)) {
                    if (!NetworkUtils.isNetworkAvailable(mActivity)) {
                        loadListener.requestError("", "");// 无网络情况下code为空
                        if (vipTrailListener != null) {
                            vipTrailListener.hide();
                        }
                        if (mActivity.getErrorTopController() != null)
                            mActivity.getErrorTopController().setPlayErrorCode("", true);
                    } else {//播放错误
                        loadListener.requestError(mActivity.getString(R.string.commit_error_info), "0407");
                        if (vipTrailListener != null) {
                            vipTrailListener.hide();
                        }
                        if (mActivity.getErrorTopController() != null)
                            mActivity.getErrorTopController().setPlayErrorCode("0407", true);
                    }
                }
            }
            // For every source, the callback state becomes 7, the timer stops, and the player is
            // paused and stopped. pause() also sends a pause event to the ad informer.
            flow.setPlayCallBackState(7);
            mPlayingHandler.stopHandlerTime();
            pause();
            mVideoView.stopPlayback();
            saveWatchedRecord(playRecord);
            if (letvSDKCallback != null) {
                letvSDKCallback.onEvent(LetvSDKConstant.EVENT_PLAY_FAILURE, "failure", null);
            }

        } else if (mCurrState == 0) {
            // The idle state tears down CDE. A loading layout is shown only if the callback state
            // is still 0 and none is showing yet.
            LogInfo.log("PlayFlow", "STATE_IDLE");
            PlayLoadLayout.mIsShowBlock = false;
            closePauseAd();
            destoryCde();
            if (mActivity.getFlow().getPlayCallBackState() == 0 && !mActivity.getLoadListener().isLoadingShow()) {
                loadListener.loading(true);
            }

            mPlayingHandler.stopHandlerTime();
            // 拿到传过来的对象
            IVideo giveVideo = getiVideo();
            if (letvSDKCallback != null) {
                letvSDKCallback.onEvent(LetvSDKConstant.EVENT_PLAY_IDLE, "idle", giveVideo);
            }
        } else if (mCurrState == 5) {
            // The completion state clears the ad-played flag and closes any pause ad before the
            // handler moves to the next video.
            LogInfo.log("PlayFlow", "STATE_PLAYBACK_COMPLETED");
            PlayLoadLayout.mIsShowBlock = false;
            destoryCde();
            flow.setAlreadyPlayAd(false);
            if (mActivity.getPlayAdListener() != null)
                mActivity.getPlayAdListener().closePauseAd();
            saveWatchedRecord(playRecord);
            LogInfo.log("PlayFlow", "STATE_PLAYBACK_COMPLETED called play next");
            mPlayingHandler.playNext();
            if (letvSDKCallback != null) {
                letvSDKCallback.onEvent(LetvSDKConstant.EVENT_PLAY_NEXT, "next", null);
            }
        } else if (mCurrState == 6) {
            // Unless the stop came from an ad click, a first play stamps the start of the
            // black-screen timing, and while statistics are still open the handler is told the
            // video stopped. The ad-click and QR-code flags are reset afterwards.
            LogInfo.log("PlayFlow", "STATE_STOPBACK");
            PlayLoadLayout.mIsShowBlock = false;
            if (mWaterMarkImageView != null) {
                mWaterMarkImageView.setVisibility(View.GONE);
            }         
            flow.setAlreadyPlayAd(false);
            destoryCde();
            if (!flow.isClickShipAd()) {
            	//统计黑屏时间开始时间
                if (flow.isFirstPlay()) {
                	playInfo.playVideoFirstFrameTime=System.currentTimeMillis();
                }
                if (!flow.getPlayInfo().mIsStaticsEnd) {
                    LogInfo.log("PlayStat", "albumplayfragment onstopback");
                    mPlayingHandler.onStopBack();
                }
            } 
            flow.setIsClickShipAd(false);
            AdsManager.getInstance().setFromQRCode(false);
            AdsManager.getInstance().setIsQRCodeVideoTime(0);
            // 复位完成统计标志位
            playInfo.mIsStaticsFinish = false;
            // 统计使用
            IVideo giveVideo = getiVideo();
            if (letvSDKCallback != null) {
                letvSDKCallback.onEvent(LetvSDKConstant.EVENT_PLAY_STOP, "stop", giveVideo);
            }
        } else if (mCurrState == 7) {
            LogInfo.log("PlayFlow", "STATE_ENFORCEMENT");
            // Under a forced pause, the loading layout closes and the timer and controller pause
            // instead of waiting for data.
            if (mEnforcementPause) {
            	loadListener.finish();
                stopHandlerTime();
                mControllerMeditor.pause();
            } else {
                // Position counts as past the buffered data when it reaches buffer percent times
                // duration over 100: duration 600000 and 40 percent give 240000, so position
                // 250000 counts as played enough.
                boolean isPlayedEnough = (mVideoView.getCurrentPosition() >= ((mVideoView.getBufferPercentage() * mVideoView.getDuration()) / 100)) ? true : false;
                // An error is shown only for a video that is not downloaded and not a scan video,
                // when the device is offline and the buffer is exhausted. Otherwise a loading
                // layout appears, but only while ads are unfinished or the user has just seeked.
                if (mActivity.getFlow().isDownloadFile() || NetworkUtils.isNetworkAvailable(mActivity) || !isPlayedEnough || flow.isScanVideo()) {
                    if (!flow.isAdFinished() || mIsSeekByUser) {
                        loadListener.loading(true);
                    }

                } else {
                     loadListener.requestError(TipUtils.getTipMessage(mActivity, "100075", R.string.network_cannot_use_try_later), "");
                    if (vipTrailListener != null) {
                        vipTrailListener.hide();
                    }
                    if (mActivity.getErrorTopController() != null)
                        mActivity.getErrorTopController().setPlayErrorCode("", true);
                }

            }
            // If the view is still playing, the seek bar is shown and the controller layouts are
            // hidden. The start-time text is reset when the current time is 0 or less.
            if (mVideoView.isPlaying()) {
                if (playInfo.currTime <= 0) {
                    mControllerMeditor.initSeekBarBeginTextView();
                }
                mControllerMeditor.setSeekbarVisibile(true);
                mControllerMeditor.hideAllControllerLayout();
            }
        } else if (mCurrState == 2) {
            LogInfo.log("PlayFlow", "STATE_PREPARED");
            flow.addPlayInfo("播放器起播第一帧", "------------");
            // A stream switch counts as done once the prepared state is reached, so
            // mIsChangeStream returns to false here.
            mIsChangeStream = false;
            // The video name appears in the loading layout unless this is a VIP video whose trial
            // has ended.
            boolean isTrialCompleted = vipTrailListener != null && vipTrailListener.isVipVideo() && vipTrailListener.isVipTrailEnd();
            if (flow.getPlayingVideo() != null && !isTrialCompleted) {
                loadListener.loadingVideo(flow.getPlayingVideo().getNameCn());
            }
            IVideo giveVideo = getiVideo();
            if (letvSDKCallback != null) {
                letvSDKCallback.onEvent(LetvSDKConstant.EVENT_PLAY_START, "start", giveVideo);
            }
            // The share call runs at most once per instance, only when isMe and
            // isFromEditScreenroom are both true. isFirst is cleared before sharing.
            if (isMe&&isFromEditScreenroom &&isFirst) {
                if (mActivity!=null) {
                    isFirst=false;
                    mActivity.share(false);
                }
            }

        }
    }

    /**
     * 获取播放的对象
     *
     * @return
     */
    private IVideo getiVideo() {
        // Returns null when there is no flow. Otherwise it returns a snapshot with the vid and the
        // position in seconds. Total duration and title are added only when the activity has a
        // playing video bean, and the duration is passed on from the view unconverted.
        AlbumPlayFlow flow = mActivity.getFlow();
        IVideo giveVideo = null;
        if (flow == null) {
            Log.e("LetvSDK", "get IVideo failed,flow is null!");
        } else {
            giveVideo = new IVideo();
            giveVideo.setVid(flow.getVid());
            if (mActivity.getPlayingVideoBean() != null) {
                giveVideo.setmTotalTime(getVideoView().getDuration());
                giveVideo.setmTitle(mActivity.getPlayingVideoBean().getNameCn());
            }
            giveVideo.setmCurrentTime(getCurrentPosition() / 1000);
        }
        return giveVideo;
    }

    /**
     * @Description: 保存剧集库播放状态
     */
    private void saveWatchedRecord(PlayRecord playRecord) {
        if (null == playRecord) {
            LogInfo.log("PlayRecordLog", "saveEpisodeWatchedState()  null == playRecord");
        }
    }

    @Override
    public void onBlock(FFMpegPlayer player, int what) {
        // Clears blockTime in play info when the FFMpeg player reports a block.
        LogInfo.log("PlayerLog", "硬解失败回调");
        if (mActivity.getFlow() != null){
            mActivity.getFlow().getPlayInfo().blockTime = 0;
        }
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        LogInfo.log("PlayerLog", "onPrepared");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // This only informs the ad informer. Moving to the next video is handled by the completion
        // state in onChange.
        callAdsPlayInterface(ON_VIDEO_COMPLATE, false);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {

        LogInfo.log("PlayerLog", "error:" + what + "===" + extra);
        // Code 257 restarts CDE before any other check, even while a retry is already under way.
        if (what == 257) {
            LetvSDKUtils.reStartCde(mActivity);
        }
        AlbumPlayFlow flow = mActivity.getFlow();
        if (flow != null) {
            // mIsBreakPlay is set on the first retry. Any later error returns here without
            // reporting or retrying until resetPlayFlag clears it.
            if (mIsBreakPlay) {
                return false;
            }
            // An error during local playback is reported once as 19001 and ends without a rebuild.
            // Clearing the flag sends later errors down the normal path.
            if (mIsDownloadVideoPlay) {
                mIsDownloadVideoPlay = false;
                DataStatistics.getInstance().sendErrorInfo(mActivity, "0", "0", "19001", null, null, null, null, null, null);
                callAdsPlayInterface(ON_VIDEO_ERROR, false);
                return false;
            }
            String streamlevel = flow.getStreamLevel();
            // Report extras: with stream level "1000" and a URI, the string becomes
            // "vt=1000&playurl=" followed by the URI.
            StringBuilder sb = new StringBuilder();
            if (!TextUtils.isEmpty(streamlevel)) {
                sb.append("vt=").append(streamlevel).append("&");
            }
            if (mPlayUri != null) {
                sb.append("playurl=").append(mPlayUri.toString());
            }
            if (what == -91) {// 0403// 网络不给力
                DataStatistics.getInstance().sendErrorInfo(mActivity, "0", "0", "0403", null, sb.toString(), null, null, null, null);
            } else if (what == -103) {// 0405//无有效数据
                DataStatistics.getInstance().sendErrorInfo(mActivity, "0", "0", "0405", null, sb.toString(), null, null, null, null);
            } else {// 0406/播放失败
                // mErrorReport is not reset in this class, so the generic failure code 0406 is
                // sent once per instance.
                mErrorReport++;
                if (mErrorReport == 1) {
                    DataStatistics.getInstance().sendErrorInfo(mActivity, "0", "0", "0406", null, sb.toString(), null, null, null, null);
                }
            }
            callAdsPlayInterface(ON_VIDEO_ERROR, false);
            // A rebuild is attempted only when the network is up; offline errors just return
            // false.
            if (NetworkUtils.isNetworkAvailable(mActivity)) {// 有网络时重新建立播放器
                mRetryTimes++;
                if (mRetryTimes == 1) {// 仅第一次重试时标记网络中断
                    mIsBreakPlay = true;
                }
                LetvSDK.getInstance().resetVType();
                if (mPlayUri != null) {
                    // A downloaded file is replayed locally from the saved offset with an MP4
                    // view. A network source is replayed through startPlayNet only when the
                    // current type is not MP4, and startPlayNet then chooses the final view type
                    // itself.
                    if (flow.isDownloadFile()) {
                        changeVideoView(LetvVideoViewBuilder.Type.MOBILE_H264_MP4);
                        startPlayLocal(mPlayUri.toString(), mMsec);
                    } else {
                        if (mOldType != LetvVideoViewBuilder.Type.MOBILE_H264_MP4) {
                            changeVideoView(LetvVideoViewBuilder.Type.MOBILE_H264_M3U8);
                            startPlayNet(mPlayUri.toString(), mIsLive, mIsDolby, mMsec,mIsChangeStream);
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public void onError(FFMpegPlayer player, int what, int extra) {
        LogInfo.log("PlayerLog", "----硬解失败回调----");
    }

    @Override
    public LetvMediaPlayerControl getVideoView() {
        return mVideoView;
    }

    @Override
    public void onSeekFinish(int progress) {
        if(mVideoView != null){
            LogInfo.log("PlayerLog", "seek to:" + progress);
            LogInfo.log("PlayerLog", "###############seekto:" + progress * 1000);
            // Progress arrives in seconds and is multiplied by 1000 for the view and for
            // handSeekFinish, so 90 seeks to 90000 ms.
            mVideoView.seekTo(progress * 1000);
        }
        handSeekFinish(progress * 1000);
    }

    @Override
    public void startHandlerTime() {
        // These delegate to the playing handler. It is created in init(), so these calls are
        // usable right after construction.
        mPlayingHandler.startHandlerTime();
    }

    @Override
    public void stopHandlerTime() {
        mPlayingHandler.stopHandlerTime();
    }

    @Override
    public void buffTimeSchedule() {
            mPlayingHandler.buffTimeSchedule();
    }

    @Override
    public void updateProgress(boolean isFull, int endTime) {
        // The full flag selects the full-screen style and otherwise the half-screen one; the
        // buffer argument passed is -1.
        mControllerMeditor.updateProgress(isFull ? AlbumRoomBaseControllerFragment.Style.FULL : AlbumRoomBaseControllerFragment.Style.HALF, endTime, -1);
    }

    public void handSeekFinish(int to) {
        // Any pending message is removed first. After several quick seeks, only the last position,
        // carried in arg1, arrives 1000 ms later.
        mPlayingHandler.removeMessages(AlbumRoomPlayingHandler.HANDLER_RECOMMEND_TIME);
        mPlayingHandler.sendMessageDelayed(mPlayingHandler.obtainMessage(AlbumRoomPlayingHandler.HANDLER_RECOMMEND_TIME, to, 0), 1000);
    }

    public VideoRoomControllerMeditor getControllerMeditor() {
        return mControllerMeditor;
    }

    @Override
    public boolean isEnforcementPause() {
        return mEnforcementPause;
    }

    public void closePauseAd() {

        if (mActivity.getPlayAdListener() != null)
            mActivity.getPlayAdListener().closePauseAd();
    }

    @Override
    public void initVideoView(boolean isDownloadFile) {
        // Environment statistics run once, guarded by the first-play flag in StatisticsUtils.
        if (!StatisticsUtils.isFirstPlay()) {
            StatisticsUtils.setFirstPlay(true);
            StatisticsUtils.statisticsEnv(mActivity);
        }
        LetvSDK instance = LetvSDK.getInstance();
        String videoFormat = instance.getVideoFormat();
        boolean defaultHardStream = instance.getDefaultHardStreamDecorder();
        // The first matching case picks the type. A downloaded file or the local page gives MP4. A
        // format other than "no" with launch mode neither 1 nor 4 gives hardware or software M3U8,
        // depending on the SDK's hard-decoder setting. Anything else gives MP4 only when haptUrl
        // is empty; otherwise the current view is kept.
        if (isDownloadFile) {
            mVideoView = LetvVideoViewBuilder.getInstants().build(mActivity.getApplicationContext(), LetvVideoViewBuilder.Type.MOBILE_H264_MP4);
            mOldType = LetvVideoViewBuilder.Type.MOBILE_H264_MP4;
        } else if(TextUtils.equals(mPageId,PageIdConstant.localPage)){//如果是本地视频播放
        		mVideoView = LetvVideoViewBuilder.getInstants().build(mActivity.getApplicationContext(), LetvVideoViewBuilder.Type.MOBILE_H264_MP4);
                mOldType = LetvVideoViewBuilder.Type.MOBILE_H264_MP4;
        } else if (!TextUtils.equals(videoFormat, "no") && mLaunchMode != 1 && mLaunchMode != 4) {
            LogInfo.log("PlayerLog", "是否用硬解：" + defaultHardStream);
            if (defaultHardStream) {
                mVideoView = LetvVideoViewBuilder.getInstants().build(mActivity.getApplicationContext(), LetvVideoViewBuilder.Type.MOBILE_H264_M3U8_HW);
                mOldType = LetvVideoViewBuilder.Type.MOBILE_H264_M3U8_HW;
            } else {
                mVideoView = LetvVideoViewBuilder.getInstants().build(mActivity.getApplicationContext(), LetvVideoViewBuilder.Type.MOBILE_H264_M3U8);
                mOldType = LetvVideoViewBuilder.Type.MOBILE_H264_M3U8;
            }

        } else {
            if (TextUtils.isEmpty(mHaptUrl)) {
                    mVideoView = LetvVideoViewBuilder.getInstants().build(mActivity.getApplicationContext(), LetvVideoViewBuilder.Type.MOBILE_H264_MP4);
                    mOldType = LetvVideoViewBuilder.Type.MOBILE_H264_MP4;
            }
            
        }
        // addVideoView runs before the null check, so when no view exists the frame is only
        // cleared.
        addVideoView();
        if (mVideoView == null) {
            return;
        }
        mVideoView.setOnCacheListener(new FFMpegPlayer.OnCacheListener() {
            private long startTime;

            @Override
            public void onCache(FFMpegPlayer player, int what, int delayTime, long time) {
                // Codes 10003 and 10004 are logged as stall start and stall end. The start time is
                // kept in the listener, so the end event can report the stall length in
                // milliseconds.
                if (what == 10003) {
                    LogInfo.LogStatistics("点播-卡顿开始");
                    startTime = System.currentTimeMillis();
                    mActivity.getFlow().updateBlockDataStatistics(true,0);

                } else if (what == 10004) {
                    LogInfo.LogStatistics("点播-卡顿结束");
                    mActivity.getFlow().updateBlockDataStatistics(false, System.currentTimeMillis() - startTime);

                }
            }
        });
        mVideoView.setOnFirstPlayListener(new FFMpegPlayer.OnFirstPlayLitener() {

            @Override
            public void onFirstPlay(FFMpegPlayer mp) {
                LogInfo.log("PlayerLog","onFirstPlay");
                // Records the first frame in play info and closes a loading layout that is still
                // showing.
                if (mActivity.getFlow() != null) {
                    mActivity.getFlow().addPlayInfo("播放出第一帧", "");
                }
                if(mActivity.getLoadListener()!=null&&mActivity.getLoadListener().isLoadingShow()){
                	mActivity.getLoadListener().finish();
                }
            }
        });
    }

    @Override
    public void start() {
        if (mVideoView != null) {
            LogInfo.log("PlayerLog", "mVideoView.start()");
            // The timer starts and the watermark's pause state is cleared only with a view. The ad
            // informer is told of a resume, flagged as from ads, in every case.
            mPlayingHandler.startHandlerTime();
            mVideoView.start();
            mWaterMarkController.setNeedPauseWater(false);
        }
        callAdsPlayInterface(ON_VIDEO_RESUME, true);
    }

    @Override
    public void pause() {
        if (mVideoView != null) {
            // The view pauses and the watermark is told to pause, then the ad informer gets a
            // pause flagged as from ads, even without a view.
            mVideoView.pause();
            mWaterMarkController.setNeedPauseWater(true);
        }
        callAdsPlayInterface(ON_VIDEO_PAUSE, true);
    }

    @Override
    public void stopPlayback() {
        if (mVideoView != null)
            mVideoView.stopPlayback();
    }

    @Override
    public boolean isPlaying() {
        return mVideoView != null ? mVideoView.isPlaying() : false;
    }

    @Override
    public boolean isPaused() {
        return mVideoView != null ? mVideoView.isPaused() : false;
    }

    @Override
    public void resetPlayFlag() {// 重置重试状态
        // Clearing both lets the next error in onError trigger one rebuild again.
        mRetryTimes = 0;
        mIsBreakPlay = false;
    }

    @Override
    public void setEnforcementPause(boolean enforcementPause) {
        // The flag and the view change together and only when a view exists; without a view the
        // call has no effect.
        if (mVideoView != null) {
            mEnforcementPause = enforcementPause;
            mVideoView.setEnforcementPause(enforcementPause);
        }
    }

    @Override
    public void setEnforcementWait(boolean enforcementWait) {
        if (mVideoView != null)
            mVideoView.setEnforcementWait(enforcementWait);
    }

    @Override
    public void setIsSeekTo0(boolean isSeekTo0) {
        this.mIsSeekTo0 = isSeekTo0;
    }

    @Override
    public boolean isSeekTo0() {
        return mIsSeekTo0;
    }

    @Override
    public void seekTo(long position) {
        if (mVideoView != null) {
            LogInfo.log("PlayerLog", "###############seekto:" + position);
            mVideoView.seekTo((int) position);
        }
    }

    @Override
    public long getCurrentPosition() {
        // Returns 0 when no view exists.
        return mVideoView != null ? mVideoView.getCurrentPosition() : 0;
    }

    @Override
    public int getBufferPercentage() {
        return mPlayingHandler.getBufferPercentage();
    }

    @Override
    public void startPlayLocal(String url, int msec) {
        // Does nothing for an empty URL or when the view, activity or flow is missing.
        if (TextUtils.isEmpty(url) || mVideoView == null || mActivity == null || mActivity.getFlow() == null)
            return;

        mActivity.getFlow().addPlayInfo("创建本地播放器,播放地址", url);

        // 输出耗时日志
        if (AlbumPlayFlow.sRequestRealUrlConsumetime != 0) {
            long consumeTime = System.currentTimeMillis() - AlbumPlayFlow.sRequestRealUrlConsumetime;
            LogInfo.log("PlayerLog", "****************本地视频...从其启动流程到得到真实地址所消耗时间" + consumeTime + "毫秒****************");
            AlbumPlayFlow.sRequestRealUrlConsumetime = 0;
            AlbumPlayFlow.sToPlayConsumetime = System.currentTimeMillis();
        }
        // 一进入播放器就开始统计视频加载耗时
        mActivity.getFlow().getPlayInfo().mVideoLoadConsumeTime = System.currentTimeMillis();
        LogInfo.log("PlayerLog", "播放本地视频：" + url);
        // mIsDownloadVideoPlay makes the next error report 19001 and skip the rebuild. NativeInfos
        // is set for offline, non-live play before the URL is processed.
        mIsDownloadVideoPlay = true;
        NativeInfos.mIsLive = false;
        NativeInfos.mOffLinePlay = true;
        NativeInfos.doWithNativePlayUrl(url);
        // The URI and offset are stored so onError can replay this file from the same position.
        mPlayUri = Uri.parse(url);
        mMsec = msec;
        changeVideoView(LetvVideoViewBuilder.Type.MOBILE_H264_MP4);
        mVideoView.setVideoPlayUrl(PlayUtils.getPlayUrl(url, mOldType, mActivity.getFlow().getPlayLevel()));
        // Listeners are attached after changeVideoView, so they land on the view that will
        // actually play.
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setVideoViewStateChangeListener(this);
        mVideoView.getView().requestFocus();
        // A seek is made only for a positive offset, before start.
        if (msec > 0) {
            mVideoView.seekTo(msec);
        }
        LogInfo.log("PlayerLog", "mVideoView.start()");
        mVideoView.start();
    }

    @Override
    public void hideRecommendTip() {
        if (mActivity.getRecommendController() != null) {
            mActivity.getRecommendController().hideRecommendTipView();
        }

    }

    /**
     * @param type     1 video start 2 video pause 3 video resume 4 video complate 5
     *                 video error
     * @param fromAd   是否从广告来的的回调
     */
    public void callAdsPlayInterface(int type, boolean fromAd) {

        // Nothing happens without a flow or an informer. Exceptions from the informer are caught
        // and printed so callers carry on. ON_VIDEO_SIZE passes mRect, which only the rotation
        // branch of update assigns.
        if (mActivity.getFlow() != null) {
            try {
                if (mActivity.getFlow().mIVideoStatusInformer != null) {
                    switch (type) {
                        case ON_VIDEO_START:
                            mActivity.getFlow().mIVideoStatusInformer.OnVideoStart(fromAd);
                            LogInfo.log("PlayerLog", "~~~~~~~~~~~~~~~~~~~~OnVideoStart~~~~~~~~~~~~~~~~~~~");
                            break;
                        case ON_VIDEO_PAUSE:
                            mActivity.getFlow().mIVideoStatusInformer.OnVideoPause(fromAd);
                            LogInfo.log("PlayerLog", "~~~~~~~~~~~~~~~~~~~OnVideoPause~~~~~~~~~~~~~~~~~~~");
                            break;
                        case ON_VIDEO_RESUME:
                            mActivity.getFlow().mIVideoStatusInformer.OnVideoResume(fromAd);
                            LogInfo.log("PlayerLog", "~~~~~~~~~~~~~~~~~~~OnVideoResume~~~~~~~~~~~~~~~~~~~");
                            break;
                        case ON_VIDEO_COMPLATE:
                            mActivity.getFlow().mIVideoStatusInformer.OnVideoComplate();
                            LogInfo.log("PlayerLog", "~~~~~~~~~~~~~~~~~~~OnVideoComplate~~~~~~~~~~~~~~~~~~~");
                            break;
                        case ON_VIDEO_ERROR:
                            mActivity.getFlow().mIVideoStatusInformer.onVideoError();
                            LogInfo.log("PlayerLog", "~~~~~~~~~~~~~~~~~~~onVideoError~~~~~~~~~~~~~~~~~~~");
                            break;
                        case ON_VIDEO_SIZE:
                            mActivity.getFlow().mIVideoStatusInformer.OnVideoResize(mRect);
                            LogInfo.log("PlayerLog", "~~~~~~~~~~~~~~~~~~~OnVideoResize~~~~~~~~~~~~~~~~~~~");
                            break;
                        case ON_ACTIVITY_PAUSE:
                            mActivity.getFlow().mIVideoStatusInformer.OnActivityPause();
                            LogInfo.log("PlayerLog", "~~~~~~~~~~~~~~~~~~~OnActivityPause~~~~~~~~~~~~~~~~~~~");
                            break;
                        case ON_ACTIVITY_RESUME:
                            mActivity.getFlow().mIVideoStatusInformer.OnActivityResume();
                            LogInfo.log("PlayerLog", "~~~~~~~~~~~~~~~~~~~OnActivityResume~~~~~~~~~~~~~~~~~~~");
                            break;
                        case ON_ACTIVITY_EXIT:
                            mActivity.getFlow().mIVideoStatusInformer.OnActivityExit();
                            LogInfo.log("PlayerLog", "~~~~~~~~~~~~~~~~~~~OnActivityExit~~~~~~~~~~~~~~~~~~~");
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void startPlayNet(String url, boolean isLive, boolean isDolby, int msec,boolean isChangeStream) {
        // Does nothing for an empty URL or when the view, activity or flow is missing.
        if (TextUtils.isEmpty(url) || mVideoView == null || mActivity == null || mActivity.getFlow() == null)
            return;

        mActivity.getFlow().addPlayInfo("创建播放器,播放地址", url);
        LogInfo.log("PlayFlow", "创建播放器,播放地址:" + url);
        // 一进入播放器就开始统计视频加载耗时
        mActivity.getFlow().getPlayInfo().mVideoLoadConsumeTime = System.currentTimeMillis();
        // These logs measure from static stamps set elsewhere and do not reset them.
        LogInfo.log("PlayFlow", "****************广告所消耗时间" + (System.currentTimeMillis() - AlbumPlayFlow.sRequestAdsConsumetime) + "毫秒****************");
        LogInfo.log("PlayFlow", "****************从其启动流程到得到真实地址所消耗时间" + (System.currentTimeMillis() - AlbumPlayFlow.sRequestRealUrlConsumetime) + "毫秒****************");
        AlbumPlayFlow.sToPlayConsumetime = System.currentTimeMillis();

        boolean hardDecoder = LetvSDK.getInstance().getDefaultHardStreamDecorder();
        String videoFormat = LetvSDK.getInstance().getVideoFormat();
        // ios 格式且非杜比时使用 m3u8
        if ("ios".equals(videoFormat) && !isDolby) {
            // 是否硬解
            if (hardDecoder) {
                changeVideoView(LetvVideoViewBuilder.Type.MOBILE_H264_M3U8_HW);
            } else {
                changeVideoView(LetvVideoViewBuilder.Type.MOBILE_H264_M3U8);
            }
        } else {
            // Dolby sources and formats other than "ios" use the MP4 view.
            changeVideoView(LetvVideoViewBuilder.Type.MOBILE_H264_MP4);
        }
        // The order of these writes matters. mOffLinePlay is cleared, initNativeInfos may override
        // it by format, mIsLive is forced false, and the Dolby block comes last so its offline MP4
        // settings win.
        NativeInfos.mOffLinePlay = false;
        initNativeInfos();
        NativeInfos.mIsLive = false;
        if (isDolby) {// 杜比视频
            NativeInfos.mOffLinePlay = true;
            NativeInfos.mIfNative3gpOrMp4 = true;
            NativeInfos.mIsLive = false;
        }
        // The source, offset and flags are stored for the rebuild in onError.
        mPlayUri = Uri.parse(url);
        mMsec = msec;
        mIsDolby = isDolby;
        mIsLive = isLive;
        mVideoView.setVideoPlayUrl(PlayUtils.getPlayUrl(url, mOldType, mActivity.getFlow().getPlayLevel()));
        // The CDE state helper starts on this URL; its listener is onDownloadDurationChange.
        startCde(url);
        mVideoView.setOnErrorListener(this);
        mVideoView.setOnCompletionListener(this);
        mVideoView.setOnPreparedListener(this);
        mVideoView.setVideoViewStateChangeListener(this);
        // Unlike startPlayLocal, this path also attaches the hard-decode error listener.
        mVideoView.setOnHardDecodeErrorListener(this);
        mVideoView.getView().requestFocus();
        if (msec > 0) {
            LogInfo.log("PlayFlow", "###############seekto:" + msec);
            mVideoView.seekTo(msec);
        }
        LogInfo.log("PlayFlow", "mVideoView.start()");
        mVideoView.start();
        // mIsChangeStream is stored for retries and selects the ad event: a stream switch reports
        // a resume, a new video reports a start. The prepared state clears the flag again.
        mIsChangeStream=isChangeStream;
        if(mIsChangeStream){
        	callAdsPlayInterface(ON_VIDEO_RESUME, false);
        }else{
        	callAdsPlayInterface(ON_VIDEO_START, false);
        }
    }

    @Override
    public void startCde(String url) {
        if (mCdeStateHelper != null) {
            mCdeStateHelper.start(url);
        }
	}

	@Override
    public void stopCde() {
        if (mCdeStateHelper != null) {
            mCdeStateHelper.stop();
        }
    }

    @Override
    public void handlerFloatBall(String tabPageId, int position) {
        LogInfo.log("FloatBall", "-------------pageId = " + tabPageId + "----cid = " + position);
    }

    @Override
    public void startOverall() {
        // Both calls go to the activity's controller and are skipped when it is null.
        if(mActivity.getController() != null){
            mActivity.getController().start();
        }
    }

    @Override
    public void finishPlayer(boolean isAnimation) {
        if(mActivity.getController() != null){
            mActivity.getController().finishPlayer(isAnimation);
        }
    }
 
  
    /**
     * @Description: 暂停cde
     */
    public void pauseCde() {
        // Acts only after a URI has been played, when a flow and a CDE helper exist, and when the
        // SDK reports CDE both starting and ready; otherwise nothing happens.
        CdeHelper cdeHelper = LetvSDKUtils.getCdeHelper(mActivity);
        if (mPlayUri != null && mActivity.getFlow() != null && cdeHelper != null && LetvSDK.getInstance().isCdeStarting() && LetvSDK.getInstance().isCdeReady()) {
            LogInfo.log("PlayFlow", "暂停cde");
            cdeHelper.pausePlay(mPlayUri.toString());

        }

    }

    /**
     * @Description: 恢复cde
     */
    public void resumeCde() {
        CdeHelper cdeHelper = LetvSDKUtils.getCdeHelper(mActivity);
        // Uses the same guards as pauseCde.
        if (mPlayUri != null && mActivity.getFlow() != null && cdeHelper != null && LetvSDK.getInstance().isCdeStarting() && LetvSDK.getInstance().isCdeReady()) {
            LogInfo.log("PlayFlow", "恢复cde:" + mPlayUri.toString());
            cdeHelper.resumePlay(mPlayUri.toString());
        }
    }

    /**
     * @Description: 关闭cde
     */
    public void destoryCde() {
        AlbumPlayFlow flow = mActivity.getFlow();
        if (flow == null)
            return;
        CdeHelper cdeHelper = LetvSDKUtils.getCdeHelper(mActivity);
        // Runs only in P2P mode with a CDE helper and a p2p player on the album URL.
        if (flow.isP2pMode() && cdeHelper != null && flow.getAlbumUrl().p2pPlayer != null) {
            // The stop URL is computed and the state helper stopped on the calling thread. Only
            // the HTTP request moves to a new thread, since Android does not allow network I/O on
            // the main thread.
            final String stopUrl = cdeHelper.getStopUrl(flow.getAlbumUrl().linkShellUrl);
            stopCde();
            new Thread() {
                @Override
                public void run() {
                    LogInfo.log("PlayerLog", "关闭cde:");
                    HttpURLConnection conn = null;
                    try {
                        URL url = new URL(stopUrl);
                        conn = (HttpURLConnection) url.openConnection();
                        // The response code is read to complete the request. The stream is closed,
                        // the connection is disconnected in finally, and any failure is only
                        // printed.
                        int code = conn.getResponseCode();
                        conn.getInputStream().close();
                        if (code == HttpURLConnection.HTTP_OK) {
                            LogInfo.log("PlayerLog", "关闭cde-------");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                }
            }.start();
        }
    }

    public int getCurrState() {
        return mCurrState;
    }

    public void onDestroy() {
        // With a view, playback stops and the state listener is detached, so the view no longer
        // calls onChange. Without a view, CDE is torn down directly.
        if (mVideoView != null) {
            mVideoView.stopPlayback();
            mVideoView.setVideoViewStateChangeListener(null);
        } else {
            destoryCde();
        }


    }

}
