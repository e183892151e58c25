/*
 * Base for paged list screens built from a pull-to-refresh layout, an AbsListView with a
 * BaseDataAdapter, and a state view for empty, error and no-network states. loadData resets paging
 * and either starts the pull animation, whose onRefreshBegin comes back through refreshData, or
 * calls requestData directly. Subclasses fetch the page at getPageOffset in requestData and answer
 * with onDataLoaded or onLoadError, which update items, the page counters, the state view and the
 * footer through onLoadMoreComplete.
 */
package com.syrenix.fragment.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import app.util.NetworkUtils2;

import com.syrenix.adapter.base.BaseDataAdapter;
import com.syrenix.widget.loadmore.LoadMoreResultCodes;
import com.syrenix.widget.ptr.SyrenixListViewStateView;
import com.syrenix.widget.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;
import com.letv.android.young.client.R;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

import java.util.ArrayList;
import java.util.List;

public abstract class SyrenixBaseAdapterViewFragment<D, L extends AbsListView> extends SyreNixBaseFragment implements LoadMoreResultCodes {
    protected static final int TYPE_LOAD_MORE = 1;
    protected static final int TYPE_REFRESH = 0;
    protected L listView;
    protected BaseDataAdapter<D> adapter;
    protected PtrClassicFrameLayout refreshLayout;
    protected SyrenixListViewStateView stateView;
    /**
     * True while the first page loads and replaces the list, false while a further page loads and
     * is appended.
     */
    protected boolean refreshing = true;

    protected void refreshData() {
        loadData(TYPE_REFRESH);
    }

    protected void autoRefresh() {
        refreshLayout.autoRefresh(true);
    }

    protected final int calculatePages(int totalCount) {
        // With page size 10, a count of 25 gives 25/10 + 1 = 3, 30 gives 3, and any count up to
        // 10, including 0, gives 1.
        return totalCount <= getPageSize() ? 1 : (totalCount % getPageSize() == 0 ? (totalCount / getPageSize()) : (totalCount / getPageSize() + 1));
    }

    protected void loadNextPage() {
        refreshing = false;
        // Advanced before the request so getPageOffset points at the next page; a failure rolls it
        // back to loadedPages.
        pageIndex += 1;
        requestData();
    }

    private boolean hasMorePages() {
        return pageIndex < totalPages; //如果当前加载到的页数小于总页数，则返回true，表示能下一页
    }

    protected void loadData(int type) {
        refreshing = true;
        pageIndex = 0;
        loadedPages = 0;
        listView.setSelection(0); //定位到第一个
        // Read before autoRefresh, which may switch the layout into refreshing.
        boolean handlerStarted = refreshLayout.isRefreshing();
        if (!handlerStarted)
            autoRefresh();
        if (type == TYPE_REFRESH)
            stateView.setState(SyrenixListViewStateView.STATE_FINISHED);
        else
            stateView.setState(SyrenixListViewStateView.STATE_LOADING);
        // When autoRefresh put the layout into refreshing, the request is left to onRefreshBegin,
        // which re-enters through refreshData with handlerStarted true.
        if (handlerStarted || !refreshLayout.isRefreshing())
            requestData();
    }

    protected abstract void requestData();

    protected int totalPages = 0;
    protected int loadedPages = 0;
    /**
     * Zero-based index of the page being requested, while loadedPages counts pages appended after
     * the first.
     */
    protected int pageIndex = 0;
    protected List<D> items = new ArrayList<>();

    protected List<D> getItems() {
        return items;
    }

    protected void onLoadError() {
        if (refreshing) {
            items.clear();
            if (refreshLayout.isRefreshing()) {
                refreshLayout.refreshComplete();
            } else {
                showNormalState();
            }
        }
        if (refreshing) {
            if (!NetworkUtils2.isNetworkAvailable(getBaseActivity())) {
                stateView.setState(SyrenixListViewStateView.STATE_NO_NET);
            } else {
                stateView.setState(SyrenixListViewStateView.STATE_LOAD_ERROR);
            }
            onLoadMoreComplete(RESULT_HIDE, false);
        } else {
            // After pages 0 and 1 have loaded (loadedPages 1), a failed page 2 resets pageIndex to
            // 1, so the next loadNextPage asks for page 2 again.
            pageIndex = loadedPages;
            // The flag reports whether more pages remain.
            onLoadMoreComplete(NetworkUtils2.isNetworkAvailable(getBaseActivity()) ? RESULT_ERROR_SERVER : RESULT_ERROR_NETWORK, hasMorePages());
            stateView.setState(SyrenixListViewStateView.STATE_IDLE);
        }
        adapter.notifyDataSetChanged();
    }

