/*
 * Shows the episodes of one album, either as a single pull-to-refresh list that loads 20 episodes
 * per request (when the total is -1) or as a ViewPager with one page per 50-episode range and a
 * row of tabs over it. setAlbumData must be called after the layout is inflated: it stores the
 * album, the selection target and the callback, then initViews picks the mode and builds the tabs,
 * the pages or the list. In list mode, onRefresh and onLoadMore send requests through
 * RoomRequests, and apiCallback merges each reply into episodes and rebuilds the list adapter. The
 * add-all button uses its own text as the select-all toggle and reports each change to the
 * EpisodeSelectionListener.
 */
package com.syrenix.ledimview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.AuthExpiredObserver;
import api.RoomRequests;

import com.syrenix.activity.EpisodesActivity;
import com.syrenix.adapter.EpisodePagerAdapter;
import com.syrenix.adapter.EpisodeListAdapter;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.SyrenixAlbumBean;
import com.syrenix.bean.SyrenixChoiceCardBean;
import com.syrenix.bean.SyrenixEpisodeBean;
import com.syrenix.bean.SubmediaEpisodesResponse;
import com.syrenix.bean.base.BaseResultInfo;
import com.syrenix.widget.view.XListView;
import com.syrenix.widget.view.RefreshListener;
import com.letv.android.young.client.R;

import java.util.ArrayList;

