/*
 * Keeps the episode, topic and recommendation state for an album playback screen and decides what
 * plays after the current video. Album and topic data arrive through onNetworkResponse and
 * onCacheResponse. They are parsed into shared fields: the ids vid/aid/cid, videoBean, the page
 * map videos, the by-date year/month tree and the total totle. hasNext then works out the next vid
 * and whether recommendations must be fetched. Inner request classes load further pages, single
 * months and recommendations into the same fields. playNextNormal, playNextByDate and
 * playVideoRecommend walk these structures to play through the host activity's flow, request more
 * data or close the player.
 */
package com.letv.android.client.episode;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;

import com.letv.android.client.activity.AlbumPlayActivity;
import com.letv.android.client.activity.AlbumPlayRoomActivity;
import com.letv.android.client.episode.callback.ExpandableListUpdateGroupCallBack;
import com.letv.android.client.episode.callback.ExpandableListUpdateGroupNotByDateCallBack;
import com.letv.android.client.episode.callback.PlayAlbumControllerCallBack;
import com.letv.android.client.episode.parser.AlbumNewListByDateParser;
import com.letv.android.client.episode.request.ICommonRequestCallback;
import com.letv.android.client.parser.HomePageBeanParser;
import com.letv.android.client.utils.AlbumLaunchUtils;
import com.letv.business.flow.album.listener.AlbumPlayingControllerListener;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.MediaAssetApi;
import com.letv.core.bean.AlbumNew;
import com.letv.core.bean.AlbumNewListByDateBean;
import com.letv.core.bean.AlbumNewListByDateBean.MonthList;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.DownloadDBListBean;
import com.letv.core.bean.HomeMetaData;
import com.letv.core.bean.HomePageBean;
import com.letv.core.bean.LetvBaseBean;
import com.letv.core.bean.PlayRecord;
import com.letv.core.bean.RecAlbumBean;
import com.letv.core.bean.RecommendInfoListBean;
import com.letv.core.bean.TabAllDataBean;
import com.letv.core.bean.TabIndicatorDataBean;
import com.letv.core.bean.TabOuterVideoInfoBean;
import com.letv.core.bean.TabTopicAllDataBean;
import com.letv.core.bean.TabTopicVideoListBean;
import com.letv.core.bean.TabVideoListBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.bean.VideoListBean;
import com.letv.core.bean.VideoRelatedListBean;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse.CacheResponseState;
import com.letv.core.network.volley.VolleyResponse.NetworkResponseState;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.network.volley.toolbox.VolleyDiskCache;
import com.letv.core.parser.VideoListParser;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Implements ICommonRequestCallback so the album-tab, topic and topic-video-list requests deliver
 * their beans to onNetworkResponse and onCacheResponse here. Implements
 * AlbumPlayingControllerListener so the playing flow can report its current video through
 * setPlayingVideoBean. Most fields are written from several of these entry points, the inner
 * request classes and the play-next methods, so a change to one path usually affects the others.
 */
public class PlayAlbumController implements ICommonRequestCallback, AlbumPlayingControllerListener{

	/**
	 * Type key compared with VideoBean.getVideoTypeKey(); judgeVideoByVideoAlbum uses equals,
	 * while the page branch of hasNext uses endsWith when deciding whether the following item may
	 * become playRecordNextVid.
	 */
	public static final String VIDEONORMAL = "180001";

    /**
     * Style codes in the two forms the data carries: the strings are compared with raw style
     * fields and written back into beans, the ints with parsed styles. "1" is the only value
     * getIsList treats as not a list; 5 is what parseTopicEpisodeData writes before calling
     * parseTopicListData, which accepts 1 or 5.
     */
    private static final String GRIDVIEW_LIST_CONSTANT_STR = "1";
    private static final String VIDEO_LIST_CONSTANT_STR = "2";
    private static final int GRIDVIEW_LIST_CONSTANT = 1;
    private static final int VIDEO_LIST_CONSTANT = 2;
    private static final int VIDEO_ITEM_LIST_CONSTANT = 5;

	// album data,album fragment request refer to these
    public static final int LAUNCH_MODE_ALBUM = 2;
	public static final  String CURRENT_TOPIC_PID = "current_topic_pid";
	/**
	 * Key into videos for the page being shown or loaded, counted from 1: the position math uses
	 * pageSize * (page - 1), so page 1 starts at absolute position 0.
	 */
	public int curPage = 1;
	/**
	 * totleTime is written as the play record's total duration times 1000 whenever a page or
	 * by-date response picks a first video while a play record exists.
	 */
	public long bTime, totleTime;
	/**
	 * totalNum and episodeNum come from the last RequestAlbumListInfo response; from holds the
	 * intent's "from" extra (default 1) read in setRedirectArguments and checked again by
	 * videoRecommend.
	 */
	public int totalNum = 0,from,episodeNum = 0;
	/**
	 * Items per page sent with each page request, and the stride that turns a (page, index) pair
	 * into an absolute episode position compared against totle.
	 */
	public int pageSize = 100;
	/**
	 * setAlbumAndSysInfo resets merge to 0 before choosing totle, so on that path totle comes from
	 * the album's platformVideoInfo.
	 */
	public int merge = 0;
	public String suggest = null;
	/**
	 * Sort order for the episode list; setAlbumAndSysInfo replaces the default with getOrder(cid).
	 */
	public String order = "-1";
	/**
	 * Episode total used by the end-of-album checks in hasNext and playNextNormal. Several parsers
	 * overwrite it; 0 is treated as unknown, in which case hasNext falls back on whether the video
	 * is last on its page.
	 */
	public int totle = 0;
	/**
	 * Page number to that page's episode list. Each parse method that builds a list clears the map
	 * and stores one page under curPage; RequestAlbumListInfo adds further pages and, for
	 * non-normal content, clears the map first.
	 */
	public HashMap<Integer, VideoListBean> videos = new HashMap<Integer, VideoListBean>();
	public VideoRelatedListBean relatedBeanArray = new VideoRelatedListBean();

	private TabAllDataBean mTabAllDataBean = new TabAllDataBean();
	/**
	 * vid, aid and cid track the playing video's ids, with 0 meaning unknown; the getters fall
	 * back to videoBean and the tab data when a field is not positive. zid is only set by
	 * setInitParams.
	 */
	public long vid = 0, aid = 0, cid = 0, zid = 0;
	/**
	 * Year key to month key to video list for albums listed by date. Style 3 parsing replaces it
	 * wholesale; albumListByDateResponse keeps the first response and later fills months that are
	 * still empty.
	 */
	public AlbumNewListByDateBean albumNewListByDatePlayerLibs;
	/**
	 * Recommendation entries matched by id; hasNext searches it when no pages are loaded, and
	 * playNextRelate walks it to pick the next vid or album.
	 */
	public RecommendInfoListBean mRecommendInfoListPlayerLibs;
	/**
	 * Play record of the current video. Page and by-date responses copy the chosen video's
	 * duration into it; playNextNormal and playNextByDate set it to null before requesting data
	 * they are about to play from.
	 */
	public PlayRecord playRecordPlayerLibs;
	private VideoListBean mVideoListPlayerLibs;
	private VideoBean videoBean;
	private String filePath;
	private AlbumNew album;
	private long seek;
	public boolean isDownloadState;
	public boolean isDolby;
	private String realUrl;
	private boolean mIsShowPayGuide = false;
	private boolean isJumpToPip = false;
	public boolean isVarietyShow = false;
	public boolean isList;
	/**
	 * Copied from isNormalVideo of the last album or topic bean. When false, episode lists are
	 * built from related or recommended data, RequestAlbumListInfo drops earlier pages, and the
	 * non-normal topic helpers become active.
	 */
	private boolean isVideoNormal = true;
	/**
	 * Outcome of the last network and cache callbacks in this class's own ICommonRequestCallback
	 * methods; the inner request classes do not touch these two flags.
	 */
	private boolean isNetSuccess;
	private boolean isCacheSuccess;
	/**
	 * Last result of judgeVideoByVideoAlbum. Cases whose conditions fail leave it unchanged, so
	 * the value carries over from the previous video.
	 */
	public int isShowMode = 0;
	/**
	 * Last parsed style number; stays -1 until a parse method finds a non-empty style string.
	 */
	public int mDisplayStyle = -1;
	private boolean isEpisodeWatched = false;
	public boolean isLocalFile;
	public boolean isRefreshDataAfterRequestPlayUrl = false;
	public boolean isRefreshRelateDataAfterRequestPlayUrl = false;
	private boolean mIsDolby = false;
	private boolean mIsShowToast = false;
    private FragmentActivity mActivity;
	private int mCurrentPlayStream = 1;
	/**
	 * Position in videoRecommendList of the current recommendation. playRecommendResponse resets
	 * it to 0; setRedirectArguments sets it one past the intent's recommendIndex.
	 */
	private int videoRecommendIndex = 0;
	/**
	 * Set when the intent's from extra is 17; while it is true hasNext does nothing, so neither
	 * playRecordNextVid nor the recommendation list is updated.
	 */
	private boolean isFromWorldCupDownload = false;
	/**
	 * Chooses the by-date branch of hasNext. Set by style 3 parsing and requestAlbumListByDate;
	 * cleared by page-style parsing, requestAlbumListTask and requestPlayRecommendTask.
	 */
	public boolean isRequestAlbumListByDate = false;
	private boolean mBackWhere;
	private boolean isPlay;
	private boolean isNextPlay;

	//player callback
	public PlayAlbumControllerCallBack commentCallBack;
    /**
     * Each callback field is paired with an int holding the last code sent to it; the int is
     * written even when the callback itself is null.
     */
    public int commentCallBackState;
	public PlayAlbumControllerCallBack videosCallBack;
	public int videosCallBackState;
	public PlayAlbumControllerCallBack introductionCallBack;
    public int introductionCallBackState;
	public PlayAlbumControllerCallBack relatedCallBack;
    public int relatedCallBackState;
    public PlayAlbumControllerCallBack tabsBaseCallBack;
    public int tabsBaseCallBackState;
    public PlayAlbumControllerCallBack topicVideoListCallBack;
    public int topicVideoListCallBackState;
    public PlayAlbumControllerCallBack fullControllerVideosCallBack;
	/**
	 * Recommended items. null means none loaded: hasNext requests a fresh list only while it is
	 * null, and drops it again when the playing video is not in it.
	 */
	private ArrayList<HomeMetaData> videoRecommendList;
	private HomeMetaData videoRecommend;
	private DownloadDBListBean mDownloadDBListBean;
	/**
	 * Id of the item after the current one in the list holding it, or 0 when there is none or it
	 * does not qualify; recomputed on each hasNext run.
	 */
	private long playRecordNextVid;
	/**
	 * Read from the intent only when from is 15.
	 */
	private long htime = 0;
	/**
	 * Set by playNextNormal and playNextByDate when the video being started is the last one;
	 * videoRecommend uses it to decide whether recommendations take over.
	 */
	private boolean isPlayListLastVideo = false;
	private boolean isPlayNext = false;
	private boolean isLaunchPlay = true;
    private TabTopicAllDataBean mTabTopicAllDataBean = new TabTopicAllDataBean();
    private TabTopicVideoListBean mTabTopicVideoListBean = new TabTopicVideoListBean();
	private TabVideoListBean mTabVideoListBean = new TabVideoListBean();
    public int type = 1;
    /**
     * True after a TabAllDataBean arrives, false after either topic bean; the non-normal helpers
     * act only while it is false.
     */
    private boolean mPlayFromAlbumFlag = true;
    private String year,month;
	/**
	 * Set by playNextNormal before requesting the next page; albumListResponse clears it and hands
	 * that page's first video to the flow's playNext.
	 */
	private boolean isExpandListAndPlayFlag = false;
	
	/**
	 * The host must be AlbumPlayActivity or AlbumPlayRoomActivity for play, finish and
	 * recommendation calls to reach a flow or controller; with any other FragmentActivity those
	 * calls fall through both instanceof checks and do nothing.
	 */
	public PlayAlbumController(FragmentActivity activity) {
		super();
		this.mActivity = activity;
	}
	
    /**
     * Each id is parsed only when its string is non-empty and all digits, so null, "" or "-3"
     * leave the field unchanged; Long.valueOf throws NumberFormatException for a digit string
     * beyond the long range.
     */
    public void setInitParams(String scid, String szid, String svid, String said){
        if(!TextUtils.isEmpty(scid) && TextUtils.isDigitsOnly(scid))
        	cid = Long.valueOf(scid);
        if(!TextUtils.isEmpty(szid) && TextUtils.isDigitsOnly(szid))
        	zid = Long.valueOf(szid);
        if(!TextUtils.isEmpty(svid) && TextUtils.isDigitsOnly(svid))
        	vid = Long.valueOf(svid);
        if(!TextUtils.isEmpty(said) && TextUtils.isDigitsOnly(said))
        	aid = Long.valueOf(said);
    }
    
    public void queryDownloadVideo(DBDownlaodInterface dbDownlaodInterface){
    	queryDownloadVideoByPid(aid, dbDownlaodInterface);
    }
    
    private void queryDownloadVideoByPid(long aid, DBDownlaodInterface dbDownlaodInterface){
    }
	
	public static interface DBDownlaodInterface {
		void onQueryDownloadVideoComplete();
	}
	
	public void setTabAllDataBean(TabAllDataBean mTabAllDataBean) {
		this.mTabAllDataBean = mTabAllDataBean;
	}
	
