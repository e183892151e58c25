/*
 * Shows the related-videos list under a half-screen player and sends exposure and click statistics
 * for it. onCreateView takes the PlayAlbumController from the host activity and registers itself
 * as the controller's related callback. It then builds the list with a footer logo and an optional
 * VIP header and calls lazyLoad, which requests the related list from the disk cache first and
 * then from the network. Each response refills one list instance that the adapter and the
 * controller both hold, and also gives the controller a merged recommendation list. Controller
 * callbacks through notify(int) run on the main thread and re-mark the current video. Item clicks
 * either launch another album or ask the controller to play in place.
 */
package com.letv.android.client.episode.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.android.client.activity.AlbumPlayActivity;
import com.letv.android.client.episode.PlayAlbumController;
import com.letv.android.client.episode.adapter.HalfRelatedAdapter;
import com.letv.android.client.episode.callback.PlayAlbumControllerCallBack;
import com.letv.android.client.episode.parser.RelateParser;
import com.letv.android.client.episode.utils.EpisodeUtils;
import com.letv.android.client.fragment.LetvBaseFragment;
import com.letv.android.client.utils.UIs;
import com.letv.android.client.utils.AlbumLaunchUtils;
import com.letv.android.client.view.PublicLoadLayoutPlayerLibs;
import com.letv.android.client.webview.LetvWebViewActivity;
import com.letv.android.young.client.R;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.MediaAssetApi;
import com.letv.core.bean.AlbumNew;
import com.letv.core.bean.CmsBean;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.RecAlbumBean;
import com.letv.core.bean.RecommendBean;
import com.letv.core.bean.RecommendInfoListBean;
import com.letv.core.bean.RelateBean;
import com.letv.core.bean.RelateSetBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.bean.VideoRelatedListBean;
import com.letv.core.config.LetvConfig;
import com.letv.core.db.PreferencesManager;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.network.volley.toolbox.VolleyDiskCache;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.DataStatistics;
import com.letv.datastatistics.util.PageIdConstant;

/**
 * 半屏播放页相关列表
 * 
 */
public class HalfPlayRelatedFragment extends LetvBaseFragment implements AdapterView.OnItemClickListener, PlayAlbumControllerCallBack {

    private static final String TAG = "hong";

    /**
     * Set to true by the matching click handlers below. They are static, so every instance shares
     * them, and nothing in this class sets them back to false.
     */
    public static boolean isonRelatedVideoClick = false;

    public static boolean isMyTopClick = false;

    public static boolean isRecommendClick = false;

    private PublicLoadLayoutPlayerLibs root;

    private ListView relateListView;

    private PlayAlbumController playAlbumController;

    private HalfRelatedAdapter mHalfRelatedAdapter;

    /**
     * Holds the last value passed to setUserVisibleHint. It starts true, so lazyLoad and
     * reportRelate can run before any hint arrives.
     */
    private boolean isVisibleToUser = true;// 判断Fragment是否可见

    /**
     * Starts true, is set true again at the end of onCreateView and is cleared in onDestroyView.
     * lazyLoad needs it together with isVisibleToUser.
     */
    private boolean isPrepared = true;

    /**
     * Written by RelateVipView.showPayBeVipStatus. It reaches the adapter only on the next
     * relatedVideoResponse.
     */
    private boolean isVipTab = false;

    /**
     * Re-armed whenever the fragment is hidden and cleared after a successful related report. A
     * visible period therefore produces at most one report.
     */
    private boolean isNeedReport = true;
    /** 相关剧集数据 */
    private VideoRelatedListBean relatedBeanArray = new VideoRelatedListBean();

    // 是正片还是预告片
    private boolean isNormalVideo;

    /**
     * The application context, used for requests, image loading and resources, so these calls
     * never hold the activity.
     */
    private Context mContext;

    private ImageView fiveScreenLogoImageView;
    /**
     * Bound to the main looper so that notify(int) can be called from any thread while handlerData
     * still touches views on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * The top "recommended" row. initTopView shows it only when the controller has
     * recommended-album info.
     */
    private RelativeLayout pastEventRela;

    private ImageView likeButton;

    private ImageView playButton;

    private TextView topTitle;

    private TextView recomPlayNum;

    private TextView recomUpdate;

    private ImageView recomImageView;

    /**
     * The album id that a tap on the top row launches. It stays -1 until initTopView copies it
     * from the recommended album.
     */
    private long pid = -1;

    // 会员续费剧头
    private AlbumPlayActivity mAlbumPlayActivity;
    /**
     * Header view inflated in initView. RelateVipView adds it to or removes it from relateListView
     * as a list header.
     */
    private View mVipLoginView;
    private LinearLayout mBeVipRootLayout;

    private TextView mVipActivityText;
    private TextView mBeVipExpiringText;
    private TextView mBeVipRightNowBtn;

    private ImageView mTimeOutRedDotImageView;

