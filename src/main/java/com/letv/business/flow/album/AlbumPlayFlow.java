/*
 * Drives one play from a launch Bundle to the player. start shows the loading layer and calls
 * startLoadingData, which either plays a URI or local file at once or asks the video-info API.
 * That answer sets the video, file and pay info and builds the level list. requestRealUrl then
 * resolves the chosen stream's dispatch address to a real URL, which playRealUrl hands to the
 * PlayVideoFragmentListener with a seek position. Failures go through requestError to the load
 * layer and the observable. Once format has run, both network callbacks drop their answers; play,
 * playNext and restart reset the per-video state and call start again.
 */
package com.letv.business.flow.album;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import app.analytics.StatsReporter;

import com.letv.adlib.managers.status.video.IVideoStatusInformer;
import com.letv.android.client.LetvSDK;
import com.letv.android.client.activity.AlbumPlayActivity;
import com.letv.android.client.activity.AlbumPlayRoomActivity;
import com.letv.android.young.client.R;
import com.letv.business.flow.album.listener.AlbumPlayingControllerListener;
import com.letv.business.flow.album.listener.AlbumVipTrailListener;
import com.letv.business.flow.album.listener.LoadLayoutFragmentListener;
import com.letv.business.flow.album.listener.PlayAdFragmentListener;
import com.letv.business.flow.album.listener.PlayVideoFragmentListener;
import com.letv.business.flow.album.model.AlbumPlayInfo;
import com.letv.business.flow.album.model.AlbumStreamSupporter;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.MediaAssetApi;
import com.letv.core.bean.AlbumNew;
import com.letv.core.bean.AlbumPayInfoBean;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.HomeMetaData;
import com.letv.core.bean.IVideo;
import com.letv.core.bean.PlayRecord;
import com.letv.core.bean.RealPlayUrlInfoBean;
import com.letv.core.bean.TimestampBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.bean.VideoFileBean;
import com.letv.core.bean.VideoPlayerBean;
import com.letv.core.bean.VideoSchedulingAddressBean;
import com.letv.core.db.PreferencesManager;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.network.volley.toolbox.VolleyNoCache;
import com.letv.core.parser.RealPlayUrlInfoParser;
import com.letv.core.parser.VideoPlayerParser;
import com.letv.core.utils.LetvSDKUtils;
import com.letv.core.utils.LogInfo;
import com.letv.tracker2.agnes.VideoPlay;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

/**
 * The play flow of one video: it asks the video-info API about the vid, picks the stream, has the
 * stream's dispatch address resolved to the real play URL and hands that to the player, telling
 * the load layer, the observers and the episode list on the way.
 * <p>
 * Launch types (AlbumFlowUtils): 0 a URI from outside, 1 an album's video (aid, vid), 2 a video
 * (vid), 3 download. Play levels: 1 low, 2 standard, 3 hd, 4 super hd.
 */
public class AlbumPlayFlow extends AlbumPlayBaseFlow implements Observer {

    /**
     * These fields are static, so every flow in the process shares them. start stamps
     * sRequestRealUrlConsumetime with the clock time when a play begins.
     */
    public static long sRequestAdsConsumetime;
    public static long sRequestRealUrlConsumetime;
    public static long sToPlayConsumetime;

    /** The ad SDK's ear on the player; set by the ad controller. */
    public IVideoStatusInformer mIVideoStatusInformer;

    protected Context mContext;
    /**
     * restart replaces this with a new instance, so a caller still holding the old one from
     * getPlayInfo sees no later timings.
     */
    protected AlbumPlayInfo mPlayInfo = new AlbumPlayInfo();
    protected long mAid;
    protected int mCid;
    protected long mZid;
    protected LoadLayoutFragmentListener mLoadListener;
    protected AlbumPlayFlowObservable mObservable;

    /**
     * Fixed for the life of the flow. Mode 0 plays mUri directly; every other mode goes through
     * the video-info API unless a local SDK file applies.
     */
    private final int mLaunchMode;
    private final Bundle mExtras;
    private long mVid;
    private int mFrom;
    private String mUri;
    /**
     * The start position in seconds; the play calls multiply it by 1000.
     */
    private long mSeek;
    private boolean mIsDolby;
    private PlayVideoFragmentListener mVideoListener;
    private PlayAdFragmentListener mAdListener;
    private AlbumPlayingControllerListener mAlbumPlayingListener;