	public TabAllDataBean getTabAllDataBean() {
		return mTabAllDataBean != null ? mTabAllDataBean : null;
	}
	
	public boolean isVideoNormal() {
		return isVideoNormal;
	}

	public boolean isNetSuccess() {
		return isNetSuccess;
	}

	public boolean isCacheSuccess() {
		return isCacheSuccess;
	}

	/**
	 * Walks tab video list, then its indicator data, returning null as soon as a step is null.
	 */
	public TabIndicatorDataBean getTabVideoListData(){
		return (mTabAllDataBean != null && mTabAllDataBean.getTabVideoList() != null && mTabAllDataBean.getTabVideoList().getTabIndicatorData() != null) ? mTabAllDataBean.getTabVideoList().getTabIndicatorData() : null;
	}
	
	public VideoBean getTabVideoInfo(){
		return (mTabAllDataBean != null && mTabAllDataBean.getVideoInfo() != null )? mTabAllDataBean.getVideoInfo() : null;
	}

	public AlbumNew getTabAlbumInfo(){
		return (mTabAllDataBean != null && mTabAllDataBean.getAlbumInfo() != null) ? mTabAllDataBean.getAlbumInfo() : null;
	}
	
	public TabOuterVideoInfoBean getTabOtherVideoInfo(){
		return (mTabAllDataBean != null && mTabAllDataBean.getOuterVideoInfo() != null) ? mTabAllDataBean.getOuterVideoInfo() : null;
	}
	
	/**
	 * Walks relate tab, indicator data, video list and rec album info, returning the last one or
	 * null.
	 */
	public RecAlbumBean getRecAlbumInfo(){
		return (mTabAllDataBean != null && mTabAllDataBean.getTabRelate() != null && mTabAllDataBean.getTabRelate().getTabIndicatorData() != null && mTabAllDataBean.getTabRelate().getTabIndicatorData().getVideoList().getRecAlbumInfo() != null) ? mTabAllDataBean.getTabRelate().getTabIndicatorData().getVideoList().getRecAlbumInfo() : null;
	}

	public void setVid(long vid) {
		this.vid = vid;
	}

	/**
	 * Resolution order: a positive vid, then videoBean's vid (not cached), then the tab video info
	 * id, which is cached into vid. Example: vid 0, videoBean null and tab id 42 return 42 and
	 * leave vid at 42. A tab id of 0 is cached and returned as 0.
	 */
	public long getVid() {
		if (vid > 0)
			return vid;
		if (videoBean != null)
			return videoBean.getVid();
		if (mTabAllDataBean != null && mTabAllDataBean.getVideoInfo() != null){
			vid = mTabAllDataBean.getVideoInfo().getId();
			return vid;
		}
		return 0;
	}

	/**
	 * Same order as getVid; the long cid is narrowed to int on return.
	 */
	public int getCid() {
		if (cid > 0)
			return (int) cid;
		if (videoBean != null)
			return videoBean.getCid();
		if (mTabAllDataBean != null && mTabAllDataBean.getVideoInfo() != null){
			cid = mTabAllDataBean.getVideoInfo().getCid();
			return (int)cid;
		}
		return 0;
	}

	/**
	 * Same order as getVid, reading the album id from aid, videoBean's pid or the tab video info
	 * pid.
	 */
	public long getPid() {
		if (aid > 0)
			return aid;
		if (videoBean != null)
			return videoBean.getPid();
		if (mTabAllDataBean != null && mTabAllDataBean.getVideoInfo() != null){
			aid = mTabAllDataBean.getVideoInfo().getPid();;
			return aid;
		}
		return 0;
	}

	/**
	 * curPage starts at 1, so the tab fallback only applies once it has been set to 0 or below;
	 * the page string goes through Integer.valueOf, which throws NumberFormatException on a
	 * non-numeric value. With no data, 1 is returned without being stored.
	 */
	public int getCurPage() {
		if (curPage > 0)
			return curPage;
		if (mTabAllDataBean != null && mTabAllDataBean.getTabVideoList() != null && mTabAllDataBean.getTabVideoList().getTabIndicatorData() != null
					&& mTabAllDataBean.getTabVideoList().getTabIndicatorData().getVideoList() != null) {
			curPage = Integer.valueOf(mTabAllDataBean.getTabVideoList().getTabIndicatorData().getVideoList().getPagenum());
			return curPage;
		}
		return 1;
	}

	/**
	 * Same pattern as getCurPage for the episode number, defaulting to 1 without storing it.
	 */
	public int getEpisodeNum() {
		if (episodeNum > 0)
			return episodeNum;
		if (mTabAllDataBean != null && mTabAllDataBean.getTabVideoList() != null && mTabAllDataBean.getTabVideoList().getTabIndicatorData() != null
					&& mTabAllDataBean.getTabVideoList().getTabIndicatorData().getVideoList() != null) {
			episodeNum = Integer.valueOf(mTabAllDataBean.getTabVideoList().getTabIndicatorData().getVideoList().getEpisodeNum());
			return episodeNum;
		}
		return 1;
	}

	/**
	 * Returns totle when positive; otherwise reads and caches the tab total, or returns 1. totle,
	 * not the totalNum field, is what this reads.
	 */
	public int getTotalNum() {
		if (totle > 0)
			return totle;
		if (mTabAllDataBean != null && mTabAllDataBean.getTabVideoList() != null && mTabAllDataBean.getTabVideoList().getTabIndicatorData() != null
					&& mTabAllDataBean.getTabVideoList().getTabIndicatorData().getVideoList() != null) {
			totle = Integer.valueOf(mTabAllDataBean.getTabVideoList().getTabIndicatorData().getVideoList().getTotalNum());
			return totle;
		}
		return 1;
	}

	/**
	 * True only when tab video info exists, its pay flag is 1 and the content is a normal video.
	 */
	public boolean getIsShowPayGuide() {
		if (mTabAllDataBean != null && mTabAllDataBean.getVideoInfo() != null)
			if (mTabAllDataBean.getVideoInfo().getPay() == 1 && isVideoNormal)
				return true;
			else
				return false;
		else
			return false;
	}

	/**
	 * 判断显示模式，结果同时存入 isShowMode
	 * @return 0:普通视频  1:普通综艺(没有期数)或 单期综艺   2:综艺正片   3:课程类(或者片花类，或者预告片, 或者单期综艺栏目)
	 */
	public int judgeVideoByVideoAlbum(VideoBean videoInfo, AlbumNew album){
		// A null video returns 0 and a null album returns 3, both without writing isShowMode.
		if (videoInfo == null)
			return 0;
		if (album == null) {
			return 3;
		}
		// The switch keys on the video's cid. Branches whose conditions fail skip the assignment,
		// so isShowMode keeps its earlier value: cid 9 with varietyShow 0 returns whatever the
		// previous call stored.
		int videoType = videoInfo.getCid();
		// The checks below test whether the video id is above 0.
		long videoId = videoInfo.getId();
		switch (videoType) {
		case 1:
		case 2:
		case 5:
			// For cid 1, 2 and 5, 0 is written only when the video id is not positive and the
			// album reports platformVideoInfo above 0.
			if (videoId <= 0 && album.getPlatformVideoInfo() > 0)
				isShowMode = 0;
			break;
		case 3:
		case 14:
		case 20:
		case 23:
		case 30:
		case 34:
		case 1004:
			if (album.getVarietyShow() == 1)
				isShowMode = 1;
			break;
		case 4:
		case 17:
		case 22:
			// For cid 4, 17 and 22 every path assigns: a variety album whose video key equals
			// VIDEONORMAL gives 1, everything else gives 3.
			if (album.getVarietyShow() == 1) {
				if (VIDEONORMAL.equals(videoInfo.getVideoTypeKey())) {
					isShowMode = 1;
				} else {
					isShowMode = 3;
				}
			} else {
				isShowMode = 3;
			}
			break;
		case 9:
			if (album.getVarietyShow() == 1) {
				isShowMode = 2;
			}
			break;
		case 11:
            // cid 11 with a positive id gives 1 only for the VIDEONORMAL key; without an id it
            // gives 1 when the album's platformVideoInfo is positive.
            if (videoId > 0) {
                if (videoInfo != null && !TextUtils.isEmpty(videoInfo.getVideoTypeKey()) && videoInfo.getVideoTypeKey().equals(VIDEONORMAL)) {
                    isShowMode = 1;
                }
            } else {
                if (album.getPlatformVideoInfo() > 0) {
                    isShowMode = 1;
                }
            }
			break;
		case 16:
			// cid 16: with a positive id and the VIDEONORMAL key, variety albums give 1 and others
			// 0; without an id, variety albums need platformVideoNum above 0 and others
			// platformVideoInfo above 0.
			if (videoId > 0 && videoInfo != null) {
				if (VIDEONORMAL.equals( videoInfo.getVideoTypeKey())) {
					if (album.getVarietyShow() == 1)
						isShowMode = 1;
					else
						isShowMode = 0;
				}
			} else {
				if (album.getVarietyShow() == 1) {
					if (album.getPlatformVideoNum() > 0) isShowMode = 1;
				} else {
					if (album.getPlatformVideoInfo() > 0)
						isShowMode = 0;
				}
			}
			break;
		default:
			isShowMode = 0;
			break;
		}
		return isShowMode;
	}

	public void setVideoBean(VideoBean videoBean) {
		this.videoBean = videoBean;
	}

	public VideoBean getVideoBean() {
		return videoBean;
	}

	public AlbumNew getAlbum() {
		return album;
	}

	public void setAlbum(AlbumNew album) {
		this.album = album;
	}

	/**
	 * A null album is ignored. Otherwise the album is stored, order and list mode are derived from
	 * it, totle is reset from the album, and the album is pushed into the host flow when one
	 * exists. Parsers that call this can overwrite totle again afterwards.
	 */
	public void setAlbumAndSysInfo(AlbumNew album) {
		if (null != album) {
			setAlbum(album);
			this.merge = 0;
			this.order = getOrder(album.getCid());
			// merge was just set to 0, so this picks platformVideoInfo.
			this.totle = merge == 0 ? album.getPlatformVideoInfo() : album.getPlatformVideoNum();
			this.isList = getIsList(album.getStyle());
			if (mActivity instanceof AlbumPlayActivity) {
				if (((AlbumPlayActivity) mActivity).getFlow() != null) {
					((AlbumPlayActivity) mActivity).getFlow().setAlbum(album);
				}
			} else if (mActivity instanceof AlbumPlayRoomActivity) {
				if (((AlbumPlayRoomActivity) mActivity).getFlow() != null) {
					((AlbumPlayRoomActivity) mActivity).getFlow().setAlbum(album);
				}
			}
		}
	}

	// album详情按钮的记忆列表排序
	public String getOrder(int cid) {
		// cid 11, 3 and 4 give "1"; any other cid gives "-1".
		return cid == 11 || cid == 3 || cid == 4 ? "1" : "-1";
	}

	// album详情按钮的记忆列表形式
	public boolean getIsList(String style) {
		// Only the exact string "1" counts as not a list; null, "2" or anything else returns true.
		return !GRIDVIEW_LIST_CONSTANT_STR.equals(style);
	}
	//just for fragment

	public FragmentManager getChildFragmentManager() {
		return getActivity().getSupportFragmentManager();
	}

	public FragmentActivity getActivity() {
		return mActivity;
	}

	public boolean isEpisodeWatched() {
		return isEpisodeWatched;
	}

	public void setEpisodeWatched(boolean isEpisodeWatched) {
		LogInfo.log("Mira6", "setEpisodeWatched from GridView");
		this.isEpisodeWatched = isEpisodeWatched;
	}

	/**
	 * videoBean must not be null. Ids are copied from it before the flow is called, and hasNext
	 * runs only when a flow exists, recomputing playRecordNextVid and whether recommendations are
	 * needed for the new video.
	 */
	public void play(VideoBean videoBean){
		this.videoBean = videoBean;
		vid = videoBean.getVid();
		aid = videoBean.getPid();
		cid = videoBean.getCid();
		if (mActivity instanceof AlbumPlayActivity) {
			if (((AlbumPlayActivity) mActivity).getFlow() != null) {
				((AlbumPlayActivity) mActivity).getFlow().play(videoBean);
				hasNext();
			}
		} else if (mActivity instanceof AlbumPlayRoomActivity) {
			if (((AlbumPlayRoomActivity) mActivity).getFlow() != null) {
				((AlbumPlayRoomActivity) mActivity).getFlow().play(videoBean);
				hasNext();
			}
		}
	}

	/**
	 * Looks only at the page under curPage. It first tries list.contains and indexOf, then falls
	 * back to matching ids; when nothing matches it returns 0, which cannot be told apart from the
	 * first item.
	 */
	public int getVideoIndex() {
		int index = 0;
		if (videos != null && videoBean != null) {
			VideoListBean list = videos.get(curPage);
			if (videos != null && list != null) {
				if (getVideoBean() != null
						&& list.contains(getVideoBean())) {
					return list.indexOf(getVideoBean());
				}
				int size = list.size();
				for (int i = 0; i < size; i++) {
					VideoBean video = list.get(i);
					if (video != null
							&& videoBean != null
							&& video.getId() == videoBean.getId()) {
						index = i;
						break;
					}
				}
			}
		}
		return index;
	}

	public boolean isDolby() {
		return mIsDolby;
	}

	public void setIsDolby(boolean isDolby) {
		mIsDolby = isDolby;
	}

	public boolean isShowToast() {
		return mIsShowToast;
	}

