/*
 * A search results list with a footer of related results and a no-network state. search either
 * shows lists supplied by the caller (when the keyword is null) or requests page 1 from the
 * server. resultCallback stops the list's loading indicators, fills the result and related
 * adapters, and turns load-more on or off from the paging flag. onLoadMore increments page before
 * it requests, and the error path rolls page back, so page is state shared by search, onLoadMore
 * and the callback. The reload button repeats the first-page request once the network is back.
 */
package com.syrenix.ledimview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import api.AuthExpiredObserver;
import api.RoomRequests;

import app.util.NetworkUtils2;
import app.util.ToastUtils;

import com.syrenix.adapter.SearchRelatedAdapter;
import com.syrenix.adapter.SearchResultAdapter;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.SyrenixChoiceCardBean;
import com.syrenix.bean.SearchResultResponse;
import com.syrenix.widget.view.XListView;
import com.syrenix.widget.view.RefreshListener;
import com.letv.android.young.client.R;

import java.util.ArrayList;

public class ViewPagerSearchListView extends LinearLayout implements View.OnClickListener, RefreshListener {
    /**
     * A one-based result page. search sets it to 1, onLoadMore raises it before each request, and
     * a failed request lowers it again.
     */
    public int page = 1;
    private XListView listView;
    private ListView relatedListView;
    private SearchResultAdapter searchAdapter;
    private SearchRelatedAdapter relatedAdapter;
    private Context context;
    private String keyword, searchId;
    /**
     * Chooses the last request argument (2 for album search, 1 otherwise) and is passed to both
     * adapters.
     */
    private boolean isAlbumSearch;
    private ChatRoomBean chatRoom;
    private View noSearchView, noNetworkView, emptyView, footerView, relatedLayout;
    public boolean fromSearch;
    private TextView reloadButton;

    public ViewPagerSearchListView(Context context) {
        super(context);
        this.context = context;
    }

    public ViewPagerSearchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ViewPagerSearchListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    private void initViews() {
        if (listView == null)
            listView = (XListView) findViewById(R.id.viewpager_listview);
        // The footer holds the related-results section and is inflated only once, even if
        // initViews runs again.
        if (footerView == null) {
            footerView = LayoutInflater.from(context).inflate(R.layout.footer_search_result_viewpager_listview, null);
            relatedLayout = footerView.findViewById(R.id.related_layout);
            relatedListView = (ListView) footerView.findViewById(R.id.listview_related);
        }
        // The header holds noSearchView, which stays hidden until page 1 comes back with no
        // results.
        emptyView = View.inflate(context, R.layout.no_search_layout, null);
        noSearchView = emptyView.findViewById(R.id.no_search);
        // The no-network view and the reload button come from this view's own layout, not from the
        // inflated header.
        noNetworkView = findViewById(R.id.no_network);
        reloadButton = (TextView) findViewById(R.id.not_network_reload);
        reloadButton.setOnClickListener(this);
        noSearchView.setVisibility(View.GONE);
        // Only load-more is used. Pull-to-refresh is off, and onRefresh is empty.
        listView.setPullRefreshEnable(false);
        listView.setRefreshListener(this, 0);
        // The header and footer are added before any adapter is set, as older ListView versions
        // require.
        listView.addHeaderView(emptyView);
        listView.addFooterView(footerView);
        listView.setAdapter(null);
    }