    private VideoBean mPlayingVideo;
    private AlbumNew mAlbum;
    private VideoFileBean mVideoFile;
    private AlbumPayInfoBean mPayInfo;
    private HomeMetaData mVideoRecommend;
    private PlayRecord mPlayRecord;
    /**
     * A single instance whose fields are overwritten on each request and on each direct play.
     */
    private final AlbumUrl mAlbumUrl = new AlbumUrl();
    private final AlbumStreamSupporter mStreamSupporter = new AlbumStreamSupporter();
    /**
     * The levels from 1 to 4 that have a main URL, in ascending order, rebuilt by initLevels.
     */
    private final List<Integer> mLevelList = new ArrayList<Integer>();
    /**
     * Stays 0 until a level is picked. restart keeps it, so it serves as the wished level for the
     * next video.
     */
    private int mPlayLevel;
    /**
     * The first stream chosen. initLevels only sets it while it is still 0.
     */
    private int mSelectStream;
    /**
     * requestError sets this to 7; any other value comes from setPlayCallBackState.
     */
    private int mPlayCallBackState;
    private int mCdeStatusCode;
    private int mAdCount;

    /** The player has played this flow's video (the playing handler is set up). */
    private boolean mHasInited;
    /** The screen is done with this flow. */
    private boolean mIsFormatted;
    private boolean mIsFirstPlay = true;
    private boolean mIsSkip;
    private boolean mHasAd;
    private boolean mAlreadyPlayAd;
    private boolean mIsClickShipAd;
    private boolean mIsPauseAdIsShow;
    private boolean mCanToPip;
    /**
     * Starts as true, so a flow that never calls startPlayAd counts as having finished its ads.
     */
    private boolean mAdsFinished = true;

    /**
     * The addresses of the stream that plays: the dispatch address, what CDE made of it and the
     * real URL the player got.
     */
    public static class AlbumUrl {
        public String ddUrl;
        public String linkShellUrl;
        public String realUrl;
        public String p2pPlayer;
    }

    public AlbumPlayFlow(Context context, int launchMode, Bundle extras) {
        mContext = context;
        mLaunchMode = launchMode;
        // A null Bundle becomes an empty one, so every read below just returns its default.
        mExtras = extras == null ? new Bundle() : extras;
        mAid = getNumber("aid");
        mVid = getNumber("vid");
        mCid = (int) getNumber("cid");
        mZid = getNumber("zid");
        mFrom = mExtras.getInt("from", 0);
        mUri = mExtras.getString("uri");
        mSeek = getNumber("seek");
        mIsDolby = mExtras.getBoolean("isDolby", false);
        // The skip preference is read once here; setSkip can change it later.
        mIsSkip = PreferencesManager.getInstance(context).isSkip();
    }