	public int getCurrentPlayStream() {
		return mCurrentPlayStream;
	}

    private ExpandableListUpdateGroupNotByDateCallBack mExpandableListUpdateGroupNotByDateCallBack;
    /**
     * Records the expandable-list callback used after page responses, moves curPage to page and
     * starts the page request.
     */
    public void requestAlbumListInfo(int page, ExpandableListUpdateGroupNotByDateCallBack back){
        this.mExpandableListUpdateGroupNotByDateCallBack = back;
        LogInfo.log("+-->", "---requestAlbumListInfo---");
        isRequestAlbumListByDate = false;
        curPage = page;
        requestAlbumListTask();
    }

    private RequestAlbumListInfo requestAlbumListInfo;
    /**
     * One RequestAlbumListInfo is reused for every page; isPlay is vid > 0, and playNextNormal
     * zeroes vid before calling, so its requests are built with isPlay false.
     */
    private void requestAlbumListTask(){
        if (requestAlbumListInfo == null) {
            requestAlbumListInfo = new RequestAlbumListInfo();
        }
        isRequestAlbumListByDate = false;
        requestAlbumListInfo.setParams(vid > 0, false, curPage, aid, vid);
        requestAlbumListInfo.start();
    }
    
    private RequestAlbumListInfoByDate requestAlbumListInfoByDate;
    private ExpandableListUpdateGroupCallBack mExpandableListUpdateGroupCallBack;
    /**
     * Stores year, month and callback and marks by-date mode. isPlay is passed as videoId <= 0, so
     * when no video is selected the first video of the response is played.
     */
    public void requestAlbumListByDate(String year, String month, long albumId, long videoId, ExpandableListUpdateGroupCallBack back){
        this.year = year;
        this.month = month;
        this.mExpandableListUpdateGroupCallBack = back;
        isRequestAlbumListByDate = true;
        requestAlbumListInfoByDateTask(videoId <= 0, year, month, albumId, videoId);
    }
    
    private void requestAlbumListInfoByDateTask(boolean isPlay, String year, String month, long albumId, long videoId){
        if (requestAlbumListInfoByDate == null) {
            requestAlbumListInfoByDate = new RequestAlbumListInfoByDate();
        }
        requestAlbumListInfoByDate.setParams(isPlay, false, year, month, albumId, videoId);
        requestAlbumListInfoByDate.start();
    }
        
    /**
     * Loads one month of a by-date album. requestAlbumListInfoByDateTask reuses one instance
     * through setParams; playNextByDate builds fresh instances through the six-argument
     * constructor.
     */
    private class RequestAlbumListInfoByDate{
        private boolean isPlay;
        private boolean isNextPlay;
        private boolean isVideoNotifyed = false;
        private boolean isRequestVideoPlayCount = false;
        private String year, month, markId;
        private long videoId, albumId;
        
        public RequestAlbumListInfoByDate(){};
        public RequestAlbumListInfoByDate(boolean isPlay, boolean isNextPlay, String year, String month, long albumId,
                long videoId) {
            super();
            this.year = year;
            this.month = month;
            this.videoId = videoId;
            this.albumId = albumId;
            this.isPlay = isPlay;
            this.isNextPlay = isNextPlay;
        }
        
        public void setParams(boolean isPlay, boolean isNextPlay, String year, String month, long albumId, long videoId){
            this.year = year;
            this.month = month;
            this.videoId = videoId;
            this.albumId = albumId;
            this.isPlay = isPlay;
            this.isNextPlay = isNextPlay;
        }
        
        /**
         * The URL carries only the album id, year and month. The request uses the
         * cache-then-network manner and both success callbacks run the same handling, so one start
         * can update the list and the shared state twice.
         */
        public void start(){
            new LetvRequest<AlbumNewListByDateBean>(getActivity(), AlbumNewListByDateBean.class).setRequestType(VolleyRequest.RequestManner.CACHE_THEN_NETROWK)
            .setUrl(MediaAssetApi.getInstance().getCombineDataVListUrl(mActivity, "", "", "", "", String.valueOf(albumId), "", "", year, month))
            .setCache(new VolleyDiskCache(getActivity())).setParser(new AlbumNewListByDateParser()).setCallback(new SimpleResponse<AlbumNewListByDateBean>() {

                @Override
                public void onNetworkResponse(VolleyRequest<AlbumNewListByDateBean> request, AlbumNewListByDateBean result, DataHull hull, NetworkResponseState state) {
                    if(state == NetworkResponseState.SUCCESS){
                        if(mExpandableListUpdateGroupCallBack != null){
                            mExpandableListUpdateGroupCallBack.updateExpandList(result);
                        }
                        albumListByDateResponse(result);
                    }
                }

                @Override
                public void onCacheResponse(VolleyRequest<AlbumNewListByDateBean> request, AlbumNewListByDateBean result, DataHull hull, CacheResponseState state) {
                    if(state == CacheResponseState.SUCCESS){
                        if(mExpandableListUpdateGroupCallBack != null){
                            mExpandableListUpdateGroupCallBack.updateExpandList(result);
                        }
                        albumListByDateResponse(result);
                    }
                }

                @Override
                public void onErrorReport(VolleyRequest<AlbumNewListByDateBean> request, String msg) {
                    super.onErrorReport(request, msg);
                }
                
                }).add();
        }
        
        /**
         * Null beans and beans with an empty year map are ignored. The first usable bean is kept
         * as the whole tree; later beans only fill the requested month when the stored tree
         * already has that year and month and its list is empty. Example: stored month M of year Y
         * is empty and the response has 5 videos there, so those 5 are appended; had it held 2,
         * nothing would change.
         */
        private void albumListByDateResponse(AlbumNewListByDateBean bean){
            LogInfo.log("Dale", "RequestAlbumListInfoByDate: onPostExecute " + (bean == null));
            if (bean != null && bean.getYearList().size() > 0) {
                if (albumNewListByDatePlayerLibs == null) {
                    albumNewListByDatePlayerLibs = bean;
                } else if (albumNewListByDatePlayerLibs.getYearList() != null
                        && albumNewListByDatePlayerLibs.getYearList().get(year) != null
                        && albumNewListByDatePlayerLibs.getYearList().get(year).get(month) != null && albumNewListByDatePlayerLibs.getYearList().get(year).get(month).size() == 0) {
                    if(bean != null && bean.getYearList() != null && bean.getYearList().get(year) != null && bean.getYearList().get(year).get(month) != null){
                        albumNewListByDatePlayerLibs.getYearList().get(year).get(month).addAll(bean.getYearList().get(year).get(month));
                    }
                }
                if (mExpandableListUpdateGroupCallBack != null) {
                    mExpandableListUpdateGroupCallBack.updateExpandList(bean);
                }
                // Without an expandable-list callback only the state code 1 is recorded.
                if (mExpandableListUpdateGroupCallBack == null) {
                    LogInfo.log("Tobin", "onPostExecute notifyViewPageData");
                    LogInfo.log("Mira", "---downloadCallBack()---");
                    videosCallBackState = 1;
                }
                
                // Years and months come out of LinkedHashMaps in insertion order; the first
                // non-empty month's first video becomes vid and cid, state 7 is sent, its duration
                // goes into the play record, and it plays when the album allows. The labeled break
                // stops after that one video.
                if (isPlay) {
                    LinkedHashMap<String, MonthList> yearList = bean.getYearList();
                    if (yearList != null && yearList.size() > 0) {
                        Iterator<String> iterator_y = yearList.keySet()
                                .iterator();
                        yearLoop:
                        while (iterator_y.hasNext()) {
                            String key_y = iterator_y.next();
                            MonthList monthList = yearList.get(key_y);
                            if (monthList != null && monthList.size() > 0) {
                                Iterator<String> iterator_m = monthList
                                        .keySet().iterator();
                                while (iterator_m.hasNext()) {
                                    String key_m = iterator_m.next();
                                    ArrayList<VideoBean> videoList = monthList
                                            .get(key_m);
                                    if (videoList != null && videoList.size() > 0) {
                                        VideoBean firstVideo = videoList.get(0);
                                        vid = firstVideo.getId();
                                        cid = firstVideo.getCid();
                                        videosCallBackState = 7;
                                        if (videosCallBack != null) {
                                            videosCallBack.notify(7);
                                        }
                                        LogInfo.log("Ansel", "-111-播放记录-TMD8--pid = "+(playRecordPlayerLibs != null?playRecordPlayerLibs.getAlbumId() :"1"));
                                        if(playRecordPlayerLibs != null){
                                            playRecordPlayerLibs.setTotalDuration(firstVideo.getDuration());
                                            totleTime = playRecordPlayerLibs.getTotalDuration()*1000L;
                                        }
                                        if(album != null && album.canPlay()){
                                            play(firstVideo);
                                        }
                                        break yearLoop;
                                    }
                                }
                            }
                        }
                    }
                }
                // Runs for every usable bean, whether or not a video was started, so next-vid and
                // recommendation state follow the merged tree.
                hasNext();
            }
        }
    }
    
    /**
     * Loads one numbered page of an album's episode list; one instance is reused through
     * setParams.
     */
    private class RequestAlbumListInfo{
        private boolean isPlay;
        private boolean isNextPlay;
        private int page;
        private String markId;
        private long videoId, albumId;
        private int localDataPos;
        public void setParams(boolean isPlay, boolean isNextPlay, int page, long albumId, long videoId){
            this.isPlay = isPlay;
            this.page = page;
            this.videoId = videoId;
            this.albumId = albumId;
            this.isNextPlay = isNextPlay;
        }

        
        /**
         * The URL carries the album id, page and pageSize. Both success callbacks store the page
         * first and then report curPage, curPage - 1 and the whole videos map to the
         * expandable-list callback.
         */
        public void start(){
            new LetvRequest<VideoListBean>(getActivity(), VideoListBean.class).setRequestType(VolleyRequest.RequestManner.CACHE_THEN_NETROWK)
            .setUrl(MediaAssetApi.getInstance().getCombineDataVListUrl(mActivity, "", "", "", "", String.valueOf(albumId), String.valueOf(page), String.valueOf(pageSize), "", ""))
            .setCache(new VolleyDiskCache(getActivity())).setParser(new VideoListParser()).setCallback(new SimpleResponse<VideoListBean>() {

                @Override
                public void onNetworkResponse(VolleyRequest<VideoListBean> request, VideoListBean result, DataHull hull, NetworkResponseState state) {
                    if(state == NetworkResponseState.SUCCESS){
                        albumListResponse(result);
                        if (mExpandableListUpdateGroupNotByDateCallBack != null) {
                            mExpandableListUpdateGroupNotByDateCallBack.updateExpandList(curPage, curPage - 1, videos);
                        }
                    }
                }

                @Override
                public void onCacheResponse(VolleyRequest<VideoListBean> request, VideoListBean result, DataHull hull, CacheResponseState state) {
                    if(state == CacheResponseState.SUCCESS){
                        albumListResponse(result);
                        if (mExpandableListUpdateGroupNotByDateCallBack != null) {
                            mExpandableListUpdateGroupNotByDateCallBack.updateExpandList(curPage, curPage - 1, videos);
                        }
                    }
                }

                @Override
                public void onErrorReport(VolleyRequest<VideoListBean> request, String msg) {
                    super.onErrorReport(request, msg);
                }
                
            }).add();
        }
        
        
        /**
         * Copies totalNum and episodeNum, moves curPage to the requested page and makes the page's
         * first item the current videoBean; for non-normal content earlier pages are dropped
         * first. The page is stored only while videoBean is non-null, so an empty page keeps the
         * previous videoBean and is still stored if one existed.
         */
        private void albumListResponse(VideoListBean bean){
            if(bean != null){
                totalNum = bean.getTotalNum();
                episodeNum = bean.getEpisodeNum();
                // Runs the body exactly once; the loop only provides a block.
                do {
                    if (bean != null) {
                        int pagenum = bean.getPagenum();
                        LogInfo.log("Tobin", "onPostExecute isPlay = "
                                + isPlay + " ,p = " + pagenum);
                        curPage = page;
                        if(bean.size() > 0){
                            videoBean = bean.get(0);
                        }

                        if (!isVideoNormal) {
                            if(videos != null){
                                videos.clear();
                            }
                            if (mVideoListPlayerLibs != null) {
                                mVideoListPlayerLibs = null;
                            }
                        }

                        if (videoBean != null) {

                            vid = videoBean.getId();
                            LogInfo.log("Ansel",  "-111-播放记录-TMD6--pid = "+(playRecordPlayerLibs != null?playRecordPlayerLibs.getAlbumId() :"1"));
                            if(playRecordPlayerLibs != null){
                                playRecordPlayerLibs.setTotalDuration(videoBean.getDuration());
                                totleTime = playRecordPlayerLibs.getTotalDuration()*1000L;
                            }
                            // Clearing the flag before the flow call means a second success
                            // callback for the same request does not hand the video over again.
                            if(isExpandListAndPlayFlag()){
                                setExpandListAndPlayFlag(false);
                                notifyFlowPlayNext(videoBean);
                            }
                            LogInfo.log("onPostExecute curPage =" + curPage + "  page =" + page);
                            if(videos != null && bean != null){
                                videos.put(curPage, bean);
                            }
                        }
                    }
                } while (false);
            }
        }
        
    }
    
