/*
 * Episode selection fragment for the album play screen. It is built either with a video id, kept
 * in vid, or with the no-argument constructor. On attach it keeps the host as an
 * AlbumPlayActivity, and its view is a page that UIs.createPage builds from the half-screen
 * surround list layout. The constants name display styles (grid, loop list, expandable list, topic
 * list and topic item), grid column counts and list item types. The fields hold adapters, views,
 * data lists and main-thread runnables for those styles.
 */
package com.letv.android.client.episode.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.letv.android.client.activity.AlbumPlayActivity;
import com.letv.android.client.episode.PlayAlbumController;
import com.letv.android.client.episode.adapter.DetailHalfPlayExpandableListAdapterPlayerLibs;
import com.letv.android.client.episode.adapter.DetailHalfPlayExpandableListByDateAdapterPlayerLibs;
import com.letv.android.client.episode.adapter.DetailVideosGridAdapterPlayerLibs;
import com.letv.android.client.episode.adapter.NewDetailHalfVideosListAdapter;
import com.letv.android.client.episode.widget.HalfMaxHeightListViewPlayerLibs;
import com.letv.android.client.episode.widget.PinnedHeaderExpListView;
import com.letv.android.client.fragment.LetvBaseFragment;
import com.letv.android.client.utils.UIs;
import com.letv.android.client.view.LoadingDialog;
import com.letv.android.client.view.PublicLoadLayoutPlayerLibs;
import com.letv.android.young.client.R;
import com.letv.core.bean.VideoBean;

import java.util.ArrayList;

/**
 * 专辑选集浮层
 */
@SuppressLint("ValidFragment")
public class HalfPlayVideosFragment extends LetvBaseFragment {

    public static final String EPISODE_FULL_SCREEN_DOWNLOAD_KEY = "episode_full_screen_download_key";

    public static final String CURRENT_SHOW_STYLE = "current_show_style";
    private final static String TAG = "HalfPlayVideosFragment";
    /** 视频宫格列表 */
    private static final int GRIDVIEW_LIST_CONSTANT = 1;
    /**
     * String twin of style code 1; codes 2 and 5 have the same pairing, while 3 and 4 have only
     * the int form.
     */
    private static final String GRIDVIEW_LIST_CONSTANT_STR = "1";
    /** 循环播放列表 */
    private static final int VIDEO_LIST_CONSTANT = 2;
    private static final String VIDEO_LIST_CONSTANT_STR = "2";
    /** 专辑小分集列表 */
    private static final int EXPAND_LIST_CONSTANT = 3;
    /** 专题列表 */
    public static final int TOPIC_VIDEO_LIST_CONSTANT = 4;
    /** 专题列表item点击 */
    private static final int TOPIC_VIDEO_ITEM_LIST_CONSTANT = 5;
    private static final String TOPIC_VIDEO_ITEM_LIST_CONSTANT_STR = "5";
    /**
     * Grid columns are five in half screen and four in full screen, so the half-screen value
     * equals VIDEO_NUMBER_IN_ONE_ROW.
     */
    private static final int GRIDVIEW_NUMCOLUMNS_HALF = 5;
    private static final int GRIDVIEW_NUMCOLUMNS_FULL = 4;

    public static final int VIDEO_NUMBER_IN_ONE_ROW = 5;

    private GridView videosGridView;
    private DetailVideosGridAdapterPlayerLibs gridAdapter;
    /** 打开专辑选集按钮控件 */
    private ImageView fiveScreenLogoImageView;
    /** 关闭专辑选集按钮控件 */
    private ImageView fiveScreenLogoImageViewExp;
    public boolean isLandscape = false;

    private View mListViewHeaderView;
    private View mPinnedFooterView;
    private AlbumPlayActivity mActivity;
    private PinnedHeaderExpListView halfEpisodeExpandListView;
    private DetailHalfPlayExpandableListAdapterPlayerLibs halfEpisodeExpandListViewAdapter;
    private DetailHalfPlayExpandableListByDateAdapterPlayerLibs halfEpisodeExpandListViewByDateAdapter;
    /**专辑选集 集数*/
    private TextView fullEpisodeNumView;

    private int videoInListPosition = 0;
    private LoadingDialog mLoadingDialog;

    private TextView videosNumTView;
    private HalfMaxHeightListViewPlayerLibs halfMaxHightListView;
    private NewDetailHalfVideosListAdapter allListAdapter;
    private NewDetailHalfVideosListAdapter surroundListAdapter;
    private RelativeLayout detailplayHalfVideoLayout;
    private ScrollView scrollView;
    /**
     * -1 is below any valid group index, so it marks that no group position has been recorded yet.
     */
    private int updateGroupPosition = -1;
    private Runnable mScrollRunnable = null;
    private Runnable mScrollRunnable1 = null;
    private Runnable mScrollRunnable2 = null;
    private Runnable mScrollRunnable3 = null;
    /**
     * Bound to the main looper, so anything posted through it runs on the UI thread whatever
     * thread posts it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /** 当前表现样式 */
    private int mCurrentStyle = -1;
    /**  当前专辑剧集信息 */
    private ArrayList<VideoBean> mAllDataList = null;
    /**
     * Starts as an empty list, unlike mAllDataList, which stays null until assigned.
     */
    private ArrayList<VideoBean> mVideoListBean = new ArrayList<VideoBean>();

    public int pageSize = 100;
    private boolean isDownload = false;
    private int type = 1;
    private ArrayList<VideoBean> mVideoGridBean = new ArrayList<VideoBean>();
    private View mExpandableListLayoutView = null;
    private View mListLayoutView = null;
    private View mGridLayoutView = null;

    private LinearLayout videoRootLayout;
    private TextView jumpDescView;
    private TextView jumpArrowView;
    private boolean hasAttendance; //是否有签到按钮

    private TextView surroundVideosHeaderBeforeExpListView; //环绕进入的循环播放
    private TextView surroundVideosCounts;
    private ListView surroundListView;
    private ArrayList<VideoBean> surroundVideoList;

    /**
     * Item type ids 1 to 4 for the episode list: album episode rows, the heading before loop-play
     * videos, loop-play video rows, and the total section.
     */
    public static final int VIDEO_EPISODE_ITEM = 1; // album item数据的标识
    public static final int VIDEO_EPISODE_SURROUND_TITLE = 2; // 循环播放前一个局部view的标识
    public static final int VIDEO_EPISODE_SURROUND_ITEM = 3; //循环播放  视频  的标识
    public static final int VIDEO_EPISODE_ITEM_TOTAL = 4; //总共的部分
    private PlayAlbumController playAlbumController;
    /**
     * Static, so the flag is shared by every instance and keeps its value across fragment
     * re-creation within the same process.
     */
    public static boolean issurroundItemClick = false; //是否是循环播放消息
    private boolean isShowingWatch; //是否显示签到

    private int vid;

    private PublicLoadLayoutPlayerLibs root;

    @SuppressLint("ValidFragment")
    public HalfPlayVideosFragment(int vid) {
        this.vid = vid;

    }

    public HalfPlayVideosFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException unless the host is an AlbumPlayActivity; mActivity keeps that
        // typed reference.
        mActivity = (AlbumPlayActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 更多播放
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The PublicLoadLayoutPlayerLibs built from the surround list layout is kept in root and
        // also returned as the fragment's view.
        root = UIs.createPage(getActivity(), R.layout.letv_detail_half_surround_list_playerlibs);

        return root;
    }


    @Override
    public String getTagName() {
        return null;
    }

    @Override
    public int getContainerId() {
        return 0;
    }
}
