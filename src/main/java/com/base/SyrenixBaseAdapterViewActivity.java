/*
 * Base activity that pages data into a list or grid inside a pull-to-refresh frame, with a state
 * view for loading, empty and error cases. onCreate wires the adapter view, adapter, footer hook,
 * refresh frame and state view, then starts a first refresh. refresh and loadMore set isRefresh
 * and the page counters, then call the subclass's getDatas. The subclass answers through one of
 * the setDatas methods, which clear or append mItems, update the state view and report the outcome
 * through loadMoreFinish. mLoadPage is the page being requested and mCurrPage the last page that
 * loaded, so a failed load-more can roll back.
 */
package com.base;

import android.os.Bundle;
import android.widget.AbsListView;

import com.letv.android.young.client.R;
import com.widget.loadmore.LoadMoreHost;
import com.widget.ptr.SyrenixListViewStateView;
import com.widget.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import adapter.InfoListAdapter;
import header.RefreshHeaderView;
import net.NetworkUtils;

/** *
 * 带上拉下拉刷新的AdapterView
 */

public abstract class SyrenixBaseAdapterViewActivity<D,L extends AbsListView> extends SyreNixBaseActivity implements LoadMoreHost {

    /**
     * Passed to refresh to choose the state shown while loading; any value other than
     * TYPE_PULL_REFRESH takes the same path as TYPE_CLICK_STATEVIEW_REFRESH.
     */
    protected static final int TYPE_PULL_REFRESH = 0;
    protected static final int TYPE_CLICK_STATEVIEW_REFRESH = 1;
    protected L mAdapterView;
    protected InfoListAdapter<D> mAdapter;
    protected PtrClassicFrameLayout mRefreshView;
    protected SyrenixListViewStateView syrenixListViewStateView;  //显示各种状态文案、加载动画、刷新按钮
    /**
     * Set by setTotalPages or initTotalPages; if left at 0, hasMoreData is always false.
     */
    protected int mTotalPages = 0;
    /**
     * mCurrPage is the last page index that loaded; mLoadPage is the index the current getDatas
     * call requests, and a failed load-more copies mCurrPage back into it.
     */
    protected int mCurrPage = 0;
    protected int mLoadPage = 0;
    /**
     * True for a refresh and false for a load-more; setDatas reads it to decide whether to clear
     * mItems and which failure path to take.
     */
    protected boolean isRefresh = true;
    protected List<D> mItems = new ArrayList<D>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());
        mAdapterView = initAdapterView();
        mAdapter = getAdapter();
        // Runs after mAdapterView is found and before the first refresh, so a subclass's load-more
        // container exists before any loadMoreFinish call.
        initFooterView();
        mAdapterView.setAdapter(mAdapter);
        mAdapter.setInfos(mItems);
        mRefreshView = initRefreshView();
        syrenixListViewStateView = (SyrenixListViewStateView) findViewById(R.id.state_view);
        syrenixListViewStateView.setOnRetryListener(new StateViewOnRetryListenerImpl(this));
        // Called last because refresh uses mAdapterView and the state view found above.
        refresh(TYPE_CLICK_STATEVIEW_REFRESH);
    }

    protected void pullRefresh(){
        refresh(TYPE_PULL_REFRESH);
    }

    /** 初始化Adapter容器 */
    protected L initAdapterView() {
        // Unchecked cast: if the view with id list is not the subclass's L type, the failure
        // appears where it is used as that type, not here.
        return (L) findViewByIdExt(R.id.list);
    }

    /** 初始化Adapter的尾布局 */
    protected void initFooterView() {}

    /** 自动刷新 */
    protected void autoRefresh() {
        mRefreshView.autoRefresh(true);
    }

    /** 根据每页加载条数和总条数，获取总页数 */
    protected final int getTotalPages(int totalItems){
        // Ceiling division: with the default page size of 10, 25 items give 2 + 1 = 3 pages, 20
        // give 2, and 0 give 0.
        return totalItems % getPageSize() == 0 ? totalItems / getPageSize() : totalItems / getPageSize() + 1;
    }

    /** 加载更多 */
    protected void loadMore() {
        // mLoadPage is advanced before fetching so getLoadOffset returns the next page's offset;
        // setDatas then confirms it by advancing mCurrPage, or rolls it back on failure.
        isRefresh = false;
        mLoadPage++;
        getDatas();
    }

    /** 是否还有更多数据 */
    private boolean hasMoreData() {
        // With mTotalPages 3, this is true while mLoadPage is 0 or 1.
        return mLoadPage < mTotalPages - 1;
    }

    /** 刷新数据 */
    protected void refresh(int refreType) {
        isRefresh = true;
        // Both counters return to 0 so the fetch starts at offset 0.
        mLoadPage = 0;
        mCurrPage = mLoadPage;
        mAdapterView.setSelection(0);
        // A pull refresh and any other type set different state-view codes before the fetch
        // starts.
        if (refreType == TYPE_PULL_REFRESH) {
            syrenixListViewStateView.setState((byte) 6);
        } else {
            syrenixListViewStateView.setState((byte) 4);
        }
        getDatas();
    }

    /** 获取数据Adapter */
    protected abstract InfoListAdapter<D> getAdapter();

    protected List<D> getItems() {
        return mItems;
    }

    /**
     * 获取数据
     */
    protected abstract void getDatas();

    /**
     * 更新数据完成，消除状态显示
     */
    protected abstract void loadMoreFinish(int resultCode,boolean hasMore);

    /** 刷新数据 */
    public void setDatas(List<D> datas) {
        // On a refresh, old items are dropped only once a response arrives. The active loading
        // indicator is then closed: the pull header if it is refreshing, otherwise the state view.
        if (isRefresh) {
            mItems.clear();
            if (mRefreshView.isRefreshing()) {
                mRefreshView.refreshComplete();
            } else {
                loadingClose();
            }
        }
        // Null datas means the fetch failed.
        if (datas == null) {
            if (isRefresh) {
                // Refresh failure: the state code depends on network availability, and
                // loadMoreFinish gets 1 with no more data.
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    syrenixListViewStateView.setState((byte) 1);
                } else {
                    syrenixListViewStateView.setState((byte) 2);
                }
                loadMoreFinish(1, false);
            } else {
                // Load-more failure: mLoadPage rolls back so the next loadMore requests the same
                // page again. The reported code is -3 if the network is reachable and -2 if not.
                mLoadPage = mCurrPage;
                loadMoreFinish(NetworkUtils.isNetworkAvailable(this) ? -3 : -2,hasMoreData());
                syrenixListViewStateView.setState((byte) 0);
            }
        } else {
            // An empty page on a refresh with no items shows the empty state. An empty load-more
            // page falls through, appends nothing and still advances mCurrPage.
            if (datas.isEmpty() && mItems.isEmpty() && isRefresh) {
                syrenixListViewStateView.setState((byte) 3);
            } else {
                syrenixListViewStateView.setState((byte) 0);
                mItems.addAll(datas);
                // Only a load-more advances mCurrPage, so after it mCurrPage equals mLoadPage
                // again; for example, 1 and 2 become 2 and 2.
                if (!isRefresh) {
                    mCurrPage ++;
                }
                loadMoreFinish(0, hasMoreData());
            }
        }
        // Runs on every path, including failures, so the adapter redraws after mItems was cleared
        // or extended.
        mAdapter.notifyDataSetChanged();
    }

    /** 刷新数据 */
    public void setDatas(List<D> datas, boolean hasMoreData) {
        // Same flow as setDatas(List), but a success reports the caller's hasMoreData, and a
        // failed load-more always reports true instead of calling hasMoreData().
        if (isRefresh) {
            mItems.clear();
            if (mRefreshView.isRefreshing()) {
                mRefreshView.refreshComplete();
            } else {
                loadingClose();
            }
        }
        if (datas == null) {
            if (isRefresh) {
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    syrenixListViewStateView.setState((byte) 1);
                } else {
                    syrenixListViewStateView.setState((byte) 2);
                }
                loadMoreFinish(1, false);
            } else {
                mLoadPage = mCurrPage;
                loadMoreFinish(NetworkUtils.isNetworkAvailable(this) ? -3 : -2,true);
                syrenixListViewStateView.setState((byte) 0);
            }
        } else {
            if (datas.isEmpty() && mItems.isEmpty() && isRefresh) {
                syrenixListViewStateView.setState((byte) 3);
            } else {
                syrenixListViewStateView.setState((byte) 0);
                mItems.addAll(datas);
                if (!isRefresh) {
                    mCurrPage ++;
                }
                loadMoreFinish(0,hasMoreData);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    protected void loadingClose(){
        syrenixListViewStateView.setState((byte) 0);
    }

    protected void setTotalPages(int totalPages) {
        this.mTotalPages = totalPages;
    }

    /**
     * Derives the page count from a total item count, while setTotalPages takes a page count
     * directly.
     */
    public void initTotalPages(int total) {
        this.mTotalPages = getTotalPages(total);
    }

    /**
     * 获取每页加载条数
     */
    protected int getPageSize() {
        // Used by both getTotalPages and getLoadOffset, so overriding it changes both together.
        return 10;
    }

    protected final int getCurrPage() {
        return mCurrPage;
    }

    protected final int getLoadOffset() {
        // Item offset of the requested page; for example, mLoadPage 2 with page size 10 gives 20.
        return mLoadPage * getPageSize();
    }

    /** 初始化下拉刷新容器*/
    protected PtrClassicFrameLayout initRefreshView() {
        PtrClassicFrameLayout ptrView = (PtrClassicFrameLayout) findViewById(R.id.ptr_view);
        ptrView.setRatioOfHeaderHeightToRefresh(1.2f);
        // With pull refresh disabled, the frame gets no header or handler but is still returned,
        // because setDatas calls isRefreshing on it.
        if (enablePullRefresh()) {
            RefreshHeaderView headerView = new RefreshHeaderView(this);
            ptrView.setHeaderView(headerView);
            ptrView.addPtrUIHandler(headerView);
            ptrView.setPtrHandler(new ActivityPtrHandler(this));
        }
        return ptrView;
    }

    //是否开启下拉刷新
    protected boolean enablePullRefresh(){
        return true;
    }

    //是否开启加载更多
    protected boolean enableLoadMoreRefresh(){
        return true;
    }
}