    /**
     * True when aid is the last entry of the topic album list, or when that list is null or empty;
     * false when aid is found earlier or not at all.
     */
    private boolean isLastInAlbumList(){
        boolean isLast = false;
        ArrayList<AlbumNew> tabAlbumList = getTabAlbumList();
        if(tabAlbumList != null && tabAlbumList.size() > 0){
            int size = tabAlbumList.size();
            for (int j = 0; j < size; j++) {
                if(tabAlbumList.get(j) != null){
                    long id = tabAlbumList.get(j).getAid();
                    if(aid == id){
                        if(j == (size-1)){
                            isLast = true;
                        }
                        break;
                    }
                }
            }
        }else {
            isLast = true;
        }
        return isLast;
    }
    
    /**
     * Only for non-normal content that did not come from an album tab. Pages are scanned in the
     * HashMap's key order, and the result becomes true as soon as a page is found whose final item
     * is the current video.
     */
    private boolean isLastInNonNormalAlbumList(){
        boolean result = false;
        if (!isVideoNormal && !isPlayFromAlbumFlag()) {
            Set<Integer> keySet = videos.keySet();
            for (int key : keySet) {
                LogInfo.log("Tobin", "hasNext page = " + key);
                VideoListBean list = videos.get(key);
                if (list != null) {
                    int size = list.size();
                    if (list != null && size > 0 && videoBean != null) {
                        for (int j = 0; j < size; j++) {
                            if (list.get(j) != null
                                    && videoBean.getId() == list.get(j).getId()) {
                                if (j == (size - 1)) {
                                    result = true;
                                }
                                break;
                            }
                        }
                        if (result)
                            break;
                    }
                }
            }
          
        }
        return result;
    }
	
	/**
	 * Recomputes playRecordNextVid and decides whether to fetch recommendations. Called after
	 * play, after page or by-date responses, after network tab responses, from playNextNormal and
	 * when the flow reports a new video.
	 */
	private void hasNext() {
		if (!isFromWorldCupDownload) {
			// By-date branch, taken only while a by-date mode is active and a tree is loaded.
			if (isRequestAlbumListByDate && albumNewListByDatePlayerLibs != null) {
				// video是否在回放列表
				boolean flag = false;
				// 是否是月回放列表最后一个
				boolean isLastMonth = false;
				// 是否是年回放列表最后一个
				boolean isLastYear = false;
				// 是否是月回放列表当中的最后一个视频
				boolean isLastVideo = false;
				
				// Single pass; the loop only groups the search.
				do {
				// 第一步，找到目标的年list
					if (albumNewListByDatePlayerLibs != null
							&& albumNewListByDatePlayerLibs.getYearList() != null && 
							albumNewListByDatePlayerLibs.getYearList().size()!=0) {
						// 取list
						LinkedHashMap<String, MonthList> yearList = albumNewListByDatePlayerLibs.getYearList();
						// 获取迭代器
						Iterator<String> iterator_y = yearList.keySet().iterator();
						
						while (iterator_y.hasNext()) {
							String key_y = iterator_y.next();
							MonthList monthList = yearList.get(key_y);
							if (monthList != null && monthList.size() > 0) {
								//第二步，找到目标的月list
								Iterator<String> iterator_m = monthList.keySet().iterator();
								while(iterator_m.hasNext()) {
									String key_m = iterator_m.next();
									// 取list
									ArrayList<VideoBean> videoList = monthList.get(key_m);
									if (videoList != null && videoList.size() > 0) {
										int size = videoList.size();
										int index = -1;
										// 第三步，找到目标 VideoBean
										for (int j = 0; j < size; j++) {
											if (videoBean != null && videoList.get(j) != null) {
												if (videoBean.getId() == videoList.get(j).getId()) {
													index = j;
													flag = true;
													break;
												}
											}
										}
										// 第四步：找到目标的nextvid
										if (index >= 0 && index < videoList.size() - 1 && videoList.get(index + 1) != null) {
											playRecordNextVid = videoList.get(index + 1).getId();
										}else {
											playRecordNextVid = 0;
										}
										if (flag && index == size-1) {
											isLastVideo = true;
										}
									}
									
									// Both flags are rewritten on each step, so after the break
									// they describe the month and year where the video was found;
									// with no match they end up true for the final entries.
									isLastMonth = !iterator_m.hasNext();
									if (flag) {
										break;
									}
								}
							}
							isLastYear = !iterator_y.hasNext();
							if (flag) {
								break;
							}
						}
					}
				} while (false);
				
				// A recommendation list that does not contain the current video is discarded so it
				// cannot drive the next decision.
				if (!isVideoInPlayRecommend()) {
					videoRecommendList = null;
					setVideoRecommend(null);
				}
				// Fetches recommendations when none are loaded and the video is either absent from
				// the tree or the last video of the last month of the last year. Example: the
				// final item of the final month of the final year sets flag and all three
				// last-flags, so the request starts.
				if ((flag == false || (flag == true && isLastYear && isLastMonth && isLastVideo)) && videoRecommendList == null) {
					requestPlayRecommendTask();
				}
			} else {
				// 是否是最后一个
				boolean isEndPos = false;
				// -1 marks not found for both; page keeps the last key looked at even when no
				// match occurs.
				int index = -1;
				int page = -1;
				LogInfo.log("Tobin", "hasNext isVideoNormal = " + isVideoNormal);
				if (videos != null && videos.size() > 0) {					
					//多个列表，取那个不为空的列表，遍历得出video在list的index和datalist的index
					Set<Integer> keySet = videos.keySet();
					// HashMap keys are not sorted, so pages are visited in hash order and the loop
					// stops at the first page holding the video.
					for (Integer key : keySet) {
						page = key;
						LogInfo.log("Tobin", "hasNext page = " + page);
						
						VideoListBean list = videos.get(key);
						int size = list.size();
						if (list != null && size > 0 && videoBean != null) {
							for (int j = 0; j < size; j++) {
								if (list.get(j) != null && videoBean.getId() == list.get(j).getId()) {
									index = j;
									if (index == (size - 1)) {
										isEndPos = true;
									}
									break;
								}
							}
							
							// The following item becomes playRecordNextVid only when its type key
							// ends with VIDEONORMAL; otherwise 0 is stored.
							if (index >= 0 && index < list.size() - 1 && list.get(index + 1) != null
									&& list.get(index + 1).getVideoTypeKey().endsWith(VIDEONORMAL)) {
								playRecordNextVid = list.get(index + 1).getId();
							} else {
								playRecordNextVid = 0;
							}
						}
						
						if(index != -1 && page != -1) break;
					}
				} else {
					// With no pages, the current video is looked up in the recommendation info
					// list by id, and isEndPos is set when it is the last entry.
					if (mRecommendInfoListPlayerLibs != null
							&& videoBean != null) {
						int recommendInfoListSize = mRecommendInfoListPlayerLibs.size();
						for (int j = 0; j < recommendInfoListSize; j++) {
							if (mRecommendInfoListPlayerLibs.get(j) != null
									&& mRecommendInfoListPlayerLibs.get(j).id == videoBean.getId()) {
								index = j;
								if (index == (recommendInfoListSize - 1))
									isEndPos = true;
								break;
							}
						}
					}
				}
				
				LogInfo.log("Tobin", "====hasNext, pos:" + index + ";==page:"
						+ page + "; total=" + totle);
				
				if (!isVideoInPlayRecommend()) {
					videoRecommendList = null;
					setVideoRecommend(null);
				}
			
				boolean isLastVideo;
				// Absolute position is pageSize * (page - 1) + index + 1. Example: pageSize 100,
				// page 2 and index 49 give 150, so with totle 150 the video is last. When totle is
				// positive a video not found anywhere also counts as last; with totle 0 only the
				// page-end flag counts.
				if ((index == -1 || (pageSize * (page - 1)) + index + 1 == totle) && totle > 0) {
					isLastVideo = true;
				} else {
					isLastVideo = isEndPos && totle == 0;
				}
				
				boolean isEndRecommend = mRecommendInfoListPlayerLibs != null &&
						index == mRecommendInfoListPlayerLibs.size()-1;
				boolean isLastInAlbumList = isLastInAlbumList();
				boolean isLastInTab = isLastInNonNormalAlbumList();
				// Recommendations are requested only when none are loaded and the video ends the
				// album while also ending or missing from the topic album list, ends the
				// recommendation info list, or ends a non-normal tab page. Every other case,
				// including any run that finds a list already loaded, clears the list and the
				// flow's current recommendation.
				if ((videoRecommendList == null && (isLastVideo  && isLastInAlbumList || isEndRecommend || isLastInTab ))) {	
					requestPlayRecommendTask();
				} else {
					videoRecommendList = null;
					setVideoRecommend(null);
				}
			}
		}
	}
	
	private RequestPlayRecommend requestPlayRecommend;
	/**
	 * One RequestPlayRecommend is reused. Clearing the by-date flag sends later hasNext runs down
	 * the page branch.
	 */
	private void requestPlayRecommendTask(){
	    if (requestPlayRecommend == null) {
            requestPlayRecommend = new RequestPlayRecommend();
        }
	    isRequestAlbumListByDate = false;
	    requestPlayRecommend.start();
	}
	
	/**
	 * Fetches recommendations for the current cid, aid and vid, with a disk cache named from those
	 * ids.
	 */
	private class RequestPlayRecommend{
		public void start(){
			// The cache name joins cid, aid and vid with "_": cid 2, aid 100, vid 5 gives
			// "RequestPlayRecommend_2_100_5".
			new LetvRequest<HomePageBean>(getActivity(), HomePageBean.class).setRequestType(VolleyRequest.RequestManner.CACHE_THEN_NETROWK)
			.setCache(new VolleyDiskCache(getActivity(), "RequestPlayRecommend_" + cid + "_" + aid + "_" + vid))
			.setParser(new HomePageBeanParser()).setCallback(new SimpleResponse<HomePageBean>() {

				@Override
				public void onNetworkResponse(VolleyRequest<HomePageBean> request,
						HomePageBean result, DataHull hull, NetworkResponseState state) {
					// Success replaces the list; when the network is unavailable and no
					// recommendation is loaded, the player is closed.
					if(state == NetworkResponseState.SUCCESS){
						playRecommendResponse(result);
					}else if(state == NetworkResponseState.NETWORK_NOT_AVAILABLE){
						if(videoRecommendList != null && videoRecommendList.size() > 0){
							// nothing to do
						}else{
							finishPlayer();
						}
					}
				}

				@Override
				public void onCacheResponse(VolleyRequest<HomePageBean> request,
						HomePageBean result, DataHull hull, CacheResponseState state) {
					if(state == CacheResponseState.SUCCESS){
						playRecommendResponse(result);
					}
					// The request is built without a URL; it gets one here, after the cache stage,
					// from the cache hull's markId and the current ids, whatever the cache state
					// was.
					request.setUrl(MediaAssetApi.getInstance().getRequestPlayRecommendurl(mActivity, hull.getMarkId(), String.valueOf(cid), String.valueOf(aid), String.valueOf(vid)));
					
				}

				@Override
				public void onErrorReport(VolleyRequest<HomePageBean> request, String msg) {
					super.onErrorReport(request, msg);
				}
				
			}).add();
		}

		/**
		 * Only the first block's list is used, copied into a new list; its first item becomes the
		 * current recommendation and the index returns to 0. A bean without a usable first block
		 * leaves the previous list in place.
		 */
		private void playRecommendResponse(HomePageBean bean){
			if(bean != null && bean.getBlock() != null && bean.getBlock().size() > 0 && bean.getBlock().get(0) != null && !BaseTypeUtils.isListEmpty(bean.getBlock().get(0).getList())){
				videoRecommendList = new ArrayList<HomeMetaData>();
				videoRecommendList.addAll(bean.getBlock().get(0).getList());
				setVideoRecommend(videoRecommendList.get(0));//设置推荐列表第一个
				videoRecommendIndex = 0;
			}
		}
	}
	
	/**
	 * Dispatches on the bean's runtime type: album tab data sets the album flag and parses
	 * episodes, the two topic beans clear it and parse topic data, and other types parse nothing.
	 * Then the full-screen refresher learns whether the response succeeded, and hasNext recomputes
	 * next-video state from whatever was parsed.
	 */
	@Override
	public void onNetworkResponse(VolleyRequest<? extends LetvBaseBean> request, LetvBaseBean data, DataHull hull, NetworkResponseState state) {
		if (data instanceof TabAllDataBean){
			mPlayFromAlbumFlag = true;
			mTabAllDataBean = (TabAllDataBean) data;
			parseEpisodeData(mTabAllDataBean);
		}else if (data instanceof TabTopicAllDataBean){
			mPlayFromAlbumFlag = false;
			mTabTopicAllDataBean = (TabTopicAllDataBean) data;
			parseTopicEpisodeData(mTabTopicAllDataBean);
		}else if (data instanceof TabTopicVideoListBean){
			mPlayFromAlbumFlag = false;
			mTabTopicVideoListBean = (TabTopicVideoListBean) data;
			parseTopicVideoListData(mTabTopicVideoListBean);
		}
		// Parsing above has already run on the delivered data even when the state is not SUCCESS.
		if(state != NetworkResponseState.SUCCESS){
			isNetSuccess = false;
			if (fullRefesh != null) fullRefesh.refreshDataForFull(false);
		}else {
            isNetSuccess = true;
			if (fullRefesh != null) fullRefesh.refreshDataForFull(true);
        }
		hasNext();
	}

