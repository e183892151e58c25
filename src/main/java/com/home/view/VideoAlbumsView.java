/*
 * Shows an album's episodes in one of two layouts, chosen by the episode total given to bindAlbum.
 * When the total is -1, it shows a single pull-to-refresh list. That list is filled from
 * EpisodeListLoader requests, and their answers come back through OnHttpResponse. Any other total
 * splits the episodes into tabs of 50, shown over a ViewPager of ViewPagerEpisodeListView pages;
 * only the first page is configured up front and the others on first selection. bindAlbum must run
 * before anything else, because it parses the card link and builds all views. In playlist mode an
 * add-all button toggles selection and posts a Message on the EventBus, and the same bus feeds the
 * selected episode id back through onEvent.
 */
package com.home.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import util.DisplayUtils;
import http.HttpResponse;
import http.HttpResponseListener;
import loader.EpisodeListLoader;
import com.framework.notify.eventbus.EventBus;
import com.home.adapter.EpisodeAdapter;
import com.home.adapter.EpisodePagerAdapter;
import com.home.protocol.ALBUM;
import com.home.protocol.CARD;
import com.home.protocol.ENUM_CHANNEL_TYPE;
import com.home.protocol.EPISODE;
import com.home.protocol.MediasMediaSubmediaEpisodesGetApi;
import com.home.protocol.ROOM;
import com.letv.android.young.client.R;
import com.widget.view.LoadListener;
import com.widget.view.XListView;

import java.util.ArrayList;

/**
 * The view is also its own click, HTTP-response and list-load listener, so every request it issues
 * reports back into the methods below.
 */
public class VideoAlbumsView extends LinearLayout implements View.OnClickListener, HttpResponseListener, LoadListener {
    /**
     * Passed as the choice mode for non-playlist lists; playlist lists use
     * XListView.CHOICE_MODE_MULTIPLE instead.
     */
    private static final int SINGLE_CHOICE_MODE = 1;
    public static final int VIDEO_TYPE_PRIMARY = 2;
    /**
     * This and the next constant are matched against the album's videoType or albumType to choose
     * request arguments and the tab title.
     */
    private static final int VIDEO_TYPE_SECONDARY = 180001;
    private static final int VIDEO_TYPE_TERTIARY = 181031;
    /**
     * These channel constants are matched against the album category in the non-playlist branches
     * of onRefresh, onLoadMore and updateTabTitle.
     */
    public static final int CHANNEL_TYPE_TV = 5;
    public static final int CHANNEL_TYPE_VARIETY = 11;
    public static final int CHANNEL_TYPE_RECORD = 16;
    public static final int CHANNEL_TYPE_SELF = 1008;
    private ALBUM album;
    ROOM room;
    /**
     * Both link parts are cut from the card link in bindAlbum, then passed to every loader request
     * and to each page's setParams.
     */
    String linkPrefix;
    String linkSuffix;
    private EpisodePagerAdapter pagerAdapter;
    private EpisodeListLoader episodeListLoader;
    