    /** Ids come as int or long extras, depending on who put them. */
    private long getNumber(String key) {
        // Bundle.get returns the raw value, so int and long extras both become a long. For
        // example, an "aid" stored as int 123 gives 123L. A missing key or a non-number gives 0.
        Object value = mExtras.get(key);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    public void setObservable(AlbumPlayFlowObservable observable) {
        mObservable = observable;
    }

    public void setLoadListener(LoadLayoutFragmentListener loadListener) {
        mLoadListener = loadListener;
    }

    public void setAdListener(PlayAdFragmentListener adListener) {
        mAdListener = adListener;
    }

    public void setVideoListener(PlayVideoFragmentListener videoListener) {
        mVideoListener = videoListener;
    }

    public void setAlbumPlayingListener(AlbumPlayingControllerListener albumPlayingListener) {
        mAlbumPlayingListener = albumPlayingListener;
    }

    /** Starts the flow: shows the loading and fetches what the launch names. */
    public void start() {
        LogInfo.log("AlbumFlow", "aid:" + mAid + ",vid:" + mVid + ",cid:" + mCid + ",zid:" + mZid + ",launch:" + mLaunchMode);
        // Stamps the start time and a fresh random id for this play.
        mPlayInfo.mTotalConsumeTime = System.currentTimeMillis();
        mPlayInfo.mUuidTimp = java.util.UUID.randomUUID().toString();
        sRequestRealUrlConsumetime = System.currentTimeMillis();
        // Observers hear ON_START_FETCHING before any request is made. loading(false) marks a
        // first load, not a stall.
        notifyFlow(AlbumPlayFlowObservable.ON_START_FETCHING);
        if (mLoadListener != null) {
            mLoadListener.loading(false);
        }
        startLoadingData();
    }

    protected void startLoadingData() {
        // A play with nothing to fetch whose SDK video names a file (the SDK's local play) plays that file.
        IVideo sdkVideo = LetvSDK.getInstance().getmVideo();
        // The local-file case needs all three ids to be 0 and an SDK video with a file path. That
        // path then replaces mUri and is played as in launch mode 0.
        boolean localFile = mVid == 0 && mAid == 0 && mZid == 0 && sdkVideo != null && !TextUtils.isEmpty(sdkVideo.getmFilePath());
        if (localFile) {
            mUri = sdkVideo.getmFilePath();
        }
        if (mLaunchMode == 0 || localFile) {
            if (TextUtils.isEmpty(mUri)) {
                requestErr();
            } else if (mVideoListener != null) {
                mAlbumUrl.realUrl = mUri;
                // A path starting with "/" is played as a local file and anything else as a
                // network URL. The seek is passed in milliseconds, so a seek of 30 becomes 30000.
                if (mUri.startsWith("/")) {
                    mVideoListener.startPlayLocal(mUri, (int) mSeek * 1000);
                } else {
                    mVideoListener.startPlayNet(mUri, false, mIsDolby, (int) mSeek * 1000, false);
                }
            }
            // Direct plays skip both the video-info request and the real-URL request.
            return;
        }
        requestVideoPlayUrl(false);
    }

    /** Asks the video-info API for the video, its streams and its pay info. */
    private void requestVideoPlayUrl(final boolean isChangeStream) {
        // With no id at all there is nothing to ask for, so error 1505 is reported without making
        // a request.
        if (mVid == 0 && mAid == 0 && mZid == 0) {
            requestError("1505");
            return;
        }
        addPlayInfo("开始请求合并接口", "");
        String token = PreferencesManager.getInstance(mContext).getUserId();
        String tn = "" + TimestampBean.getTm().getCurServerTime();
        String url = MediaAssetApi.getInstance(mContext).getVideoPlayUrl(mContext, "" + mCid, "" + mAid, "" + mZid,
                "" + mVid, token, LetvSDK.getInstance().getVideoFormat(), "0", tn);
        // Both timers start here; the callback turns them into durations.
        mPlayInfo.videoDispatchConsumeTime = System.currentTimeMillis();
        mPlayInfo.albumPayConsumeTime = System.currentTimeMillis();
        new LetvRequest<VideoPlayerBean>(mContext)
                .setUrl(url)
                .setMaxRetries(2)
                .setCache(new VolleyNoCache())
                .setParser(new VideoPlayerParser())
                .setTag("albumFlowTag_videoPlayUrl")
                .setCallback(new SimpleResponse<VideoPlayerBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<VideoPlayerBean> request, VideoPlayerBean result,
                            DataHull hull, VolleyResponse.NetworkResponseState state) {
                        // If the flow was formatted while the request was out, the answer is
                        // dropped, so a closed screen gets no calls.
                        if (mIsFormatted) {
                            return;
                        }
                        mPlayInfo.videoDispatchConsumeTime = System.currentTimeMillis() - mPlayInfo.videoDispatchConsumeTime;
                        // The pay time also includes sRequestLocalConsumetime.
                        mPlayInfo.albumPayConsumeTime = System.currentTimeMillis() - mPlayInfo.albumPayConsumeTime
                                + sRequestLocalConsumetime;
                        if (state == VolleyResponse.NetworkResponseState.SUCCESS && result != null
                                && result.getVideo() != null) {
                            addPlayInfo("请求合并接口成功", "");
                            onVideoPlayerBean(result, isChangeStream);
                        } else {
                            addPlayInfo("请求合并接口失败", state + "");
                            // With no network, requestError gets a null code. It then passes a
                            // null message and code to the load layer and skips the error-code
                            // notify. Any other failure reports 0101.
                            requestError(state == VolleyResponse.NetworkResponseState.NETWORK_NOT_AVAILABLE ? null : "0101");
                        }
                    }
                }).add();
    }

    private void onVideoPlayerBean(VideoPlayerBean result, boolean isChangeStream) {
        VideoBean video = result.getVideo();
        mPlayingVideo = video;
        mVideoFile = result.getVideoFile();
        mPayInfo = result.getPayInfo();
        // aid and cid are taken from the answer only when the launch did not give them, so ids
        // from the launch win.
        if (mAid == 0) {
            mAid = video.getPid();
        }
        if (mCid == 0) {
            mCid = video.getCid();
        }
        mPlayRecord = new PlayRecord();
        mPlayRecord.setAlbumId(video.getPid());
        // Falls back to the requested vid when the answer's vid is 0.
        mPlayRecord.setVideoId((int) (video.getVid() != 0 ? video.getVid() : mVid));
        mPlayRecord.setChannelId(video.getCid());
        mPlayRecord.setTotalDuration(video.getDuration());
        // btime is multiplied by 1000 to match the millisecond seek used in playRealUrl; etime is
        // stored as it is.
        mPlayInfo.beginTime = video.getBtime() * 1000;
        mPlayInfo.endTime = video.getEtime();
        if (mObservable != null) {
            mObservable.notifyObservers(new AlbumPlayFlowObservable.VideoTitleNotify(video.getNameCn()));
        }
        if (mAlbumPlayingListener != null) {
            mAlbumPlayingListener.setPlayingVideoBean(video);
        }
        // On a stream change the loading text is left as it is; only a first load shows the title.
        if (mLoadListener != null && !isChangeStream) {
            mLoadListener.loadingVideo(video.getNameCn());
        }
        // The pay check runs before the file check, so the trial layer is set up even if the
        // stream lookup then fails.
        checkPay(video);
        if (mVideoFile == null) {
            requestError("0102");
            return;
        }
        initLevels();
        // Observers get ON_STREAM_INIT even when the list is empty, just before error 0103 is
        // reported.
        notifyFlow(AlbumPlayFlowObservable.ON_STREAM_INIT);
        if (mLevelList.isEmpty()) {
            requestError("0103");
            return;
        }
        requestRealUrl(isChangeStream);
    }

    /**
     * A paid video plays as a trial for anyone who is not VIP: the trial layer counts and stops it.
     */
    private void checkPay(VideoBean video) {
        AlbumVipTrailListener vipTrailListener = getVipTrailListener();
        if (vipTrailListener == null) {
            return;
        }
        PreferencesManager preferences = PreferencesManager.getInstance(mContext);
        // A free video, or a VIP user, means no trial, so the trial layer is finished.
        if (!video.needPay() || preferences.isVip()) {
            vipTrailListener.finish();
            return;
        }
        if (mPayInfo != null) {
            vipTrailListener.setChargetype(mPayInfo.getChargetype());
            vipTrailListener.setTicketSize(mPayInfo.getTicketSize());
        }
        // A logged-in user with tickets starts in the ticket state; everyone else starts in the
        // login state, using whether they are logged in.
        if (preferences.isLogin() && mPayInfo != null && mPayInfo.getTicketSize() > 0) {
            vipTrailListener.setStateForStartByHasTicket(true);
        } else {
            vipTrailListener.setStateForStartByHasLogined(preferences.isLogin());
        }
    }

    private AlbumVipTrailListener getVipTrailListener() {
        if (mContext instanceof AlbumPlayActivity) {
            return ((AlbumPlayActivity) mContext).getVipTrailListener();
        }
        // Only the two play screens carry a trial layer; with any other context the pay check is
        // skipped.
        return mContext instanceof AlbumPlayRoomActivity ? ((AlbumPlayRoomActivity) mContext).getVipTrailListener() : null;
    }

    /** Collects the streams the video has and picks the one to play. */
    private void initLevels() {
        mLevelList.clear();
        // Through getAddress, levels 1 to 4 map to the 180, 350, 1000 and 1300 mp4 addresses. A
        // level is kept only if its main URL is not empty.
        for (int level = 1; level <= 4; level++) {
            VideoSchedulingAddressBean address = getAddress(level);
            if (address != null && !TextUtils.isEmpty(address.getMainUrl())) {
                mLevelList.add(level);
            }
        }
        mStreamSupporter.init(mLevelList);
        if (mLevelList.isEmpty()) {
            return;
        }
        // Picks the highest available level that is not above the wish, and falls back to the
        // lowest level when all are above it. With [1,3,4], a wish of 2 gives 1 and a wish of 3
        // gives 3; with [3,4], a wish of 2 gives 3.
        int wanted = mPlayLevel != 0 ? mPlayLevel : LetvSDK.getInstance().getDefaultLevel();
        int chosen = mLevelList.get(0);
        for (int level : mLevelList) {
            if (level <= wanted) {
                chosen = level;
            }
        }
        mPlayLevel = chosen;
        if (mSelectStream == 0) {
            mSelectStream = chosen;
        }
    }

    private VideoSchedulingAddressBean getAddress(int level) {
        if (mVideoFile == null) {
            return null;
        }
        switch (level) {
            case 1:
                return mVideoFile.getMp4_180();
            case 2:
                return mVideoFile.getMp4_350();
            case 3:
                return mVideoFile.getMp4_1000();
            case 4:
                return mVideoFile.getMp4_1300();
            default:
                return null;
        }
    }

    /** Has the dispatch address of the chosen stream resolved (through CDE) to the real URL. */
    private void requestRealUrl(final boolean isChangeStream) {
        // Callers only get here after mPlayLevel was picked from mLevelList (or found in it by
        // retryPlay), so this address has a non-empty main URL.
        String ddUrl = getAddress(mPlayLevel).getMainUrl();
        mAlbumUrl.ddUrl = ddUrl;
        mAlbumUrl.linkShellUrl = ddUrl;
        // Without a CDE helper, or with the link-shell switch off, the dispatch address is
        // requested as it is and linkShellUrl equals ddUrl.
        if (LetvSDKUtils.getCdeHelper(mContext) != null && PreferencesManager.getInstance(mContext).isLinkShellSwitch()) {
            mAlbumUrl.linkShellUrl = LetvSDKUtils.getCdeHelper(mContext).getLinkshellUrl(ddUrl);
        }
        addPlayInfo("开始获取真实地址,调度地址", mAlbumUrl.linkShellUrl);
        // begin is captured in the callback so that this request is timed on its own.
        final long begin = System.currentTimeMillis();
        new LetvRequest<RealPlayUrlInfoBean>(mContext)
                .setUrl(mAlbumUrl.linkShellUrl)
                .setCache(new VolleyNoCache())
                .setParser(new RealPlayUrlInfoParser())
                .setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY)
                .setMaxRetries(2)
                .setTag("albumFlowTag_realUrl")
                .setCallback(new SimpleResponse<RealPlayUrlInfoBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<RealPlayUrlInfoBean> request, RealPlayUrlInfoBean result,
                            DataHull hull, VolleyResponse.NetworkResponseState state) {
                        if (mIsFormatted) {
                            return;
                        }
                        mPlayInfo.getRealUrlConsumeTime = System.currentTimeMillis() - begin;
                        if (state == VolleyResponse.NetworkResponseState.SUCCESS && result != null
                                && !TextUtils.isEmpty(result.getRealUrl())) {
                            mAlbumUrl.realUrl = result.getRealUrl();
                            addPlayInfo("获取真实地址成功", mAlbumUrl.realUrl);
                            playRealUrl(isChangeStream);
                        } else {
                            // The same code rule as the video-info request: no code without a
                            // network, 0201 for any other failure.
                            requestError(state == VolleyResponse.NetworkResponseState.NETWORK_NOT_AVAILABLE ? null : "0201");
                        }
                    }
                }).add();
    }

    private void playRealUrl(boolean isChangeStream) {
        mPlayInfo.mVideoSend = "vsend=" + mAlbumUrl.realUrl;
        mPlayInfo.mVformat = "vformat=" + LetvSDK.getInstance().getVideoFormat();
        if (mVideoListener == null) {
            return;
        }
        long seek;
        // A stream change resumes at the player's current position. A first play uses the SDK
        // video's stored time if there is one, then the launch seek in milliseconds, then the
        // begin time when skip is on. With no stored time, mSeek 0, skip on and btime 90, the seek
        // is 90000.
        if (isChangeStream) {
            seek = mVideoListener.getCurrentPosition();
        } else {
            long fromVideo = LetvSDK.getInstance().getmVideo() != null ? LetvSDK.getInstance().getmVideo().getmCurrentTime() : 0;
            seek = fromVideo > 0 ? fromVideo : mSeek * 1000;
            if (seek == 0 && mIsSkip && mPlayInfo.beginTime > 0) {
                seek = mPlayInfo.beginTime;
            }
        }
        mIsFirstPlay = false;
        mVideoListener.startPlayNet(mAlbumUrl.realUrl, false, mIsDolby, (int) seek, isChangeStream);
    }

    private void requestError(String code) {
        // 7 marks a failed request for anyone reading getPlayCallBackState.
        mPlayCallBackState = 7;
        if (mLoadListener != null) {
            mLoadListener.requestError(code == null ? null : mContext.getString(R.string.commit_error_info), code);
        }
        notifyFlow(AlbumPlayFlowObservable.ON_REQUEST_ERROR);
        // ON_REQUEST_ERROR is always sent; the code notify is sent only when there is a code.
        if (mObservable != null && code != null) {
            mObservable.notifyObservers(new AlbumPlayFlowObservable.PlayErrorCodeNotify(code, true));
        }
    }

    private void notifyFlow(String flag) {
        if (mObservable != null) {
            mObservable.notifyObservers(flag);
        }
    }

    /** The load layer's retry button: starts over from the video info. */
    public void requestErr() {
        if (mLoadListener != null) {
            mLoadListener.loading(false);
        }
        // startLoadingData calls requestErr when mode 0 has no URI. This check ends that loop with
        // an error that has no code, instead of the two methods calling each other again.
        if (mLaunchMode == 0 && TextUtils.isEmpty(mUri)) {
            requestError(null);
            return;
        }
        startLoadingData();
    }

    /**
     * Plays again: after an error (isErr), or in another stream at the same position
     * (isChangeStream).
     */
    public void retryPlay(boolean isErr, boolean isChangeStream) {
        // The player is stopped only when the stream is not being changed, so playRealUrl can
        // still read the current position from it.
        if (mVideoListener != null) {
            mVideoListener.resetPlayFlag();
            if (!isChangeStream) {
                mVideoListener.stopPlayback();
            }
        }
        if (mLoadListener != null) {
            mLoadListener.loading(false);
        }
        // A stream change reuses the file already fetched; without a file or levels, the flow
        // starts over from the video info. If mPlayLevel is not in the list, initLevels picks the
        // nearest level that is not above it.
        if (isChangeStream && mVideoFile != null && !mLevelList.isEmpty()) {
            if (!mLevelList.contains(mPlayLevel)) {
                initLevels();
            }
            requestRealUrl(true);
        } else {
            startLoadingData();
        }
    }

    /** Plays another video of the list. */
    public void play(VideoBean video) {
        if (video == null) {
            return;
        }
        // Uses the video's vid, or its id when the vid is 0.
        mVid = video.getVid() != 0 ? video.getVid() : video.getId();
        restart();
    }

    public void playNext(VideoBean video) {
        play(video);
    }

    public void playNext(long vid) {
        mVid = vid;
        restart();
    }

    private void restart() {
        // The launch seek and the SDK's stored time are both cleared, so the next video starts at
        // 0, or at its begin time when skip is on.
        mSeek = 0;
        if (LetvSDK.getInstance().getmVideo() != null) {
            LetvSDK.getInstance().getmVideo().setmCurrentTime(0);
        }
        if (mVideoListener != null) {
            mVideoListener.stopPlayback();
        }
        // The level list and mPlayLevel are kept, so the next video asks for the same level.
        mPlayInfo = new AlbumPlayInfo();
        mHasInited = false;
        mPlayingVideo = null;
        mVideoFile = null;
        start();
    }

    /** The flow is done: nothing it asked for is answered any more. */
    public void format() {
        // The network callbacks check mIsFormatted, and the listeners are cleared so that later
        // calls find nothing to tell.
        mIsFormatted = true;
        mVideoListener = null;
        mLoadListener = null;
        mAlbumPlayingListener = null;
        mObservable = null;
    }

    @Override
    public void update(Observable observable, Object data) {
        // Retries on a network change only while an error is showing and no video info has arrived
        // yet, that is, after the video-info request itself failed.
        if (TextUtils.equals(PlayObservable.ON_NET_CHANGE, data instanceof String ? (String) data : null)
                && mLoadListener != null && mLoadListener.isErrorTagShow() && mPlayingVideo == null) {
            requestErr();
        }
    }

    /** The user chose to play on over the mobile network. */
    public void startPlayWith3g() {
        notifyFlow("PlayAlbumFlowObservable11");
        // If the real URL is already known the player just starts; otherwise the whole load runs
        // again.
        if (mVideoListener != null && !TextUtils.isEmpty(mAlbumUrl.realUrl)) {
            mVideoListener.start();
        } else {
            startLoadingData();
        }
    }

    public void onAdsFinish(boolean startPlay) {
        mAdsFinished = true;
        mAlreadyPlayAd = true;
    }

    public void startPlayAd(long firstFrameTime) {
        mAdsFinished = false;
        mPlayInfo.mAdsPlayFirstFrameTime = firstFrameTime;
    }

    public void onBackgroundStart() {
        // Does not resume while the player is in an enforced pause.
        if (mVideoListener != null && !mVideoListener.isEnforcementPause()) {
            mVideoListener.start();
        }
    }

    public void addPlayInfo(String key, String value) {
        LogInfo.log("PlayFlow", key + ":" + value);
    }

    /** The tracker's record of this play. */
    public VideoPlay getCommonVideoPlay(boolean drmProtect) {
        // The stream name comes from streamLevelMaps for the playing level, or is "" when there is
        // no file yet.
        String stream = mVideoFile != null ? mVideoFile.streamLevelMaps.get(mPlayLevel) : "";
        long duration = mPlayingVideo != null ? mPlayingVideo.getDuration() : 0;
        return StatsReporter.createVideoPlay(mCid, mAid, mZid, mAlbumUrl.realUrl, stream, duration, mLaunchMode, drmProtect);
    }

    public void statisticsLaunchAndInit(boolean isAdFinish) {
        VideoPlay play = getCommonVideoPlay(false);
        StatsReporter.reportVideoPlayStats(play, mPlayInfo);
    }

    public void updatePlayDataStatistics(String action, long ptime, boolean isUser) {
        updatePlayDataStatistics(action, ptime, isUser, 0, 0);
    }

    public void updatePlayDataStatistics(String action, long ptime, boolean isUser, long startTime, long endTime) {
        LogInfo.log("PlayStat", action + ":" + ptime);
        // Only "finish" and "end" report. mIsStaticsEnd limits this to once per play info, and
        // restart's new AlbumPlayInfo lets the next video report again.
        if (TextUtils.equals("finish", action) || TextUtils.equals("end", action)) {
            if (!mPlayInfo.mIsStaticsEnd) {
                mPlayInfo.mIsStaticsEnd = true;
                VideoPlay play = getCommonVideoPlay(false);
                play.finish();
                StatsReporter.reportVideoPlay(play);
            }
        }
    }

    public void updateBlockDataStatistics(boolean isStart, long blockTime) {
        if (isStart) {
            // The start of a stall counts one buffer; its end adds the stall's time.
            mPlayInfo.bufferNum++;
        } else {
            mPlayInfo.bufferTime += blockTime;
        }
    }

    public boolean shouldDeclineStream() {
        return mVideoFile != null && mVideoFile.isDeclineStream();
    }

    public AlbumPlayInfo getPlayInfo() {
        return mPlayInfo;
    }

    public PlayRecord getPlayRecord() {
        return mPlayRecord;
    }

    public VideoBean getPlayingVideo() {
        return mPlayingVideo;
    }

    public VideoFileBean getmVideoFile() {
        return mVideoFile;
    }

    public AlbumUrl getAlbumUrl() {
        return mAlbumUrl;
    }

    public AlbumStreamSupporter getStreamSupporter() {
        return mStreamSupporter;
    }

    public List<Integer> getLevelList() {
        return mLevelList;
    }

    public AlbumNew getAlbum() {
        return mAlbum;
    }

    public void setAlbum(AlbumNew album) {
        mAlbum = album;
        if (mObservable != null) {
            mObservable.notifyObservers(new AlbumPlayFlowObservable.InitDownloadBtnNotify(album));
        }
    }

    public void setVideoRecommend(HomeMetaData videoRecommend) {
        mVideoRecommend = videoRecommend;
    }

    public int getLaunchMode() {
        return mLaunchMode;
    }

    public long getAid() {
        return mAid;
    }

    public long getVid() {
        return mVid;
    }

    public int getCid() {
        return mCid;
    }

    public int getFrom() {
        return mFrom;
    }

    public int getPlayLevel() {
        return mPlayLevel;
    }

    public void setPlayLevel(int playLevel) {
        mPlayLevel = playLevel;
    }

    public int getSelectStream() {
        return mSelectStream;
    }

    public void setSelectStream(int selectStream) {
        mSelectStream = selectStream;
    }

    /** The tracker's name of the playing stream. */
    public String getStreamLevel() {
        // null while no file has arrived yet.
        return mVideoFile != null ? mVideoFile.streamLevelMaps.get(mPlayLevel) : null;
    }

    /** Streamed videos have no downloaded level. */
    public int getDownloadStreamLevel() {
        return -1;
    }

    public String getFilePath() {
        return null;
    }

    public boolean isDownloadFile() {
        return false;
    }

    public boolean isScanVideo() {
        return false;
    }

    public boolean isP2pMode() {
        return false;
    }

    public boolean isWo3GUser() {
        return false;
    }

    public boolean isBackToOriginalApp() {
        return false;
    }

    public boolean isDolby() {
        return mIsDolby;
    }

    public int getPlayCallBackState() {
        return mPlayCallBackState;
    }

    public void setPlayCallBackState(int playCallBackState) {
        mPlayCallBackState = playCallBackState;
    }

    public void setCdeStatusCode(int cdeStatusCode) {
        mCdeStatusCode = cdeStatusCode;
    }

    /**
     * In seconds, like the launch "seek" extra.
     */
    public void setLocalSeek(long seek) {
        mSeek = seek;
    }

    public boolean hasInited() {
        return mHasInited;
    }

    /**
     * restart sets this back to false for each new video.
     */
    public void setHasInited(boolean hasInited) {
        mHasInited = hasInited;
    }

    public boolean isFirstPlay() {
        return mIsFirstPlay;
    }

    public void setFirstPlay(boolean firstPlay) {
        mIsFirstPlay = firstPlay;
    }

    public boolean isSkip() {
        return mIsSkip;
    }

    public void setSkip(boolean skip) {
        mIsSkip = skip;
    }

    public boolean isHasAd() {
        return mHasAd;
    }

    public void setHasAd(boolean hasAd) {
        mHasAd = hasAd;
    }

    public void setAdCount(int adCount) {
        // Also written into the play info, which restart replaces with a new one.
        mAdCount = adCount;
        mPlayInfo.mAdCount = adCount;
    }

    public boolean isAdFinished() {
        return mAdsFinished;
    }

    public boolean isAlreadyPlayAd() {
        return mAlreadyPlayAd;
    }

    public void setAlreadyPlayAd(boolean alreadyPlayAd) {
        mAlreadyPlayAd = alreadyPlayAd;
    }

    public boolean isClickShipAd() {
        return mIsClickShipAd;
    }

    public void setIsClickShipAd(boolean isClickShipAd) {
        mIsClickShipAd = isClickShipAd;
    }

    public boolean isPauseAdIsShow() {
        return mIsPauseAdIsShow;
    }

    public void setIsPauseAdIsShow(boolean isPauseAdIsShow) {
        mIsPauseAdIsShow = isPauseAdIsShow;
    }

    public void setCanToPip(boolean canToPip) {
        mCanToPip = canToPip;
    }
}
