/*
 * Shows a paged episode list as an expandable list: each group is one page of `pageSize` videos
 * out of `total`, and its children come from `videosMap`, keyed by 1-based page number. The
 * adapter has two layouts, picked by `isList`. In grid mode each group has a single child, a grid
 * holding that page's whole `VideoListBean`. In list mode each video is its own child row, styled
 * by category id. `getGroupView` labels each group with its episode range, records that range in
 * `groupRangceMap`, and shows a spinner while the group marked by `setProgressingParam` has no
 * data. `configurePinnedHeader` draws the same range label for the pinned header view.
 */
package com.letv.android.client.episode.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.letv.android.client.episode.callback.PinnedHeaderExpListViewCallBack;
import com.letv.android.client.episode.utils.EpisodeUtils;
import com.letv.android.client.episode.widget.ExpandableHeightGridViewPlayerLibs;
import com.letv.android.client.utils.UIs;
import com.letv.android.client.widget.LetvImageView;
import com.letv.android.sdk.R;
import com.letv.core.bean.AlbumNew;
import com.letv.core.bean.VideoBean;
import com.letv.core.bean.VideoListBean;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.utils.LogInfo;

import java.util.HashMap;

public class DetailHalfPlayExpandableListAdapterPlayerLibs extends BaseExpandableListAdapter implements PinnedHeaderExpListViewCallBack {
	private Context mContext;
	private LayoutInflater layoutInflater = null;
	private boolean isList = false;//全景/半屏的列表显示格式为list
	private boolean isDownload;
	private boolean lock;
	private String episodes;
	/**
	 * Group whose page is being fetched; `getGroupView` shows its spinner only while
	 * `loadProgressingFlag` is also true and the page is still empty.
	 */
	private int loadGroupPosition;
	private boolean loadProgressingFlag;
	
	private int mCurGridItemHeight = 0;
	private VideoBean currVideoPlayerLibs;
	/**
	 * Each value is a two-element `{start, end}` array of 1-based, inclusive episode numbers. It
	 * is written only when `getGroupView` draws that group, so groups that were never drawn have
	 * no entry.
	 */
	private SparseArray<int[]> groupRangceMap = new SparseArray<int[]>();// group对应的范围
	/**
	 * Keys are page numbers starting at 1, so group `g` reads key `g + 1`; a missing key means the
	 * page has not been loaded.
	 */
	public HashMap<Integer,VideoListBean> videosMap;//数据源
	/**
	 * This holds the grid holder bound most recently. It is read by getGroupView.
	 */
	private ViewChildHolderGridView mViewHolder = null;
	
	private AdapterView.OnItemClickListener onItemClickListener;
	/**
	 * Column count applied to every child grid; `setNumColumn` changes it for grids bound
	 * afterwards.
	 */
	private int mNumColumns = 5;
	private boolean isLandscape = false;
	AlbumNew mAlbumNewPlayerLibs = null;
	private long aid;
	/**
	 * Id of the playing video. Rows and grid cells with this id get the highlighted colours and
	 * background.
	 */
	private long curVid;
	private int curPage;
	private int total;
	private int pageSize;
	private ViewHolderGroup viewHolderGroup;
	/**
	 * Page list taken from `getChild` on each grid-mode bind; it is null when that page is absent
	 * from `videosMap`.
	 */
	private VideoListBean mCurVideoList;//目前展开的页面的数据
	
	
	/**
	 * The pinned-header colours are read from resources once here, so later theme or resource
	 * changes do not reach them.
	 */
	public DetailHalfPlayExpandableListAdapterPlayerLibs(Context context, int total, int curPage,
							  final int pageSize, long curVid, VideoBean currVideoPlayerLibs, HashMap<Integer,VideoListBean> videosMap) {
		this.mContext = context;
		this.total = total;
		this.curPage = curPage;
		this.pageSize = pageSize;
		this.curVid = curVid;
		this.videosMap = videosMap;
		this.currVideoPlayerLibs = currVideoPlayerLibs;
		layoutInflater = LayoutInflater.from(context);
		
		mPinnedHeaderBackgroundColor = mContext.getResources().getColor(R.color.letv_color_ffdfdfdf);
		mPinnedHeaderTextColor = mContext.getResources().getColor(com.letv.android.young.client.R.color.letv_color_ff969696);
	}

