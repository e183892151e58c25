/*
 * Shows search results for a keyword passed in the starting Intent. It runs either as a plain
 * search or, when the add_play extra is true, as an add-to-list picker for the ChatRoomBean passed
 * under room_id. initViews reads the extras, wires the buttons and calls RoomRequests.searchRooms
 * when the network is up, showing the no-network layout otherwise; performSearch repeats this for
 * keywords typed into the SearchBarView. Each reply goes to searchCallback, which stores it in a
 * field and then rebuilds the channel tabs with one ViewPagerSearchListView page per channel.
 * Pages read that stored response, so it must be set before updateTabs runs.
 */
package com.syrenix.activity;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.AuthExpiredObserver;
import api.RoomRequests;

import app.analytics.StatsReporter;
import app.listeners.InputCallback;
import app.util.NetworkUtils2;
import app.util.ToastUtils;

import com.syrenix.activity.base.SyreNixBaseActivity;
import com.syrenix.adapter.SearchPagerAdapter;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.SyrenixChannelBean;
import com.syrenix.bean.SearchRecordBean;
import com.syrenix.bean.SearchResultResponse;
import com.syrenix.ledimview.SearchBarView;
import com.syrenix.ledimview.ViewPagerSearchListView;
import com.letv.android.young.client.R;
import com.letv.tracker2.enums.EventType;
import com.letv.tracker2.enums.Key;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implements InputCallback so the SearchBarView set up in initViews can report typed keywords
 * through onTextChanged and index changes through onIndexChanged; four buttons register this
 * activity for clicks.
 */
public class SearchResultActivity extends SyreNixBaseActivity implements InputCallback{
    /**
     * Intent extra keys; EXTRA_ROOM_ID carries a serialized ChatRoomBean rather than an id string,
     * as initViews casts it.
     */
    public static final String EXTRA_ADD_PLAY = "add_play";
    public static final String EXTRA_ROOM_ID = "room_id";
    public static final String EXTRA_KEYWORD = "keyword";
    /**
     * Selects the add-to-list mode, which changes the title, the finish button's visibility, the
     * exposure event and the last searchRooms argument.
     */
    private boolean addPlay;
    private ChatRoomBean chatRoom;
    private LinearLayout channelsTabView;
    private HorizontalScrollView channelsTabScroll;
    private ViewPager categoryViewPager;
    private TextView addTitleView;
    private TextView addFinishButton;
    private ImageView searchCancelButton;
    private View noNetworkView;
    private TextView notNetworkReloadButton;

    private SearchPagerAdapter pagerAdapter;
    private String keyword;
    /**
     * channels, tabTextViews, tabLines and pageViews are parallel lists indexed by tab position;
     * entry 0 is the locally added all-channels tab.
     */
    private ArrayList<SyrenixChannelBean> channels = new ArrayList<>();
    private ArrayList<TextView> tabTextViews = new ArrayList<>();
    private ArrayList<View> tabLines = new ArrayList<>();
    private ArrayList<ViewPagerSearchListView> pageViews = new ArrayList<>();
    /**
     * Scroll step for the tab strip: a fifth of the screen width when there are five or more
     * channels, otherwise the width divided evenly by the channel count.
     */
    private int tabWidth;

