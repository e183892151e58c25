/*
 * Fragment version of the paging base: onCreateView inflates the layout, finds the list, lets
 * initView wire the footer, attaches the adapter, sets up the refresh frame and state view, starts
 * a refresh and then calls afterCreateView. refresh and loadMore set isRefresh and the page
 * counters before calling getDatas. The subclass returns results through setDatas, which clears or
 * appends mItems, updates the state view and reports to loadMoreFinish. Unlike the activity,
 * refresh also starts the frame's refresh animation, and the pull header and handler are always
 * installed.
 */
package com.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.letv.android.young.client.R;
import com.widget.loadmore.LoadMoreHost;
import com.widget.ptr.SyrenixListViewStateView;
import com.widget.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

import adapter.InfoListAdapter;
import header.LoadingHeaderView;
import net.NetworkUtils;

/** *
 * SyrenixBaseAdapterViewFragment 带下拉刷新的 AdapterView 基类
 */
public abstract class SyrenixBaseAdapterViewFragment<D, L extends AbsListView> extends SyreNixBaseFragment implements LoadMoreHost {

    protected static final int TYPE_PULL_REFRESH = 0;
    protected static final int TYPE_CLICK_STATEVIEW_REFRESH = 1;
    /**
     * Its type, ListView or GridView, is fixed by the subclass's L.
     */
    protected L adapterView; // ListView 或 GridView
    protected InfoListAdapter<D> mAdapter;
    protected PtrClassicFrameLayout refreshView;
    protected SyrenixListViewStateView syrenixListViewStateView;
    protected int mTotalPages = 0;
    protected int mCurrPage = 0;
    /**
     * mLoadPage is the page index being requested, and mCurrPage the last one that loaded; they
     * differ only while a load-more is pending.
     */
    protected int mLoadPage = 0;
    protected boolean isRefresh = true;
    protected List<D> mItems = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Unchecked cast: a view of the wrong type fails where it is used as L, not here.
        adapterView = (L) view.findViewById(R.id.list);
        mAdapter = getAdapter();
        // Runs after the adapter is created and before it is attached, so subclasses can assign
        // the load-more container before refresh leads to loadMoreFinish.
        initView(view);
        adapterView.setAdapter(mAdapter);
        mAdapter.setInfos(mItems);
        refreshView = initRefreshView(view);
        syrenixListViewStateView = (SyrenixListViewStateView) view.findViewById(R.id.state_view);
        syrenixListViewStateView.setOnRetryListener(new FragmentStateViewRetryListener(this));
        // Called before afterCreateView, so any subclass setup there runs after the first getDatas
        // call.
        refresh(TYPE_CLICK_STATEVIEW_REFRESH);
        afterCreateView(view,savedInstanceState);
        return view;
    }

    /**
     * 初始化表视图
     */
    protected void initView(View view) {
    }

    public void pullRefresh() {
        refresh(SyrenixBaseAdapterViewFragment.TYPE_PULL_REFRESH);
    }

    /**
     * 使用下拉刷新动画
     */
    protected void autoRefresh() {
        refreshView.autoRefresh(true);
    }

    /**
     * 根据每页加载条数和总条数，获取总页数
     */
    protected final int getTotalPages(int tatal) {
        // Ceiling division: with page size 10, 31 items give 3 + 1 = 4 pages, 30 give 3.
        return tatal % getPageSize() == 0 ? tatal / getPageSize() : tatal / getPageSize() + 1;
    }

    /**
     * 加载更多
     */
    protected void loadMore() {
        // Advancing mLoadPage first makes getLoadOffset point at the next page; setDatas confirms
        // or rolls it back.
        isRefresh = false;
        mLoadPage++;
        getDatas();
    }

    /**
     * 是否还有更多数据
     */
    private boolean hasMoreData() {
        // With 3 pages this is true for mLoadPage 0 and 1 and false at 2; with mTotalPages left at
        // 0 it is always false.
        return mLoadPage + 1 < mTotalPages;
    }

    /**
     * 刷新数据
     */
    protected void refresh(int refreType) {
        isRefresh = true;
        mCurrPage = mLoadPage = 0;
        adapterView.setSelection(0);
        // Starts the frame's refresh animation on every refresh, including the first one from
        // onCreateView.
        autoRefresh();
        if (refreType == TYPE_PULL_REFRESH) {
            syrenixListViewStateView.setState((byte) 6);
        } else {
            syrenixListViewStateView.setState((byte) 4);
        }
        getDatas();
    }

    /**
     * 获取数据Adapter
     */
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
    protected abstract void loadMoreFinish(int resultCode, boolean hasMore);

    /**
     * 刷新数据
     */
    public void setDatas(List<D> datas) {
        // The old list is cleared only when a response arrives, and whichever indicator is active
        // is closed: the pull header if it is refreshing, otherwise the state view.
        if (isRefresh) {
            mItems.clear();
            if (refreshView.isRefreshing()) {
                refreshView.refreshComplete();
            } else {
                loadingClose();
            }
        }
        // Null datas marks a failed fetch.
        if (datas == null) {
            if (isRefresh) {
                if (!NetworkUtils.isNetworkAvailable(getAttachedContext())) {
                    syrenixListViewStateView.setState((byte) 1);
                } else {
                    syrenixListViewStateView.setState((byte) 2);
                }
                loadMoreFinish(1, false);
            } else {
                // Failed load-more: rolling back to mCurrPage makes the next loadMore request the
                // same page; the code is -3 with network and -2 without.
                mLoadPage = mCurrPage;
                loadMoreFinish(NetworkUtils.isNetworkAvailable(getAttachedContext()) ? -3 : -2, hasMoreData());
                syrenixListViewStateView.setState((byte) 0);
            }
        } else {
            // The empty state appears only for an empty first page of a refresh; an empty
            // load-more page still advances mCurrPage.
            if (datas.isEmpty() && mItems.isEmpty() && isRefresh) {
                syrenixListViewStateView.setState((byte) 3);
            } else {
                syrenixListViewStateView.setState((byte) 0);
                mItems.addAll(datas);
                // Keeps mCurrPage equal to mLoadPage after a successful load-more.
                if (!isRefresh) {
                    mCurrPage++;
                }
                loadMoreFinish(0, hasMoreData());
            }
        }
        // Runs on every path so the adapter reflects a cleared or extended mItems.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 刷新数据
     */
    public void setDatas(List<D> datas, boolean hasMoreData) {
        // Same as setDatas(List) except a success reports the caller's flag and a failed load-more
        // always reports true.
        if (isRefresh) {
            mItems.clear();
            if (refreshView.isRefreshing()) {
                refreshView.refreshComplete();
            } else {
                loadingClose();
            }
        }
        if (datas == null) {
            if (isRefresh) {
                if (!NetworkUtils.isNetworkAvailable(getAttachedContext())) {
                    syrenixListViewStateView.setState((byte) 1);
                } else {
                    syrenixListViewStateView.setState((byte) 2);
                }
                loadMoreFinish(1, false);
            } else {
                mLoadPage = mCurrPage;
                loadMoreFinish(NetworkUtils.isNetworkAvailable(getAttachedContext()) ? -3 : -2, true);
                syrenixListViewStateView.setState((byte) 0);
            }
        } else {
            if (datas.isEmpty() && mItems.isEmpty() && isRefresh) {
                syrenixListViewStateView.setState((byte) 3);
            } else {
                syrenixListViewStateView.setState((byte) 0);
                mItems.addAll(datas);
                if (!isRefresh) {
                    mCurrPage++;
                }
                loadMoreFinish(0, hasMoreData);
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    protected void loadingClose() {
        syrenixListViewStateView.setState((byte) 0);
    }

    protected void setTotalPages(int totalPages) {
        this.mTotalPages = totalPages;
    }

    public void initTotalPages(int total) {
        this.mTotalPages = getTotalPages(total);
    }

    /**
     * 获取每页加载条数
     */
    protected int getPageSize() {
        return 10;
    }

    protected final int getCurrPage() {
        return mCurrPage;
    }

    protected final int getLoadOffset() {
        // For example, mLoadPage 3 with page size 10 gives offset 30.
        return mLoadPage * getPageSize();
    }

    /**
     * 初始化下拉刷新容器
     */
    protected PtrClassicFrameLayout initRefreshView(View view) {
        // Unlike the activity, the header and pull handler are installed for every fragment, with
        // no switch to turn them off.
        PtrClassicFrameLayout ptrView = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_view);
        ptrView.setLoadingMinTime(2000);
        LoadingHeaderView headerView = new LoadingHeaderView(view.getContext());
        ptrView.setHeaderView(headerView);
        ptrView.addPtrUIHandler(headerView);
        ptrView.setPtrHandler(new FragmentPtrHandler(this));
        return ptrView;
    }
}
