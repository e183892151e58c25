/*
 * Runs a keyword search through SearchRequester and shows the results as one ViewPager page per
 * channel, with a horizontally scrolling tab strip above the pager. initViews reads the keyword,
 * add-to-list flag and room from the intent and sends the first request when the network is
 * available. The requester reports back through OnHttpResponse, which either shows an empty state
 * or rebuilds the tabs and pages from the requester's channelList, resultList and extraResultList.
 * EventBus message 10006 starts a new search for the posted keyword, and 10033 shows or hides the
 * result area. Tab title i, underline i, channel i and page i always belong together.
 */
package com.home.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import network.NetworkUtils;
import http.HttpResponse;
import http.HttpResponseListener;
import request.SearchRequester;
import history.SearchHistoryUtil;
import toast.ToastUtil;

import com.framework.foundation.BaseActivity;
import com.framework.notify.eventbus.EventBus;
import com.home.adapter.SearchPagerAdapter;
import com.home.protocol.CHANNEL;
import com.home.protocol.ROOM;
import com.home.protocol.SearchGetApi;
import com.home.view.SearchBarView;
import com.home.view.ViewPagerSearchListView;
import com.letv.android.young.client.R;

import java.util.ArrayList;

/**
 * 搜索结果界面
 */
public class SearchResultActivity extends BaseActivity implements
        View.OnClickListener, HttpResponseListener {
    /**
     * 关键字
     */
    public static final String keywordKey = "keyword";
    /**
     * 是否添加到放映单
     */
    public static final String addPlayKey = "add_play";
    /**
     * 房间id
     */
    public static final String roomIdKey = "room_id";

    /**
     * 频道List
     */
    ArrayList<CHANNEL> channels = new ArrayList<CHANNEL>();

    /**
     * 频道Title
     */
    ArrayList<TextView> tabTitles = new ArrayList<TextView>();

    /**
     * 下划线
     */
    ArrayList<View> tabLines = new ArrayList<View>();

    /**
     * 频道标签容器
     */
    private LinearLayout tabsView;
    /**
     * 频道标签容器所在滚动条
     */
    HorizontalScrollView tabsScroll;
    /**
     * ViewPager
     */
    ViewPager viewPager;
    /**
     * 关键字
     */
    String keyword;

    /**
     * 搜索请求
     */
    SearchRequester requester;

    /**
     * 搜索框
     */
    private SearchBarView searchBar;

    /**
     * 返回按钮
     */
    private ImageView cancelButton;

    /**
     * PagerAdapter
     */
    private SearchPagerAdapter pagerAdapter;

    /**
     * 每个Tab的宽度
     */
    int tabWidth;

    /**
     * 添加至放映单决定
     */
    private TextView addFinish;

    /**
     * 标题
     */
    private TextView addTitle;

    /**
     * 未找到统一View
     */
    private View noSearchView;

    /**
     * 没网络统一View
     */
    private View noNetworkView;

    /**
     * 无数据View
     */
    private View noDataView;

    /**
     * 无数据加载
     */
    private TextView dataRefreshButton;

    /**
     * 无网络加载
     */
    private TextView notNetworkReloadButton;

    /**
     * 整个主View
     */
    private View workLayout;

    /**
     * 判断搜索数据
     */
    private View resultWorkLayout;

    /**
     * 搜索头Bar
     */
    private View headerBar;

    /**
     * 是否添加进放映单
     */
    boolean addPlay;
    /**
     * ViewPaper中List
     */
    ArrayList<ViewPagerSearchListView> pages = new ArrayList<>();

    /**
     * 房间号
     */
    ROOM room;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        initViews();
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * 初始化
     */
    @SuppressWarnings("deprecation")
    private void initViews() {
        // The activity is passed to the requester constructor and again as the listener of each
        // requestSearch call; the result lists are read back from requester fields once
        // OnHttpResponse fires.
        requester = new SearchRequester(this);
        keyword = getIntent().getStringExtra(keywordKey);
        addPlay = getIntent().getBooleanExtra(addPlayKey, false);
        room = (ROOM) getIntent().getSerializableExtra(roomIdKey);

        tabsView = (LinearLayout) findViewById(R.id.channels_tab_view);
        tabsScroll = (HorizontalScrollView) findViewById(R.id.channels_tab_scroll);
        viewPager = (ViewPager) findViewById(R.id.category_viewpager);
        cancelButton = (ImageView) findViewById(R.id.search_cancel);

        headerBar = findViewById(R.id.search_result_header_bar);

        noNetworkView = findViewById(R.id.no_network);
        noSearchView = findViewById(R.id.no_search);
        workLayout = findViewById(R.id.work_layout);
        noDataView = findViewById(R.id.no_data);
        resultWorkLayout = findViewById(R.id.search_result_work_layout);

        dataRefreshButton = (TextView) findViewById(R.id.data_refresh);
        notNetworkReloadButton = (TextView) findViewById(R.id.not_network_reload);
        addTitle = (TextView) findViewById(R.id.add_title);
        addFinish = (TextView) findViewById(R.id.add_finish);
        searchBar = (SearchBarView) findViewById(R.id.search_view);
        cancelButton.setOnClickListener(this);
        notNetworkReloadButton.setOnClickListener(this);
        addFinish.setOnClickListener(this);
        dataRefreshButton.setOnClickListener(this);

        resultWorkLayout.setVisibility(View.VISIBLE);
        if (addPlay) {
            addTitle.setText("添加到放映单");
            addFinish.setVisibility(View.VISIBLE);
        } else {
            addTitle.setText("搜索");
            addFinish.setVisibility(View.GONE);
        }
        // Passes true and the current keyword, unlike SearchActivity, which passes false and null.
        searchBar.setup(true, keyword, room, addPlay);

        // Offline, no request is sent; the no-network view stays up until not_network_reload finds
        // a network or a new search starts.
        if (NetworkUtils.isNetworkAvailable(this)) {
            workLayout.setVisibility(View.VISIBLE);
            noNetworkView.setVisibility(View.GONE);
            requester.requestSearch(this, keyword, null, true);
        } else {
            ToastUtil.show("网络错误");
            workLayout.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onClick(View v) {
        Message ms = null;
        switch (v.getId()) {
            case R.id.search_cancel:
                finish();
                break;
            // Besides closing this screen, message 10024 makes SearchActivity.onEvent finish as
            // well, so both search screens close together.
            case R.id.add_finish:
                finish();
                ms = new Message();
                ms.what = 10024;
                EventBus.getDefault().post(ms);
                break;
            // Repeats the search for the current keyword without the network check that the reload
            // button below performs.
            case R.id.data_refresh:
                requester.requestSearch(this, keyword, null, true);
                break;
            case R.id.not_network_reload:
                if (NetworkUtils.isNetworkAvailable(this)) {
                    workLayout.setVisibility(View.VISIBLE);
                    noNetworkView.setVisibility(View.GONE);
                    requester.requestSearch(this, keyword, null, true);
                } else {
                    ToastUtil.show("网络错误");
                    workLayout.setVisibility(View.GONE);
                    noNetworkView.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    public void onEvent(Object ob) {
        Message ms = (Message) ob;
        // The keyword is written into the search bar before searching so the bar matches the
        // results; search() then replaces the keyword field.
        if (ms.what == 10006) {
            searchBar.setSearchKey(ms.obj.toString());
            search(ms.obj.toString());
        } else if (ms.what == 10033) {
            // arg1 of -1 shows the result area and 0 hides it; other values change nothing.
            if (ms.arg1 == -1) {
                resultWorkLayout.setVisibility(View.VISIBLE);
            } else if (ms.arg1 == 0) {
                resultWorkLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 搜索
     *
     * @param searchKey
     */
    private void search(String searchKey) {
        // Header, pager and adapter are cleared first so pages from the previous keyword are not
        // shown while the new request is pending, or when offline no request runs at all.
        headerBar.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        viewPager.setAdapter(null);
        keyword = searchKey;
        if (NetworkUtils.isNetworkAvailable(this)) {
            workLayout.setVisibility(View.VISIBLE);
            noNetworkView.setVisibility(View.GONE);
            requester.requestSearch(this, keyword, null, true);
        } else {
            ToastUtil.show("网络错误");
            workLayout.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.VISIBLE);
        }
        // The keyword is saved to history even when offline and no request was sent.
        SearchHistoryUtil.saveKeyword(searchKey);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @SuppressWarnings("deprecation")
    @Override
    public void OnHttpResponse(HttpResponse response) {
        // The exact class is compared, so only responses whose class is SearchGetApi itself are
        // handled here.
        if (response.getClass() == SearchGetApi.class) {
            searchBar.hideSuggestions();
            resultWorkLayout.setVisibility(View.VISIBLE);
            SearchGetApi api = (SearchGetApi) response;
            // A null response body shows the no-data view on a grey background; a non-null one
            // switches to a white background and hides that view.
            if (api.response != null) {
                workLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                noDataView.setVisibility(View.GONE);
                // When success is false nothing further changes, so the previous tab strip and
                // pages stay on screen.
                if (api.response.success) {
                    // The not-found view needs both result lists empty; results in either list are
                    // enough to build the tabs.
                    if (requester.extraResultList.size() == 0 && requester.resultList.size() == 0) {
                        headerBar.setVisibility(View.GONE);
                        noSearchView.setVisibility(View.VISIBLE);
                    } else {
                        noSearchView.setVisibility(View.GONE);
                        headerBar.setVisibility(View.VISIBLE);
                        channels.clear();
                        // A leading "全部" tab is always added, so channels has at least one entry
                        // and tab 0 is this tab rather than one from channelList.
                        channels.add(new CHANNEL("全部"));
                        channels.addAll(requester.channelList);
                        addChannelTabs();
                    }
                }
            } else {
                workLayout.setBackgroundColor(Color.parseColor("#F3F3F3"));
                noDataView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 初始化ChannelTab
     */
    @SuppressWarnings("deprecation")
    private void addChannelTabs() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // At most five tabs share the screen width, and more than five make the strip scroll. On a
        // 1080-pixel-wide display, 3 channels give 360 pixels per tab and 8 channels give 216. The
        // "全部" tab keeps the divisor at 1 or more.
        if (channels.size() >= 5) {
            tabWidth = dm.widthPixels / 5;
        } else {
            tabWidth = dm.widthPixels / channels.size();
        }

        // Views and both tab lists are cleared together, because createTabView inserts at index i
        // and depends on the lists starting empty.
        tabsView.removeAllViews();
        tabTitles.clear();
        tabLines.clear();

        for (int i = 0; i < channels.size(); i++) {
            tabsView.addView(createTabView(channels.get(i).name, i));
        }

        // Tab 0 starts highlighted to match pager item 0; setVisibility(0) is View.VISIBLE.
        tabTitles.get(0).setTextColor(
                this.getResources().getColor(R.color.text_color_level2));
        tabLines.get(0).setVisibility(0);

        setupPager();
    }

    /**
     * 创建PagerView
     */
    @SuppressWarnings("deprecation")
    private void setupPager() {
        pages.clear();
        pagerAdapter = null;

        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < channels.size(); i++) {
            // One list page is inflated per channel, so the page count equals the tab count and
            // page i lines up with tab i.
            ViewPagerSearchListView view = (ViewPagerSearchListView) inflater
                    .inflate(R.layout.tab_viewpager_list, null);
            view.fromRelated = false;

            pages.add(view);
        }

        // Every page receives the search data together with its own channel id.
        for (int i = 0; i < pages.size(); i++) {
            // All pages get the same resultList and extraResultList objects; besides the channel
            // id, the keyword, addPlay and room are passed to each page unchanged.
            pages.get(i).setSearchData(requester.resultList, requester.extraResultList,
                    channels.get(i).id, keyword, addPlay, room, true);
        }
        
        viewPager.setVisibility(View.VISIBLE);
        if (pagerAdapter == null) {
            pagerAdapter = new SearchPagerAdapter(this, pages);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.views = pages;
            pagerAdapter.notifyDataSetChanged();
        }

        viewPager.setCurrentItem(0);
        tabsScroll.smoothScrollTo(tabWidth * (-2), 0);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onPageSelected(int position) {
                // Every tab is reset to the unselected colour with its underline hidden before the
                // selected one is marked, so only one tab stays highlighted.
                for (TextView tab : tabTitles) {
                    tab.setTextColor(getResources().getColor(
                            R.color.text_color_level11));
                }
                for (View tabLine : tabLines) {
                    tabLine.setVisibility(View.GONE);
                }

                // Keeps the selected tab about two slots from the left edge: the scroll is
                // tabWidth * (position - 2), clamped at 0. With tabWidth 216, position 1 gives 0
                // and position 4 gives 432.
                tabsScroll.smoothScrollTo((tabWidth * (position - 2)) < 0 ? 0
                        : (tabWidth * (position - 2)), 0);
                tabTitles.get(position).setTextColor(
                        SearchResultActivity.this.getResources().getColor(
                                R.color.text_color_level2));
                tabLines.get(position).setVisibility(View.VISIBLE);

                viewPager.setCurrentItem(position, false);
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
     * 创建TabView
     *
     * @param text
     * @param i
     * @return
     */
    private View createTabView(String text, final int i) {
        View view = getLayoutInflater().inflate(R.layout.tab_item, null);
        View tabLayout = view.findViewById(R.id.tab_item_layout);
        TextView tabName = (TextView) view.findViewById(R.id.tab_item_name);
        View tabLine = view.findViewById(R.id.tab_item_line);

        tabName.setText(text);
        // Inserting at index i works because the lists were just cleared and tabs are created in
        // order 0, 1, 2 and so on, so i always equals the current list size.
        tabTitles.add(i, tabName);
        tabLines.add(i, tabLine);
        // A tap only moves the pager; the colour and underline change is made in onPageSelected.
        tabLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewPager.setCurrentItem(i);
            }
        });

        return view;
    }

}