    protected void onDataLoaded(List<D> rows, boolean hasMore) {
        if (refreshing) {
            items.clear();
            if (refreshLayout.isRefreshing()) {
                refreshLayout.refreshComplete();
            } else {
                showNormalState();
            }
        }
        // An empty first page shows the empty or no-network state; an empty further page reports
        // an error code with no more pages and rolls pageIndex back.
        if (rows == null || rows.isEmpty()) {
            if (refreshing) {
                if (!NetworkUtils2.isNetworkAvailable(getBaseActivity())) {
                    stateView.setState(SyrenixListViewStateView.STATE_NO_NET);
                } else {
                    stateView.setState(SyrenixListViewStateView.STATE_EMPTY);
                }
                onLoadMoreComplete(RESULT_HIDE, false);
            } else {
                pageIndex = loadedPages;
                onLoadMoreComplete(NetworkUtils2.isNetworkAvailable(getBaseActivity()) ? RESULT_ERROR_SERVER : RESULT_ERROR_NETWORK, false);
                stateView.setState(SyrenixListViewStateView.STATE_IDLE);
            }
        } else {
            stateView.setState(SyrenixListViewStateView.STATE_IDLE);
            items.addAll(rows);
            // The first page is not counted, so loadedPages equals the index of the last appended
            // page and matches pageIndex after success.
            if (!refreshing)
                loadedPages++;
            onLoadMoreComplete(RESULT_SUCCESS, hasMore);
        }
        adapter.notifyDataSetChanged();
    }

    protected void showNormalState() {
        stateView.setState(SyrenixListViewStateView.STATE_IDLE);
    }

    protected abstract void onLoadMoreComplete(int resultCode, boolean hasMore);

    /**
     * 设置总页数。
     *
     * @param totalPages 页面数
     */
    protected void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    protected void updateTotalPages(int totalCount) {
        totalPages = calculatePages(totalCount);
    }

    protected int getPageSize() {
        return 10;
    }

    protected final int getLoadedPages() {
        return loadedPages;
    }

    protected final int getPageOffset() {
        // pageIndex 2 with page size 10 gives offset 20.
        return pageIndex * getPageSize();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        View rootView = inflater.inflate(layoutId, container, false);
        //初始化数据
        listView = (L) rootView.findViewById(R.id.list);
        adapter = createAdapter();

        // Runs before setAdapter so a subclass can configure the list, such as adding a footer,
        // before the adapter is attached.
        setupListView(rootView);
        listView.setAdapter(adapter);
        // onDataLoaded and onLoadError change items in place and then only call
        // notifyDataSetChanged.
        adapter.setInfos(items);

        refreshLayout = initRefreshLayout(rootView);

        stateView = (SyrenixListViewStateView) rootView.findViewById(R.id.state_view);
        stateView.setOnRetryListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retrying with TYPE_LOAD_MORE shows the loading state while the first page is
                // fetched again.
                loadData(TYPE_LOAD_MORE);
            }
        });

        // Runs before initView, so subclasses find listView, adapter, refreshLayout and stateView
        // already set there.
        loadData(TYPE_LOAD_MORE);
        initView(rootView, savedInstanceState);
        return rootView;
    }

    protected void setupListView(View view) {

    }

    protected PtrClassicFrameLayout initRefreshLayout(View view) {
        final PtrClassicFrameLayout frameLayout = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_view);
        frameLayout.setLoadingMinTime(2000);
        PtrClassicDefaultHeader header = new PtrClassicDefaultHeader(view.getContext());
        frameLayout.setHeaderView(header);
        // The header is also a UI handler so it receives pull and refresh state changes.
        frameLayout.addPtrUIHandler(header);
        frameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View helpView, View target) {
                // Pulling starts a refresh only when listView itself cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, target);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                refreshData();
            }
        });
        return frameLayout;
    }

    protected abstract BaseDataAdapter<D> createAdapter();
}