	/**
	 * Same parsing as onNetworkResponse, but without the full-screen refresh and without hasNext,
	 * so next-video state waits for the network response or a later play.
	 */
	@Override
	public void onCacheResponse(VolleyRequest<? extends LetvBaseBean> request, LetvBaseBean data, DataHull hull, CacheResponseState state) {
        if (data instanceof TabAllDataBean){
            mPlayFromAlbumFlag = true;
            mTabAllDataBean = (TabAllDataBean) data;
            parseEpisodeData(mTabAllDataBean);
        }else if (data instanceof TabTopicAllDataBean){
            mPlayFromAlbumFlag = false;
            mTabTopicAllDataBean = (TabTopicAllDataBean) data;
            parseTopicEpisodeData(mTabTopicAllDataBean);
        }else if (data instanceof TabTopicVideoListBean){
            mPlayFromAlbumFlag = false;
            mTabTopicVideoListBean = (TabTopicVideoListBean) data;
            parseTopicVideoListData(mTabTopicVideoListBean);
        }
        isCacheSuccess = state != CacheResponseState.SUCCESS ? false : true;
	}

	@Override
	public void onErrorReport(VolleyRequest<? extends LetvBaseBean> request, String msg) {

	}

    /**
     * Reads launch extras from the activity's intent into from, the back flag, the recommendation
     * state and the ids, choosing which ids to read by the host flow's launch mode.
     */
    protected void setRedirectArguments(){
        Intent intent  = getActivity().getIntent();
        from = intent.getIntExtra("from", 1);
        mBackWhere = intent.getBooleanExtra("back", false);
        // from 5 carries a recommendation list and an index, and the entry after that index
        // becomes current. Example: recommendIndex 2 gives index 3, which is applied only if the
        // list has more than 3 items.
        if (from == 5) {
            videoRecommendList = (ArrayList<HomeMetaData>) intent.getSerializableExtra("videoList");
            videoRecommendIndex = intent.getIntExtra("recommendIndex", videoRecommendIndex) + 1;
            if(isVideoRecommendIndexValid()){
                setVideoRecommend(videoRecommendList.get(videoRecommendIndex));
            }
        }else if(from == 15){
            htime = intent.getLongExtra("htime", 0);
        }else if(from == 17){
        	isFromWorldCupDownload = true;
        }
        
        // mode stays 0 for any other activity, which sends control to the uri branch.
        int mode = 0;
        if (mActivity instanceof AlbumPlayActivity) {
			mode = ((AlbumPlayActivity) getActivity()).getFlow().getLaunchMode();
		} else if (mActivity instanceof AlbumPlayRoomActivity) {
			mode = ((AlbumPlayRoomActivity) getActivity()).getFlow().getLaunchMode();
		}
        
        // Modes 1 and 3 read aid and vid, clamping negatives to 0; the intent ints are widened
        // into the long fields.
        if(mode == 1){
            aid = intent.getIntExtra("aid",0);
            if(aid <0) aid = 0;
            vid = intent.getIntExtra("vid",0);
            if(vid <0) vid = 0;
            isDolby = intent.getBooleanExtra("isDolby", false);
            seek = intent.getLongExtra("seek", 0);
        }else if(mode == 2){
            vid = intent.getIntExtra("vid",0);
            if(vid <0) vid = 0;
            isDolby = intent.getBooleanExtra("isDolby", false);
            // In mode 2, aid is read only for Dolby launches or when from is 20.
            if(isDolby || from == 20){
            	aid = intent.getIntExtra("aid",0);
        	}
            seek = intent.getLongExtra("seek",0);
        }else if(mode == 3) {
        	aid = intent.getIntExtra("aid",0);
            if(aid <0) aid = 0;
            vid = intent.getIntExtra("vid", 0);
            if(vid <0) vid = 0;
            isDolby = intent.getBooleanExtra("isDolby", false);
            seek = intent.getLongExtra("seek",0);
        } else {
            // Any other mode reads a raw uri into realUrl instead of ids.
            realUrl = intent.getStringExtra("uri");
            seek = intent.getLongExtra("seek",0);
        }
    }

	/**
	 * Compares the current video's id with each recommendation's vid; false when the list is empty
	 * or videoBean is null.
	 */
	private boolean isVideoInPlayRecommend() {
		boolean isExist = false;
		if (videoRecommendList != null && videoRecommendList.size() > 0) {
			for (int i = 0; i < videoRecommendList.size(); i++) {
				LogInfo.log("isVideoInPlayRecommend -----video.getId()"
						+ (videoBean != null ? videoBean.getId() : "null") + "----videoRecommendList.getVid:"
						+ videoRecommendList.get(i).getVid());
				if (videoBean != null && videoRecommendList.get(i) != null
						&& videoBean.getId() == videoRecommendList.get(i).getVid()) {
					isExist = true;
					break;
				}
			}
		}
		return isExist;
	}

	/**
	 * True when the list is non-empty and the index lies below its size.
	 */
	private boolean isVideoRecommendIndexValid() {
		return videoRecommendList != null && videoRecommendList.size() > 0 && videoRecommendIndex < videoRecommendList.size();
	}

	public DownloadDBListBean getmDownloadDBListBean() {
		return mDownloadDBListBean;
	}

	public void setmDownloadDBBeanListBean(DownloadDBListBean downloadDBListBean) {
		this.mDownloadDBListBean = downloadDBListBean;
	}
	
	/**
	 * With a valid index and entry: index 0 is launched through AlbumLaunchUtils with the entry's
	 * pid and vid, 5, the list and the index; later indexes look up the current vid among entry
	 * ids and move to the next one. A null entry requests recommendations, an invalid index with a
	 * loaded list closes the player, and no list requests recommendations.
	 */
	public void playVideoRecommend(){
		if(isVideoRecommendIndexValid()){
			HomeMetaData videoRecommend = videoRecommendList.get(videoRecommendIndex);
			if(videoRecommend != null){
			    if(videoRecommendIndex == 0){
		            AlbumLaunchUtils.launch(getActivity(), videoRecommend.getPid(), videoRecommend.getVid(), 5, videoRecommendList, videoRecommendIndex);
			    }else{
			        boolean isLast = false;
			        int size = videoRecommendList.size();
			        for (int j = 0; j < size; j++) {
                        // Ids are strings, so vid is compared as its decimal text. When vid is not
                        // in the list nothing changes, and the current vid, if positive, is handed
                        // to the flow.
                        if (videoRecommendList.get(j).getId().equals("" + vid)) {
                            if (j == (size - 1)) {
                                isLast = true;
                            } else {
                                String id = videoRecommendList.get(j+1).getId();
                                // An empty or non-numeric next id sets vid to -1, which leads to
                                // finishPlayer below.
                                if(TextUtils.isEmpty(id) || !TextUtils.isDigitsOnly(id)){
                                    vid = -1;
                                }else{
                                    vid = Long.valueOf(videoRecommendList.get(j + 1).getId());
                                }
                            }
                            break;
                        }
                    }
			        if(!isLast){
			            if(vid > 0){
			                notifyFlowPlayNext(vid);
			            }else{
			                finishPlayer();
			            }
			        }else{
			            finishPlayer();
			        }
			    }
			}else{
			    //请求推荐
			    requestPlayRecommendTask();
			}
		}else if(videoRecommendList != null && videoRecommendList.size() > 0){
			finishPlayer();
		}else{
			//请求推荐
			requestPlayRecommendTask();
		}
	}
	
	/**
	 * Passes isJumpToPip to the host controller's finishPlayer.
	 */
	private void finishPlayer(){
		if (mActivity instanceof AlbumPlayActivity) {
			((AlbumPlayActivity) mActivity).getController().finishPlayer(isJumpToPip);
		} else if (mActivity instanceof AlbumPlayRoomActivity) {
			((AlbumPlayRoomActivity) mActivity).getController().finishPlayer(isJumpToPip);
		}
	}
	
	/**
	 * Acts only when the list is loaded, contains the current video, and either the last-video
	 * flag is set or from is 5; an index past the end closes the player. Returns true when a
	 * recommendation was started.
	 */
	private boolean videoRecommend(){
		boolean flag = false;
		if ((isPlayListLastVideo || from == 5) && videoRecommendList != null && videoRecommendList.size() != 0
				&& isVideoInPlayRecommend()) {
			if(!isVideoRecommendIndexValid()){
				finishPlayer();
			}else{
				playVideoRecommend();
				relatedCallBackState = 7;
				if (relatedCallBack != null) {
					relatedCallBack.notify(7);
				}
				LogInfo.log("Mira", "album video play in videoRecommend....");
				flag = true;
			}
		}
		return flag;
	}
	
	public void playNext(){
	    finishPlayer();
	}
	
	/**
	 * Looks up vid in the recommendation info list; the next entry's id becomes vid. An id of 0
	 * launches that entry's pid with vid 0 and 4 instead. Example: current at position 3 and entry
	 * 4 has id 0, so nextIndex is 3 and entry 4's pid is launched. A last or missing entry closes
	 * the player; without a list, playVideoRecommend decides.
	 */
	private void playNextRelate(){
		if(mRecommendInfoListPlayerLibs != null){
			RecommendInfoListBean list = mRecommendInfoListPlayerLibs;
			boolean isLast = false;
			boolean isFound = false;
			// position before the recommend entry whose album is launched
			int nextIndex = 0;
			int length = list.size();
			for (int i = 0; i < length; i++) {
				if (list.get(i) != null
						&& list.get(i).id == vid) {
					if (i == (length - 1)) {
						isLast = true;
					} else {
						vid = list.get(i+1).id;
						if(vid == 0){
							nextIndex = i;
						}
					}
					isFound = true;
					break;
				}
			}
			if (!isLast && isFound) {
				if(vid > 0){
					notifyFlowPlayNext(vid);
				}else{
					AlbumLaunchUtils.launch(getActivity(), list.get(nextIndex + 1).pid, 0L, 4, true);
				}
			} else {
				finishPlayer();
			}
		}else{
			playVideoRecommend();
		}
	}
	
	/**
	 * Same walk for non-normal topic pages. The page loop does not break. When the video is last
	 * or missing, playback falls back to recommendations.
	 */
	private void playNextNonNormalAlbumList(){
		if (!isVideoNormal && !isPlayFromAlbumFlag()) {
			Set<Integer> keySet = videos.keySet();
			boolean isLast = false;
			boolean isFound = false;
			for (int key : keySet) {
				LogInfo.log("Tobin", "hasNext page = " + key);
				VideoListBean list = videos.get(key);
				int size = list.size();
				if (list != null && size > 0) {
					for (int j = 0; j < size; j++) {
						if (list.get(j) != null && videoBean.getId() == list.get(j).getId()) {
							if (j == (size - 1)) {
								isLast = true;
							} else {
								// vid is overwritten with the following id, so the value handed to
								// the flow comes from the last page that matched.
								vid = list.get(j + 1).getId();
							}
							isFound = true;
							break;
						}
					}
				}
			}
			if (!isLast && isFound) {
				notifyFlowPlayNext(vid);
			} else {
				playVideoRecommend();
			}
		}else{
			playVideoRecommend();
		}
	}
	
	/**
	 * Two overloads: one passes a ready VideoBean, the other only a vid.
	 */
	private void notifyFlowPlayNext(VideoBean videoBean){
		if (mActivity instanceof AlbumPlayActivity) {
			((AlbumPlayActivity) mActivity).getFlow().playNext(videoBean);
		} else if (mActivity instanceof AlbumPlayRoomActivity) {
			((AlbumPlayRoomActivity) mActivity).getFlow().playNext(videoBean);
		}
	}
	
	private void notifyFlowPlayNext(long vid) {
		if (mActivity instanceof AlbumPlayActivity) {
			((AlbumPlayActivity) mActivity).getFlow().playNext(vid);
		} else if (mActivity instanceof AlbumPlayRoomActivity) {
			((AlbumPlayRoomActivity) mActivity).getFlow().playNext(vid);
		}
	}
	
