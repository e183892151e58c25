/*
 * Adapts a year-and-month grouped video list to an ExpandableListView, with a portrait row layout
 * (poster, title, subtitle, time and play count) and a more compact landscape row layout. setData
 * or setList hand over the date bean, and parseData flattens its years and months into parallel
 * title and video lists that back getGroupCount, getChildrenCount, the group rows and the pinned
 * header. addDataToGroup refills a single group from the same bean. Rows whose id matches setCurId
 * are drawn highlighted. In portrait, the row for the video passed to notifyWatchFocusView also
 * shows that video's watch-focus points, built by addWatchFocusView; clicking one seeks through
 * WatchFocusSeekToCallBack and moves the highlight among those points. setListView must be called
 * before setList, and setIsLandscape decides which layouts the next bound rows use.
 */
package com.letv.android.client.episode.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.letv.android.client.episode.callback.PinnedHeaderExpListViewCallBack;
import com.letv.android.client.episode.callback.WatchFocusSeekToCallBack;
import com.letv.android.client.episode.utils.EpisodeUtils;
import com.letv.android.client.widget.LetvImageView;
import com.letv.android.sdk.R;
import com.letv.core.bean.AlbumNewListByDateBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.UIsUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;

/**
 * 横屏播放，竖屏播放 通过时间list展示的列表
 */