    private AuthExpiredObserver<SearchResultResponse> resultCallback = new AuthExpiredObserver<SearchResultResponse>() {
        @Override
        public void onNext(SearchResultResponse data) {
            handleResults(data);
        }
        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
            listView.stopRefresh();
            listView.stopLoadMore();
            // Rolling back lets the next load-more retry the same page. Page 1 is never lowered
            // below 1.
            if (page > 1) page--;
        }
        void handleResults(SearchResultResponse data) {
            super.onNext(data);
            // The indicators stop before success is checked, so they also stop when the server
            // reports a failure.
            listView.stopRefresh();
            listView.stopLoadMore();
            if (data.success && data.data != null) {
                // The no-results view follows page 1 only. Later pages are appended to the results.
                if (page == 1) noSearchView.setVisibility(data.data.data.size() == 0 ? View.VISIBLE : View.GONE);
                if (data.data.data.size() != 0) showResults(data.data.data, listView);
                if (data.data.related.size() != 0) showRelated(data.data.related, relatedListView);
                // Load-more stays enabled only while the server reports more pages.
                if (data.paged.more)
                    listView.setPullLoadEnable(true);
                else
                    listView.setPullLoadEnable(false);
            }
        }
    };

    public void search(ArrayList<SyrenixChoiceCardBean> searchResults, ArrayList<SyrenixChoiceCardBean> relatedResults, String keyword, String searchId, boolean albumSearch, ChatRoomBean room, boolean isFromSearch) {
        this.searchId = searchId;
        this.keyword = keyword;
        this.fromSearch = isFromSearch;
        this.isAlbumSearch = albumSearch;
        this.chatRoom = room;
        this.page = 1;
        // A null keyword means the caller already has results. They are shown directly, load-more
        // is enabled, and no request is made.
        if (this.keyword == null) {
            listView.setVisibility(View.VISIBLE);
            if (searchResults.size() != 0) showResults(searchResults, listView);
            if (relatedResults.size() != 0) showRelated(relatedResults, relatedListView);
            listView.setPullLoadEnable(true);
        } else if (NetworkUtils2.isNetworkAvailable(context)) {
            listView.setVisibility(View.VISIBLE);
            noNetworkView.setVisibility(View.GONE);
            // page is 1 here, so this fetches the first page.
            if (albumSearch)
                RoomRequests.searchRooms(keyword, searchId, page, 2, resultCallback);
            else
                RoomRequests.searchRooms(keyword, searchId, page, 1, resultCallback);
        } else {
            // Offline: the list is hidden and the no-network view with its reload button is shown.
            ToastUtils.show("网络错误");
            listView.setVisibility(View.GONE);
            noNetworkView.setVisibility(View.VISIBLE);
        }
    }

    private void showRelated(ArrayList<SyrenixChoiceCardBean> results, ListView listView) {
        // An empty list hides the whole related section.
        if (results.size() == 0) {
            relatedAdapter.setMoreDatas(results);
            relatedLayout.setVisibility(View.GONE);
        } else {
            relatedLayout.setVisibility(View.VISIBLE);
            // The related adapter is created and attached the first time results arrive. Later
            // calls pass in new data and refresh the album and room settings.
            if (relatedAdapter == null) {
                relatedAdapter = new SearchRelatedAdapter(context, results, isAlbumSearch, chatRoom);
                listView.setAdapter(relatedAdapter);
            } else {
                relatedAdapter.setMoreDatas(results);
                relatedAdapter.setChatRoomInfo(isAlbumSearch, chatRoom);
            }
        }
    }

    private void showResults(ArrayList<SyrenixChoiceCardBean> results, XListView listView) {
        if (results.size() == 0) {
            searchAdapter.setMoreDatas(results);
        } else {
            // Same pattern as showRelated: the adapter is created once, then given new data and
            // updated room settings.
            if (searchAdapter == null) {
                searchAdapter = new SearchResultAdapter(context, results, isAlbumSearch, chatRoom);
                listView.setAdapter(searchAdapter);
            } else {
                searchAdapter.setMoreDatas(results);
                searchAdapter.setChatRoomInfo(isAlbumSearch, chatRoom);
            }
        }
    }

    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {
        // Pre-increment means that after page 1 the request asks for page 2. If it fails, onError
        // returns page to 1.
        if (isAlbumSearch)
            RoomRequests.searchRooms(keyword, searchId, ++page, 2, resultCallback);
        else
            RoomRequests.searchRooms(keyword, searchId, ++page, 1, resultCallback);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.not_network_reload:
                // Reload always asks for page 1 with the stored keyword and search id.
                if (NetworkUtils2.isNetworkAvailable(context)) {
                    listView.setVisibility(View.VISIBLE);
                    noNetworkView.setVisibility(View.GONE);
                    if (isAlbumSearch)
                        RoomRequests.searchRooms(keyword, searchId, 1, 2, resultCallback);
                    else
                        RoomRequests.searchRooms(keyword, searchId, 1, 1, resultCallback);
                } else {
                    ToastUtils.show("网络错误");
                    listView.setVisibility(View.GONE);
                    noNetworkView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