	/**
	 * With pages loaded it finds the page holding the current video and plays the following item.
	 * At a page's end it moves on while the absolute position is below totle, using a stored next
	 * page or requesting it. Without pages it moves to the next topic album, to recommendations,
	 * or reruns hasNext.
	 */
	public void playNextNormal() {
		LogInfo.log("Mira12", Log.getStackTraceString(new Throwable()));
		// Snapshots the old local-file flag and video, since this.isLocalFile is cleared below
		// while the offline decisions still need the old value; videoBean must be non-null, as its
		// id is logged first.
		boolean isLocalFile = this.isLocalFile;
		VideoBean videoBean = this.videoBean;
		LogInfo.log("Mira", "---playNextNormal() videoBean.getId()---"
				+ videoBean.getId() + videoBean.getNameCn());
		LogInfo.log("Mira", "---videoBean.getSubTitle--" + videoBean.getSubTitle());
		if (videos != null && videos.size() > 0) {
			this.isLocalFile = false;
			filePath = null;

			int pos = -1;
			int page = -1;
			Set<Integer> keySet = videos.keySet();
			for (int key : keySet) {
				page = key;
				VideoListBean list = videos.get(key);
				if( list != null && list.size() > 0){
					for (int j = 0; j < list.size(); j++) {
						if (list.get(j) != null && videoBean.getId() == list.get(j).getId()) {
							pos = j;
							break;
						}
					}
					// Stops at the first page holding the video; HashMap order decides which page
					// that is if several do.
					if(pos != -1 && page != -1) break;
				}
			}
			LogInfo.log("Tobin", "playNext====playNext, pos:" + pos + ", page:"
					+ page + ", total:" + totle);


			if (pos != -1 && page != -1) {
				isPlayNext = true;
				VideoListBean videoList = videos.get(page);
				if (pos < videoList.size() - 1) {
					VideoBean video = videoList.get(pos + 1);
					LogInfo.log("Mira", "---playNextNormal()---" + pos + ";;;"
							+ video.getId() + video.getSubTitle()
							+ video.getNameCn());
					// When LetvUtils.isInFinish is true for the next id it plays. Otherwise a
					// local file with no network plays only in launch mode 1, and in other modes
					// nothing happens. Every remaining case plays.
					if (LetvUtils.isInFinish(video.getId())) {
						LogInfo.log("Mira", "playNext------0");
						play(video);
					} else if (isLocalFile && !NetworkUtils.isNetworkAvailable(mActivity)) {
						LogInfo.log("Mira", "playNext------1");
						if (mActivity instanceof AlbumPlayActivity) {
							if(((AlbumPlayActivity) getActivity()).getFlow().getLaunchMode() == 1){
								play(video);
							}
						} else if (mActivity instanceof AlbumPlayRoomActivity) {
							if(((AlbumPlayRoomActivity) getActivity()).getFlow().getLaunchMode() == 1){
								play(video);
							}
						}
					} else {
						LogInfo.log("Mira", "playNext------2");
						play(video);
					}
				} else {
					// Checks whether episodes remain beyond this page. Example: pageSize 100, page
					// 1 and pos 99 give 100; with totle 250 more remain and isPlayListLastVideo is
					// 100 == 249, false. With totle 0 the test fails and the player closes.
					if (pageSize * (page - 1) + pos + 1 < totle) {
						isPlayListLastVideo = (pageSize * (page - 1) + pos + 1) == (totle - 1);
						int length = videoList.size();
						if (pos < length) {
							if ((pos + 1) == length) {
								// A stored next page with items plays its first video; a stored
								// but empty page, or none at all, is requested instead.
								if (videos.containsKey(page + 1)) {
									// 顺序播放下一集，需要判断是否存在下一页的数据
									VideoListBean list = videos.get(page + 1);
									if (list != null && list.size() > 0) {
										curPage = page + 1;
										VideoBean video = list.get(0);
										if (LetvUtils.isInFinish(video.getId())) {
											play(video);
										} else if (isLocalFile && !NetworkUtils.isNetworkAvailable(mActivity)) {
											finishPlayer();
										} else {
											play(video);
										}
									} else {
										// vid is zeroed so the page request is built with isPlay
										// false; the new page's first video is started by the
										// expand-and-play flag in albumListResponse. The
										// registered expandable-list callback is reused when
										// present, so the episode list refreshes too.
										int targetPage = page + 1;
										curPage = targetPage;
										playRecordPlayerLibs = null;
										vid = 0;
										LogInfo.log("Mira", "---playNextNormal---");
										setExpandListAndPlayFlag(true);
										if(mExpandableListUpdateGroupNotByDateCallBack != null){
										    requestAlbumListInfo(curPage, mExpandableListUpdateGroupNotByDateCallBack);
										}else{
										    requestAlbumListTask();
										}
									}
								} else {
									int targetPage = page + 1;
									curPage = targetPage;
									playRecordPlayerLibs = null;
									vid = 0;
									LogInfo.log("Tobin", "play album playNext page....");
									LogInfo.log("Mira", "---playNextNormal222---");
									setExpandListAndPlayFlag(true);
									if(mExpandableListUpdateGroupNotByDateCallBack != null){
		                                requestAlbumListInfo(curPage, mExpandableListUpdateGroupNotByDateCallBack);
		                            }else{
		                                requestAlbumListTask();
		                            }
								}
							} else {
								VideoBean video = videoList.get(pos + 1);
								if (LetvUtils.isInFinish(video.getId())) {
									play(video);
								} else if (isLocalFile && !NetworkUtils.isNetworkAvailable(mActivity)) {
									finishPlayer();
								} else {
									play(video);
								}
							}
						} else {
							finishPlayer();
						}
					} else {
		                LogInfo.log("Tobin", "last album video.....");
                        finishPlayer();
					}
				}
			} else if (videoRecommendList != null && videoRecommendList.size() > 0) {
			    LogInfo.log("Tobin", "albume pos == -1 || page == -1");
				playVideoRecommend();
			} else {
				finishPlayer();
			}
		} else {
			// No pages: in a topic, the album after aid is refreshed through
			// notifyToRefreshEpisode and the last album goes to recommendations. When aid is
			// absent, nextAid stays -1 and that value is sent.
			ArrayList<AlbumNew> tabAlbumList = getTabAlbumList();
			if(tabAlbumList != null && tabAlbumList.size() > 0){
				boolean isFlag = false;
				long nextAid = -1;
				int size = tabAlbumList.size();
				for (int j = 0; j < size; j++) {
					if(aid == tabAlbumList.get(j).getAid()){
						if(j == (size-1)){
							isFlag = true;
						}else{
							nextAid = tabAlbumList.get(j+1).getAid();
						}
						break;
					}
				}
				if(!isFlag){
					notifyToRefreshEpisode(nextAid);
				}else{
					playVideoRecommend();
				}
			}else if (videoRecommendList != null && videoRecommendList.size() > 0) {
			    LogInfo.log("Tobin", "play videoRecommend....");
				playVideoRecommend();
			} else {
				// Nothing to play directly; hasNext may start a recommendation request for later.
				hasNext();
			}
		}
	}
	
	/**
	 * Walks the by-date tree and raises isRefreshDataAfterRequestPlayUrl first. A video inside its
	 * month plays the next item. At a month's end, the next month of the same year plays its first
	 * video or, if empty, is requested for playback. At a year's last month the search continues
	 * into the next year with flag still true and index -1, so that year's first non-empty month
	 * plays item 0.
	 */
	public void playNextByDate(){
		isRefreshDataAfterRequestPlayUrl = true;
		LogInfo.log("Mira", "---playNextByDate()---");
		LogInfo.log("Pell", "playNextByDate");
		boolean isLocalFile = this.isLocalFile;
		VideoBean videoBean = this.videoBean;
		if(albumNewListByDatePlayerLibs != null && albumNewListByDatePlayerLibs.getYearList() != null && albumNewListByDatePlayerLibs.getYearList().size() != 0){
			this.isLocalFile = false;
			filePath = null;
			boolean flag = false;
			// 第一步，找到目标的年list
			LinkedHashMap<String, MonthList> yearList = albumNewListByDatePlayerLibs.getYearList();
			// 获取迭代器
			Iterator<String> iterator_y = yearList.keySet().iterator();
			while (iterator_y.hasNext()) {
				String key_y = iterator_y.next();
				MonthList monthList = yearList.get(key_y);
					if (monthList.size() != 0 && monthList != null && monthList.size() > 0) {
						Iterator<String> iterator_m = monthList.keySet().iterator();
						while (iterator_m.hasNext()) {
							String key_m = iterator_m.next();
							// 取list
							ArrayList<VideoBean> videoList = monthList.get(key_m);
							if(videoList.size() != 0){
							if (videoList != null && videoList.size() > 0) {
								int size = videoList.size();
								int index = -1;
								for (int n = 0; n < size; n++) {
									if (videoBean.getId() == videoList.get(n).getId()) {
										index = n;
										flag = true;
										break;
									}
								}
								if (flag) {
									if (index == size - 1) {
										// Consumes the next month key from the same iterator; both
										// branches below return, so the iterator is not used
										// again.
										if (iterator_m.hasNext()) {
											String nextkey = iterator_m.next();
											LogInfo.log("Tobin", "nextMonthkey = " + nextkey);
											ArrayList<VideoBean> nextVideoList = monthList.get(nextkey);
											if (nextVideoList != null && nextVideoList.size() > 0) {
												LogInfo.log("Tobin", "nextMonthkey has data ");
												VideoBean nextVideoBean = nextVideoList.get(0);
												if (LetvUtils.isInFinish(nextVideoBean.getId())) {
													play(nextVideoBean);
												} else if (isLocalFile && !NetworkUtils.isNetworkAvailable(mActivity)) {
													finishPlayer();
												} else {
													play(nextVideoBean);
												}
												return;
											} else {
												playRecordPlayerLibs = null;
												vid = 0;
												LogInfo.log("Tobin", "nextMonthkey request data year = "
														+ key_y + " ,nextMonthKey = " + nextkey);
												// vid was just zeroed, so the fresh request carries
												// vid 0 with isPlay true, and its response plays the
												// first video found in the returned tree.
												new RequestAlbumListInfoByDate(true, true,  key_y, nextkey, aid, vid).start();
												return;
											}
										}
										// With no later year the video is the very last, so flag
										// is cleared and the player closes below; otherwise flag
										// stays true for the next year's walk.
										if (!iterator_y.hasNext()) {
											flag = false;
										}
										break;
									} else {
										// Set when the item about to play is the last of its month
										// and no later month or year key remains. With index -1
										// carried over from a year change, this plays item 0.
										isPlayListLastVideo = (( index + 1) == (size - 1)) && !iterator_y.hasNext() && !iterator_m.hasNext();
										VideoBean nextVideoBean = videoList.get(index + 1);
										if (LetvUtils.isInFinish(nextVideoBean.getId())) {
											play(nextVideoBean);
										} else if (isLocalFile && !NetworkUtils.isNetworkAvailable(mActivity)) {
											finishPlayer();
										} else {
											play(nextVideoBean);
										}
										return;
									}
								}
								} else {
									// An empty month met during the walk, before or after the
									// current video, is requested for playback and ends that
									// year's month loop; the year loop carries on.
									playRecordPlayerLibs = null;
									vid = 0;
									LogInfo.log("Tobin", "nextYearkey request data year = "
											+ key_y + " ,monthKey = " + key_m );
									new RequestAlbumListInfoByDate(true, true, key_y, key_m, aid, vid).start();
									break;
								}
							}
						}
					}
				}
			// No match in any month, or the match was the very last video.
			if (!flag) {
				finishPlayer();
			}
		}else{
			finishPlayer();
		}
	}

	
	/**
	 * Reads mTabAllDataBean rather than its parameter, so callers assign the field first, as both
	 * response methods do. Order: video ids, album fallbacks and album info, style, normal flag,
	 * page and total, then the first page or the by-date tree, and finally the show-mode check.
	 */
	private void parseEpisodeData(TabAllDataBean tabAllDataBean) {
		if (tabAllDataBean != null) {
			int style = 1;
			if(mTabAllDataBean.getVideoInfo() != null){
				vid = mTabAllDataBean.getVideoInfo().getId();
				cid = mTabAllDataBean.getVideoInfo().getCid();
				aid = mTabAllDataBean.getVideoInfo().getPid();
				videoBean = mTabAllDataBean.getVideoInfo();
			}
			// Album info fills vid and cid only when the video info left them 0, then resets
			// order, list mode and totle through setAlbumAndSysInfo.
			if(mTabAllDataBean.getAlbumInfo() != null){
				if(vid == 0){
					vid = mTabAllDataBean.getAlbumInfo().getId();
				}
				if(cid == 0){
					cid = mTabAllDataBean.getAlbumInfo().getCid();
				}
				setAlbumAndSysInfo(mTabAllDataBean.getAlbumInfo());
			}
			// Style 1 is assumed when the string is empty; a non-numeric style makes
			// Integer.valueOf throw.
			String styleString = mTabAllDataBean.getTabVideoList().getTabIndicatorData().getStyle();
			if(!TextUtils.isEmpty(styleString)){
				style = Integer.valueOf(styleString);
				mDisplayStyle = style;
			}
			isVideoNormal = mTabAllDataBean.isNormalVideo();
			if (isVideoNormal) {
			    String pagenum = mTabAllDataBean.getTabVideoList().getTabIndicatorData().getVideoList().getPagenum();
			    if(!TextUtils.isEmpty(pagenum)){
			        curPage = Integer.valueOf(pagenum);
			    }
				// The album's totle is replaced by the list total when it is all digits, and in
				// style 1 previews are counted too. Example: 40 episodes and 3 previews give totle
				// 43.
				String totalNum = mTabAllDataBean.getTabVideoList().getTabIndicatorData().getVideoList().getTotalNum();
				if(!TextUtils.isEmpty(totalNum) && TextUtils.isDigitsOnly(totalNum)){
				    totle = Integer.valueOf(totalNum);
				    if(style == GRIDVIEW_LIST_CONSTANT){
	                    TabVideoListBean videoList = mTabAllDataBean.getTabVideoList().getTabIndicatorData().getVideoList();
	                    if(videoList.getPreviewList() != null && videoList.getPreviewList().size() > 0){
	                        /** 片段的长度，加到总数里面 **/
	                        totle += videoList.getPreviewList().size();
	                    }
	                }
				}
			}
				if (isVideoNormal) {
					// Styles 1 and 2 rebuild videos as a single page under curPage, and in style 1
					// previews are appended to it, matching the count added to totle. Style 3
					// switches to the by-date tree; other styles leave videos unchanged.
					if (style == GRIDVIEW_LIST_CONSTANT || style == VIDEO_LIST_CONSTANT){
						isRequestAlbumListByDate = false;
						videos.clear();
						VideoListBean videoListBean = new VideoListBean();
						TabVideoListBean videoList = mTabAllDataBean.getTabVideoList().getTabIndicatorData().getVideoList();
						videoListBean.addAll(videoList.getVideoInfoList());
						if(style == GRIDVIEW_LIST_CONSTANT){
							if(videoList.getPreviewList() != null && videoList.getPreviewList().size() > 0){
								/** 片段加到第一页数据里面 **/
								videoListBean.addAll(videoList.getPreviewList());
							}
						}
						if(!TextUtils.isEmpty(videoList.getPagenum())){
							videoListBean.setPagenum(Integer.valueOf(videoList.getPagenum()));
						}
						if(!TextUtils.isEmpty(videoList.getTotalNum())){
							videoListBean.setTotalNum(Integer.valueOf(videoList.getTotalNum()));
						}
						if(!TextUtils.isEmpty(videoList.getEpisodeNum())){
							videoListBean.setEpisodeNum(Integer.valueOf(videoList.getEpisodeNum()));
						}
						if(!TextUtils.isEmpty(videoList.getShowOuterVideolist())){
							videoListBean.setShowOuterVideolist(Integer.valueOf(videoList.getShowOuterVideolist()));
						}
						if(!TextUtils.isEmpty(videoList.getVarietyShow())){
							videoListBean.setVarietyShow(Integer.valueOf(videoList.getVarietyShow()));
						}
                        // Writes curPage back into the source bean's page string so both agree.
                        if(!TextUtils.isEmpty(videoList.getPagenum())){
                            videoList.setPagenum(String.valueOf(curPage));
                        }
						videos.put(curPage, videoListBean);
					}else if(style == 3){
						isRequestAlbumListByDate = true;
						albumNewListByDatePlayerLibs = mTabAllDataBean.getTabVideoList().getTabIndicatorData().getVideoList().getAlbumNewListByDatePlayerLibs();
					}
				} else{
					// Non-normal content: the page is built from the relate tab, preferring its
					// rec list over its video list.
					isRequestAlbumListByDate = false;
					videos.clear();
					VideoListBean videoListBean = new VideoListBean();
					videoListBean.clear();
					TabVideoListBean videoList = mTabAllDataBean.getTabRelate().getTabIndicatorData().getVideoList();
					if (videoList.getRecDataList() != null && videoList.getRecDataList().size() > 0) {
						videoListBean.addAll(videoList.getRecDataList());
					} else if (videoList.getVideoInfoList() != null && videoList.getVideoInfoList().size() > 0) {
						videoListBean.addAll(videoList.getVideoInfoList());
					}
					
					// The bean's self video goes to the front when no entry shares its vid, and
					// also to the front of whichever source list exists, so page and source keep
					// the same order.
					VideoBean si = videoList.getSelfVideo();
					if (si != null) {
						boolean flag = false;
                        int size = videoListBean.size();
                        for (int j = 0; j < size; j++) {
                            if (si.getVid() == videoListBean.get(j).getVid()) {
                                flag = true;
                                break;
                            }
                        }
						if (!flag) {
							videoListBean.add(0, si);
							if(videoList.getRecDataList() != null){
								videoList.getRecDataList().add(0, si);
							}else if(videoList.getVideoInfoList() != null){
								videoList.getVideoInfoList().add(0, si);
							}
						}
					}
					
					// totle becomes the rec list size, or 0 without one; with 0, hasNext relies on
					// the page-end flag.
					totle = videoList.getRecDataList() != null ? videoList.getRecDataList().size() : 0;
					if(!TextUtils.isEmpty(videoList.getShowOuterVideolist())){
						videoListBean.setShowOuterVideolist(Integer.valueOf(videoList.getShowOuterVideolist()));
					}
					if(!TextUtils.isEmpty(videoList.getVarietyShow())){
						videoListBean.setVarietyShow(Integer.valueOf(videoList.getVarietyShow()));
					}
					if(!TextUtils.isEmpty(videoList.getPagenum()) && TextUtils.isDigitsOnly(videoList.getPagenum())){
						videoListBean.setPagenum(Integer.valueOf(videoList.getPagenum()));
					}else{
						videoListBean.setPagenum(curPage);
					}
					videos.put(curPage, videoListBean);
				}
			
			// Runs for both branches so isShowMode matches the parsed video and album.
			checkFullControllerFragmentVideoType(getVideoBean(),getAlbum());
		}
		
	}
	