    private SearchBarView searchBar;
    private View headerBar;//搜索头布局
    private View workLayout;//工作布局
    private View noSearchView;//没有搜索的结果显示
    private View noDataView;//没有网络显示 布局
    private TextView dataRefreshButton;
    private View searchResultWorkLayout;//控制搜索界面布局显示
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_search_result;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }



    @Override
    protected void onResume() {
        super.onResume();
        // The exposure event id and page name differ by mode, so the two entry points are counted
        // as separate events.
        if (addPlay) {
            trackExpose("022", "roomSearchResult");
        } else {
            trackExpose("042", "searchResult");
        }
    }

    private void trackExpose(String eventId, String pageName) {
        HashMap<String, String> eventMap = new HashMap<>();
        eventMap.put(Key.Type.name(), pageName);
        StatsReporter.reportEvent(eventId, EventType.Expose, eventMap);
    }

    private void initViews() {
        Intent intent = getIntent();
        keyword = intent.getStringExtra(EXTRA_KEYWORD);
        addPlay = intent.getBooleanExtra(EXTRA_ADD_PLAY, false);
        // Only a cast is applied here, so the extra must hold a ChatRoomBean or be absent, which
        // leaves chatRoom null.
        chatRoom = (ChatRoomBean) intent.getSerializableExtra(EXTRA_ROOM_ID);
        channelsTabView = (LinearLayout) findViewById(R.id.channels_tab_view);
        channelsTabScroll = (HorizontalScrollView) findViewById(R.id.channels_tab_scroll);
        categoryViewPager = (ViewPager) findViewById(R.id.category_viewpager);
        searchCancelButton = (ImageView) findViewById(R.id.search_cancel);
        headerBar = findViewById(R.id.search_result_header_bar);
        noNetworkView = findViewById(R.id.no_network);
        noSearchView = findViewById(R.id.no_search);
        workLayout = findViewById(R.id.work_layout);
        noDataView = findViewById(R.id.no_data);
        searchResultWorkLayout = findViewById(R.id.search_result_work_layout);
        dataRefreshButton = (TextView) findViewById(R.id.data_refresh);
        notNetworkReloadButton = (TextView) findViewById(R.id.not_network_reload);

        addTitleView = (TextView) findViewById(R.id.add_title);
        addFinishButton = (TextView) findViewById(R.id.add_finish);
        searchBar = (SearchBarView) findViewById(R.id.search_view);

        searchCancelButton.setOnClickListener(this);
        notNetworkReloadButton.setOnClickListener(this);
        addFinishButton.setOnClickListener(this);
        dataRefreshButton.setOnClickListener(this);
        searchResultWorkLayout.setVisibility(VISIBLE);
        if (addPlay) {
            addTitleView.setText("添加到放映单");
            addFinishButton.setVisibility(VISIBLE);
        } else {
            addTitleView.setText("搜索");
            addFinishButton.setVisibility(GONE);
        }
        searchBar.setup(keyword, this);
        // Initial search; the same network check and mode-dependent call appear in onClick and
        // performSearch, with the last argument 2 in add mode and 1 otherwise.
        if (NetworkUtils2.isNetworkAvailable(this)) {
            workLayout.setVisibility(VISIBLE);
            noNetworkView.setVisibility(GONE);
            if (addPlay) {
                RoomRequests.searchRooms(null, keyword, 1, 2, searchCallback);
            } else {
                RoomRequests.searchRooms(null, keyword, 1, 1, searchCallback);
            }
        } else {
            ToastUtils.show("网络错误");
            workLayout.setVisibility(GONE);
            noNetworkView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_cancel:
                finish();
                break;
            case R.id.add_finish:
                // RESULT_OK tells the caller the user finished adding; the cancel button finishes
                // without setting a result.
                setResult(RESULT_OK);
                finish();
                break;
            // Retry shown after handleResponse received a null response; unlike the
            // not_network_reload case it does not check connectivity first.
            case R.id.data_refresh:
                if (addPlay) {
                    RoomRequests.searchRooms(null, keyword, 1, 2, searchCallback);
                } else {
                    RoomRequests.searchRooms(null, keyword, 1, 1, searchCallback);
                }
                break;
            case R.id.not_network_reload:
                if (NetworkUtils2.isNetworkAvailable(this)) {
                    workLayout.setVisibility(VISIBLE);
                    noNetworkView.setVisibility(GONE);
                    if (addPlay) {
                        RoomRequests.searchRooms(null, keyword, 1, 2, searchCallback);
                    } else {
                        RoomRequests.searchRooms(null, keyword, 1, 1, searchCallback);
                    }
                } else {
                    ToastUtils.show("网络错误");
                    workLayout.setVisibility(GONE);
                    noNetworkView.setVisibility(VISIBLE);
                }
                break;
        }
    }

    /**
     * Hides the old tab header and pager and detaches the adapter before the new request, so stale
     * pages are not shown while it is in flight.
     */
    private void performSearch(String keyword) {
        headerBar.setVisibility(GONE);
        categoryViewPager.setVisibility(GONE);
        categoryViewPager.setAdapter(null);
        this.keyword = keyword;
        if (NetworkUtils2.isNetworkAvailable(this)) {
            workLayout.setVisibility(VISIBLE);
            noNetworkView.setVisibility(GONE);
            if (addPlay) {
                RoomRequests.searchRooms(null, this.keyword, 1, 2, searchCallback);
            } else {
                RoomRequests.searchRooms(null, this.keyword, 1, 1, searchCallback);
            }
        } else {
            ToastUtils.show("网络错误");
            workLayout.setVisibility(GONE);
            noNetworkView.setVisibility(VISIBLE);
        }
        // The keyword is saved as a search record with the current time even when there is no
        // network and no request was sent.
        SearchRecordBean bean = new SearchRecordBean();
        bean.keyword = keyword;
        bean.time = System.currentTimeMillis();
        bean.save();
    }

    private void updateTabs() {
        // Example: a 1080 px wide screen with 8 channels gives tabWidth 216; with 3 channels it
        // gives 360. channels is never empty here because handleResponse adds the all-channels
        // entry first.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        if (channels.size() >= 5) {
            tabWidth = dm.widthPixels / 5;
        } else {
            tabWidth = dm.widthPixels / channels.size();
        }
        // Tabs are rebuilt from scratch; the lists are cleared because createTabView inserts at
        // the tab index.
        channelsTabView.removeAllViews();
        tabTextViews.clear();
        tabLines.clear();
        for (int i = 0; i < channels.size(); i++) {
            channelsTabView.addView(createTabView(channels.get(i).name, i));
        }
        // Tab 0 starts highlighted to match the pager's first page.
        tabTextViews.get(0).setTextColor(getResources().getColor(R.color.text_color_level2));
        tabLines.get(0).setVisibility(View.VISIBLE);
        setupViewPager();
    }

    private void setupViewPager() {
        pageViews.clear();
        pagerAdapter = null;
        LayoutInflater inflater = LayoutInflater.from(this);
        /**
         * 先生成数据view界面
         */
        for (int i = 0; i < channels.size(); i++) {
            // One page per channel, each starting with fromSearch false, which marks it for a
            // search on first selection in onPageSelected.
            ViewPagerSearchListView searchListView = (ViewPagerSearchListView) inflater.inflate(R.layout.tab_viewpager_list, null);
            searchListView.fromSearch = false;
            pageViews.add(searchListView);
        }
        // Only the first page is searched now, using the stored response and the first channel's
        // id.
        pageViews.get(0).search(response.data.data, response.data.related, channels.get(0).id, keyword, addPlay, chatRoom, true);
        categoryViewPager.setVisibility(VISIBLE);
        // pagerAdapter was set to null a few lines above, so this branch builds a fresh
        // SearchPagerAdapter over the new pages on each call.
        if (pagerAdapter == null) {
            pagerAdapter = new SearchPagerAdapter(this, pageViews);
            categoryViewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.searchViews = pageViews;
            pagerAdapter.notifyDataSetChanged();
        }
        categoryViewPager.setCurrentItem(0);
        // Same formula as onPageSelected, tabWidth * (position - 2), for position 0; the negative
        // target is clamped by HorizontalScrollView to the left edge.
        channelsTabScroll.smoothScrollTo(-2 * tabWidth, 0);
        categoryViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Every tab is reset to the unselected color with its underline hidden before the
                // selected one is marked.
                for (int i=0; i<tabTextViews.size(); i++) {
                    tabTextViews.get(i).setTextColor(getResources().getColor(R.color.text_color_level5));
                    View line = tabLines.get(i);
                    line.setBackgroundColor(getResources().getColor(R.color.yellow));
                    line.setVisibility(View.INVISIBLE);
                }
                tabTextViews.get(position).setTextColor(getResources().getColor(R.color.text_color_level2));
                tabLines.get(position).setVisibility(View.VISIBLE);
                pageViews.get(position).setVisibility(View.VISIBLE);
                // Keeps the selected tab in the third slot: position 4 with tabWidth 216 scrolls
                // to 432, leaving two tabs visible to its left.
                channelsTabScroll.smoothScrollTo(tabWidth * (position - 2), 0);
                // A page is searched only while its fromSearch flag is false, using the same
                // stored response with that page's channel id.
                if (!pageViews.get(position).fromSearch) {
                    pageViews.get(position).search(response.data.data, response.data.related, channels.get(position).id, keyword, addPlay, chatRoom, true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private View createTabView(String name, final int index) {
        // Stores the tab's label and underline at index, which equals the current list size
        // because updateTabs adds tabs in order after clearing.
        View view = getLayoutInflater().inflate(R.layout.tab_item, null);
        View layout = view.findViewById(R.id.tab_item_layout);
        TextView nameView = (TextView) view.findViewById(R.id.tab_item_name);
        View line = view.findViewById(R.id.tab_item_line);
        nameView.setText(name);
        tabTextViews.add(index, nameView);
        tabLines.add(index, line);
        layout.setOnClickListener(new View.OnClickListener() {
            @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
            @Override
            public void onClick(View v) {
                // When the page actually changes, setCurrentItem also fires onPageSelected, which
                // repeats this highlighting and runs the page's pending search and the tab scroll.
                categoryViewPager.setCurrentItem(index);
                for (int i=0; i<tabTextViews.size(); i++) {
                    tabTextViews.get(i).setTextColor(getResources().getColor(R.color.text_color_level5));
                    View line = tabLines.get(i);
                    line.setBackgroundColor(getResources().getColor(R.color.yellow));
                    line.setVisibility(View.INVISIBLE);
                }
                tabTextViews.get(index).setTextColor(getResources().getColor(R.color.text_color_level2));
                tabLines.get(index).setVisibility(View.VISIBLE);
            }
        });
        return view;
    }

    /**
     * Last response received; setupViewPager and onPageSelected read it to fill each page.
     */
    private SearchResultResponse response;
    private AuthExpiredObserver<SearchResultResponse> searchCallback = new AuthExpiredObserver<SearchResultResponse>() {
        @Override
        public void onNext(SearchResultResponse searchResultResponse) {
            //将搜索页面隐藏
            handleResponse(searchResultResponse);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }

        // Stores the response before updateTabs so pages can read it. A null response shows the
        // no-data layout on a grey background; a non-null response with success false only hides
        // the no-data view and whitens the background.
        public void handleResponse(SearchResultResponse response){
            super.onNext(response);
            SearchResultActivity.this.response = response;
            searchBar.hideSuggestions();
            searchResultWorkLayout.setVisibility(VISIBLE);
            if (response != null) {
                //展示搜索数据
                workLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                noDataView.setVisibility(GONE);
                if (response.success) {
                    // Empty related and main lists mean no results; otherwise the channel list is
                    // rebuilt with the all-channels tab first, followed by the server's channels.
                    if (response.data.related.size()==0 && response.data.data.size() == 0) {
                        //显示无搜索结果
                        headerBar.setVisibility(GONE);
                        noSearchView.setVisibility(VISIBLE);
                    } else {
                        noSearchView.setVisibility(GONE);
                        headerBar.setVisibility(VISIBLE);
                        channels.clear();
                        channels.add(new SyrenixChannelBean("全部"));
                        channels.addAll(response.data.channels);
                        updateTabs();
                    }
                }
            } else {
                //没有网络
                workLayout.setBackgroundColor(Color.parseColor("#F3F3F3"));
                noDataView.setVisibility(View.VISIBLE);
            }


        }
    };

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public void onIndexChanged(int index) {
        // The value from the search bar is used directly as the results layout's visibility
        // constant.
        searchResultWorkLayout.setVisibility(index);
    }

    @Override
    public void onTextChanged(String key) {
        // Updates the bar's text, then reruns the search, which also records the keyword.
        searchBar.setSearchKey(key);
        performSearch(key);
    }
}