public class DetailHalfPlayExpandableListByDateAdapterPlayerLibs extends BaseExpandableListAdapter implements
        PinnedHeaderExpListViewCallBack {

    private Context mContext;

    private LayoutInflater layoutInflater = null;

    /**
     * Opaque pinned-header background color, read once in the constructor; configurePinnedHeader
     * reuses its red, green and blue parts with a varying alpha.
     */
    private int mPinnedHeaderBackgroundColor;

    private int mPinnedHeaderTextColor;

    /**
     * Holder of the group row bound most recently; getGroupView overwrites it on every call, so it
     * only describes the row being bound during that call.
     */
    private ViewHolderGroup viewHolderGroup;

    /**
     * Set through setListView; setList calls expandGroup on it, so it must be set first or setList
     * fails with a NullPointerException.
     */
    private ExpandableListView listView;

    /**
     * Video now playing, from notifyWatchFocusView; in portrait only the row with the same id
     * shows its watch-focus list, and addWatchFocusView tags the built layout with this exact
     * object to decide whether a rebuild is needed.
     */
    private VideoBean mVideoPlayerLibs;

    /**
     * Receives seek requests from watch-focus clicks; clicks do nothing until its hasInited
     * returns true.
     */
    private WatchFocusSeekToCallBack mWatchFocusSeekToCallBack;

    /**
     * Date-grouped source data; while it is null, parseData and addDataToGroup leave the current
     * groups untouched.
     */
    private AlbumNewListByDateBean albumNewListByDatePlayerLibs;

    /**
     * Id of the video drawn highlighted in both orientations, compared with each row's video id
     * every time the row is bound.
     */
    private long curId;

    private long aid;

    /**
     * 默认选中的index
     */
    private int oldSelectedIndexView = 0;
    /**
     * 父项的数量
     */
    private int groupCount = 0;

    /**
     * 当前加载的gourpPosition
     */
    private int loadGroupPosition;

    /**
     * 当前的group是否在加载 列表数据
     */
    private boolean loadProgressingFlag;

    /**
     * Group titles shaped as year + 年 + month + 月, kept index for index with groupItems;
     * addDataToGroup splits the year and month back out of them.
     */
    private LinkedList<String> groupTitles = new LinkedList<String>();

    /**
     * 收集所有的子数据集合
     */
    private ArrayList<ArrayList<VideoBean>> groupItems;

    /**
     * Last layout that addWatchFocusView filled with rows; refreshWatchFocusView recolors it and
     * onDestroy empties it.
     */
    private ViewGroup watchFocusView;

    private boolean isDownLoad;

    /**
     * Chooses the row and group layouts that getChildView and getGroupView inflate; while it is
     * true no watch-focus list is shown.
     */
    private boolean isLandscape = false;

    public DetailHalfPlayExpandableListByDateAdapterPlayerLibs(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(mContext);
        mPinnedHeaderBackgroundColor = this.mContext.getResources().getColor(R.color.letv_color_ffdfdfdf);
        mPinnedHeaderTextColor = this.mContext.getResources()
                .getColor(com.letv.android.young.client.R.color.letv_color_ff969696);
        groupItems = new ArrayList<ArrayList<VideoBean>>();
    }

    public void setIsDownLoad(boolean isDownLoad) {
        this.isDownLoad = isDownLoad;
    }

    public void setIsLandscape(boolean isLandscape) {
        this.isLandscape = isLandscape;
    }

    public void setListView(ExpandableListView listView) {
        this.listView = listView;
    }

    /**
     * addDataToGroup reads groupTitles from an earlier parseData and returns early when there are
     * none; the group is then expanded and parseData rebuilds every title and group from the new
     * bean, replacing the lists.
     */
    public void setList(AlbumNewListByDateBean albumNewListByDatePlayerLibs, int groupPosition) {
        this.albumNewListByDatePlayerLibs = albumNewListByDatePlayerLibs;
        addDataToGroup(groupPosition);
        listView.expandGroup(groupPosition);
        parseData();
    }

    /**
     * Resets the chosen watch-focus row to child 0, the full-version header; because the stored
     * video object changes, a layout tagged with the old object is rebuilt on its next bind.
     */
    public void notifyWatchFocusView(VideoBean curVideoPlayerLibs, WatchFocusSeekToCallBack callBack) {
        oldSelectedIndexView = 0;
        this.mVideoPlayerLibs = curVideoPlayerLibs;
        this.mWatchFocusSeekToCallBack = callBack;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Returns null when the child index is past the end of the group, and getChildView then
        // returns no view for that position.
        if (groupItems != null && groupItems.get(groupPosition) != null && groupItems.get(groupPosition).size() > 0
                && childPosition < groupItems.get(groupPosition).size()) {
            return groupItems.get(groupPosition).get(childPosition);
        }
        return null;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are just positions, which matches hasStableIds returning false.
        return childPosition;
    }

    /**
     * Marks which group is loading; getGroupView shows that group's spinner only while it is
     * expanded, still has no children and flag is true, so callers pass false once the data has
     * arrived.
     */
    public void setProgressingParam(int groupPosition, boolean flag) {
        this.loadGroupPosition = groupPosition;
        this.loadProgressingFlag = flag;
    }

    // 竖屏的封装view方法
    private void createPortraitVideosList(ViewChildPortraitHoler holderChild, VideoBean video, View view,
            int groupPosition, int childPostion) {

        if (video != null) {
            // The category id decides how title, subtitle and the time field are filled; each
            // branch sets visibility and max lines itself because the row may be recycled from a
            // video of another category.
            switch (video.getCid()) {
                case 1:
                case 1001:
                case 2001:
                    holderChild.titleView.setVisibility(View.VISIBLE);
                    holderChild.titleView.setText(video.getNameCn());
                    if (!TextUtils.isEmpty(video.getSubTitle())) {
                        holderChild.subTitleView.setVisibility(View.VISIBLE);
                        holderChild.subTitleView.setText(video.getSubTitle());
                        holderChild.subTitleView.setMaxLines(1);
                        holderChild.titleView.setMaxLines(1);
                    } else {
                        holderChild.subTitleView.setVisibility(View.GONE);
                        holderChild.titleView.setMaxLines(2);
                    }
                    // A duration of zero or less hides the time field; otherwise it is seconds
                    // multiplied by 1000L into milliseconds in long arithmetic, e.g. 95 becomes
                    // 95000 before formatting.
                    if (video.getDuration() <= 0) {
                        holderChild.videoTime.setVisibility(View.GONE);
                    } else {
                        holderChild.videoTime.setVisibility(View.VISIBLE);
                        holderChild.videoTime
                                .setText(EpisodeUtils.stringForTimeNoHour(video.getDuration() * 1000L));
                    }
                    break;
                case 3:
                    holderChild.titleView.setVisibility(View.VISIBLE);
                    holderChild.titleView.setMaxLines(2);
                    if (!TextUtils.isEmpty(video.getNameCn())) {
                        holderChild.titleView.setText(video.getNameCn());
                    } else {
                        holderChild.titleView.setText(video.getSubTitle());
                    }
                    holderChild.videoTime.setVisibility(View.VISIBLE);
                    holderChild.videoTime.setText(EpisodeUtils.stringForTimeNoHour(video.getDuration() * 1000L));
                    break;
                case 4:
                case 14:
                case 20:
                case 22:
                case 23:
                case 1004:
                    holderChild.titleView.setVisibility(View.VISIBLE);
                    holderChild.titleView.setMaxLines(2);
                    if (!TextUtils.isEmpty(video.getNameCn())) {
                        holderChild.titleView.setText(video.getNameCn());
                    } else {
                        holderChild.titleView.setText(video.getSubTitle());
                    }
                    holderChild.videoTime.setVisibility(View.VISIBLE);
                    // The time field falls back from the release date, to the formatted episode
                    // value, to the formatted duration.
                    if (!TextUtils.isEmpty(video.getReleaseDate())) {
                        holderChild.videoTime.setText(video.getReleaseDate());
                    } else if (!TextUtils.isEmpty(video.getEpisode())) {
                        holderChild.videoTime.setText(EpisodeUtils.formatData(video.getEpisode()));
                    } else {
                        holderChild.videoTime.setText(EpisodeUtils.stringForTimeNoHour(video.getDuration() * 1000L));
                    }
                    break;
                case 9:
                    holderChild.titleView.setVisibility(View.VISIBLE);
                    holderChild.titleView.setText(video.getNameCn());
                    if (!TextUtils.isEmpty(video.getSinger())) {
                        holderChild.subTitleView.setVisibility(View.VISIBLE);
                        holderChild.subTitleView.setText("歌手:" + video.getSinger());
                        holderChild.subTitleView.setMaxLines(1);
                        holderChild.titleView.setMaxLines(1);
                    } else {
                        holderChild.subTitleView.setVisibility(View.GONE);
                        holderChild.titleView.setMaxLines(2);
                    }
                    holderChild.videoTime.setVisibility(View.VISIBLE);
                    holderChild.videoTime.setText(EpisodeUtils.stringForTimeNoHour(video.getDuration() * 1000L));
                    break;
                case 11:
                    holderChild.titleView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(video.getNameCn())) {
                        holderChild.titleView.setText(video.getNameCn());
                    } else {
                        holderChild.titleView.setText(video.getSubTitle());
                    }
                    if (!TextUtils.isEmpty(video.getGuest())) {
                        // The guest text is trimmed, split on single spaces and joined with
                        // commas, skipping empty pieces from repeated spaces, e.g. "A  B" splits
                        // into "A", "", "B" and becomes "A,B"; after trim the last piece is never
                        // empty, so no trailing comma appears.
                        String[] guestNames = video.getGuest().trim().split(" ");
                        String guest = "";
                        for (int guestIndex = 0; guestIndex < guestNames.length; guestIndex++) {
                          if(!"".equals(guestNames[guestIndex])){
                              if (guestIndex == guestNames.length - 1) {
                                  guest = guest + guestNames[guestIndex];
                              } else {
                                  guest = guest + guestNames[guestIndex] + ",";
                              }
                          }
                        }
                        holderChild.subTitleView.setVisibility(View.VISIBLE);
                        holderChild.subTitleView
                                .setText(mContext.getResources().getString(
                                        com.letv.android.young.client.R.string.play_half_video_guest_title)
                                        + guest);
                        holderChild.subTitleView.setMaxLines(1);
                        holderChild.titleView.setMaxLines(2);
                    } else {
                        holderChild.subTitleView.setVisibility(View.GONE);
                        holderChild.titleView.setMaxLines(2);
                    }
                    holderChild.videoTime.setVisibility(View.VISIBLE);
                    // Unlike the previous branch there is no duration fallback: with neither date
                    // nor episode, the time field keeps its existing text, which is empty on a
                    // reused row after clearViewData.
                    if (!TextUtils.isEmpty(video.getReleaseDate())) {
                        holderChild.videoTime.setText(video.getReleaseDate());
                    } else if (!TextUtils.isEmpty(video.getEpisode())) {

                        holderChild.videoTime.setText(EpisodeUtils.formatData(video.getEpisode()));
                    }
                    break;
                case 16:
                    holderChild.titleView.setVisibility(View.VISIBLE);
                    holderChild.titleView.setMaxLines(2);
                    if (!TextUtils.isEmpty(video.getNameCn())) {
                        holderChild.titleView.setText(video.getNameCn());
                    } else {
                        holderChild.titleView.setText(video.getSubTitle());
                    }
                    holderChild.videoTime.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(video.getReleaseDate())) {
                        holderChild.videoTime.setText(video.getReleaseDate());
                    } else if (!TextUtils.isEmpty(video.getEpisode())) {
                        holderChild.videoTime.setText(EpisodeUtils.formatData(video.getEpisode()));
                    }
                    break;
                default:
                    holderChild.titleView.setVisibility(View.VISIBLE);
                    holderChild.titleView.setMaxLines(2);
                    if (!TextUtils.isEmpty(video.getNameCn())) {
                        holderChild.titleView.setText(video.getNameCn());
                    } else {
                        holderChild.titleView.setText(video.getSubTitle());
                    }
                    holderChild.videoTime.setVisibility(View.VISIBLE);
                    holderChild.videoTime.setText(EpisodeUtils.stringForTimeNoHour(video.getDuration() * 1000L));
                    break;
            }

                LogInfo.log("clf", "..STATE_FIRST_PLAYING..2");

                // The watch-focus list appears only in portrait and only under the row whose id
                // equals the playing video's id; a non-empty focus list is required as well.
                if (mVideoPlayerLibs != null && mVideoPlayerLibs.getId() == video.getId() && !isLandscape) {

                    ArrayList<VideoBean.WatchingFocusItem> watchFocusList = mVideoPlayerLibs.getWatchingFocusList();
                    if (watchFocusList != null && watchFocusList.size() > 0) {
                        LogInfo.log("clf", "..STATE_FIRST_PLAYING..3");
                        holderChild.watchFocusView.setVisibility(View.VISIBLE);
                        WatchStatisticalData(holderChild);
                        addWatchFocusView(holderChild.watchFocusView, watchFocusList);
                    } else {
                        holderChild.watchFocusView.setVisibility(View.GONE);
                        holderChild.watchFocusView.removeAllViews();
                    }
                } else {
                    // Emptying the layout gives it zero children, which makes addWatchFocusView
                    // rebuild it if this recycled row later shows the playing video.
                    holderChild.watchFocusView.removeAllViews();
                    holderChild.watchFocusView.setVisibility(View.GONE);
                }
            // The play-count label appears only for counts above zero and is formatted by
            // EpisodeUtils.
            if(video.getPlayCount() > 0){
                holderChild.playNumView.setVisibility(View.VISIBLE);
            	holderChild.playNumView.setText(EpisodeUtils.getPlayCountsToStr(video.getPlayCount()));
            }else{
            	holderChild.playNumView.setVisibility(View.GONE);
            }
            LogInfo.log("carey", "getview  "+video.getPlayCount());
            // getImageUrl returns an empty string, never null, when the video has no picture URL.
            String picUrl = getImageUrl(video);
           
            if (!TextUtils.isEmpty(picUrl)) {
            	// The placeholder is set before the download starts so a recycled row does not
            	// keep the previous video's poster while the new one loads.
            	holderChild.videoImageView.setImageResource(com.letv.android.young.client.R.drawable.letv_poster_defualt_pic);
                // 图片下载
                ImageDownloader.getInstance(mContext).download(holderChild.videoImageView, picUrl);
            }else{
                holderChild.videoImageView.setImageResource(com.letv.android.young.client.R.drawable.letv_poster_defualt_pic);
            }
            // The current video gets white text, the selected play-count icon and a blue
            // background; every other row gets the normal colors back.
            if (curId == video.getId()) {
                holderChild.titleView.setTextColor(mContext.getResources().getColor(R.color.letv_color_ffffffff));
                holderChild.subTitleView.setTextColor(mContext.getResources().getColor(R.color.letv_color_ffffffff));
                holderChild.playNumView.setTextColor(mContext.getResources().getColor(R.color.letv_color_ffffffff));
                holderChild.playNumView.setCompoundDrawablesWithIntrinsicBounds(
                		com.letv.android.young.client.R.drawable.letv_playnum_select,
                		0, 0, 0);
                holderChild.localTextView.setTextColor(mContext.getResources().getColor(R.color.letv_color_ffffffff));
                view.setBackgroundResource(R.color.letv_color_ff00a0e9);
            } else {
                holderChild.titleView.setTextColor(mContext.getResources().getColor(
                        com.letv.android.young.client.R.color.letv_color_ff5c5c5c));
                holderChild.subTitleView.setTextColor(mContext.getResources().getColor(
                        com.letv.android.young.client.R.color.letv_color_ff969696));
                holderChild.playNumView.setCompoundDrawablesWithIntrinsicBounds(
                		com.letv.android.young.client.R.drawable.letv_playnum_normal,
                		0, 0, 0);
                holderChild.playNumView.setTextColor(mContext.getResources().getColor(
                        com.letv.android.young.client.R.color.letv_color_ff969696));
                // Background and local-text colors captured at inflate time restore the look of a
                // row that was highlighted before it was recycled.
                holderChild.localTextView.setTextColor(holderChild.defaultLocalTextColor);
                view.setBackgroundDrawable(holderChild.defaultBackground);
            }
        }
    }

    // 横屏的封装view方法
    private void createLandscapeVideosList(ViewChildLandscapeHoler holderChild, VideoBean video,@SuppressWarnings("unused")  View view) {
        // The singer line is hidden first because a recycled row may have shown it for an earlier
        // music video.
        holderChild.video_title_singer.setVisibility(View.GONE);
        switch (video.getCid()) {
            case 1:
            case 1001:
            case 2001:
                holderChild.titleView.setText(video.getNameCn());
                break;
            case 9:
                holderChild.titleView.setText(video.getNameCn());
                // Only a null singer keeps the line hidden; an empty string still makes it
                // visible, with no text.
                if (video.getSinger() != null) {
                    holderChild.video_title_singer.setVisibility(View.VISIBLE);
                    holderChild.video_title_singer.setText(video.getSinger());
                }
                break;
            case 11:
                holderChild.titleView.setText(video.getNameCn());
                break;
            default:
                holderChild.titleView.setText(video.getNameCn());
                break;
        }
        // Selection state on the root marks the current video, leaving the look to the layout's
        // selected-state resources.
        if (curId == video.getId()) {
            holderChild.linearlayout_root.setSelected(true);
        } else {
            holderChild.linearlayout_root.setSelected(false);
        }
    }

    /**
     * 人气焦点图数据统计的预留方法，目前只读取可见状态
     * @param holderChild
     */
    private void WatchStatisticalData(ViewChildPortraitHoler holderChild) {
        try {
            holderChild.watchFocusView.getVisibility();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns zero when no video is playing or it has no focus list; it counts focus items only,
     * not the extra full-version row that addWatchFocusView adds.
     */
    public int getWatchFocusListCount() {
        return mVideoPlayerLibs != null && mVideoPlayerLibs.getWatchingFocusList() != null ? mVideoPlayerLibs
                .getWatchingFocusList().size() : 0;
    }

    /**
     * 动态添加人气焦点
     * 
     * @param watchFocusInfoList
     * 
     */
    public void addWatchFocusView(LinearLayout layout, ArrayList<VideoBean.WatchingFocusItem> watchFocusInfoList) {
        VideoBean.WatchingFocusItem item = null;
        // The rows are built only while the layout is empty or was built for another video bean,
        // so repeated getChildView calls for the same row do not stack duplicates. createPortraitVideosList empties the layout
        // whenever the row stops showing the playing video, so the list is rebuilt next time.
        if (layout.getChildCount() == 0 || layout.getTag() != mVideoPlayerLibs) {
            layout.setTag(mVideoPlayerLibs);
            watchFocusView = layout;
            boolean flag =
                    mWatchFocusSeekToCallBack != null && mWatchFocusSeekToCallBack.hasInited() ? mWatchFocusSeekToCallBack
                            .hasInited() : false;
                layout.removeAllViews();
                // One extra row comes first for the full version, e.g. 3 focus items give length
                // 4: four text rows plus three dividers, seven children in all.
                int length = watchFocusInfoList.size() + 1;

                for (int i = 0; i < length; i++) {
                    TextView watchingTextView = new TextView(mContext);
                    watchingTextView.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT, UIsUtils.dipToPx(mContext, 40)));
                    // Row 0 is the full-version header and starts out marked as chosen, with the
                    // end drawable, 24 px left padding and blue text, matching
                    // oldSelectedIndexView being 0.
                    if (i == 0) {
                        watchingTextView.setPadding(24, 0, 20, 0);
                        Drawable drawable = mContext.getResources().getDrawable(
                                com.letv.android.young.client.R.drawable.letv_watch_focus_end);
                        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

                        watchingTextView.setCompoundDrawablePadding(10);
                        watchingTextView.setCompoundDrawables(drawable, null, null, null);

                        // The header is hidden when the subtitle is empty or the literal text
                        // "null", but it still occupies child index 0, so the i * 2 indexing of
                        // later rows holds.
                        if (TextUtils.isEmpty(mVideoPlayerLibs.getSubTitle())||mVideoPlayerLibs.getSubTitle().equals("null")) {
                            watchingTextView.setVisibility(View.GONE);
                        } else {
                            watchingTextView.setText("完整版: " + mVideoPlayerLibs.getSubTitle());
                        }
                        watchingTextView.setTextColor(mContext.getResources().getColor(R.color.letv_color_ff00a0e9));
                    } else {
                        // Focus rows show the formatted time dot, two spaces and the description,
                        // indented 64 px so the header's drawable column stays free.
                        item = watchFocusInfoList.get(i - 1);
                        watchingTextView.setPadding(64, 0, 20, 0);
                        watchingTextView.setText(EpisodeUtils.string2FormatStringTime(item.getTimeDot()) + "  "
                                + item.getDesc());
                        if (flag) {
                            watchingTextView.setTextColor(mContext.getResources().getColor(
                                    com.letv.android.young.client.R.color.letv_color_ff5d5d5d));
                        } else {
                            watchingTextView.setTextColor(mContext.getResources().getColor(
                                    com.letv.android.young.client.R.color.letv_color_ff5d5d5d));
                        }
                    }
                    watchingTextView.setGravity(Gravity.CENTER_VERTICAL);
                    watchingTextView.setTextSize(13);
                    watchingTextView.setSingleLine();
                    watchingTextView.setEllipsize(TextUtils.TruncateAt.END);

                    // Each text row is followed by a divider, so text row i sits at child index i
                    // * 2, e.g. row 2 at child 4; the click handler uses this tag with getChildAt
                    // to find the previously chosen row.
                    watchingTextView.setTag(i * 2);
                    layout.addView(watchingTextView);
                    // item is still null for row 0, so the header seeks to "00:00:00"; later rows
                    // capture their own time dot, because the string is copied into a final local
                    // on each pass.
                    final String time = item != null ? item.getTimeDot() : "00:00:00";
                    watchingTextView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Clicks are ignored until the seek callback is initialised; then the
                            // player seeks to the point's time converted to milliseconds.
                            if (mWatchFocusSeekToCallBack != null
                                    && mWatchFocusSeekToCallBack.hasInited()) {
                                mWatchFocusSeekToCallBack.seekTo(StringUtils.stringToMillisecond(time));
                                // The previously chosen row loses its drawable, indent and blue
                                // color before the clicked row takes them, so only one point
                                // appears chosen at a time.
                                TextView oldSelectedView =
                                        (TextView) layout
                                                .getChildAt(DetailHalfPlayExpandableListByDateAdapterPlayerLibs.this.oldSelectedIndexView);
                                oldSelectedView.setCompoundDrawables(null, null, null, null);
                                oldSelectedView.setPadding(64, 0, 20, 0);
                                oldSelectedView.setTextColor(mContext.getResources().getColor(
                                        com.letv.android.young.client.R.color.letv_color_ff5d5d5d));

                                Drawable drawable =
                                        mContext.getResources().getDrawable(
                                                com.letv.android.young.client.R.drawable.letv_watch_focus_end);
                                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                                ((TextView) v).setCompoundDrawablePadding(10);
                                ((TextView) v).setCompoundDrawables(drawable, null, null, null);
                                ((TextView) v).setTextColor(mContext.getResources().getColor(R.color.letv_color_ff00a0e9));
                                v.setPadding(24, 0, 20, 0);
                                try {
                                    if(watchingTextView.getText().toString().contains("完整版")){
                                        LogInfo.log("glh", "点播-期数-完整版 ,name="+mVideoPlayerLibs.getSubTitle());
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The clicked row's tag is its child index, which becomes the row
                                // to un-highlight on the next click.
                                DetailHalfPlayExpandableListByDateAdapterPlayerLibs.this.oldSelectedIndexView =
                                        (Integer) v.getTag();
                            }
                        }
                    });
                    //添加分割线，最后一个分割线不添加
                    if (i != length - 1) {
                        TextView line = new TextView(mContext);
                        line.setBackgroundResource(R.color.letv_color_ffdfdfdf);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT, 1);
                        params.setMargins(64, 0, 0, 0);
                        layout.addView(line, params);
                    }
                }
        }
    }

    /**
     * 将所有看点文字恢复为默认颜色
     */
    public void refreshWatchFocusView() {
        // Only text colors return to gray; the end drawable and reduced padding of the chosen row
        // stay in place, and any exception during the loop is ignored.
        if (watchFocusView != null) {
            try {
                TextView watchingTextView = null;
                int childCount = watchFocusView.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View view = watchFocusView.getChildAt(i);
                    LogInfo.log("clf", "refreshWatchFocusView...watchingTextView=" + view);
                    if (view instanceof TextView) {
                        watchingTextView = (TextView) view;
                        LogInfo.log("clf", "refreshWatchFocusView1...watchingTextView=" + watchingTextView);
                        watchingTextView.setTextColor(mContext.getResources().getColor(
                                com.letv.android.young.client.R.color.letv_color_ff5d5d5d));
                    }
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Prefers pic320, then pic300, then pic, taking the first that is not empty.
     */
    private String getImageUrl(VideoBean video) {
        String picUrl = "";
        if (video != null) {
            if (!TextUtils.isEmpty(video.getPic320())) {
                picUrl = video.getPic320();
            } else if (!TextUtils.isEmpty(video.getPic300())) {
                picUrl = video.getPic300();
            } else if (!TextUtils.isEmpty(video.getPic())) {
                picUrl = video.getPic();
            }
        }
        return picUrl;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        VideoBean video = null;
        video = (VideoBean) getChild(groupPosition, childPosition);
        // With no video at this position no row view is produced and null is returned.
        if (video == null) {
            convertView = null;
        } else {
            ViewChildPortraitHoler holderChild = null;
            ViewChildLandscapeHoler landscapeHoler = null;
            if (isLandscape) {
                // The holder type shows which orientation a recycled view was inflated for, so a
                // portrait row is never reused in landscape or the other way round.
                if (convertView != null && (convertView.getTag() instanceof ViewChildLandscapeHoler)) {
                    landscapeHoler = (ViewChildLandscapeHoler) convertView.getTag();
                } else {
                    landscapeHoler = new ViewChildLandscapeHoler();
                    convertView =
                            layoutInflater.inflate(
                                    com.letv.android.young.client.R.layout.letv_detailplay_full_expand_list_item_playerlibs, null);
                    landscapeHoler.titleView = (TextView) convertView.findViewById(com.letv.android.young.client.R.id.video_title);
                    landscapeHoler.checkView = (ImageView) convertView.findViewById(com.letv.android.young.client.R.id.player_movie_item_check);
                    landscapeHoler.localView = (TextView) convertView.findViewById(com.letv.android.young.client.R.id.local_tip);
                    landscapeHoler.video_title_singer = (TextView) convertView.findViewById(com.letv.android.young.client.R.id.video_title_singer);
                    landscapeHoler.linearlayout_root = convertView.findViewById(com.letv.android.young.client.R.id.linearlayout_root);
                    convertView.getId();
                    convertView.setTag(landscapeHoler);
                }
                createLandscapeVideosList(landscapeHoler, video, convertView);
            } else {
                if ((convertView != null) && ((convertView.getTag() instanceof ViewChildPortraitHoler))) {
                    holderChild = (ViewChildPortraitHoler) convertView.getTag();
                    // A reused portrait row has its text fields blanked before binding so stale
                    // text cannot leak into branches that leave a field unset.
                    clearViewData(holderChild);
                } else {
                    holderChild = new ViewChildPortraitHoler();
                    convertView = layoutInflater.inflate(
                            com.letv.android.young.client.R.layout.letv_detailplay_half_expand_list_item_playerlibs, parent, false);
                    holderChild.localTextView = ((TextView) convertView.findViewById(com.letv.android.young.client.R.id.videos_list_item_download_state_txt));
                    holderChild.titleView = ((TextView) convertView
                            .findViewById(com.letv.android.young.client.R.id.videos_list_item_title));
                    holderChild.subTitleView = ((TextView) convertView
                            .findViewById(com.letv.android.young.client.R.id.videos_list_item_subtitle));
                    holderChild.playNumView = ((TextView) convertView.findViewById(com.letv.android.young.client.R.id.videos_list_item_playnum));
                    holderChild.videoTime = ((TextView) convertView.findViewById(com.letv.android.young.client.R.id.video_time));
                    holderChild.videoImageView = ((LetvImageView) convertView
                            .findViewById(com.letv.android.young.client.R.id.detail_half_video_image));

                    holderChild.watchFocusView = (LinearLayout) convertView
                            .findViewById(com.letv.android.young.client.R.id.linearlayout_watch_focus);
                    // Captured once per inflated view so createPortraitVideosList can restore them
                    // after the row has been highlighted.
                    holderChild.defaultBackground = convertView.getBackground();
                    holderChild.defaultLocalTextColor = holderChild.localTextView.getTextColors();

                    convertView.setTag(holderChild);
                }
                createPortraitVideosList(holderChild, video, convertView, groupPosition, childPosition);
            }
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Bounds-checked, so groups that have a title but no video list yet, or positions beyond
        // the list, report zero children.
        if (groupItems != null && groupPosition < groupItems.size() && groupItems.get(groupPosition) != null) {
            return groupItems.get(groupPosition).size();
        } else {
            return 0;
        }
    }

    /**
     * Same count as getChildrenCount; getGroupView uses it to decide whether an expanded group is
     * still empty.
     */
    public int getChildrenItemCount(int groupPosition) {
        if (groupItems != null && groupPosition < groupItems.size() && groupItems.get(groupPosition) != null) {
            return groupItems.get(groupPosition).size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Groups carry no object of their own; the position stands for the group, and getGroupView
        // reads the title from groupTitles.
        return groupPosition;
    }

    @Override
    public int getGroupCount() {
        // Changed only by parseData, so it stays 0 until data with a year map has been parsed.
        return groupCount;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Without a title for this position the view is returned as it was passed in, possibly
        // null.
        if (groupTitles != null && groupPosition < groupTitles.size()) {
            if ((convertView == null) || !(convertView.getTag() instanceof ViewHolderGroup)) {
                viewHolderGroup = new ViewHolderGroup();
                if (isLandscape) {
                    convertView = layoutInflater.inflate(
                            com.letv.android.young.client.R.layout.letv_detail_full_expand_parent_selecter_playerlibs, parent, false);
                    viewHolderGroup.titleView = (TextView) convertView
                            .findViewById(com.letv.android.young.client.R.id.title_text);
                    viewHolderGroup.arrowView = (ImageView) convertView.findViewById(com.letv.android.young.client.R.id.arrow);
                    viewHolderGroup.progressBarView = (ProgressBar) convertView
                            .findViewById(com.letv.android.young.client.R.id.play_epsiode_progress);
                } else {
                    convertView = layoutInflater.inflate(
                            com.letv.android.young.client.R.layout.letv_detail_half_expand_parent_selecter_playerlibs,
                            parent, false);
                    viewHolderGroup.titleView = (TextView) convertView
                            .findViewById(com.letv.android.young.client.R.id.title_text);
                    viewHolderGroup.arrowView = (ImageView) convertView.findViewById(com.letv.android.young.client.R.id.arrow);
                    viewHolderGroup.progressBarView = (ProgressBar) convertView
                            .findViewById(com.letv.android.young.client.R.id.play_epsiode_progress);
                }
                convertView.setTag(viewHolderGroup);
            } else {
                viewHolderGroup = (ViewHolderGroup) convertView.getTag();
            }
            viewHolderGroup.titleView.setText(groupTitles.get(groupPosition));
            // The spinner shows only for the group passed to setProgressingParam while it is
            // expanded, has no children yet and loading is flagged.
            if (isExpanded && getChildrenItemCount(groupPosition) == 0
                    && loadGroupPosition == groupPosition && loadProgressingFlag) {
                viewHolderGroup.progressBarView.setVisibility(View.VISIBLE);
            } else {
                viewHolderGroup.progressBarView.setVisibility(View.GONE);
            }
            // A collapsed group shows the down arrow and an expanded one the up arrow.
            if (!isExpanded) {
                viewHolderGroup.arrowView.setBackgroundResource(com.letv.android.young.client.R.drawable.letv_arrow_down_new);
                LogInfo.log("hong6", "setBackgroundResource(R.drawable.letv_arrow_down_new)");
            } else {
                viewHolderGroup.arrowView.setBackgroundResource(com.letv.android.young.client.R.drawable.letv_arrow_up_new);
                LogInfo.log("hong6", "setBackgroundResource(R.drawable.letv_arrow_up_new)");
            }
        }
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Blanks only the text fields of a reused portrait row; images, colors, visibility and the
     * watch-focus list are reset later in createPortraitVideosList.
     */
    public void clearViewData(ViewChildPortraitHoler holderChild) {
        if (holderChild.videoImageView != null) {
        }
        holderChild.localTextView.setText("");
        holderChild.titleView.setText("");
        holderChild.subTitleView.setText("");
        holderChild.playNumView.setText("");
        holderChild.videoTime.setText("");
    }

    @Override
    public void configurePinnedHeader(View header, int groupPosition, int alpha) {
        // The header view must be a TextView, and groupPosition must lie within the titles list.
        TextView textView = (TextView) header;
        String title = groupTitles.get(groupPosition);
        textView.setText(title);

        // At full alpha 255 the header is shown in the stored colors; any other alpha hides it
        // while still setting both colors with that alpha, e.g. 128 gives argb(128, r, g, b).
        if (alpha == 255) {
            textView.setBackgroundColor(mPinnedHeaderBackgroundColor);
            textView.setTextColor(mPinnedHeaderTextColor);
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
            textView.setBackgroundColor(Color.argb(alpha, Color.red(mPinnedHeaderBackgroundColor),
                    Color.green(mPinnedHeaderBackgroundColor), Color.blue(mPinnedHeaderBackgroundColor)));
            textView.setTextColor(Color.argb(alpha, Color.red(mPinnedHeaderTextColor),
                    Color.green(mPinnedHeaderTextColor), Color.blue(mPinnedHeaderTextColor)));
        }
    }

    /**
     * Returns the existing count unchanged when there is no bean or year map; otherwise it clears
     * and rebuilds titles, groups and the count together so they stay index-aligned.
     */
    public int parseData() {
        if (albumNewListByDatePlayerLibs == null) {
            return groupCount;
        }
        LinkedHashMap<String, AlbumNewListByDateBean.MonthList> yearList = albumNewListByDatePlayerLibs.getYearList();
        if (yearList == null) {
            return groupCount;
        }
        groupItems.clear();
        groupTitles.clear();
        String year = null;
        AlbumNewListByDateBean.MonthList months = null;
        ArrayList<VideoBean> videos = null;
        groupCount = 0;
        // LinkedHashMap iteration keeps the bean's insertion order, so groups appear in the order
        // years and months were added, e.g. {"2015": {"12": [a, b], "11": [c]}} gives "2015年12月"
        // and "2015年11月" with a count of 2.
        for (Iterator<String> iter = yearList.keySet().iterator(); iter.hasNext();) {
            year = iter.next();
            months = yearList.get(year);
            if (months != null) {
                for (Iterator<String> iterator = months.keySet().iterator(); iterator.hasNext();) {
                    String key = iterator.next();
                    groupTitles.add(year + "年" + key + "月");
                    // Each month's videos are copied into a new list, so clearing a group in
                    // addDataToGroup does not empty the bean's own list.
                    videos = new ArrayList<VideoBean>();
                    if (videos != null) {
                        videos.addAll(months.get(key));
                        groupItems.add(videos);

                    }
                }
                // Adds one per month of this year, matching the number of titles just added.
                groupCount += months.size();
            }
        }
        return groupCount;
    }

    /**
     * Returns quietly with no titles, a negative index or no bean; pageIndex must be below the
     * number of titles, since LinkedList.get and ArrayList.get throw past the end.
     */
    public void addDataToGroup(int pageIndex) {
        if (groupTitles.size() <= 0) {
            return;
        }
        if (pageIndex < 0) {
            return;
        }
        if (albumNewListByDatePlayerLibs == null) {
            return;
        }
        String groupTitle = groupTitles.get(pageIndex);
        // Splitting the title recovers the map keys, e.g. "2015年12月" gives year "2015" and month
        // "12".
        String year = groupTitle.split("年")[0];
        String month = (groupTitle.split("年")[1]).split("月")[0];
        LinkedHashMap<String, AlbumNewListByDateBean.MonthList> yearList = albumNewListByDatePlayerLibs.getYearList();
        if (yearList == null || yearList.get(year) == null) {
            return;
        }
        AlbumNewListByDateBean.MonthList months = yearList.get(year);
        if (months != null) {
            ArrayList<VideoBean> videoItems = months.get(month);
            // The group's existing list is cleared and refilled in place, keeping the same list
            // object; if the month is missing from the bean, the group ends up empty.
            if (groupItems.get(pageIndex) != null) {
                groupItems.get(pageIndex).clear();
                if (videoItems != null) {
                    groupItems.get(pageIndex).addAll(videoItems);
                }
            }
        }
    }

    /**
     * Returns the adapter's own list rather than a copy, so changes made by callers alter what the
     * list shows.
     */
    public ArrayList<ArrayList<VideoBean>> getGroupData() {

        return this.groupItems;
    }

    public LinkedList<String> getGroupTitle() {
        return this.groupTitles;
    }

    public ArrayList<ArrayList<VideoBean>> getGroupItems() {
        return this.groupItems;
    }

    /**
     * Only stored here; each row picks up the new highlight the next time it is bound.
     */
    public void setCurId(long curId) {
        this.curId = curId;

    }

    public final class ViewHolderGroup {

        public TextView titleView;
        public ImageView arrowView;
        public ProgressBar progressBarView;

    }

    /**
     * Portrait row holder; defaultBackground and defaultLocalTextColor hold the inflated defaults
     * used to undo the current-video highlight.
     */
    public static class ViewChildPortraitHoler {

        public TextView localTextView;

        public LetvImageView videoImageView;

        public TextView titleView;

        public TextView subTitleView;
        
        public TextView playNumView;

        public TextView videoTime;

        public LinearLayout watchFocusView;

        public Drawable defaultBackground;

        public ColorStateList defaultLocalTextColor;

    }

    /**
     * Landscape row holder; only titleView, video_title_singer and linearlayout_root are written
     * when a row is bound.
     */
    public static class ViewChildLandscapeHoler {

        public TextView localView;

        public TextView titleView;

        public ImageView checkView;

        public TextView video_title_singer;

        public View linearlayout_root;
    }

    /**
     * Like setList but without refilling a single group or expanding anything; parseData rebuilds
     * all groups from the new bean.
     */
    public void setData(AlbumNewListByDateBean albumNewListByDatePlayerLibs) {
        this.albumNewListByDatePlayerLibs = albumNewListByDatePlayerLibs;
        parseData();
    }

    /**
     * Empties the last built watch-focus layout and drops the reference to it, so
     * refreshWatchFocusView does nothing afterwards.
     */
    public void onDestroy() {
        if (watchFocusView != null) {
            watchFocusView.removeAllViews();
        }
        watchFocusView = null;
    }

}