    public EpisodeAdapter episodeAdapter;
    private View backView;
    private View tabsLayout;
    HorizontalScrollView tabsScroll;
    private LinearLayout tabsContainer;
    private XListView varietyListView;
    ViewPager episodesPager;
    private TextView episodesTabTitle;
    private TextView addAllButton;
    /**
     * Set to 1 for the single-list layout and 0 for the tabbed layout in initViews.
     */
    private int listMode = 0;
    private Context context;
    private boolean isAlbumType;
    /**
     * -1 selects the single-list layout; any other value is the episode count used to build the
     * tab ranges.
     */
    int episodeTotal = 0;
    int tabWidth = 0;
    /**
     * Starts from bindAlbum and can later be replaced by onEvent; it is used to mark and scroll to
     * the current episode.
     */
    int selectedEpisodeId = 0;
    /**
     * Follows the page shown in the pager, and tells the add-all button which page's selection to
     * toggle.
     */
    int currentTabIndex = 0;
    /**
     * Cleared after the first response that reports more data, which switches setEpisodeList to
     * its later-page scroll rule.
     */
    private boolean isFirstPage = true;
    /**
     * Indexed by tab position, so position i here matches page i in pageViews and label i in
     * tabLabels.
     */
    ArrayList<TextView> tabViews = new ArrayList<TextView>();
    private ArrayList<String> tabLabels = new ArrayList<String>();
    private ArrayList<EPISODE> episodeList = new ArrayList<EPISODE>();
    /**
     * Replaced on each successful list-mode response with the loader's loadedEpisodes; the
     * list-wide select-all works on these.
     */
    public ArrayList<EPISODE> allEpisodes = new ArrayList<EPISODE>();
    /**
     * Holds one page per tab label, in the same order as the tabs.
     */
    ArrayList<ViewPagerEpisodeListView> pageViews = new ArrayList<ViewPagerEpisodeListView>();
    
    private CARD card;
    boolean isPlaylist;

    @TargetApi(11)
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

    /**
     * Called only from bindAlbum, after isPlaylist, album, episodeTotal and the link parts are
     * set, since every branch here reads them.
     */
    private void initViews() {
        episodeListLoader = new EpisodeListLoader(context);
        varietyListView = (XListView)findViewById(R.id.listview_variety);
        episodesPager = (ViewPager)findViewById(R.id.episodes_viewpager);
        backView = findViewById(R.id.album_back_image);
        tabsLayout = findViewById(R.id.channels_tabs_layout);
        tabsContainer = (LinearLayout)findViewById(R.id.tabs_view);
        tabsScroll = (HorizontalScrollView)findViewById(R.id.tabs_scroll);
        episodesTabTitle = (TextView)findViewById(R.id.episodes_tab_title);
        addAllButton = (TextView)findViewById(R.id.episodes_add_all);

        // All three containers start hidden; exactly one layout is then made visible below.
        tabsLayout.setVisibility(View.GONE);
        varietyListView.setVisibility(View.GONE);
        episodesPager.setVisibility(View.GONE);

        backView.setOnClickListener(this);

        // Playlist mode allows multi-selection and a fixed title; other albums get their title
        // from updateTabTitle instead.
        if (isPlaylist) {
            varietyListView.setChoiceMode(XListView.CHOICE_MODE_MULTIPLE);
            addAllButton.setVisibility(View.VISIBLE);
            addAllButton.setOnClickListener(this);
            episodesTabTitle.setText("添加放映单");
        } else {
            varietyListView.setChoiceMode(SINGLE_CHOICE_MODE);
            updateTabTitle();
        }

        // The list now reports refresh and load-more to this view; onRefresh and onLoadMore act
        // only when episodeTotal is -1.
        varietyListView.setLoadListener(this, 0);
        varietyListView.setPullRefreshEnable(true);
        // The list has no adapter until the first successful response makes one in setEpisodeList.
        varietyListView.setAdapter(null);

        if (episodeTotal == -1) {
            listMode = 1;
            tabsLayout.setVisibility(View.GONE);
            varietyListView.setVisibility(View.VISIBLE);
            episodesPager.setVisibility(View.GONE);
            // In this layout the episodes arrive only from the request sent by onRefresh.
            varietyListView.startRefresh();
        } else {
            // 根据剧集数目创建分页TABS
            listMode = 0;
            tabsLayout.setVisibility(View.VISIBLE);
            varietyListView.setVisibility(View.GONE);
            episodesPager.setVisibility(View.VISIBLE);
            // Worked example: a total of 120 gives count 2.4, so there are tabs for 1 - 50 and 51
            // - 100 and a short last tab for 101 - 120, which makes 3 tabs. A total of 100 gives
            // exactly 2.0, so the first branch's test fails and only the two full tabs are made.
            int max = 50;
            double count = ((double) episodeTotal / (double)max) + 0d;
            if (count > (int) count) {
                // 单页可显示50集
                for (int i = 0; i < (int) count; i++) {
                    tabLabels.add(((i * max) + 1) + " - " + (i * max + max));
                }
                // The last tab ends at the real total rather than a multiple of 50.
                tabLabels.add(((int) count * max + 1) + " - " + episodeTotal);
                setupTabs((int) count + 1);
            } else {
                for (int i = 0; i < (int) count; i++) {
                    tabLabels.add(((i * max) + 1) + " - " + (i * max + max));
                }
                // A total of 0 reaches here with count 0; setupTabs then makes its single fallback
                // tab.
                setupTabs((int) count);
            }
        }

    }