	/**
	 * Only when the full-screen controller fragment exists: judgeVideoByVideoAlbum refreshes
	 * isShowMode first, then that fragment's checkVideoType runs.
	 */
	private void checkFullControllerFragmentVideoType(VideoBean videoBean, AlbumNew album){
        if(mActivity instanceof AlbumPlayActivity){
            if(((AlbumPlayActivity)mActivity).getFullControllerFragment() != null){
                judgeVideoByVideoAlbum(videoBean, album);
                ((AlbumPlayActivity)mActivity).getFullControllerFragment().checkVideoType();
            }
        }else if(mActivity instanceof AlbumPlayRoomActivity){
            if(((AlbumPlayRoomActivity)mActivity).getFullControllerFragment() != null){
                judgeVideoByVideoAlbum(videoBean, album);
                ((AlbumPlayRoomActivity)mActivity).getFullControllerFragment().checkVideoType();
            }
        }
    }
	
	/**
	 * Reads the field, not the parameter. A digits-only style sets type, else type keeps its
	 * earlier value. Type 1 with videos uses the grid parse with style rewritten to "1"; every
	 * other case rewrites it to "5" and uses the list parse. isList comes from the style as it
	 * arrived.
	 */
	private void parseTopicEpisodeData(TabTopicAllDataBean tabTopicAllDataBean) {
		if (tabTopicAllDataBean != null){
			/** 根据样式来选择具体的数据展现 **/
			String styleString = mTabTopicAllDataBean.getTabTopicZtList().getTabVideoList().getStyle();
			if(!TextUtils.isEmpty(styleString) && TextUtils.isDigitsOnly(styleString)){
				type = Integer.valueOf(styleString);
			}
			if (type == GRIDVIEW_LIST_CONSTANT && !BaseTypeUtils.isListEmpty(mTabTopicAllDataBean.getTabTopicZtList().getTabVideoList().getVideoInfoList())) {
				mTabTopicAllDataBean.getTabTopicZtList().getTabVideoList().setStyle(GRIDVIEW_LIST_CONSTANT_STR);
				parseTopicGridData();
			}else if(type == VIDEO_LIST_CONSTANT && !BaseTypeUtils.isListEmpty(mTabTopicAllDataBean.getTabTopicZtList().getTabVideoList().getRecDataList())){
				mTabTopicAllDataBean.getTabTopicZtList().getTabVideoList().setStyle("5");
				parseTopicListData();
			}else{
				mTabTopicAllDataBean.getTabTopicZtList().getTabVideoList().setStyle("5");
				parseTopicListData();
			}
			if(!TextUtils.isEmpty(styleString) && TextUtils.isDigitsOnly(styleString)){
				isList = getIsList(styleString);
			}
			checkFullControllerFragmentVideoType(getVideoBean(),getAlbum());
		}
	}

	/**
	 * Its only caller has just written style "1", so the first branch below is taken. The album is
	 * found by getPid and fills vid and cid only when they are 0; page and total are read before
	 * the page is rebuilt.
	 */
	private void parseTopicGridData() {

		// 取ablum cid
		AlbumNew tabAlbum = mTabTopicAllDataBean.getAlumNewByPid(getPid());
		if (tabAlbum != null) {
			if(vid == 0){
				vid = tabAlbum.getId();
			}
			if(cid == 0){
				cid = tabAlbum.getCid();
			}
			setAlbumAndSysInfo(tabAlbum);
		}
		isVideoNormal = mTabTopicAllDataBean.isNormalVideo();
		String pagenum = mTabTopicAllDataBean.getTabTopicZtList().getTabVideoList().getPagenum();
		if(!TextUtils.isEmpty(pagenum)){
			curPage = Integer.valueOf(pagenum);
		}
		String totalNum = mTabTopicAllDataBean.getTabTopicZtList().getTabVideoList().getTotalNum();
		// Unlike the album path, the total is parsed without a digits check and previews are not
		// added to it.
		if(!TextUtils.isEmpty(totalNum)){
			totle = Integer.valueOf(totalNum);
		}
		int style = 1;
		String styleString = mTabTopicAllDataBean.getTabTopicZtList().getTabVideoList().getStyle();
		if(!TextUtils.isEmpty(styleString)){
			style = Integer.valueOf(styleString);
			mDisplayStyle = style;
		}
			if (style == GRIDVIEW_LIST_CONSTANT || style == VIDEO_LIST_CONSTANT) {
				isRequestAlbumListByDate = false;
				VideoListBean videoListBean = new VideoListBean();
				videos.clear();
				TabVideoListBean videoList = mTabTopicAllDataBean.getTabTopicZtList().getTabVideoList();
				videoListBean.addAll(videoList.getVideoInfoList());
				if(style == GRIDVIEW_LIST_CONSTANT){
					if(videoList.getPreviewList() != null && videoList.getPreviewList().size() > 0){
						/** 片段加到第一页数据里面 **/
						videoListBean.addAll(videoList.getPreviewList()); 
					}
				}
				if(!TextUtils.isEmpty(videoList.getPagenum())){
					videoListBean.setPagenum(Integer.valueOf(videoList.getPagenum()));
				}
				if(!TextUtils.isEmpty(videoList.getTotalNum())){
					videoListBean.setTotalNum(Integer.valueOf(videoList.getTotalNum()));
				}
				if(!TextUtils.isEmpty(videoList.getEpisodeNum())){
					videoListBean.setEpisodeNum(Integer.valueOf(videoList.getEpisodeNum()));
				}
				if(!TextUtils.isEmpty(videoList.getShowOuterVideolist())){
					videoListBean.setShowOuterVideolist(Integer.valueOf(videoList.getShowOuterVideolist()));
				}
				if(!TextUtils.isEmpty(videoList.getVarietyShow())){
					videoListBean.setVarietyShow(Integer.valueOf(videoList.getVarietyShow()));
				}
				if(!TextUtils.isEmpty(videoList.getPagenum())){
					videoList.setPagenum(videoList.getPagenum());
				}else{
					videoList.setPagenum(String.valueOf(curPage));
				}
				videos.put(curPage, videoListBean);
			}else if(style == 3){
				isRequestAlbumListByDate = true;
				albumNewListByDatePlayerLibs = mTabTopicAllDataBean.getTabTopicZtList().getTabVideoList().getAlbumNewListByDatePlayerLibs();
			}
	}

	/**
	 * Its only caller writes style "5" first, so the branch accepting VIDEO_ITEM_LIST_CONSTANT
	 * runs. Unlike the grid parse it fills only cid from the album and leaves curPage and totle
	 * unchanged.
	 */
	private void parseTopicListData(){
		// 取ablum cid
		AlbumNew tabAlbum = mTabTopicAllDataBean.getAlumNewByPid(getPid());
		if (tabAlbum != null){
			if(cid == 0){
				cid = tabAlbum.getCid();
			}
			setAlbumAndSysInfo(tabAlbum);
		}
		isVideoNormal = mTabTopicAllDataBean.isNormalVideo();
		int style = 1;
		String styleString = mTabTopicAllDataBean.getTabTopicZtList().getTabVideoList().getStyle();
		if(!TextUtils.isEmpty(styleString)){
			style = Integer.valueOf(styleString);
			mDisplayStyle = style;
		}
			if (style == GRIDVIEW_LIST_CONSTANT || style == VIDEO_ITEM_LIST_CONSTANT) {
				isRequestAlbumListByDate = false;
				videos.clear();
				VideoListBean videoListBean = new VideoListBean();
				videoListBean.clear();
				TabVideoListBean videoList = mTabTopicAllDataBean.getTabTopicZtList().getTabVideoList();
				if (videoList.getRecDataList() != null && videoList.getRecDataList().size() > 0) {
					videoListBean.addAll(videoList.getRecDataList());
				} else if (videoList.getVideoInfoList() != null && videoList.getVideoInfoList().size() > 0) {
					videoListBean.addAll(videoList.getVideoInfoList());
				}
				
				VideoBean si = videoList.getSelfVideo();
				if (si != null) {
					boolean flag = false;
                    int size = videoListBean.size();
                    for (int j = 0; j < size; j++) {
                        if (si.getVid() == videoListBean.get(j).getVid()) {
                            flag = true;
                            break;
                        }
                    }
					if (!flag) {
						videoListBean.add(0, si);
						if (videoList.getRecDataList() != null) {
							videoList.getRecDataList().add(0, si);
						} else if (videoList.getVideoInfoList() != null) {
							videoList.getVideoInfoList().add(0, si);
						}
					}
				}
				
				if(!TextUtils.isEmpty(videoList.getShowOuterVideolist())){
					videoListBean.setShowOuterVideolist(Integer.valueOf(videoList.getShowOuterVideolist()));
				}
				if(!TextUtils.isEmpty(videoList.getVarietyShow())){
					videoListBean.setVarietyShow(Integer.valueOf(videoList.getVarietyShow()));
				}
				if(!TextUtils.isEmpty(videoList.getPagenum()) && TextUtils.isDigitsOnly(videoList.getPagenum())){
					videoListBean.setPagenum(Integer.valueOf(videoList.getPagenum()));
				}else{
					videoListBean.setPagenum(curPage);
				}
				videos.put(curPage, videoListBean);
			}else if(style == 3){
				isRequestAlbumListByDate = true;
				albumNewListByDatePlayerLibs = mTabTopicAllDataBean.getTabTopicZtList().getTabVideoList().getAlbumNewListByDatePlayerLibs();
			}
	
	}
	