public class VideoAlbumsView extends LinearLayout implements
		View.OnClickListener, RefreshListener {

	/**
	 * Category codes are matched against album.getCategory() to choose request arguments and the
	 * title text.
	 */
	public static final int CATEGORY_SERIES = 2;

	public static final int CATEGORY_SERIES_ALT = 5;

	public static final int CATEGORY_PAST_ISSUES = 11;

	public static final int CATEGORY_16 = 16;

	public static final int CATEGORY_1008 = 1008;

	private static final int CATEGORY_FEATURE = 1;

	/**
	 * Matched against the parsed album.videoType in playlist mode and against album.getalbumType()
	 * otherwise.
	 */
	private static final int VIDEO_TYPE_A = 180001;

	private static final int VIDEO_TYPE_B = 181031;

	// 列表显示模式
	private int listMode = 0;

	// tab的宽度
	private int tabWidth = 0;

	/**
	 * Id of the episode to highlight. It is matched against SyrenixEpisodeBean.id in the list and
	 * passed to every pager page.
	 */
	private int episodeId = 0;

	// 当前tab的index
	private int currentTab = 0;

	/**
	 * Stays true until a response reports further pages; setVarietyEpisodes uses it to decide how
	 * to scroll.
	 */
	private boolean isFirstLoad = true;

	/**
	 * Used to inflate tabs and pages, and cast to Activity when the back image is clicked, so it
	 * must be an Activity.
	 */
	private Context context;

	/**
	 * Indexed by tab position; createTabView inserts each label at its own position, so the order
	 * matches the pages.
	 */
	private ArrayList<TextView> tabViews = new ArrayList<TextView>();

	/**
	 * One entry per pager page; its size sets how many pages setupPager inflates.
	 */
	private ArrayList<String> tabTitles = new ArrayList<String>();

	// 综艺选集
	private ArrayList<SyrenixEpisodeBean> varietyEpisodes = new ArrayList<SyrenixEpisodeBean>();

	/** 列表模式下请求到的选集 */
	public ArrayList<SyrenixEpisodeBean> episodes = new ArrayList<SyrenixEpisodeBean>();

	/**
	 * Used only in list mode (totalEpisodes == -1).
	 */
	private XListView listView;

	private ViewPager episodesPager;

	// 顶部tab区域
	private View tabsLayout;

	// tab的数据
	private LinearLayout tabsView = null;

	// titles水平滚动
	private HorizontalScrollView tabsScroll = null;

	// 选集标题区域
	private TextView episodesTabTitle;

	// 声明专辑背景图片、加多选功能
	private View albumBackImage;

	/**
	 * Its text, "全选" or "取消", is the select-all state read by both toggle methods.
	 */
	private TextView addAllButton;

	// 专辑总集数
	private int totalEpisodes;

	// direct 信息
	private SyrenixChoiceCardBean choiceCard;

	/**
	 * Selects multiple choice and the add-all button in initViews, and the videoType-based routing
	 * in onRefresh and onLoadMore.
	 */
	private boolean isPlaylistMode;

	private String sourceId;

	/**
	 * Text after the last "/" of the choice card link.
	 */
	private String videoId;

	/**
	 * Rebuilt on every list-mode response by setVarietyEpisodes; null until the first one arrives.
	 */
	public EpisodeListAdapter episodeAdapter;

	private EpisodePagerAdapter pagerAdapter;

	// direct 专辑的信息
	private SyrenixAlbumBean album;

	/**
	 * Receives select-all updates and is passed to every adapter and page.
	 */
	private EpisodesActivity.EpisodeSelectionListener episodeCallback;

	/**
	 * Passed to EpisodeListAdapter; updateTitle sets it to true for albums of type A or B.
	 */
	private boolean isFromHome;

	/**
	 * Last page requested in list mode; onRefresh sets it to 1 and onLoadMore pre-increments it,
	 * so the first load-more asks for page 2.
	 */
	private int pageNumber = 0;

	/**
	 * Tells handleResponse whether to append the reply or replace the list.
	 */
	private boolean isLoadingMore = false;

	private ChatRoomBean chatRoom;

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public VideoAlbumsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public VideoAlbumsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public VideoAlbumsView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	private ArrayList<ViewPagerEpisodeListView> pageViews = new ArrayList<ViewPagerEpisodeListView>();

	public void setAlbumData(SyrenixAlbumBean album, int totalEpisodes,
			int episodeId, SyrenixChoiceCardBean choiceCard,
			boolean isPlaylistMode, ChatRoomBean chatRoom, boolean isFromHome,
			EpisodesActivity.EpisodeSelectionListener episodeListener) {

		this.album = album;
		this.totalEpisodes = totalEpisodes;
		this.episodeId = episodeId;
		this.choiceCard = choiceCard;
		this.chatRoom = chatRoom;
		this.isPlaylistMode = isPlaylistMode;
		this.isFromHome = isFromHome;
		String temp = choiceCard.link.replaceAll("app://medias/", "");

		sourceId = temp.substring(0, temp.indexOf("/"));
		videoId = choiceCard.link.substring(
				choiceCard.link.lastIndexOf("/") + 1,
				choiceCard.link.length());

		this.episodeCallback = episodeListener;

		initViews();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void initViews() {
		listView = (XListView) this.findViewById(R.id.listview_variety);
		episodesPager = (ViewPager) this.findViewById(R.id.episodes_viewpager);
		albumBackImage = this.findViewById(R.id.album_back_image);
		tabsLayout = this.findViewById(R.id.channels_tabs_layout);
		tabsView = (LinearLayout) this.findViewById(R.id.tabs_view);
		tabsScroll = (HorizontalScrollView) this.findViewById(R.id.tabs_scroll);
		episodesTabTitle = (TextView) this
				.findViewById(R.id.episodes_tab_title);
		addAllButton = (TextView) this.findViewById(R.id.episodes_add_all);

		// ListView
		tabsLayout.setVisibility(View.GONE);
		// All three areas start hidden and the mode branch below shows the needed ones.
		listView.setVisibility(View.GONE);
		episodesPager.setVisibility(View.GONE);
		albumBackImage.setOnClickListener(this);

		// In playlist mode the title is fixed; otherwise updateTitle picks it from the album's
		// type and category.
		if (isPlaylistMode) {
			listView.setChoiceMode(XListView.CHOICE_MODE_MULTIPLE);
			addAllButton.setVisibility(View.VISIBLE);
			addAllButton.setOnClickListener(this);
			episodesTabTitle.setText("添加放映单");
		} else {
			listView.setChoiceMode(XListView.CHOICE_MODE_SINGLE);
			updateTitle();
		}

		// 设置刷新和加载更多
		listView.setRefreshListener(this, 0);
		// Only onRefresh and onLoadMore react, and both do nothing unless the view is in list
		// mode.
		listView.setPullRefreshEnable(true);
		listView.setAdapter(null);

		// A total of -1 means the count is unknown, so episodes are fetched page by page into one
		// list; startRefresh shows the loading animation, and the first request is expected to
		// come from the refresh callback.
		if (totalEpisodes == -1) {
			// 只展示一个listview
			listMode = 1;
			tabsLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
			episodesPager.setVisibility(View.GONE);

			// 默认显示加载动画
			listView.startRefresh();

		} else {
			listMode = 0;
			tabsLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			episodesPager.setVisibility(View.VISIBLE);

			// 设置tab
			double doubleTotal = totalEpisodes / 50.0;

			// A fractional quotient means a partial last range; for 120 episodes doubleTotal is
			// 2.4, giving "1 - 50", "51 - 100" and "101 - 120", so 3 tabs.
			if (doubleTotal > (int) doubleTotal) {

				for (int i = 0; i < (int) doubleTotal; i++) {
					tabTitles.add(i * 50 + 1 + " - " + (i + 1) * 50);
				}

				tabTitles.add((int) (doubleTotal) * 50 + 1 + " - "
						+ totalEpisodes);

				// 设置tab
				setupTabs((int) doubleTotal + 1);

			} else {
				// An exact multiple gives only full ranges; 100 episodes gives "1 - 50" and "51 -
				// 100". A total of 0 adds no title and calls setupTabs(0).
				for (int i = 0; i < (int) doubleTotal; i++) {
					tabTitles.add(i * 50 + 1 + " - " + (i + 1) * 50);
				}

				setupTabs((int) doubleTotal);
			}
		}
	}

	private void setupTabs(int tabsTotal) {

		// 设置tab的宽度
		DisplayMetrics dm = getResources().getDisplayMetrics();

		// At most five tabs share the screen width; with 1080 pixels and 8 tabs each is 216 wide,
		// with 3 tabs 360. Zero tabs use the full width.
		if (tabsTotal >= 5) {
			tabWidth = dm.widthPixels / 5;
		} else if (tabsTotal == 0) {
			tabWidth = dm.widthPixels / 1;
		} else {
			tabWidth = dm.widthPixels / tabsTotal;
		}

		tabsView.removeAllViews();
		tabViews.clear();

		// With zero tabs an empty title is added so that one tab and one page still exist and
		// tabViews.get(0) below has an entry.
		if (tabsTotal != 0) {
			for (int i = 0; i < tabsTotal; i++) {
				View view = createTabView(tabTitles.get(i), i);
				tabsView.addView(view);
			}

		} else {
			if (tabTitles.isEmpty()) {
				tabTitles.add("");
			}
			View view = createTabView(tabTitles.get(0), 0);
			tabsView.addView(view);
		}

		// Only the first tab is highlighted here; other labels keep their layout color until a
		// page or tab is selected.
		tabViews.get(0).setTextColor(
				getResources().getColor(R.color.text_color_level8));
		currentTab = 0;

		// 设置ViewPager
		setupPager();
	}

	private void setupPager() {

		pageViews.clear();

		pagerAdapter = null;

		LayoutInflater inflater = LayoutInflater.from(context);

		// One page view per title; only the first gets its parameters now, and the rest get them
		// lazily in onPageSelected.
		for (int i = 0; i < tabTitles.size(); i++) {
			ViewPagerEpisodeListView view = (ViewPagerEpisodeListView) inflater
					.inflate(R.layout.tab_viewpager_episodes, null);
			pageViews.add(view);
		}

		pageViews.get(0).setParams(isPlaylistMode, sourceId,
				videoId, totalEpisodes, episodeId, 0, true, chatRoom,
				episodeCallback, tabsView);

		episodesPager.setVisibility(View.VISIBLE);

		// pagerAdapter was just set to null, so a new adapter is created on each call.
		if (pagerAdapter == null) {
			pagerAdapter = new EpisodePagerAdapter(context, pageViews);
			episodesPager.setAdapter(pagerAdapter);
		} else {
			pagerAdapter.episodes = pageViews;
			pagerAdapter.notifyDataSetChanged();
		}

		episodesPager.setCurrentItem(0);
		// A negative target keeps the tab strip at its left edge.
		tabsScroll.smoothScrollTo(tabWidth * (-2), 0);
		episodesPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// Resets every tab label to the normal color, then highlights the selected one.
				for (int i = 0; i < tabViews.size(); i++) {
					tabViews.get(i)
							.setTextColor(
									getResources().getColor(
											R.color.text_color_level3));
				}
				tabViews.get(position).setTextColor(
						getResources().getColor(R.color.text_color_level8));
				pageViews.get(position).setVisibility(View.VISIBLE);
				// Puts the selected tab about two tab widths from the left edge; position 4 with
				// 216-pixel tabs scrolls to 432, while positions 0 and 1 give negative targets and
				// stay at the start.
				tabsScroll.smoothScrollTo(tabWidth * (position - 2), 0);
				currentTab = position;
				// Pages whose autoPlay flag is false get their parameters, with their own page
				// index, when they are first shown.
				if (pageViews.get(position).autoPlay == false) {
					pageViews.get(position).setParams(isPlaylistMode,
							sourceId, videoId,
							totalEpisodes, episodeId, position, true,
							chatRoom, episodeCallback, tabsView);
				}

				// Reports the page's selection: all checked gives state -1 with the count, for
				// example (-1, 50); otherwise state is the checked count and count is 0, for
				// example (12, 0); a page with no adapter reports (0, 0).
				int state = 0;
				int count = 0;

				if (pageViews.get(position).adapter != null) {
					if (pageViews.get(position).adapter.checkedEpisodes.size() == pageViews
							.get(position).episodes.size()) {
						state = -1;
						count = pageViews.get(position).adapter.checkedEpisodes
								.size();
					} else {
						state = pageViews.get(position).adapter.checkedEpisodes
								.size();
					}
				}
				episodeCallback.onSelectAllStateChanged(state, count);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * 创建一个tab的view
	 */
	private View createTabView(String text, final int position) {
		// Each tab is a fresh inflation; its label is kept in tabViews so both click and
		// page-change handlers can recolor it.
		View view = View.inflate(context, R.layout.tab_item1, null);
		LinearLayout ll = (LinearLayout) view
				.findViewById(R.id.tab_item_layout);
		TextView tv = (TextView) view.findViewById(R.id.tab_item_name);
		tv.setText(text);
		tabViews.add(position, tv);
		ll.setOnClickListener(new View.OnClickListener() {

			@Override
			@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
			public void onClick(View v) {

				for (int i = 0; i < tabViews.size(); i++) {
					tabViews.get(i).setTextColor(
							getResources().getColor(R.color.text_color_level3));
				}

				tabViews.get(position).setTextColor(
						getResources().getColor(R.color.text_color_level8));

				// 滚动viewpager
				episodesPager.setCurrentItem(position);
				// setCurrentItem fires onPageSelected when the page changes, which also gives a
				// new page its parameters; clicking the current tab only recolors.
				currentTab = position;
			}
		});
		return view;
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onClick(View view) {

		// Back finishes the hosting Activity; add-all toggles the whole list in list mode, or the
		// current page only when that page holds episodes.
		switch (view.getId()) {

		case R.id.album_back_image:
			((Activity) context).finish();
			break;

		case R.id.episodes_add_all:

			if (totalEpisodes == -1) {
				toggleSelectAllVariety();
			} else {
				if (pageViews.get(currentTab).episodes.size() > 0) {
					// 选中的集数
					toggleSelectAllPage();
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh(int id) {

		// Refresh restarts list mode from page 1 and makes the next reply replace the list.
		if (totalEpisodes == -1) {
			isLoadingMore = false;
			pageNumber = 1;
			// 播放列表
			if (isPlaylistMode) {
				// The videoType string is parsed only when it is neither null, the text "null" nor
				// empty; any other case falls back to the default arguments (20, 1, 1).
				if (album.videoType != null && !album.videoType.equals("null")
						&& !album.videoType.equals("")) {

					// For types A and B, categories FEATURE, SERIES, SERIES_ALT, 16 and 1008
					// request with (0, 2), PAST_ISSUES with (1, 2) and the rest with (1, 1); every
					// request asks for 20 items.
					switch (Integer.parseInt(album.videoType)) {
					case VIDEO_TYPE_A:
					case VIDEO_TYPE_B:
						// 都返回分页显示的
						if (album.getCategory() == CATEGORY_FEATURE
								|| album.getCategory() == CATEGORY_SERIES
								|| album.getCategory() == CATEGORY_SERIES_ALT
								|| album.getCategory() == CATEGORY_16
								|| album.getCategory() == CATEGORY_1008) {
							// 剧集
							RoomRequests.searchWithFilters(
									sourceId, videoId, 20, 0, 2, 1,
									apiCallback);

						} else if (album.getCategory() == CATEGORY_PAST_ISSUES) {
							RoomRequests.searchWithFilters(
									sourceId, videoId, 20, 1, 2, 1,
									apiCallback);
						} else {
							RoomRequests.searchWithFilters(
									sourceId, videoId, 20, 1, 1, 1,
									apiCallback);
						}

						break;

					default:
						RoomRequests.searchWithFilters(sourceId,
								videoId, 20, 1, 1, 1, apiCallback);
						break;
					}

				} else {
					RoomRequests.searchWithFilters(sourceId,
							videoId, 20, 1, 1, 1, apiCallback);
				}

			} else {
				// albumType专辑类型
				if (album.albumType != null && !album.albumType.equals("null")) {

					// The same argument routing as the playlist branch, but keyed on albumType,
					// which is checked only for null and the text "null".
					switch (album.getalbumType()) {
					case VIDEO_TYPE_A:
					case VIDEO_TYPE_B:
						switch (album.getCategory()) {
						case CATEGORY_FEATURE:
						case CATEGORY_SERIES:
						case CATEGORY_SERIES_ALT:
						case CATEGORY_16:
						case CATEGORY_1008:
							// 剧集
							RoomRequests.searchWithFilters(
									sourceId, videoId, 20, 0, 2, 1,
									apiCallback);
							break;
						case CATEGORY_PAST_ISSUES:
							RoomRequests.searchWithFilters(
									sourceId, videoId, 20, 1, 2, 1,
									apiCallback);
							break;
						default:
							RoomRequests.searchWithFilters(
									sourceId, videoId, 20, 1, 1, 1,
									apiCallback);
							break;
						}
						break;
					default:
						RoomRequests.searchWithFilters(sourceId,
								videoId, 20, 1, 1, 1, apiCallback);
						break;
					}
				} else {
					RoomRequests.searchWithFilters(sourceId,
							videoId, 20, 1, 1, 1, apiCallback);
				}
			}
		}

	}

	@Override
	public void onLoadMore(int id) {
		if (totalEpisodes == -1) {
			// Set before the request so the reply is appended instead of replacing the list.
			isLoadingMore = true;
			if (isPlaylistMode) {

				// Same routing as onRefresh; each branch pre-increments pageNumber inside its
				// call, so exactly one increment happens per load-more.
				if (album.videoType != null && !album.videoType.equals("null")
						&& !album.videoType.equals("")) {
					switch (Integer.parseInt(album.videoType)) {
					case VIDEO_TYPE_A:
					case VIDEO_TYPE_B:
						// 都返回分页显示的
						if (album.getCategory() == CATEGORY_FEATURE
								|| album.getCategory() == CATEGORY_SERIES
								|| album.getCategory() == CATEGORY_SERIES_ALT
								|| album.getCategory() == CATEGORY_16
								|| album.getCategory() == CATEGORY_1008) {
							// 剧集
							RoomRequests.searchWithFilters(
									sourceId, videoId, 20, 0, 2,
									++pageNumber, apiCallback);
						} else if (album.getCategory() == CATEGORY_PAST_ISSUES) {
							RoomRequests.searchWithFilters(
									sourceId, videoId, 20, 1, 2,
									++pageNumber, apiCallback);
						} else {
							RoomRequests.searchWithFilters(
									sourceId, videoId, 20, 1, 1,
									++pageNumber, apiCallback);

						}

						break;

					default:
						RoomRequests.searchWithFilters(sourceId,
								videoId, 20, 1, 1, ++pageNumber, apiCallback);

						break;
					}

				} else {
					RoomRequests.searchWithFilters(sourceId,
							videoId, 20, 1, 1, ++pageNumber, apiCallback);
				}
			} else {
				// albumType专辑类型
				if (album.albumType != null && !album.albumType.equals("null")) {
					switch (album.getalbumType()) {
					case VIDEO_TYPE_A:
					case VIDEO_TYPE_B:
						switch (album.getCategory()) {
						case CATEGORY_FEATURE:
						case CATEGORY_SERIES:
						case CATEGORY_SERIES_ALT:
						case CATEGORY_16:
						case CATEGORY_1008:
							// 剧集
							RoomRequests.searchWithFilters(
									sourceId, videoId, 20, 0, 2,
									++pageNumber, apiCallback);
							break;
						case CATEGORY_PAST_ISSUES:
							RoomRequests.searchWithFilters(
									sourceId, videoId, 20, 1, 2,
									++pageNumber, apiCallback);
							break;
						default:
							RoomRequests.searchWithFilters(
									sourceId, videoId, 20, 1, 1,
									++pageNumber, apiCallback);
							break;
						}
						break;
					default:
						RoomRequests.searchWithFilters(sourceId,
								videoId, 20, 1, 1, ++pageNumber, apiCallback);
						break;
					}
				} else {
					RoomRequests.searchWithFilters(sourceId,
							videoId, 20, 1, 1, ++pageNumber, apiCallback);
				}
			}
		}
	}

	/**
	 * Both onNext variants cast the result to SubmediaEpisodesResponse and share handleResponse.
	 */
	private AuthExpiredObserver apiCallback = new AuthExpiredObserver() {

		@Override
		public void onNext(Object t) {

			SubmediaEpisodesResponse response = (SubmediaEpisodesResponse) t;

			handleResponse(response);

		}

		@Override
		public void onNext(BaseResultInfo baseResultInfo) {

			SubmediaEpisodesResponse response = (SubmediaEpisodesResponse) baseResultInfo;

			handleResponse(response);
		}

		@Override
		public void onError(Throwable e) {
			// On failure the list is hidden.
			super.onError(e);
			listView.setVisibility(View.GONE);


		}

		public void handleResponse(SubmediaEpisodesResponse response) {
			// Forwards to the base observer before handling the reply locally.
			super.onNext(response);

			// Unsuccessful or null replies leave the list, its animations and pageNumber
			// unchanged.
			if (response != null && response.success) {
				listView.setVisibility(View.VISIBLE);
				// 结束下拉刷新动画
				listView.stopRefresh();
				listView.stopLoadMore();

				// Once the pages requested reach the server total, the counter goes back to 1; a
				// total of 45 with pageNumber 3 (60 items) resets it.
				if (response.ext.totalNum <= pageNumber * 20) {
					pageNumber = 1;

				}

				// Only list mode shows these episodes; paged mode fills its pages through the page
				// views themselves.
				if (totalEpisodes == -1) {

					// A refresh replaces the list contents; a load-more appends to them.
					if (!isLoadingMore) {
						episodes.clear();
					}
					episodes.addAll(response.data);

					// 设置数据
					setVarietyEpisodes(episodes);
					// 设置更多
					if (response.paged.more) {
						// Load-more stays enabled only while the server reports more pages.
						listView.setPullLoadEnable(true);
						isFirstLoad = false;
					} else {
						listView.setPullLoadEnable(false);
					}
				}
			}
		}
	};

	/**
	 * 设置综艺选集
	 */
	private void setVarietyEpisodes(ArrayList<SyrenixEpisodeBean> episodes) {
		// The adapter receives a copy in varietyEpisodes, while episodes keeps accumulating across
		// pages.
		varietyEpisodes.clear();
		episodeAdapter = null;
		for (int i = 0; i < episodes.size(); i++) {
			varietyEpisodes.add(episodes.get(i));
		}

		// A new adapter per response discards earlier checked states.
		episodeAdapter = new EpisodeListAdapter(context, varietyEpisodes,
				isPlaylistMode, chatRoom, isFromHome, episodeCallback);
		listView.setAdapter(episodeAdapter);

		// Scrolling happens only for a row whose id equals episodeId; if several match, the last
		// one wins.
		for (int i = 0; i < episodes.size(); i++) {

			if (episodes.get(i).id == episodeId) {
				episodeAdapter.setSelectedPosition(i);
				// On first load, or while the list holds one page, the list scrolls to the
				// matched row. Rows after the first are offset by one.
				if (isFirstLoad || episodes.size() <= 20) {
					if (i == 0) {
						listView.setSelection(i);
					} else {
						listView.setSelection(i + 1);
					}
				} else {
					// After later pages are appended the list jumps to size - 21, for example row
					// 19 when 40 episodes are loaded.
					listView.setSelection(episodes.size() - 21);
					

				}
			}
		}
		episodeAdapter.notifyDataSetChanged();
	}

	private void updateTitle() {
		if (album != null) {
			// varietyShow 1 always gives the album-list title; otherwise the title follows the
			// same type and category rules as the request routing: FEATURE gives "正片", SERIES and
			// SERIES_ALT "剧集", PAST_ISSUES "往期列表", and every other case "相关视频".
			switch (album.varietyShow) {
			case 1:
				episodesTabTitle.setText("专辑列表");
				break;
			default:
				if (isPlaylistMode) {
					if (album.videoType != null
							&& !album.videoType.equals("null")
							&& !album.videoType.equals("")) {

						switch (Integer.parseInt(album.videoType)) {
						case VIDEO_TYPE_A:
						case VIDEO_TYPE_B:

							if (album.getCategory() == CATEGORY_FEATURE) {
								episodesTabTitle.setText("正片");
							} else if (album.getCategory() == CATEGORY_SERIES
									|| album.getCategory() == CATEGORY_SERIES_ALT) {
								episodesTabTitle.setText("剧集");
							} else if (album.getCategory() == CATEGORY_PAST_ISSUES) {
								episodesTabTitle.setText("往期列表");
							} else {
								episodesTabTitle.setText("相关视频");
							}
							break;
						default:
							episodesTabTitle.setText("相关视频");
							break;
						}
					} else {
						episodesTabTitle.setText("相关视频");
					}

				} else {
					if (album.albumType != null
							&& !album.albumType.equals("null")) {
						switch (album.getalbumType()) {
						case VIDEO_TYPE_A:
						case VIDEO_TYPE_B:

							// Side effect: albums of type A or B mark the view as opened from home
							// before any adapter is built.
							isFromHome = true;

							if (album.getCategory() == CATEGORY_FEATURE) {
								episodesTabTitle.setText("正片");
							} else if (album.getCategory() == CATEGORY_SERIES
									|| album.getCategory() == CATEGORY_SERIES_ALT) {
								episodesTabTitle.setText("剧集");
							} else if (album.getCategory() == CATEGORY_PAST_ISSUES) {
								episodesTabTitle.setText("往期列表");
							} else {
								episodesTabTitle.setText("相关视频");
							}
							break;
						default:
							episodesTabTitle.setText("相关视频");
							break;
						}
					} else {
						episodesTabTitle.setText("相关视频");
					}
				}
				break;
			}
		} else {
			episodesTabTitle.setText("相关视频");
		}
	}

	/**
	 * 选集选择全部(综艺)
	 */
	private void toggleSelectAllVariety() {

		// 1: 已全选, -1: 已取消全选, 0: 未变化
		int selectResult = 0;

		// Nothing can be toggled until the first list reply has created the adapter.
		if (episodeAdapter == null) {
			return;
		}
		// With "全选" every loaded row is checked and the button switches to "取消"; with "取消" every
		// row is unchecked and it switches back. selectResult stays 0 when the list is empty.
		if (addAllButton.getText().equals("全选")) {

			// 先清除之前选中的.
			episodeAdapter.checkedEpisodes.clear();
			episodeAdapter.checkedStates.clear();
			addAllButton.setText("取消");

			int allSelectedCount = episodes.size();

			if (allSelectedCount > 0) {
				for (int i = 0; i < episodes.size(); i++) {
					episodeAdapter.checkedStates.put(i, true);
				}
				episodeAdapter.checkedEpisodes.addAll(episodes);
				selectResult = 1;
			}
			episodeAdapter.notifyDataSetChanged();

		} else if (addAllButton.getText().equals("取消")) {
			addAllButton.setText("全选");

			int allSelectedCount = episodes.size();

			if (allSelectedCount > 0) {
				for (int i = 0; i < episodes.size(); i++) {
					episodeAdapter.checkedStates.put(i, false);
				}
				episodeAdapter.checkedEpisodes.clear();

				selectResult = -1;
			}

			episodeAdapter.notifyDataSetChanged();

		}

		

		// State is 1 when every row in the adapter is checked and -1 otherwise; an empty list,
		// with 0 of 0 checked, gives 1.
		int state = 0;
		if (episodeAdapter.checkedEpisodes.size() != episodeAdapter.getDatas()
				.size()) {
			state = -1;
		} else {
			state = 1;
		}

		episodeCallback.onListUpdated(selectResult, state, episodeAdapter.checkedEpisodes);
	}

	/**
	 * 选集选择全部(分页选集)
	 */
	private void toggleSelectAllPage() {

		// 1: 已全选, -1: 已取消全选, 0: 未变化
		int selectResult = 0;

		// Same toggle as toggleSelectAllVariety, applied to the current page's adapter and
		// episodes only.
		if (addAllButton.getText().equals("全选")) {

			// 先清除之前选中的.
			pageViews.get(currentTab).adapter.checkedEpisodes.clear();
			pageViews.get(currentTab).adapter.checkedStates.clear();
			// 修改text
			addAllButton.setText("取消");

			int allSelectedCount = pageViews.get(currentTab).episodes.size();
			if (allSelectedCount > 0) {
				for (int i = 0; i < pageViews.get(currentTab).episodes.size(); i++) {
					pageViews.get(currentTab).adapter.checkedStates.put(i, true);
				}

				pageViews.get(currentTab).adapter.checkedEpisodes
						.addAll(pageViews.get(currentTab).episodes);
				selectResult = 1;
			}

			pageViews.get(currentTab).adapter.notifyDataSetChanged();

		} else if (addAllButton.getText().equals("取消")) {

			// 修改text
			addAllButton.setText("全选");

			int allSelectedCount = pageViews.get(currentTab).episodes.size();
			if (allSelectedCount > 0) {
				for (int i = 0; i < pageViews.get(currentTab).episodes.size(); i++) {
					pageViews.get(currentTab).adapter.checkedStates.put(i, false);
				}

				pageViews.get(currentTab).adapter.checkedEpisodes.clear();

				selectResult = -1;
			}

			pageViews.get(currentTab).adapter.notifyDataSetChanged();

		}

	

		int state = 0;
		// Compares the checked count with the adapter's allEpisodes, so a page counts as full only
		// when all of its episodes are checked.
		if ((pageViews.get(currentTab).adapter.checkedEpisodes.size() != pageViews
				.get(currentTab).adapter.allEpisodes.size())) {
			state = -1;
		} else {
			state = 1;
		}
		episodeCallback.onListUpdated(selectResult, state,
				pageViews.get(currentTab).adapter.checkedEpisodes);
	}
}