	/**
	 * Replaces the page map and current page without refreshing the list; views change only after
	 * the owner triggers a redraw such as `notifyDataSetChanged`.
	 */
	public void setList(int page, HashMap<Integer, VideoListBean> videosMapNew) {
		curPage = page;
		videosMap = videosMapNew;
	}
	
	public int getTotal() {
		return total;
	}

	/**
	 * Returns the live map rather than a copy, so callers see ranges added by later `getGroupView`
	 * calls.
	 */
	public SparseArray<int[]> getGroupRangceMap() {
		return groupRangceMap;
	}
	
	public void setIsDownload(boolean b) {
		isDownload = b;
	}
	
	/**
	 * In grid mode the child is the whole `VideoListBean` of the page and `childPosition` is
	 * ignored. In list mode it is the single `VideoBean` at `childPosition`. Both modes return
	 * null when the page is missing, and list mode also returns null when the position is past the
	 * page's size.
	 */
	public Object getChild(int groupPosition, int childPosition) {
		if (!isList) {
			if (videosMap != null) {
				VideoListBean videoList = videosMap.get(groupPosition + 1);
				if (videoList != null) {
					return videoList;
				}	
			}
		} else {
			if (null != videosMap) {
				VideoListBean videoList = videosMap.get(groupPosition + 1);
				if (null != videoList && videoList.size() > childPosition) {
					return videoList.get(childPosition);
				}
			}
		}
		return null;
	}
	
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}
	
	/**
	 * Marks which group is loading; `getGroupView` reads both values on its next call, so call
	 * this before the list redraws.
	 */
	public void setProgressingParam(int groupPosition, boolean isLoadProgressing) {
		this.loadGroupPosition = groupPosition;
		this.loadProgressingFlag = isLoadProgressing;
	}
	
	public void setEpisodes(String episodes) {
		this.episodes = episodes;
	}
	
	
	public void setAlbumNewPlayerLibs(AlbumNew albumNew){
		this.mAlbumNewPlayerLibs = albumNew;
	}
	
	
	/**
	 * Rebinds a recycled grid to a new page. Columns, list and highlight id are pushed to the
	 * inner adapter before `notifyDataSetChanged`, so the redraw sees all three. When the list's
	 * `indexOf` finds the current video, the grid jumps to it.
	 */
	private void createVideosGrid(long vid, VideoListBean curVideoList, ViewChildHolderGridView holder) {
		holder.expandChildGridView.setNumColumns(mNumColumns);
		holder.expandChildGridViewAdapter.setList(curVideoList);
		// 加入点击视频的播放序号
		holder.expandChildGridViewAdapter.setCurId(vid);
		holder.expandChildGridViewAdapter.notifyDataSetChanged();
		if (curVideoList != null && curVideoList.size() > 0 && currVideoPlayerLibs != null) {
			int index = curVideoList.indexOf(currVideoPlayerLibs);
			if (index != -1) {
				holder.expandChildGridView.setSelection(index);
			}
		}
	}

	// 按频道分类id设置列表项的显示内容
	private void createVideosList(long vid, ViewChildHolderListView holder, VideoBean video, View convertView) {
		switch (video.getCid()) {
		// Category ids 1, 1001 and 2001 show a one-line title plus a subtitle when one exists, or
		// a two-line title without it. Time is shown only for a positive duration, and the score
		// is shown as well.
		case 1:
		case 1001:
		case 2001:
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText(video.getNameCn());
			if (!TextUtils.isEmpty(video.getSubTitle())) {
				holder.subTitleView.setVisibility(View.VISIBLE);
				holder.subTitleView.setText(video.getSubTitle());
				holder.subTitleView.setSingleLine();
				holder.titleView.setSingleLine();
			} else {
				holder.subTitleView.setVisibility(View.GONE);
				holder.titleView.setMaxLines(2);
			}
			
			String ep = "" + video.getDuration();
			if (video.getDuration() > 0) {
				holder.videoTime.setVisibility(View.VISIBLE);
				// Duration is multiplied by `1000L` before formatting, so the value is treated as
				// seconds and the long literal keeps the product from overflowing `int`. For
				// example, 125 becomes 125000.
				holder.videoTime.setText(EpisodeUtils.stringForTimeNoHour(video.getDuration() * 1000L));
			} else {
				holder.videoTime.setVisibility(View.GONE);
			}
			holder.videoScore.setVisibility(View.VISIBLE);
			holder.videoScore.setText("8.9分");
			break;
		// Category 3 falls back to the subtitle when the Chinese name is empty, and puts the
		// episode string in the time slot.
		case 3:
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setMaxLines(2);
			if(!TextUtils.isEmpty(video.getNameCn())){
				holder.titleView.setText(video.getNameCn());
			}else{
				holder.titleView.setText(video.getSubTitle());
			}
			holder.videoTime.setVisibility(View.VISIBLE);
			holder.videoTime.setText(video.getEpisode());
			break;
		// These categories show only a two-line title, with the same name-then-subtitle fallback;
		// time and subtitle are not touched here.
		case 4:
		case 14:
		case 20:
		case 22:
		case 23:
		case 1004:
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setMaxLines(2);
			if(!TextUtils.isEmpty(video.getNameCn())){
				holder.titleView.setText(video.getNameCn());
			}else{
				holder.titleView.setText(video.getSubTitle());
			}
			break;
		// Category 9 uses the singer as the subtitle and always shows a formatted duration, even
		// when it is zero.
		case 9:
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText(video.getNameCn());
			if (!TextUtils.isEmpty(video.getSinger())) {
				holder.subTitleView.setVisibility(View.VISIBLE);
				holder.subTitleView.setText(video.getSinger());
				holder.subTitleView.setMaxLines(1);
				holder.titleView.setMaxLines(1);
			} else {
				holder.subTitleView.setVisibility(View.GONE);
				holder.titleView.setMaxLines(2);
			}
			// 取时间
			holder.videoTime.setVisibility(View.VISIBLE);
			holder.videoTime.setText(EpisodeUtils.stringForTimeNoHour(video.getDuration() * 1000L));
			break;
		// Category 11 prefers the subtitle as the title, uses the guest as the second line, and
		// shows the episode string.
		case 11:
			holder.titleView.setVisibility(View.VISIBLE);
			if(!TextUtils.isEmpty(video.getSubTitle())){
				holder.titleView.setText(video.getSubTitle());
			}else{
				holder.titleView.setText(video.getNameCn());
			}
			if (!TextUtils.isEmpty(video.getGuest())) {
				holder.subTitleView.setVisibility(View.VISIBLE);
				holder.subTitleView.setText(video.getGuest());
				holder.subTitleView.setMaxLines(1);
				holder.titleView.setMaxLines(1);
			} else {
				holder.subTitleView.setVisibility(View.GONE);
				holder.titleView.setMaxLines(2);
			}
			// 取时间
			holder.videoTime.setVisibility(View.VISIBLE);
			holder.videoTime.setText(video.getEpisode());
			break;
		case 16:
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setMaxLines(2);
			if(!TextUtils.isEmpty(video.getNameCn())){
				holder.titleView.setText(video.getNameCn());
			}else{
				holder.titleView.setText(video.getSubTitle());
			}
			holder.videoTime.setVisibility(View.VISIBLE);
			holder.videoTime.setText(video.getEpisode());
			
			break;
		// Any other category gets a two-line title and a formatted duration.
		default:
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setMaxLines(2);
			if (!TextUtils.isEmpty(video.getNameCn())) {
				holder.titleView.setText(video.getNameCn());
			} else {
				holder.titleView.setText(video.getSubTitle());
			}
			holder.videoTime.setVisibility(View.VISIBLE);
			holder.videoTime.setText(EpisodeUtils.stringForTimeNoHour(video.getDuration() * 1000L));
			break;
		}

		// The play count view is hidden for zero or negative counts.
		if (video.getPlayCount() > 0) {
			holder.playNumView.setVisibility(View.VISIBLE);
			holder.playNumView.setText(EpisodeUtils.getPlayCountsToStr(video.getPlayCount()));
		} else {
			holder.playNumView.setVisibility(View.GONE);
		}

		String url = getImageUrl(video);
		// The default poster is set before the download starts, so a recycled view never shows the
		// previous row's image while the new one loads.
		if (!TextUtils.isEmpty(url)) {
			holder.videoImageView.setImageResource(com.letv.android.young.client.R.drawable.letv_poster_defualt_pic);
			ImageDownloader.getInstance(mContext).download(holder.videoImageView, url);
		} else {
			holder.videoImageView.setImageResource(com.letv.android.young.client.R.drawable.letv_poster_defualt_pic);
		}
		
		convertView.setBackgroundResource(com.letv.android.young.client.R.color.letv_color_00ffffff);
		// The row matching `vid` gets white text, the selected play-count icon and a solid
		// background. Every other row gets grey text and a selector background, so recycled rows
		// always reset both states.
		if (vid == video.getId()) {
			holder.titleView.setTextColor(mContext.getResources().getColor(R.color.letv_color_ffffffff));
			holder.subTitleView.setTextColor(mContext.getResources().getColor(R.color.letv_color_ffffffff));
			holder.playNumView.setTextColor(mContext.getResources().getColor(R.color.letv_color_ffffffff));
			holder.videoScore.setTextColor(mContext.getResources().getColor(com.letv.android.young.client.R.color.letv_color_ffff0000));
			holder.playNumView.setCompoundDrawablesWithIntrinsicBounds(com.letv.android.young.client.R.drawable.letv_playnum_select, 0, 0, 0);
			convertView.setBackgroundResource(R.color.letv_color_ff00a0e9);
		} else {
			holder.titleView.setTextColor(mContext.getResources().getColor(com.letv.android.young.client.R.color.letv_color_ff5c5c5c));
			holder.subTitleView.setTextColor(mContext.getResources().getColor(com.letv.android.young.client.R.color.letv_color_ff5c5c5c));
			holder.playNumView.setCompoundDrawablesWithIntrinsicBounds(com.letv.android.young.client.R.drawable.letv_playnum_normal, 0, 0, 0);
			holder.playNumView.setTextColor(mContext.getResources().getColor(com.letv.android.young.client.R.color.letv_color_ff5c5c5c));
			holder.videoScore.setTextColor(mContext.getResources().getColor(com.letv.android.young.client.R.color.letv_color_ff08c809));
			convertView.setBackgroundResource(com.letv.android.young.client.R.drawable.letv_half_play_relate_item_selecter);
		}
	}
	
	/**
	 * Picks the first non-empty picture in the order `pic320`, `pic300`, then `pic`. It returns an
	 * empty string when the bean is null or all three are empty, and the caller then keeps the
	 * default poster.
	 */
	private String getImageUrl(VideoBean bean) {
		String url = "";
		if(bean != null){
			if (!TextUtils.isEmpty(bean.getPic320())) {
				url = bean.getPic320();
			} else if (!TextUtils.isEmpty(bean.getPic300())) {
				url = bean.getPic300();
			} else if (!TextUtils.isEmpty(bean.getPic())) {
				url = bean.getPic();
			}
		}
		return url;
	}
	
	public void setNumColumn(int numColumn){
		mNumColumns = numColumn;
	}
	
	/**
	 * Grid mode creates one grid per group and configures its inner adapter fully only on first
	 * inflation. A recycled grid goes through `createVideosGrid` instead, which also applies the
	 * 10dp side padding. List mode inflates or reuses a row and clears it before binding.
	 */
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		if (!isList) { //宫格布局
			// Stored before the branch so both the new-view and recycled paths bind the same page
			// list.
			mCurVideoList = (VideoListBean) getChild(groupPosition, childPosition);
			if (convertView == null) {
				mViewHolder = new ViewChildHolderGridView();
				convertView = layoutInflater.inflate(com.letv.android.young.client.R.layout.letv_detail_half_expand_child_gridview_selecter_playerlibs, parent, false);
				mViewHolder.expandChildGridView = (ExpandableHeightGridViewPlayerLibs) convertView.findViewById(com.letv.android.young.client.R.id.detailplay_half_video_expand_child_gridview);
				mViewHolder.top = convertView.findViewById(com.letv.android.young.client.R.id.top);
				mViewHolder.bottom = convertView.findViewById(com.letv.android.young.client.R.id.bottom);
				mViewHolder.top.setVisibility(View.GONE);     
				mViewHolder.bottom.setVisibility(View.GONE);
				mViewHolder.expandChildGridView.setNumColumns(mNumColumns);
				mViewHolder.expandChildGridViewAdapter = new DetailVideosGridAdapterPlayerLibs(mContext);
				mViewHolder.expandChildGridViewAdapter.setList(mCurVideoList);
				mViewHolder.expandChildGridViewAdapter.setDownload(isDownload);
				mViewHolder.expandChildGridViewAdapter.setCurId(curVid);
				mViewHolder.expandChildGridViewAdapter.setIsLandscape(isLandscape);
				mViewHolder.expandChildGridView.setAdapter(mViewHolder.expandChildGridViewAdapter);
				// Item clicks go straight to the listener set through `setOnItemClickListener`; a
				// listener set after a grid exists does not reach that grid.
				mViewHolder.expandChildGridView.setOnItemClickListener(onItemClickListener);
				mViewHolder.expandChildGridView.setOnScrollListener(onGirdViewScrollListener);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewChildHolderGridView) convertView.getTag();
				int margin = UIs.dipToPx(mContext, 10);
				mViewHolder.expandChildGridView.setPadding(margin, 0, margin, 0);
				createVideosGrid(curVid, mCurVideoList, mViewHolder);
			}
		} else { //列表布局
			VideoBean video = (VideoBean) getChild(groupPosition, childPosition);
			// A missing list-mode child makes this method return null instead of a view.
			if (video == null) {
				return null;
			}
			ViewChildHolderListView holder = null;
			if (convertView == null) {
				holder = new ViewChildHolderListView();
				convertView = layoutInflater.inflate(com.letv.android.young.client.R.layout.letv_detailplay_half_list_item_playerlibs, null);
				holder.localTextView = (TextView) convertView.findViewById(com.letv.android.young.client.R.id.videos_list_item_download_state_txt);
				holder.titleView = (TextView) convertView.findViewById(com.letv.android.young.client.R.id.videos_list_item_title);
				holder.subTitleView = (TextView) convertView.findViewById(com.letv.android.young.client.R.id.videos_list_item_subtitle);
				holder.playNumView = (TextView) convertView.findViewById(com.letv.android.young.client.R.id.videos_list_item_playnum);
				holder.videoTime = (TextView) convertView.findViewById(com.letv.android.young.client.R.id.video_time);
				holder.videoScore = (TextView) convertView.findViewById(com.letv.android.young.client.R.id.videos_list_item_score);
				holder.videoImageView = (LetvImageView) convertView.findViewById(com.letv.android.young.client.R.id.detail_half_video_image);
				convertView.setTag(holder);
			} else {
				holder = (ViewChildHolderListView) convertView.getTag();
				clearViewData(holder);
			}
			createVideosList(curVid, holder, video, convertView);
		}

		return convertView;
	}

	/**
	 * Sums the items' heights, the spacing between them and padding on both sides; zero items give
	 * zero. For example, count 3, item 100, padding 10 and spacing 5 give 5*2 + 100*3 + 10*2 =
	 * 330.
	 */
	private int getGridViewHeight(int count, int itemHeight, int padding, int verticalSpacing) {
		int h = 0;
		if (count == 0) {
			h = 0;
		} else {
			if (count > 1) {
				h += verticalSpacing * (count - 1);
			}
			h += itemHeight * count + padding * 2;
		}
		return h;
	}

	/**
	 * Grid mode always reports one child whenever there is data at all, even before the page
	 * loads, so a group can expand and show its grid or spinner. List mode reports the loaded page
	 * size, or 0.
	 */
	public int getChildrenCount(int groupPosition) {
		int result = 0;
		if (!isList) {
			result = (total == 0 || pageSize == 0) ? 0 : 1;
		} else {
			if (null != videosMap) {
				VideoListBean videoList = videosMap.get(groupPosition + 1);
				if (null != videoList) {
					result = videoList.size();
				}
			}
		}
		return result;
	}
	
	/**
	 * Counts loaded videos regardless of mode; `getGroupView` uses it to tell whether an expanded
	 * group still needs its spinner.
	 */
	public int getChildrenItemCount(final int groupPosition) {
		int count = 0;
		if (null != videosMap) {
			VideoListBean videoList = videosMap.get(groupPosition + 1);
			if (null != videoList) {
				count = videoList.size();
			}
		}
		return count;
	}

	public Object getGroup(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Returns 0 when `total` or `pageSize` is 0, which also keeps `calculateRows` from receiving a
	 * zero page size.
	 */
	public int getGroupCount() {
		return (total == 0 || pageSize == 0) ? 0 : EpisodeUtils.calculateRows(total, pageSize);
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}
	
	public void setIsLandscape(boolean isLandscape){
		this.isLandscape = isLandscape;
	}
	
	/**
	 * The landscape flag is read only when a group view is first inflated, so recycled views keep
	 * the layout they were created with.
	 */
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolderGroup = new ViewHolderGroup();
			if(isLandscape){
				convertView = layoutInflater.inflate(com.letv.android.young.client.R.layout.letv_detail_full_expand_parent_selecter_playerlibs, parent, false);
				viewHolderGroup.titleView = (TextView) convertView.findViewById(com.letv.android.young.client.R.id.title_text);
				viewHolderGroup.arrowView = (ImageView) convertView.findViewById(com.letv.android.young.client.R.id.arrow);
				viewHolderGroup.progressBarView = (ProgressBar) convertView.findViewById(com.letv.android.young.client.R.id.play_epsiode_progress);
			}else{
				convertView = layoutInflater.inflate(com.letv.android.young.client.R.layout.letv_detail_half_expand_parent_selecter_playerlibs, parent, false);
				viewHolderGroup.titleView = (TextView) convertView.findViewById(com.letv.android.young.client.R.id.title_text);
				viewHolderGroup.arrowView = (ImageView) convertView.findViewById(com.letv.android.young.client.R.id.arrow);
				viewHolderGroup.progressBarView = (ProgressBar) convertView.findViewById(com.letv.android.young.client.R.id.play_epsiode_progress);
			}
			convertView.setTag(viewHolderGroup);
		} else {
			viewHolderGroup = (ViewHolderGroup) convertView.getTag();
		}

		// Range for group `g` is `g*pageSize+1` to `g*pageSize+pageSize`, capped at `total`. For
		// example, pageSize 50 and total 120 make group 2 read 101-120.
		int start = groupPosition * pageSize + 1;
		int end = groupPosition * pageSize + pageSize;
		if (end > total) {
			end = total;
		}
		groupRangceMap.put(groupPosition, new int[] { start, end });
		// Only the group that reaches `total` gets the album's channel title appended, and only
		// once an album has been set.
		if (end == total && mAlbumNewPlayerLibs != null) {
			viewHolderGroup.titleView.setText(start + "-" + end + mAlbumNewPlayerLibs.getMultiPageChannelTypeTitle());
		} else {
			viewHolderGroup.titleView.setText(start + "-" + end);
		}

		if (isExpanded) {
			// The spinner needs three things at once: the group is expanded, its page has no
			// videos yet, and it is the group flagged as loading.
			if (getChildrenItemCount(groupPosition) == 0 && loadGroupPosition == groupPosition && loadProgressingFlag) {
				//一开始并不全景/半屏时，可能控制器没有加进去，那就没有viewHolder
				if(mViewHolder != null){
					mViewHolder.top.setVisibility(View.GONE);     
					mViewHolder.bottom.setVisibility(View.GONE);
				}
				viewHolderGroup.progressBarView.setVisibility(View.VISIBLE);
			} else {
				viewHolderGroup.progressBarView.setVisibility(View.GONE);
			}
		} else {
			viewHolderGroup.progressBarView.setVisibility(View.GONE);
		}

		if (!isExpanded) {
			viewHolderGroup.arrowView.setBackgroundResource(com.letv.android.young.client.R.drawable.letv_arrow_down_new);
			LogInfo.log("hong6", "setBackgroundResource(R.drawable.letv_arrow_down_new)");
		} else {
			viewHolderGroup.arrowView.setBackgroundResource(com.letv.android.young.client.R.drawable.letv_arrow_up_new);
			LogInfo.log("hong6", "setBackgroundResource(R.drawable.letv_arrow_up_new)");
		}

		return convertView;
	}

	/**
	 * Ids are plain positions, and the same id is reused for different items across groups.
	 */
	public boolean hasStableIds() {
		return false;
	}
	
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}
	
	public void setCurVid(long vid) {
		this.curVid = vid;
	}

	public void setCurPage(int page) {
		this.curPage = page;
	}

	public void setTotal(final int total) {
		this.total = total;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setVideosMap(HashMap<Integer, VideoListBean> videosMap) {
		this.videosMap = videosMap;
	}
	
	public void setCurrVideoPlayerLibs(VideoBean video) {
		this.currVideoPlayerLibs = video;
	}

	public void setBoolList(boolean isListView) {
		this.isList = isListView;
	}

	public long getAid() {
		return aid;
	}

	public void setAid(long aid) {
		this.aid = aid;
	}
	
	public void lock() {
		lock = true;
	}

	public void unLock() {
		lock = false;
	}
	
	/**
	 * Empties every text field and the image so a reused row shows nothing from its previous
	 * video. Visibility and colours are left for `createVideosList` to set.
	 */
	public void clearViewData(ViewChildHolderListView holder) {
		if (holder.videoImageView != null) {
			holder.videoImageView.setImageDrawable(null);
		}
		holder.localTextView.setText("");
		holder.titleView.setText("");
		holder.subTitleView.setText("");
		holder.playNumView.setText("");
		holder.videoTime.setText("");
		holder.videoScore.setText("");
	}
	
	public static class ViewChildHolderListView {
		public TextView localTextView;
		public TextView titleView;
		public LetvImageView videoImageView;
		public TextView subTitleView;
		public TextView videoTime;
		public TextView playNumView;
		public TextView videoScore;
	}
	
	/**
	 * Stored as the tag of each grid child view. `findGridHolder` finds it by climbing from the
	 * scrolled grid to this tagged view.
	 */
	public class ViewChildHolderGridView{
		public ExpandableHeightGridViewPlayerLibs expandChildGridView;
		public DetailVideosGridAdapterPlayerLibs expandChildGridViewAdapter;
		/**
		 * The top and bottom views start hidden. They are shown once the grid scrolls to its end,
		 * and hidden again while the group spinner shows.
		 */
		public View top;
		public View bottom;
	}

	
	public final class ViewHolderGroup {
		public ImageView arrowView;
		public TextView titleView;     //描述文字
		public ProgressBar progressBarView;
	}
	
	/**
	 * Shared by every child grid; each callback works out which grid it belongs to from the view
	 * it receives.
	 */
	private AbsListView.OnScrollListener onGirdViewScrollListener = new AbsListView.OnScrollListener() {
		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}
		
		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			// When the grid is scrolled to its last item, the top and bottom views are shown. The
			// change is posted so it runs after the current scroll callback rather than during it.
			// The holder is looked up from the grid that scrolled.
			if(totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount){
				final View scrolledView = view;
				new Handler().post(new Runnable() {
					@Override
					public void run() {
						ViewChildHolderGridView holder = findGridHolder(scrolledView);
						if(holder != null){
							holder.top.setVisibility(View.VISIBLE);     
							holder.bottom.setVisibility(View.VISIBLE);
						}
					}
				});	
			}
		}
	};
	
	
	/**
	 * Walks up the parent chain starting at `view` itself. The loop stops when the parent is no
	 * longer a `View`, such as the view root or null, and returns null if no ancestor carries a
	 * grid holder.
	 */
	private ViewChildHolderGridView findGridHolder(View view) {
		for (Object p = view; p instanceof View; p = ((View) p).getParent()) {
			Object tag = ((View) p).getTag();
			if (tag instanceof ViewChildHolderGridView) {
				return (ViewChildHolderGridView) tag;
			}
		}
		return null;
	}
	
	private int mPinnedHeaderBackgroundColor;
	private int mPinnedHeaderTextColor;
	
	/**
	 * Uses the same range formula as `getGroupView` but never adds the channel title. Alpha 255
	 * shows the header with its full colours. Any other alpha hides it, while still storing the
	 * colours with that alpha applied.
	 */
	@Override
	public void configurePinnedHeader(View headerView, int groupPosition, int alpha) {
		int start = groupPosition * pageSize + 1;
		int end = groupPosition * pageSize + pageSize;
		if (end > total) {
			end = total;
		}
		
		TextView headerItem = (TextView) headerView;
		headerItem.setText(start + "-" + end);
		if(alpha == 255){
			headerItem.setBackgroundColor(mPinnedHeaderBackgroundColor);
			headerItem.setTextColor(mPinnedHeaderTextColor);
			headerItem.setVisibility(View.VISIBLE);
		}else{
			headerItem.setVisibility(View.GONE);
			headerItem.setBackgroundColor(Color.argb(alpha, Color.red(mPinnedHeaderBackgroundColor), Color.green(mPinnedHeaderBackgroundColor), Color.blue(mPinnedHeaderBackgroundColor)));
			headerItem.setTextColor(Color.argb(alpha, Color.red(mPinnedHeaderTextColor), Color.green(mPinnedHeaderTextColor), Color.blue(mPinnedHeaderTextColor)));
		}
	}
}