	/**
	 * Style "1" or "2" parses the list and at once plays its first video; any other style parses
	 * nothing. The show-mode check uses that first video when there is one, and the raw style must
	 * be non-null, as equals is called on it.
	 */
	private void parseTopicVideoListData(TabTopicVideoListBean tabTopicVideoListBean) {
		/** videoList.tabVideoListBean **/
		if (tabTopicVideoListBean != null) {
			String style = tabTopicVideoListBean.getStyle();
			VideoBean videoBean = null;
			if (style.equals(GRIDVIEW_LIST_CONSTANT_STR)) {
				mTabTopicVideoListBean.getTabVideoListBean().setStyle(GRIDVIEW_LIST_CONSTANT_STR);
				parseTopicVideoListGridData(tabTopicVideoListBean);
				if (tabTopicVideoListBean.getTabVideoListBean() != null) {
					if (tabTopicVideoListBean.getTabVideoListBean().getVideoInfoList() != null && tabTopicVideoListBean.getTabVideoListBean().getVideoInfoList().size() >0) {
						videoBean = tabTopicVideoListBean.getTabVideoListBean().getVideoInfoList().get(0);
						}
					if (videoBean != null)
						play(videoBean);
				}
			} else if (style.equals(VIDEO_LIST_CONSTANT_STR)) {
				mTabTopicVideoListBean.getTabVideoListBean().setStyle(VIDEO_LIST_CONSTANT_STR);
				parseTopicVideoListItemData(tabTopicVideoListBean);
				if (tabTopicVideoListBean.getTabVideoListBean() != null) {
					if (tabTopicVideoListBean.getTabVideoListBean().getVideoInfoList() != null
							&& tabTopicVideoListBean.getTabVideoListBean().getVideoInfoList().size() > 0) {
						videoBean = tabTopicVideoListBean.getTabVideoListBean().getVideoInfoList().get(0);
					}
					if (videoBean != null){
						play(videoBean);
					}
				}
			}
			if(!TextUtils.isEmpty(style) && TextUtils.isDigitsOnly(style)){
				isList = getIsList(style);
			}
			checkFullControllerFragmentVideoType(videoBean == null ? getVideoBean() : videoBean,getAlbum());
		}
	}

	/**
	 * Treats the list as normal content, takes totle and curPage from it, rebuilds videos with one
	 * page and mirrors the list into mTabVideoListBean.
	 */
	private void parseTopicVideoListGridData(TabTopicVideoListBean videoData) {
		String totalNum = videoData.getTabVideoListBean().getTotalNum();
		if(!TextUtils.isEmpty(totalNum) && TextUtils.isDigitsOnly(totalNum)){
			totle = Integer.valueOf(totalNum);
		}
		isVideoNormal = true;
		int style = 1;
		String styleString = videoData.getTabVideoListBean().getStyle();
		if(!TextUtils.isEmpty(styleString) && TextUtils.isDigitsOnly(styleString)){
			style = Integer.valueOf(styleString);
			mDisplayStyle = style;
		}
		if (style == GRIDVIEW_LIST_CONSTANT) {
			isRequestAlbumListByDate = false;
			String pagenum = videoData.getTabVideoListBean().getPagenum();
			if(!TextUtils.isEmpty(pagenum)){
				curPage = Integer.valueOf(pagenum);
			}
			String totalNum1 = videoData.getTabVideoListBean().getTotalNum();
			if(!TextUtils.isEmpty(totalNum1)){
				totle = Integer.valueOf(totalNum1);
			}
			
			videos.clear();
			VideoListBean videoListBean = new VideoListBean();
			TabVideoListBean videoList = videoData.getTabVideoListBean();
			videoListBean.addAll(videoList.getVideoInfoList());
			if(!TextUtils.isEmpty(videoList.getPagenum())){
				videoListBean.setPagenum(Integer.valueOf(videoList.getPagenum()));
			}
			if(!TextUtils.isEmpty(videoList.getTotalNum())){
				videoListBean.setTotalNum(Integer.valueOf(videoList.getTotalNum()));
			}
			if(!TextUtils.isEmpty(videoList.getEpisodeNum())){
				videoListBean.setEpisodeNum(Integer.valueOf(videoList.getEpisodeNum()));
			}
			if(!TextUtils.isEmpty(videoList.getShowOuterVideolist())){
				videoListBean.setShowOuterVideolist(Integer.valueOf(videoList.getShowOuterVideolist()));
			}
			if(!TextUtils.isEmpty(videoList.getVarietyShow())){
				videoListBean.setVarietyShow(Integer.valueOf(videoList.getVarietyShow()));
			}
			if(!TextUtils.isEmpty(videoList.getPagenum()) && TextUtils.isDigitsOnly(videoList.getPagenum())){
				videoListBean.setPagenum(Integer.valueOf(videoList.getPagenum()));
			}else{
				videoListBean.setPagenum(curPage);
			}
			videos.put(curPage, videoListBean);
			convertVideoListToTabBean(videoData);
		}
	}

	/**
	 * Copies list fields into the reusable mTabVideoListBean so getTabVideoListBean can return it;
	 * the style comes from the outer bean.
	 */
	private void convertVideoListToTabBean(TabTopicVideoListBean videoData){
		if(videoData != null && videoData.getTabVideoListBean() != null){
			TabVideoListBean videoList = videoData.getTabVideoListBean();
			mTabVideoListBean.setVideoInfoList(videoList.getVideoInfoList());
			mTabVideoListBean.setPagenum(videoList.getPagenum());
			mTabVideoListBean.setTotalNum(videoList.getTotalNum());
			mTabVideoListBean.setEpisodeNum(videoList.getEpisodeNum());
			mTabVideoListBean.setShowOuterVideolist(videoList.getShowOuterVideolist());
			mTabVideoListBean.setVarietyShow(videoList.getVarietyShow());
			mTabVideoListBean.setStyle(videoData.getStyle());
		}
	}
	
	/**
	 * Style 2 counterpart of the grid parse, with the self-video handling of the topic list parse;
	 * curPage is not changed, so the page is stored under the current one.
	 */
	private void parseTopicVideoListItemData(TabTopicVideoListBean videoData) {
		isVideoNormal = true;
		String totalNum = videoData.getTabVideoListBean().getTotalNum();
		if(!TextUtils.isEmpty(totalNum) && TextUtils.isDigitsOnly(totalNum)){
			totle = Integer.valueOf(totalNum);
		}
		int style = VIDEO_LIST_CONSTANT;
		String styleString = videoData.getStyle();
		if(!TextUtils.isEmpty(styleString) && TextUtils.isDigitsOnly(styleString)){
			style = Integer.valueOf(styleString);
			mDisplayStyle = style;
		}
        if(style == VIDEO_LIST_CONSTANT){
            isRequestAlbumListByDate = false;
            videos.clear();
            VideoListBean videoListBean = new VideoListBean();
            videoListBean.clear();
            TabVideoListBean videoList = videoData.getTabVideoListBean();
            if(videoList.getVideoInfoList() != null && videoList.getVideoInfoList().size() > 0){
                videoListBean.addAll(videoList.getVideoInfoList());
            }
            
            VideoBean si = videoList.getSelfVideo();
            if (si != null) {
                boolean flag = false;
                int size = videoListBean.size();
                for (int j = 0; j < size; j++) {
                    if (si.getVid() == videoListBean.get(j).getVid()) {
                        flag = true;
                        break;
                    }
                }
                if (!flag) {
                    videoListBean.add(0, si);
                    if (videoList.getVideoInfoList() != null) {
                        videoList.getVideoInfoList().add(0, si);
                    }
                }
            }
            
            if(!TextUtils.isEmpty(videoList.getShowOuterVideolist())){
                videoListBean.setShowOuterVideolist(Integer.valueOf(videoList.getShowOuterVideolist()));
            }
            if(!TextUtils.isEmpty(videoList.getVarietyShow())){
                videoListBean.setVarietyShow(Integer.valueOf(videoList.getVarietyShow()));
            }
            if(!TextUtils.isEmpty(videoList.getPagenum()) && TextUtils.isDigitsOnly(videoList.getPagenum())){
                videoListBean.setPagenum(Integer.valueOf(videoList.getPagenum()));
            }else{
                videoListBean.setPagenum(curPage);
            }
            videos.put(curPage, videoListBean);
            convertVideoListToTabBean(videoData);
        }
	}
	
	/**
	 * Null when the topic list or its subject is missing.
	 */
	public TabTopicAllDataBean.TabSubject getTabSubject() {
		return (mTabTopicAllDataBean.getTabTopicZtList() != null && mTabTopicAllDataBean.getTabTopicZtList().getSubject() != null) ? mTabTopicAllDataBean.getTabTopicZtList().getSubject() : null;
	}
	
	public ArrayList<AlbumNew> getTabAlbumList() {
		return (mTabTopicAllDataBean.getTabTopicZtList() != null && mTabTopicAllDataBean.getTabTopicZtList().getTabAlbumList() != null) ? mTabTopicAllDataBean.getTabTopicZtList().getTabAlbumList() : null;
	}
	
	public void setTabVideoListBean(TabVideoListBean tabVideoListBean){
		this.mTabVideoListBean = tabVideoListBean;
	}
	
	/**
	 * Prefers the converted topic video list when it has videos, then the topic tab's own list
	 * when that has a video list, else null.
	 */
	public TabVideoListBean getTabVideoListBean() {
		return (mTabVideoListBean.getVideoInfoList() != null && mTabVideoListBean.getVideoInfoList().size() > 0) ? mTabVideoListBean : (mTabTopicAllDataBean.getTabTopicZtList() != null && mTabTopicAllDataBean.getTabTopicZtList().getTabVideoList() != null && mTabTopicAllDataBean.getTabTopicZtList().getTabVideoList().getVideoInfoList() != null )? mTabTopicAllDataBean.getTabTopicZtList().getTabVideoList() : null ;
	}
	
	public TabVideoListBean getTabVideoItemListBean() {
		return (mTabTopicVideoListBean.getTabVideoListBean() != null && mTabTopicVideoListBean.getTabVideoListBean().getRecDataList() != null ) ? mTabTopicVideoListBean.getTabVideoListBean() : null;
	}
	
	/**
	 * Sends the target album id under CURRENT_TOPIC_PID to the videos callback and state 7 to the
	 * topic list callback.
	 */
	private void notifyToRefreshEpisode(long aid){
		Bundle bundle = new Bundle();
		bundle.putLong(CURRENT_TOPIC_PID, aid);
		if (videosCallBack != null) {
			videosCallBack.notify(bundle);
		}

		if (topicVideoListCallBack != null) {
			topicVideoListCallBackState = 7;
			topicVideoListCallBack.notify(topicVideoListCallBackState);
		}
	}
	
	/**
	 * Stores the recommendation and mirrors it into the host flow when one exists; null clears
	 * both.
	 */
	public void setVideoRecommend(HomeMetaData videoRecommend){
		this.videoRecommend = videoRecommend;
		if (mActivity instanceof AlbumPlayActivity
				&& ((AlbumPlayActivity) mActivity).getFlow() != null) {
			((AlbumPlayActivity) mActivity).getFlow().setVideoRecommend(videoRecommend);
		}else if (mActivity instanceof AlbumPlayRoomActivity
				&& ((AlbumPlayRoomActivity) mActivity).getFlow() != null) {
			((AlbumPlayRoomActivity) mActivity).getFlow().setVideoRecommend(videoRecommend);
		}
	}

	/**
	 * Same id copy as play, without asking the flow to play; the bean must be non-null.
	 */
	private void sysPlayingViedo(VideoBean videoBean){
		this.videoBean = videoBean;
		vid = videoBean.getVid();
		aid = videoBean.getPid();
		cid = videoBean.getCid();
	}

	@Override
	public void setPlayingVideoBean(VideoBean videoBean) {
		sysPlayingViedo(videoBean);
		commentCallBackState = 9;
		if(commentCallBack != null){
			commentCallBack.notify(9);
		}
		videosCallBackState = 9;
		if(videosCallBack != null){
			videosCallBack.notify(9);
		}
		tabsBaseCallBackState = 9;
		if(tabsBaseCallBack != null){
			tabsBaseCallBack.notify(9);
		}
		topicVideoListCallBackState = 9;
		if(topicVideoListCallBack != null){
			topicVideoListCallBack.notify(9);
		}
		hasNext();
	}

	public long getPlayRecordNextVid() {
		return playRecordNextVid;
	}

	public void setPlayRecordNextVid(long playRecordNextVid) {
		this.playRecordNextVid = playRecordNextVid;
	}

	public boolean isPlayFromAlbumFlag() {
		return mPlayFromAlbumFlag;
	}

	public void setPlayFromAlbumFlag(boolean mPlayFromAlbumFlag) {
		this.mPlayFromAlbumFlag = mPlayFromAlbumFlag;
	}
    private FullRefreshData fullRefesh;
	/**
	 * Told after each network response in this class's own callback whether that response
	 * succeeded.
	 */
	public static interface FullRefreshData {
		public void refreshDataForFull(boolean isSuccess);
	}
	public void setFullRefreshData(FullRefreshData fullRefesh){
		this.fullRefesh = fullRefesh;
	}
	public boolean isExpandListAndPlayFlag() {
		return isExpandListAndPlayFlag;
	}
	public void setExpandListAndPlayFlag(boolean isExpandListAndPlayFlag) {
		this.isExpandListAndPlayFlag = isExpandListAndPlayFlag;
	}
	
}