    /**
     * 根据分页结果，创建分页TABS
     */
    private void setupTabs(int max) {
        // tabWidth is the screen width divided by the tab count, capped at 5, with 0 treated as 1.
        // For example, a 1080-pixel screen with 3 tabs gives 360, and with 8 tabs it gives 216.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (max >= 5) {
            tabWidth = dm.widthPixels / 5;
        } else if (max == 0) {
            tabWidth = dm.widthPixels / 1;
        } else {
            tabWidth = dm.widthPixels / max;
        }
        // Both lists are emptied first, because createTabView inserts at an index and needs
        // tabViews to be filled from 0 upward.
        tabsContainer.removeAllViews();
        tabViews.clear();
        if (max != 0) {
            for (int i = 0; i < max; i++) {
                tabsContainer.addView(createTabView(tabLabels.get(i), i));
            }
        } else {
            // With no full or partial range, one tab labelled from 0 to the total is added, so
            // tabViews.get(0) below and pageViews.get(0) later always exist.
            tabLabels.add("0 - " + episodeTotal);
            tabsContainer.addView(createTabView(tabLabels.get(0), 0));
        }
        // text_color_level8 marks the selected tab, and onPageSelected repaints the rest with
        // text_color_level2.
        tabViews.get(0).setTextColor(getResources().getColor(R.color.text_color_level8));
        currentTabIndex = 0;
        setupPages();
    }

    /**
     * 根据分页结果，创建分页列表
     */
    private void setupPages() {
        // Pages are rebuilt from tabLabels, so their count always equals the tab count.
        pageViews.clear();
        pagerAdapter = null;

        LayoutInflater inflater = LayoutInflater.from(context);

        // init page view
        for (int i = 0; i < tabLabels.size(); i++) {

            // Inflated without a parent; the pager adapter places them in the pager.
            ViewPagerEpisodeListView pageView = (ViewPagerEpisodeListView)inflater.inflate(R.layout.tab_viewpager_episodes, null);
            pageViews.add(pageView);
        }

        // Only page 0 is configured here; the others wait for onPageSelected, and each page
        // receives its own index.
        pageViews.get(0).setParams(isPlaylist, linkPrefix, linkSuffix, episodeTotal, selectedEpisodeId, 0, true, room);

        episodesPager.setVisibility(View.VISIBLE);
        if (pagerAdapter == null) {
            pagerAdapter = new EpisodePagerAdapter(context, pageViews);
            episodesPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.views = pageViews;
            pagerAdapter.notifyDataSetChanged();
        }
        episodesPager.setCurrentItem(0);
        // A negative target scrolls the tab strip back to its left edge, matching page 0.
        tabsScroll.smoothScrollTo(tabWidth * -2, 0);
        episodesPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int position, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                currentTabIndex = position;
                // Pages after the first get their parameters, and load, when first selected.
                if (!pageViews.get(position).showAll) {
                    pageViews.get(position).setParams(isPlaylist, linkPrefix, linkSuffix, episodeTotal, selectedEpisodeId, position, true, room);
                }
                // The chosen tab is painted first, then every other tab is reset, so exactly one
                // tab shows the selected color.
                tabViews.get(position).setTextColor(getResources().getColor(R.color.text_color_level8));
                for (int i = 0; i < tabViews.size(); i++) {
                    if (i != position) {
                        tabViews.get(i).setTextColor(getResources().getColor(R.color.text_color_level2));
                    }
                }
                // The button label is updated only for pages that already have data; otherwise it
                // keeps the previous page's label.
                if (pageViews.get(position).isDataAvailable) {
                    if (pageViews.get(position).isAllEpisodeSelected) {
                        addAllButton.setText("取消");
                    } else {
                        addAllButton.setText("全选");
                    }
                }
            }
        });
    }

    /**
     * 构造单个Tab的View
     */
    private View createTabView(String tabLabel, int index) {
        // Each tab click moves the pager, and onPageSelected then handles coloring and lazy setup.
        final View tabView = inflate(context, R.layout.tab_item1, null);
        LinearLayout tabItemLayout = (LinearLayout)tabView.findViewById(R.id.tab_item_layout);
        TextView index_tabTitle = (TextView)tabView.findViewById(R.id.tab_item_name);
        index_tabTitle.setText(tabLabel);
        // add(index, …) throws if index is larger than the list size, so tabs must be created in
        // order after tabViews is cleared.
        tabViews.add(index, index_tabTitle);
        tabItemLayout.setOnClickListener(new TabClickListener(this, index));
        return tabView;
    }

    /**
     * Entry point that must be called once the view is inflated; card must not be null, because
     * its link is read immediately.
     */
    public void bindAlbum(ALBUM album, int episodeTotal, int selectedEpisodeId, CARD card, boolean isPlaylist, ROOM room,
            boolean isAlbumType) {
        this.album = album;
        this.episodeTotal = episodeTotal;
        this.selectedEpisodeId = selectedEpisodeId;
        this.card = card;
        this.room = room;
        this.isPlaylist = isPlaylist;
        this.isAlbumType = isAlbumType;
        linkPrefix = card.link.replaceAll("app://medias/", "");
        linkPrefix = linkPrefix.substring(0, linkPrefix.indexOf("/"));
        linkSuffix = card.link.substring(card.link.lastIndexOf("/") + 1, card.link.length());
        // initViews must run last, because it reads every field set above.
        initViews();
    }

    @Override
    @TargetApi(16)
    public void onClick(View view) {
        // The back view closes the hosting activity, so the context must be an Activity.
        switch (view.getId()) {
        case R.id.album_back_image:
            ((Activity)context).finish();
            break;

        case R.id.episodes_add_all:
            // List mode needs an adapter from a completed response; tab mode needs the current
            // page to hold episodes. Otherwise the click does nothing.
            if (episodeTotal == -1) {
                if (episodeAdapter != null) {
                    toggleSelectAllEpisodes();
                }
            } else {
                if (pageViews.get(currentTabIndex).episodes.size() > 0) {
                    toggleSelectAllCurrentPage();
                }
            }
            break;
        }
    }

    @Override
    public void onRefresh(int id) {
        if (episodeTotal == -1) {
            if (isPlaylist) {
                // A videoType of "null" or empty takes the default request. Any other non-numeric
                // value makes parseInt throw.
                if (album.videoType.equals("null") || album.videoType.equals("")) {
                    episodeListLoader.requestEpisodes(this, linkPrefix, linkSuffix, 20, true, 1, false,1);
                } else
                    switch (Integer.parseInt(album.videoType)) {
                    case VIDEO_TYPE_SECONDARY:
                    case VIDEO_TYPE_TERTIARY:
                        if (Integer.parseInt(album.category) == ENUM_CHANNEL_TYPE.FILM.value()
                                || Integer.parseInt(album.category) == ENUM_CHANNEL_TYPE.TV.value()
                                || Integer.parseInt(album.category) == ENUM_CHANNEL_TYPE.CARTOON.value()
                                || Integer.parseInt(album.category) == ENUM_CHANNEL_TYPE.RECORD.value()
                                || Integer.parseInt(album.category) == ENUM_CHANNEL_TYPE.SELF.value()) {
                            episodeListLoader.requestEpisodes(this, linkPrefix, linkSuffix, 20, false, 0, false, 2);
                        } else if (Integer.parseInt(album.category) == ENUM_CHANNEL_TYPE.VARIETY.value()) {
                            episodeListLoader.requestEpisodes(this, linkPrefix, linkSuffix, 20, true, 1, false, 2);
                        } else {
                            episodeListLoader.requestEpisodes(this, linkPrefix, linkSuffix, 20, true, 1, false,1);
                        }
                        break;
                    default:
                        episodeListLoader.requestEpisodes(this, linkPrefix, linkSuffix, 20, true, 1, false,1);
                        break;
                    }
            } else {
                
                // The non-playlist branch passes albumType and category through
                // DisplayUtils.toNumberString before parsing, unlike the playlist branch.
                if (!album.albumType.equals("null")) {
                    switch (Integer.parseInt(DisplayUtils.toNumberString(album.albumType))) {
                    case VIDEO_TYPE_SECONDARY:
                    case VIDEO_TYPE_TERTIARY:
                        switch (Integer.parseInt(DisplayUtils.toNumberString(album.category))) {
                        case CHANNEL_TYPE_TV:
                        case 1:
                        case 2:
                        case CHANNEL_TYPE_RECORD:
                        case CHANNEL_TYPE_SELF:
                            episodeListLoader.requestEpisodes(this, linkPrefix, linkSuffix, 20, false, 0, false, 2);
                            break;
                        case CHANNEL_TYPE_VARIETY:
                            episodeListLoader.requestEpisodes(this, linkPrefix, linkSuffix, 20, true, 1, false, 2);
                            break;
                        default:
                            episodeListLoader.requestEpisodes(this, linkPrefix, linkSuffix, 20, true, 1, false,1);
                            break;
                        }
                        break;
                    default:
                        episodeListLoader.requestEpisodes(this, linkPrefix, linkSuffix, 20, true, 1, false,1);
                        break;
                    }
                } else {
                    episodeListLoader.requestEpisodes(this, linkPrefix, linkSuffix, 20, true, 1, false,1);
                }
            }
        }
    }

    @Override
    public void onLoadMore(int id) {
        if (episodeTotal == -1) {
            if (isPlaylist) {
                if (album.videoType.equals("null") || album.videoType.equals("")) {
                    episodeListLoader.requestMoreEpisodes(this, linkPrefix, linkSuffix, 20, false, 1, 1);
                } else
                    switch (Integer.parseInt(album.videoType)) {
                    case VIDEO_TYPE_SECONDARY:
                    case VIDEO_TYPE_TERTIARY:
                        if (Integer.parseInt(album.category) == ENUM_CHANNEL_TYPE.FILM.value()
                                || Integer.parseInt(album.category) == ENUM_CHANNEL_TYPE.TV.value()
                                || Integer.parseInt(album.category) == ENUM_CHANNEL_TYPE.CARTOON.value()
                                || Integer.parseInt(album.category) == ENUM_CHANNEL_TYPE.RECORD.value()
                                || Integer.parseInt(album.category) == ENUM_CHANNEL_TYPE.SELF.value()) {
                            episodeListLoader.requestMoreEpisodes(this, linkPrefix, linkSuffix, 20, false, 0, 2);
                        } else if (Integer.parseInt(album.category) == ENUM_CHANNEL_TYPE.VARIETY.value()) {
                            episodeListLoader.requestMoreEpisodes(this, linkPrefix, linkSuffix, 20, false, 1,2);
                        } else {
                            episodeListLoader.requestMoreEpisodes(this, linkPrefix, linkSuffix, 20, false, 1,1);
                        }
                        break;
                    default:
                        episodeListLoader.requestMoreEpisodes(this, linkPrefix, linkSuffix, 20, false, 1,1);
                        break;
                    }
            } else {
                if (!album.albumType.equals("null")) {
                    switch (Integer.parseInt(DisplayUtils.toNumberString(album.albumType))) {
                    case VIDEO_TYPE_SECONDARY:
                    case VIDEO_TYPE_TERTIARY:
                        switch (Integer.parseInt(DisplayUtils.toNumberString(album.category))) {
                        case CHANNEL_TYPE_TV:
                        case 1:
                        case 2:
                        case CHANNEL_TYPE_RECORD:
                        case CHANNEL_TYPE_SELF:
                            episodeListLoader.requestMoreEpisodes(this, linkPrefix, linkSuffix, 20, false, 0,2);
                            break;
                        case CHANNEL_TYPE_VARIETY:
                            episodeListLoader.requestMoreEpisodes(this, linkPrefix, linkSuffix, 20, false, 1,2);
                            break;
                        default:
                            episodeListLoader.requestMoreEpisodes(this, linkPrefix, linkSuffix, 20, false, 1,1);
                            break;
                        }
                        break;
                    default:
                        episodeListLoader.requestMoreEpisodes(this, linkPrefix, linkSuffix, 20, false, 1,1);
                    }
                } else {
                    episodeListLoader.requestMoreEpisodes(this, linkPrefix, linkSuffix, 20, false, 1,1);
                }
            }
        }
    }

    /**
     * The isregister check keeps repeated calls from registering twice; onEvent only receives
     * posts while registered, so calls should be paired with unregisterEventBus.
     */
    public void registerEventBus() {
        if (!(EventBus.getDefault()).isregister(this))
            (EventBus.getDefault()).register(this);
    }
    
    public void unregisterEventBus() {
        if ((EventBus.getDefault()).isregister(this))
            (EventBus.getDefault()).unregister(this);
    }

    /**
     * Each response replaces the list's contents and builds a new adapter, which drops any
     * selection made through the previous adapter.
     */
    private void setEpisodeList(ArrayList<EPISODE> episodeArray) {
        episodeList.clear();
        episodeAdapter = null;
        for (int i = 0; i < episodeArray.size(); i++) {
            episodeList.add(episodeArray.get(i));
        }
        episodeAdapter = new EpisodeAdapter(context, episodeList, isPlaylist, room, isAlbumType);
        varietyListView.setAdapter(episodeAdapter);
        for (int i = 0; i < episodeArray.size(); i++) {

            // Worked example: on the first page a selected episode at index 5 scrolls to position
            // 6, and one at index 0 scrolls to 0. After a response with more data, 40 items scroll
            // to 40 - 21 = 19. If ids repeat, the last match wins.
            if (episodeArray.get(i).id == selectedEpisodeId) {
                episodeAdapter.setSelectedPosition(i);
                if (isFirstPage) {
                    if (i == 0) {
                        varietyListView.setSelection(i);
                    } else {
                        varietyListView.setSelection(i + 1);
                    }
                } else {
                    varietyListView.setSelection(episodeArray.size() - 21);
                }
            }
        }
        // After this, the selection and scroll position reflect selectedEpisodeId as it was when
        // the response arrived.
        episodeAdapter.notifyDataSetChanged();
    }

    @Override
    public void OnHttpResponse(HttpResponse httpresponse) {
        // Only the episode-list response is handled, and the check is on the exact class.
        if (httpresponse.getClass() == MediasMediaSubmediaEpisodesGetApi.class) {

            // The refresh and load-more indicators stop before the success check, so a failed
            // response still ends them.
            varietyListView.stopRefresh();
            varietyListView.stopLoadMore();

            MediasMediaSubmediaEpisodesGetApi api = (MediasMediaSubmediaEpisodesGetApi)httpresponse;
            if (api.response.success) {
                if (episodeListLoader.loadedEpisodes != null) {
                    // Only the single-list layout uses these results; tabbed pages load their own
                    // data.
                    if (episodeTotal == -1) {
                        allEpisodes.clear();
                        allEpisodes.addAll(episodeListLoader.loadedEpisodes);
                        setEpisodeList(episodeListLoader.loadedEpisodes);
                        // Load-more is enabled only while the server reports more data.
                        // isFirstPage is cleared only after this response's list was set, so the
                        // new scroll rule applies from the next response on.
                        if (api.response.paged.more) {
                            varietyListView.setPullLoadEnable(true);
                            isFirstPage = false;
                        } else {
                            varietyListView.setPullLoadEnable(false);
                        }
                    }
                }
            }
        }

    }

    /**
     * Assumes every event it receives is an android.os.Message; any other object makes the cast
     * throw.
     */
    public void onEvent(Object obj) {
        
        Message msg = (Message)obj;
        
        // Only this what value changes state, and the Messages with what 10016 posted by the
        // toggle methods are ignored here. The new id affects later setEpisodeList calls and pages
        // configured afterwards.
        if (msg.what == 10014) {
            selectedEpisodeId = msg.arg1;
        }
    }

    /**
     * Picks the list title from varietyShow, then from type and category, and falls back to the
     * related-videos title when album is null or nothing matches.
     */
    private void updateTabTitle() {
        if (album != null) {
            switch (album.varietyShow) {
            case 1:
                episodesTabTitle.setText("专辑列表");
                break;
            default:
                if (isPlaylist) {
                    if (album.videoType.equals("null") || album.videoType.equals("")) {
                        episodesTabTitle.setText("相关视频");
                    } else
                        switch (Integer.parseInt(album.videoType)) {
                        case VIDEO_TYPE_SECONDARY:
                        case VIDEO_TYPE_TERTIARY:
                            if (Integer.parseInt(album.category) == ENUM_CHANNEL_TYPE.FILM.value()) {
                                episodesTabTitle.setText("正片");
                            } else if (Integer.parseInt(album.category) == ENUM_CHANNEL_TYPE.TV.value()
                                    || Integer.parseInt(album.category) == ENUM_CHANNEL_TYPE.CARTOON.value()) {
                                episodesTabTitle.setText("剧集");
                            } else if (Integer.parseInt(album.category) == ENUM_CHANNEL_TYPE.VARIETY.value()) {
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
                    if (!album.albumType.equals("null")) {
                        switch (Integer.parseInt(DisplayUtils.toNumberString(album.albumType))) {
                        case VIDEO_TYPE_SECONDARY:
                        case VIDEO_TYPE_TERTIARY:
                            // Side effect: a matching albumType overrides the isAlbumType given to
                            // bindAlbum, and that value is later passed to each EpisodeAdapter.
                            isAlbumType = true;
                            if (Integer.parseInt(DisplayUtils.toNumberString(album.category)) == ENUM_CHANNEL_TYPE.FILM.value()) {
                                episodesTabTitle.setText("正片");
                            } else if (Integer.parseInt(DisplayUtils.toNumberString(album.category)) == ENUM_CHANNEL_TYPE.TV.value()
                                    || Integer.parseInt(DisplayUtils.toNumberString(album.category)) == ENUM_CHANNEL_TYPE.CARTOON.value()) {
                                episodesTabTitle.setText("剧集");
                            } else if (Integer.parseInt(DisplayUtils.toNumberString(album.category)) == ENUM_CHANNEL_TYPE.VARIETY.value()) {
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
	 * 全选按钮关联分页-添加到放映单
	 */
    private void toggleSelectAllCurrentPage() {
        Message msg = new Message();
        msg.what = 10016;
        if (addAllButton.getText().equals("全选")) {
            pageViews.get(currentTabIndex).adapter.selectedItems.clear();
            pageViews.get(currentTabIndex).adapter.checkedMap.clear();
            addAllButton.setText("取消");
            if (pageViews.get(currentTabIndex).episodes.size() > 0) {
                for (int i = 0; i < pageViews.get(currentTabIndex).episodes.size(); i++) {
                    pageViews.get(currentTabIndex).adapter.checkedMap.put(i, true);
                }
                pageViews.get(currentTabIndex).adapter.selectedItems.addAll(pageViews.get(currentTabIndex).episodes);
                msg.arg1 = 1;
            }
            pageViews.get(currentTabIndex).adapter.notifyDataSetChanged();
        } else if (addAllButton.getText().equals("取消")) {
            addAllButton.setText("全选");
            if (pageViews.get(currentTabIndex).episodes.size() > 0) {
                for (int i = 0; i < pageViews.get(currentTabIndex).episodes.size(); i++) {
                    pageViews.get(currentTabIndex).adapter.checkedMap.put(i, false);
                }
                msg.arg1 = -1;
                pageViews.get(currentTabIndex).adapter.selectedItems.clear();
            }
            pageViews.get(currentTabIndex).adapter.notifyDataSetChanged();
        }

        // arg2 is 1 only when the page adapter's selection size equals its allItems size, so
        // listeners can tell whether the whole page is selected.
        if (pageViews.get(currentTabIndex).adapter.selectedItems.size() == pageViews.get(currentTabIndex).adapter.allItems.size()) {
            msg.arg2 = 1;
        } else {
            msg.arg2 = -1;
        }

        // The Message carries the adapter's own list object, not a copy, so later toggles change
        // what earlier receivers hold.
        msg.obj = pageViews.get(currentTabIndex).adapter.selectedItems;
        (EventBus.getDefault()).post(msg);
    }

	/**
	 * 全选按钮关联全部
	 */
    private void toggleSelectAllEpisodes(){
    	Message msg = new Message();
    	msg.what = 10016;
    	if(addAllButton.getText().equals("全选")){
    		episodeAdapter.selectedEpisodes.clear();
    		episodeAdapter.checkedStates.clear();
    		addAllButton.setText("取消");
    		if(allEpisodes.size() > 0){
    			for(int i=0; i<allEpisodes.size(); i++){
    				episodeAdapter.checkedStates.put(i, true);
    			}
				msg.arg1 = 1;
				episodeAdapter.selectedEpisodes.addAll(allEpisodes);
    		}
    		episodeAdapter.notifyDataSetChanged();
    	} else if(addAllButton.getText().equals("取消")){
    		addAllButton.setText("全选");
    		if(allEpisodes.size() > 0){
    			for(int i=0; i<allEpisodes.size(); i++){
    				episodeAdapter.checkedStates.put(i, false);
    			}
    			msg.arg1 = -1;
    			episodeAdapter.selectedEpisodes.clear();
    		}
    		episodeAdapter.notifyDataSetChanged();
    	}
    	
    	// arg2 is 1 when the selection size equals the adapter's items size.
    	if(episodeAdapter.selectedEpisodes.size() == episodeAdapter.items.size()){
    		msg.arg2 = 1;
    	} else {
    		msg.arg2 = -1;
    	}
    	
    	msg.obj = episodeAdapter.selectedEpisodes;
		EventBus.getDefault().post(msg);
    }

}

/**
 * 点击tabVIew的监听
 */
class TabClickListener implements View.OnClickListener {

    VideoAlbumsView view;
    int position;

    /**
     * Holds the tab's index and switches the pager to it on click; it reaches episodesPager
     * through package access.
     */
    public TabClickListener(VideoAlbumsView view, int position) {
        this.view = view;
        this.position = position;
    }

    @Override
    public void onClick(View paramView) {
        view.episodesPager.setCurrentItem(position);
    }
}