    private LinearLayout mBeVipNewFeatureLayout;
    private TextView mNewFeaturePlayNoAds;
    private TextView mNewFeatureVipChannel;
    private TextView mNewFeatureVipMoviesLibs;

    private View mBlankPlaceholderView; // 占位贴图

    private String mDefaultTextPlayNoAds;
    private String mDefaultTextVipChannel;
    private String mDefaultTextVipMovieLibs;

    private String mDefaultTextVipExpire;
    private String mDefaultTextVipExpireToday;

    /**
     * These URLs start empty. The click handler on mVipActivityText opens a web page only when the
     * URL for the user's current VIP state is non-empty.
     */
    private String mDefaultTextActivityTextNonVipUrl = "";
    private String mDefaultTextActivityTextNonVip = "";

    private String mDefaultTextVipActivityTextUrl = "";
    private String mDefaultTextVipActivityText = "";

    /**
     * Public no-argument constructor, which the framework needs to re-create the fragment.
     */
    public HalfPlayRelatedFragment() {
        super();
        LogInfo.log(TAG, "HalfPlayRelatedFragmentPlayerLibs2>>");
    }

    // 判断相关数据是否需要上报【在setUserVisibleHint方法中重置】
    private void reportRelate() {
        // The report needs a non-empty list, plus isNeedReport and visibility. With the pay guide
        // showing, it posts one event with cid, pid and vid. Otherwise it sends a big-data action
        // carrying the recommendation ids.
        if (BaseTypeUtils.isListEmpty(relatedBeanArray))
            return;
        if (isNeedReport && isVisibleToUser) {
            LogInfo.log(TAG, "relatedBeanArray.size() > 0");
            // Any exception, for example from a missing video bean, is printed before isNeedReport
            // is cleared, so a later call can try again.
            try {
                // 显示会员按钮
                if (playAlbumController.getIsShowPayGuide()) {
                    LogInfo.LogStatistics("会员111 " + playAlbumController.getVideoBean());
                    StatisticsUtils.staticticsInfoPost(getActivity(), "19", "93", null, 4, null, PageIdConstant.halpPlayPage, playAlbumController.cid + "", playAlbumController.getVideoBean().getPid() + "",
                            playAlbumController.vid + "", "-", "-");
                } else {

                    LogInfo.LogStatistics("相关。。。。");
                    /** 自运营相关推荐
                     * reid = '',  //推荐id
                     * area = '',  //推荐来源标识
                     * bucket = ''  
                     * **/
                    StringBuffer sb = new StringBuffer();
                    // Builds the query "fl=93&wz=4&pageid=" followed by the half-play page id
                    // constant.
                    sb.append("fl=").append(93).append("&").append("wz=").append(4).append("&").append("pageid=").append(PageIdConstant.halpPlayPage);
                    String reid = null;
                    String area = null;
                    String bucket = null;
                    RecommendInfoListBean recommendList = relatedBeanArray.getRecommendPlayerLibsList();
                    // Only the first recommendation's reid, area and bucket are sent. With no
                    // recommendations, all three stay null.
                    if (recommendList != null && recommendList.size() > 0) {
                        RecommendBean bean = recommendList.get(0);
                        reid = bean.reid;
                        area = bean.area;
                        bucket = bean.bucket;
                    }
                    // The final argument is 0 for a logged-in user and 1 otherwise.
                    DataStatistics.getInstance().sendActionInfoBigData(getActivity(), "0", "0", LetvConfig.getPcode(getActivity()), "25", sb.toString(), "0", playAlbumController.cid + "",
                            playAlbumController.getVideoBean().getPid() + "", playAlbumController.vid + "", LetvUtils.getUID(), reid, area,
                            bucket, null, "-", PreferencesManager.getInstance().isLogin() ? 0 : 1);
                }
                // Cleared only after one of the two sends returns, so the next report waits for
                // setUserVisibleHint(false) to re-arm it.
                isNeedReport = false;

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only records visibility and re-arms the report when hidden. Becoming visible does not
        // itself request data or report; that happens on the next lazyLoad or
        // relatedVideoResponse.
        this.isVisibleToUser = isVisibleToUser;
        if (!isVisibleToUser) {
            isNeedReport = true;
        }
    }

    private void lazyLoad() {
        // The list is requested only while empty, so a re-created view that still holds data skips
        // the request but may still report.
        if (isPrepared && isVisibleToUser) {
            // 加载数据
            LogInfo.log(TAG, "HalfPlayRelatedFragment .....");

            if (BaseTypeUtils.isListEmpty(relatedBeanArray)) {
                requestRelatedVideoTask();
            }
            reportRelate();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogInfo.log(TAG, "onCreateView >>");

        // The host must be AlbumPlayActivity; any other host makes this cast throw
        // ClassCastException.
        mAlbumPlayActivity = (AlbumPlayActivity) getActivity();
        playAlbumController = mAlbumPlayActivity.getPlayAlbumController();
        // Registers for controller callbacks. They arrive through notify(int) and lead to
        // handlerData.
        playAlbumController.relatedCallBack = this;

        mContext = getActivity().getApplicationContext();
        LogInfo.log(TAG, "HalfPlayRelatedFragment onCreateView >> " + mContext);
        // A snapshot taken once here. isShowTopView and onRelatedRecommendClick read this field,
        // while other methods ask the controller each time.
        isNormalVideo = playAlbumController.isVideoNormal();

        // 加载的页面
        root = UIs.createPage(getActivity(), R.layout.letv_detailplay_half_related_playerlibs);
        // Must run before the lines below, because it creates mRelateVipView and finds
        // pastEventRela and the other views that initTopView uses.
        initView();
        // Shows the loading state until a request callback calls finish, dataError or netError.
        root.loading(false);
        // The retry action re-requests only while a network is available. Otherwise the error
        // state stays on screen.
        root.setmRefreshData(new PublicLoadLayoutPlayerLibs.RefreshData() {
            @Override
            public void refreshData() {
                if (NetworkUtils.isNetworkAvailable(mContext)) {
                    requestRelatedVideoTask();
                }
            }
        });
        mRelateVipView.showPayBeVipStatus();
        initTopView();
        // 初始化完成
        isPrepared = true;
        lazyLoad();
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-reads login and VIP state from preferences each time the fragment resumes, so the
        // header matches the current account.
        if (mRelateVipView != null) {
            mRelateVipView.showPayBeVipStatus();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Blocks lazyLoad until onCreateView runs again.
        isPrepared = false;
    }

    /* 判断是否显示推荐观看 */

    private boolean isShowTopView(AlbumNew albumInfo) {
        // The listed cids never show the row. cid 11 shows it for a non-normal video when platform
        // info is above 0 or the relation id is non-empty. Every other cid needs platform info
        // above 0 and a non-normal video. Example: cid 11, platform info 0, relation id "x",
        // non-normal gives true.
        boolean show = false;
        LogInfo.log(TAG, "isShowTopView isNormalVideo : " + isNormalVideo + " tabAlbumInfoBean.getPlatformVideoInfo() " + albumInfo.getPlatformVideoInfo());

        switch (albumInfo.getCid()) {
            case 3:
            case 4:
            case 6:
            case 9:
            case 14:
            case 20:
            case 22:
            case 23:
            case 30:
            case 34:
            case 1004:
                break;
            case 11:
                if (albumInfo.getPlatformVideoInfo() > 0 && !isNormalVideo) {
                    show = true;
                } else if (!TextUtils.isEmpty(albumInfo.getRelationId()) && !isNormalVideo) {
                    show = true;
                }
                break;
            default:
                if (albumInfo.getPlatformVideoInfo() > 0 && !isNormalVideo) {
                    show = true;
                }
                break;
        }
        return show;
    }

    /** 推荐观看是否已曝光 */
    private boolean topRecommendViewIsShow = false;

    /**
     * 推荐观看曝光
     */
    private void topViewReport() {
        // Reports at most once per fragment instance, because topRecommendViewIsShow is never
        // cleared here. The row must already be VISIBLE.
        if (pastEventRela != null && pastEventRela.getVisibility() == View.VISIBLE && !topRecommendViewIsShow) {
            LogInfo.LogStatistics("半屏播放器完整版浮层推荐曝光");
            StatisticsUtils.staticticsInfoPost(getActivity(), "19", "h2131", null, 0, null, PageIdConstant.halpPlayPage, null, null, null, null, null);
            topRecommendViewIsShow = true;
        }
    }

    /* 有大图url且不为空用大图,否则用图片320 */
    private String getImageViewUrl(RecAlbumBean albumBean) {
        // Prefers pic400, falls back to pic320, and returns "" when both are empty.
        return !TextUtils.isEmpty(albumBean.getPic400()) ? albumBean.getPic400() : (!TextUtils.isEmpty(albumBean.getPic320()) ? albumBean.getPic320() : "");
    }

    private void initTopView() {
        LogInfo.log(TAG, "initTopView playAlbumController " + playAlbumController);

        // The row is filled only when going from GONE to visible. A row that is already visible
        // keeps its old content, and missing recommendation info hides it.
        if (playAlbumController.getRecAlbumInfo() != null && pastEventRela.getVisibility() == View.GONE) {
            RecAlbumBean recAlbumBean = playAlbumController.getRecAlbumInfo();
            pastEventRela.setVisibility(View.VISIBLE);
            try {
                // Called after setVisibility(VISIBLE), because topViewReport checks visibility.
                topViewReport();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 剧头布局显示正片剧头相关信息
            pid = recAlbumBean.getPid();
            // The listener reads the field pid at click time, not a captured copy.
            pastEventRela.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (v instanceof ImageView) {
                        v.setBackgroundResource(R.drawable.letv_relate_play_select);
                    }
                    AlbumLaunchUtils.launch(getActivity(), pid, 0, 23, null);
                    isMyTopClick = true;
                    LogInfo.LogStatistics("点击正片推荐");
                    StatisticsUtils.setPlayInfoRef(3);
                    StatisticsUtils.setActionProperty("h214", 1, "");
                    StatisticsUtils.staticticsInfoPost(getActivity(), "0", "h214", "1000", 1, null, PageIdConstant.halpPlayPage, null, null, null, null, null);
                }
            });
            topTitle.setText(recAlbumBean.getNameCn());
            recomUpdate.setVisibility(View.GONE);
            recomUpdate.setText(recAlbumBean.getCornerMark());
            ImageDownloader.getInstance(mContext).download(recomImageView, getImageViewUrl(recAlbumBean));
            String playCountStr = recAlbumBean.getPlayCount();
            // The play count is shown only when it is non-empty and not "0". Otherwise
            // recomPlayNum keeps its layout visibility.
            if (!TextUtils.isEmpty(playCountStr) && !"0".equals(playCountStr)) {
                LogInfo.log(TAG, "playCountStr : " + playCountStr);
                recomPlayNum.setVisibility(View.VISIBLE);
                Drawable playDown = mContext.getResources().getDrawable(R.drawable.letv_playnum_normal);
                // The icon is bounded to 16 by 16 pixels, and the text sits 10 pixels from it.
                playDown.setBounds(0, 0, 16, 16);
                recomPlayNum.setCompoundDrawables(playDown, null, null, null);
                recomPlayNum.setCompoundDrawablePadding(10);
                recomPlayNum.setTextColor(mContext.getResources().getColor(R.color.letv_color_ffa1a1a1));

                // The trimmed count string is parsed to a long and then formatted for display by
                // EpisodeUtils.
                long times = EpisodeUtils.stringToLong2(playCountStr.trim());
                recomPlayNum.setText(EpisodeUtils.getPlayCountsToStr(times));
            }
        } else if (playAlbumController.getRecAlbumInfo() == null) {
            pastEventRela.setVisibility(View.GONE);
        }
    }

    @Override
    public void notify(Bundle bundle) {

    }

    @Override
    public void notify(int code) {

        // The code argument is ignored. handlerData decides what to do from the controller's
        // relatedCallBackState, read when the posted runnable runs.
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                handlerData();

            }
        });
    }

    private void setRelateViewSelection() {

        // Marks the controller's current vid in the adapter and scrolls one row above its index.
        // Example: index 3 selects row 2. Out-of-range selections are caught and printed.
        if (mHalfRelatedAdapter != null && playAlbumController != null && playAlbumController.getVideoBean() != null) {
            mHalfRelatedAdapter.setCurID(playAlbumController.vid);
            mHalfRelatedAdapter.notifyDataSetChanged();
            int indexRelate = relatedBeanArray.getListViewSelectionByVid(playAlbumController.vid);
            try {
                relateListView.setSelection(indexRelate - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void handlerData() {
        if (playAlbumController != null) {
            LogInfo.log(TAG, " playAlbumController>><< " + playAlbumController == null ? " playAlbumController = null " : " playAlbumController.getVideoBean() " + playAlbumController.getVideoBean());
            // State 7 also refreshes the top row and the VIP header. State 9 only re-marks the
            // current item, and any other state does nothing.
            switch (playAlbumController.relatedCallBackState) {
                case 7:
                    setRelateViewSelection();
                    initTopView();
                    if (mRelateVipView != null) {
                        mRelateVipView.showPayBeVipStatus();
                    }
                    break;

                case 9:
                    setRelateViewSelection();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The cache leg runs first. onCacheResponse then sets the real URL, whether or not the cache
     * hit, so the network leg that follows uses the related-list URL.
     */
    private void requestRelatedVideoTask() {
        // The list is served from the disk cache first and then from the network. The cache key is
        // the concatenation of cid, vid and pid separated by underscores, for example cid 2, vid 100,
        // pid 5 gives "requestRelatedVideoTask2_100_5".
        new LetvRequest<>(mContext, VideoRelatedListBean.class).setRequestType(VolleyRequest.RequestManner.CACHE_THEN_NETROWK).setCache(
                new VolleyDiskCache(mContext, "requestRelatedVideoTask" + playAlbumController.getCid() + "_" + playAlbumController.getVid() + "_" + playAlbumController.getPid()))
                .setParser(new RelateParser()).setCallback(new SimpleResponse<VideoRelatedListBean>() {

                    @Override
                    public void onNetworkResponse(VolleyRequest<VideoRelatedListBean> request, VideoRelatedListBean result, DataHull hull, VolleyResponse.NetworkResponseState state) {
                        // SUCCESS fills the list, RESULT_ERROR shows the data-error page, and
                        // every other state shows the network-error page.
                        if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
                            relatedVideoResponse(result);
                        } else if (state == VolleyResponse.NetworkResponseState.RESULT_ERROR) {
                            if (root != null) {
                                root.dataError(false);
                            }
                        } else {
                            if (root != null) {
                                root.netError(false);
                            }
                        }
                    }

                    @Override
                    public void onCacheResponse(VolleyRequest<VideoRelatedListBean> request, VideoRelatedListBean result, DataHull hull, VolleyResponse.CacheResponseState state) {
                        // A cache hit fills the list at once. The later network success refills it
                        // in place.
                        if (state == VolleyResponse.CacheResponseState.SUCCESS) {
                            relatedVideoResponse(result);
                        }

                        // The URL takes vid, pid and cid in that order, which differs from the
                        // cid, vid, pid order of the cache key.
                        request.setUrl(MediaAssetApi.getInstance().getRelateUrl(String.valueOf(playAlbumController.getVid()), String.valueOf(playAlbumController.getPid()),
                                String.valueOf(playAlbumController.getCid())));
                    }

                    @Override
                    public void onErrorReport(VolleyRequest<VideoRelatedListBean> request, String msg) {
                        super.onErrorReport(request, msg);
                    }
                }).add();
    }

    private void relatedVideoResponse(VideoRelatedListBean relatedList) {
        // clear plus addAll replaces the contents in place. The adapter and the controller keep
        // the same list instance and see the new data.
        if (playAlbumController != null) {
            relatedBeanArray.clear();
            relatedBeanArray.addAll(relatedList);

            // The adapter is attached on the first response, after initView has already added the
            // footer. ListView before API 19 requires footers and headers to be added before
            // setAdapter.
            if (relateListView.getAdapter() == null) {
                relateListView.setAdapter(mHalfRelatedAdapter);
            }

            // A fresh recommendation list on every response, so the controller never gets a list
            // that this class later changes.
            RecommendInfoListBean recommendInfoListBean = new RecommendInfoListBean();
            recommendInfoListBean.clear();

            // For a non-normal video, the self video is converted and put first unless a
            // recommendation already has its id. Example: self id 100 with recommendations 200 and
            // 300 gives 100, 200, 300; with 200 and 100 nothing is added.
            if (!playAlbumController.isVideoNormal()) {
                VideoBean videoBean = relatedList.getSelfVideo();

                boolean isHaveRecommend = false;

                for (int i = 0, length = relatedList.getRecommendPlayerLibsList().size(); i < length; i++) {
                    RecommendBean recommendBean = relatedList.getRecommendPlayerLibsList().get(i);
                    if (videoBean != null && videoBean.getId() == recommendBean.id) {
                        isHaveRecommend = true;
                        break;
                    }
                }
                if (!isHaveRecommend) {
                    recommendInfoListBean.add(relatedBeanArray.videoPlayerLibsToRecommendPlayerLibs(videoBean));
                }
            }

            recommendInfoListBean.addAll(relatedList.getRecommendPlayerLibsList());
            playAlbumController.mRecommendInfoListPlayerLibs = recommendInfoListBean;

            // Hands the controller the same instance, so the removal below is visible to it as
            // well.
            playAlbumController.relatedBeanArray = relatedBeanArray;

            if (!playAlbumController.isVideoNormal()) {
                // Title rows are removed only for non-normal videos, after the controller has
                // received the list.
                relatedBeanArray.removeRectTitle();
            }

            if (mHalfRelatedAdapter != null) {
                mHalfRelatedAdapter.setIsVipTab(isVipTab);
                if (!playAlbumController.isVideoNormal()) {
                    mHalfRelatedAdapter.setCurID(playAlbumController.vid);
                }
                mHalfRelatedAdapter.setIsNormalVideo(playAlbumController.isVideoNormal());
                mHalfRelatedAdapter.notifyDataSetChanged();
            }
            if (root != null) {
                root.finish();
            }
            // Reports only when exactly one of the network and cache legs succeeded. When both
            // succeeded or both failed, reportRelate is not called here.
            if (playAlbumController.isNetSuccess() != playAlbumController.isCacheSuccess()) {
                reportRelate();
            }

        }
    }

    @SuppressWarnings("deprecation")
    private void initView() {
        // The adapter is built over relatedBeanArray itself, so later in-place updates only need
        // notifyDataSetChanged.
        relateListView = (ListView) root.findViewById(R.id.detail_half_related_like_list);
        mHalfRelatedAdapter = new HalfRelatedAdapter(mContext, relatedBeanArray);
        addFiveScreenLogoImageView();
        relateListView.setOnItemClickListener(this);

        pastEventRela = (RelativeLayout) root.findViewById(R.id.half_play_releted_view_layout);
        topTitle = (TextView) root.findViewById(R.id.half_play_relate_top_title);
        recomPlayNum = (TextView) root.findViewById(R.id.half_play_relate_recom_playnum);
        recomUpdate = (TextView) root.findViewById(R.id.half_play_relate_recom_update);
        recomImageView = (ImageView) root.findViewById(R.id.half_play_relate_zhengpian_imag);

        // Inflated without a parent because it is added to the list as a header view.
        mVipLoginView = LayoutInflater.from(getActivity()).inflate(R.layout.letv_detail_half_related_top_header_view, null);
        mBeVipRootLayout = (LinearLayout) mVipLoginView.findViewById(R.id.pay_be_vip_root_layout);

        mVipActivityText = (TextView) mVipLoginView.findViewById(R.id.pay_be_vip_activity_text);
        mBeVipExpiringText = (TextView) mVipLoginView.findViewById(R.id.pay_be_vip_expiring);
        mBeVipRightNowBtn = (TextView) mVipLoginView.findViewById(R.id.pay_be_vip_right_now_btn);

        mTimeOutRedDotImageView = (ImageView) mVipLoginView.findViewById(R.id.timeout_remind_red_dot);

        mBeVipNewFeatureLayout = (LinearLayout) mVipLoginView.findViewById(R.id.pay_be_vip_feature_layout);
        mNewFeaturePlayNoAds = (TextView) mVipLoginView.findViewById(R.id.pay_be_vip_feature_play_no_ads);
        mNewFeatureVipChannel = (TextView) mVipLoginView.findViewById(R.id.pay_be_vip_feature_vip_channel);
        mNewFeatureVipMoviesLibs = (TextView) mVipLoginView.findViewById(R.id.pay_be_vip_feature_vip_movies_libs);

        mBlankPlaceholderView = mVipLoginView.findViewById(R.id.blank_placeholder_view);

        mVipActivityText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A logged-in VIP opens the VIP activity URL. Everyone else opens the non-VIP URL.
                // An empty URL does nothing.
                if (PreferencesManager.getInstance().isLogin() && PreferencesManager.getInstance().isVip()) {
                    if (!TextUtils.isEmpty(mDefaultTextVipActivityTextUrl)) {
                        String url = BaseTypeUtils.checkUrl(mDefaultTextVipActivityTextUrl);
                        LetvWebViewActivity.launch(mAlbumPlayActivity, url, "");
                    }
                } else {
                    if (!TextUtils.isEmpty(mDefaultTextActivityTextNonVipUrl)) {
                        String url = BaseTypeUtils.checkUrl(mDefaultTextActivityTextNonVipUrl);
                        LetvWebViewActivity.launch(mAlbumPlayActivity, url, "");
                    }
                }
            }
        });

        mBeVipRightNowBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only sends a statistics click: value 2 for a logged-in VIP and 1 otherwise.
                if (PreferencesManager.getInstance().isLogin() && PreferencesManager.getInstance().isVip()) {
                    LogInfo.log("glh", "续费会员");
                    StatisticsUtils.staticticsInfoPost(mContext, "0", "m01", null, 2, null, PageIdConstant.halpPlayPage, null, null, null, null, null);
                } else {
                    LogInfo.log("glh", "立即开通会员");
                    StatisticsUtils.staticticsInfoPost(mContext, "0", "m01", null, 1, null, PageIdConstant.halpPlayPage, null, null, null, null, null);
                }
            }
        });
        // Created last, because its methods use relateListView and the header views found above.
        mRelateVipView = new RelateVipView();
    }

    private RelateVipView mRelateVipView;

    private class RelateVipView {

        /**
         * With the pay guide on, it sets isVipTab, fills the VIP or the non-VIP layout, then
         * removes and re-adds the header so repeated calls never add it twice. With the pay guide
         * off, it removes the header.
         */
        public void showPayBeVipStatus() {

            if (playAlbumController != null && playAlbumController.getIsShowPayGuide()) {
                loadDefaultConfigText();
                isVipTab = true;
                boolean logined = PreferencesManager.getInstance().isLogin();
                if (logined && PreferencesManager.getInstance().isVip()) {
                    showPayBeVipContinue();
                    getDiscount();
                } else {
                    showPayBeVipRightNow();
                }

                try {
                    if (mVipLoginView != null) {
                        relateListView.removeHeaderView(mVipLoginView);
                    }
                    // The header is selectable and takes list position 0, which is why onItemClick
                    // subtracts one while the pay guide shows.
                    relateListView.addHeaderView(mVipLoginView, null, true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                isVipTab = false;
                if (mVipLoginView != null) {
                    relateListView.removeHeaderView(mVipLoginView);
                }
            }
        }

        private void getDiscount() {
        }

        private void showPayBeVipContinue() {

            if (TextUtils.isEmpty(mDefaultTextVipActivityText)) {
                mVipActivityText.setVisibility(View.GONE);
            } else {
                mVipActivityText.setText(mDefaultTextVipActivityText);
                mVipActivityText.setVisibility(View.VISIBLE);
            }
            String vipExpire = !TextUtils.isEmpty(mDefaultTextVipExpire) ? mDefaultTextVipExpire : "";
            long lastTime = PreferencesManager.getInstance().getLastdays();
            long count = PreferencesManager.getInstance().getChkvipday();
            // The expiring text shows only when the remaining days lie between 0 and the check-day
            // count. Example: 3 days left with a count of 7 shows it; 10 days left hides it.
            if (lastTime >= 0 && lastTime <= count) {
                long startTime = PreferencesManager.getInstance().getCacheCancelTime() - 1000 * lastTime;
                long endTime = PreferencesManager.getInstance().getCacheCancelTime();
                String cacheVipExpire = StringUtils.timeString(startTime);

                String cacheVipExpireDate = StringUtils.timeString(endTime);

                long daysTillEnd = EpisodeUtils.getMinusDaysBetweenTwoDate(endTime, startTime);

                mBeVipExpiringText.setVisibility(View.VISIBLE);
            } else {
                mBeVipExpiringText.setVisibility(View.GONE);
            }
            // Feature highlights are shown only to non-VIP users.
            mBeVipNewFeatureLayout.setVisibility(View.GONE);
        }

        /**
         * Config texts can hold a literal backslash-n, which is turned into a real line break. An
         * empty text leaves the layout's own text in place.
         */
        private void showPayBeVipRightNow() {
            if (TextUtils.isEmpty(mDefaultTextActivityTextNonVip)) {
                mVipActivityText.setVisibility(View.GONE);
            } else {
                mVipActivityText.setText(mDefaultTextActivityTextNonVip);
                mVipActivityText.setVisibility(View.VISIBLE);
            }
            mBeVipExpiringText.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mDefaultTextPlayNoAds)) {
                mNewFeaturePlayNoAds.setText(mDefaultTextPlayNoAds.replace("\\n", "\n"));
            }
            if (!TextUtils.isEmpty(mDefaultTextVipChannel)) {
                mNewFeatureVipChannel.setText(mDefaultTextVipChannel.replace("\\n", "\n"));
            }
            if (!TextUtils.isEmpty(mDefaultTextVipMovieLibs)) {
                mNewFeatureVipMoviesLibs.setText(mDefaultTextVipMovieLibs.replace("\\n", "\n"));
            }
            mBeVipNewFeatureLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadDefaultConfigText() {

    }

    private void addFiveScreenLogoImageView() {
        // The footer image is built once, with 10 units of vertical padding scaled by zoomWidth.
        // It is removed before being added so it appears once, and it is not selectable.
        if (fiveScreenLogoImageView == null) {
            fiveScreenLogoImageView = new ImageView(getActivity());
            AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            fiveScreenLogoImageView.setLayoutParams(lp);

            fiveScreenLogoImageView.setPadding(0, UIsUtils.zoomWidth(mContext, 10), 0, UIsUtils.zoomWidth(mContext, 10));

            fiveScreenLogoImageView.setImageResource(R.drawable.letv_home_foot_image);
            fiveScreenLogoImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        }
        if (fiveScreenLogoImageView != null) {
            relateListView.removeFooterView(fiveScreenLogoImageView);
        }
        relateListView.addFooterView(fiveScreenLogoImageView, null, false);
    }

    /**
     * Looks up the tabs fragment by the tag equal to its simple class name and returns null when
     * none is found.
     */
    private TabsFragment getTabsFragment() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        if (fm != null) {
            TabsFragment tabsFragment = (TabsFragment) fm.findFragmentByTag(TabsFragment.class.getSimpleName());
            if (tabsFragment != null) {
                return tabsFragment;
            }
        }
        return null;
    }

    private void refreshBottomBarStatus() {
        if (getTabsFragment() != null) {

        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Subtracts one for the VIP header while the pay guide shows. A position outside the list,
        // such as the header itself or the footer, throws; the exception is caught and the click
        // is ignored.
        RelateSetBean relateSetBean;
        try {
            if (playAlbumController.getIsShowPayGuide()) {
                relateSetBean = relatedBeanArray.get(position - 1);
            } else {
                relateSetBean = relatedBeanArray.get(position);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Dispatches on the entry type. Album-level entries launch a new page, while video entries
        // may play in place.
        switch (relateSetBean.type) {
            case VideoRelatedListBean.RELATE_CONTENT_TYPE:
                onRelatedVideoClick(relateSetBean.relate);
                // Set after the launch so that the controller refreshes related data after it
                // requests the play URL.
                playAlbumController.isRefreshRelateDataAfterRequestPlayUrl = true;
                break;
            case VideoRelatedListBean.RECT_CONTENT_TYPE:
                // Clicking the video that is already playing does nothing. Otherwise the new id is
                // marked current before playback starts.
                if (playAlbumController.vid != relateSetBean.rect.id) {
                    if (relateSetBean.rect != null) {
                        long vid = relateSetBean.rect.id;
                        mHalfRelatedAdapter.setCurID(vid);
                        mHalfRelatedAdapter.notifyDataSetChanged();
                    }
                    onRelatedRecommendClick(relateSetBean.rect, position);
                    refreshBottomBarStatus();
                }
                break;
            case VideoRelatedListBean.CMS_CONTENT_TYPE:
                onRelatedCMSdClick(relateSetBean.cms);
                break;
            case VideoRelatedListBean.SELF_VIDEO_TYPE:
                // Self-video entries act only when they differ from the current vid.
                if (relateSetBean.tabVideoInfoBean != null && relateSetBean.tabVideoInfoBean.getId() != playAlbumController.vid) {
                    onRelatedNowVideoClick(relateSetBean.tabVideoInfoBean);
                    refreshBottomBarStatus();
                }
                break;
            default:
                break;
        }

        // For non-normal videos, the list scrolls so that the row above the clicked one is at the
        // top.
        if (!playAlbumController.isVideoNormal()) {
            if (relateListView != null) {
                try {
                    relateListView.setSelection(position - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void onRelatedVideoClick(RelateBean relateBean) {
        // The string pid is converted with stringToLong, and the album is launched with a zero
        // video id.
        AlbumLaunchUtils.launch(getActivity(), relateBean.stringToLong(relateBean.pid), 0, 7, null);
        isonRelatedVideoClick = true;

        LogInfo.LogStatistics("相关系列:name=" + relateBean.nameCn);
        StatisticsUtils.setActionProperty("h214", 3, "");
        StatisticsUtils.setPlayInfoRef(4);
        StatisticsUtils.staticticsInfoPost(getActivity(), "0", "h214", null, 3, null, PageIdConstant.halpPlayPage, null, null, null, null, null);
    }

    private void onRelatedCMSdClick(CmsBean cmsBean) {
        if (getActivity() == null || cmsBean == null) {
            return;
        }

    }

    private void onRelatedNowVideoClick(VideoBean videoBean) {
        // Type 1 launches the album page. Other types play in place, but only when the id differs
        // from the current video bean's.
        if (videoBean.getType() == 1) {
            AlbumLaunchUtils.launch(getActivity(), videoBean.getPid(), videoBean.getId(), 7, null);
        } else {
            if (playAlbumController != null && playAlbumController.getVideoBean() != null && videoBean.getId() != playAlbumController.getVideoBean().getId()) {
                playAlbumController.play(videoBean);
                mHalfRelatedAdapter.setCurID(videoBean.getId());
                mHalfRelatedAdapter.notifyDataSetChanged();
            }

        }
    }

    private void onRelatedRecommendClick(RecommendBean recommendBean, int index) {
        // Type 1 always launches. Other types play in place, with a VideoBean built from cid, id
        // and title, for a non-normal video. For a normal video they launch instead.
        if (recommendBean.type == 1) {
            AlbumLaunchUtils.launch(getActivity(), recommendBean.pid, recommendBean.id, 7, null);
        } else {
            if (!isNormalVideo && playAlbumController != null) {
                VideoBean videoBean = new VideoBean();
                videoBean.setCid(recommendBean.cid);
                videoBean.setVid(recommendBean.id);
                videoBean.setNameCn(recommendBean.title);
                playAlbumController.play(videoBean);
            } else {
                AlbumLaunchUtils.launch(getActivity(), recommendBean.pid, recommendBean.id, 7, null);
            }
        }

        StringBuffer sb = new StringBuffer();
        // Builds "fl=h214&wz=4&pageid=" plus the page id. Null reid, area and bucket are sent as
        // "-", and index is the raw list position.
        sb.append("fl=").append("h214").append("&").append("wz=").append(4).append("&").append("pageid=").append(PageIdConstant.halpPlayPage);

        DataStatistics.getInstance().sendActionInfoBigData(getActivity(), "0", "0", LetvConfig.getPcode(getActivity()), "17", sb.toString(), "0", recommendBean.cid + "", recommendBean.pid + "",
                recommendBean.id + "", LetvUtils.getUID(), recommendBean.reid == null ? "-" : recommendBean.reid, recommendBean.area == null ? "-" : recommendBean.area,
                recommendBean.bucket == null ? "-" : recommendBean.bucket, index + "", "-", PreferencesManager.getInstance().isLogin() ? 0 : 1);

        isRecommendClick = true;

        StatisticsUtils.setPlayInfoRef(1);
        LogInfo.LogStatistics("猜你喜欢点击:" + "pos=" + index + "name=" + (recommendBean.type == 1 ? recommendBean.pidname : recommendBean.title) + ",area=" + recommendBean.area + ",reid=" + recommendBean.reid
                + ",bucket=" + recommendBean.bucket);
    }

    @Override
    public String getTagName() {
        // The simple class name, which follows the same tag scheme that getTabsFragment uses.
        return HalfPlayRelatedFragment.class.getSimpleName();
    }

    @Override
    public int getContainerId() {
        return 0;
    }
}
