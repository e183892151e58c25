/*
 * Paged list screen driven by two counters: mLoadPage is the page being requested and mCurrPage is
 * the last page that loaded. refresh resets both to zero and loadMore advances mLoadPage, then
 * each calls the subclass's getDatas, which fetches from getLoadOffset and answers with setDatas
 * or setServerDataError. Those two replace or append mItems, settle the pull header, the state
 * view and the load-more footer (through loadMoreFinish), and roll mLoadPage back on failure.
 * isRefresh records which kind of request is in flight.
 */
package com.syrenix.activity.base;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import app.util.NetworkUtils2;

import com.syrenix.adapter.base.BaseDataAdapter;
import com.syrenix.widget.loadmore.LoadMoreResultCodes;
import com.syrenix.widget.ptr.SyrenixListViewStateView;
import com.syrenix.widget.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrHandler;
import com.letv.android.young.client.R;

import java.util.ArrayList;
import java.util.List;

public abstract class SyrenixBaseAdapterViewActivity<D, L extends AbsListView> extends SyreNixBaseActivity implements LoadMoreResultCodes
{
    /**
     * Chooses the state view for a refresh: a pull shows the header's own indicator, so the state
     * view is set finished, while a retry tap or the first load shows the loading state.
     */
    protected static final int TYPE_PULL_REFRESH = 0;
    protected static final int TYPE_CLICK_STATEVIEW_REFRESH = 1;
    protected SyrenixListViewStateView mSyrenixStateView;

    /**
     * Set by setTotalPages or initTotalPages; only hasMoreData reads it.
     */
    protected int mTotalPages = 0;
    protected int mCurrPage = 0;
    /**
     * Example: after page 0 loads, loadMore sets this to 1 and getLoadOffset gives 10. On success
     * mCurrPage also becomes 1. On failure this is reset to 0, so the next attempt asks for offset
     * 10 again.
     */
    protected int mLoadPage = 0;
    protected PtrClassicFrameLayout mRefreshView;
    /**
     * True for a refresh, false for load-more; it decides whether results replace mItems or are
     * appended to it.
     */
    protected boolean isRefresh = true;
    protected L mAdapterView;
    protected List<D> mItems = new ArrayList<D>();
    protected BaseDataAdapter<D> mAdapter;;

    protected abstract BaseDataAdapter<D> getAdapter();

    protected void initIntent(Intent intent)
    {
    }

    @SuppressWarnings("unchecked")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(getContentLayoutId());
        initIntent(getIntent());

        mAdapterView = initAdapterView();
        mAdapter = getAdapter();
        // Runs after the adapter view is found and before setAdapter, so a subclass can attach its
        // footer first.
        initFooterView();
        mAdapterView.setAdapter(mAdapter);
        // The adapter is handed mItems, which the result methods change in place before calling
        // notifyDataSetChanged.
        mAdapter.setInfos(mItems);

        mRefreshView = initRefreshView();
        mSyrenixStateView = (SyrenixListViewStateView) findViewById(R.id.state_view);
        mSyrenixStateView.setOnRetryListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                refresh(TYPE_CLICK_STATEVIEW_REFRESH);
            }
        });
        if (enterAutoLoadData())
        {
            refresh(TYPE_CLICK_STATEVIEW_REFRESH);
        }
    }

    protected boolean enterAutoLoadData()
    {
        return true;
    }

    protected void pullRefresh()
    {
        refresh(TYPE_PULL_REFRESH);
    }

    protected L initAdapterView()
    {
        return (L) findViewByIdExt(R.id.list);
    }

    protected void initFooterView()
    {
    }

    protected void autoRefresh()
    {
        mRefreshView.autoRefresh(true);
    }

    protected abstract void loadMoreFinish(int resultCode, boolean hasMore);

    /**
     * Pages needed for count items, never fewer than one. Example with page size 10: 25 gives 2
     * full pages plus a partial one, so 3; 20 gives 2; 0 gives 1.
     */
    protected final int getTotalPages(int count)
    {
        return count <= getPageSize() ? 1 : (count % getPageSize() == 0) ? count / getPageSize() : (count / getPageSize() + 1);
    }

    protected abstract void getDatas();

    protected void loadMore()
    {
        isRefresh = false;
        mLoadPage++;
        getDatas();
    }

    /**
     * Read only when a load-more fails, so the footer can still offer another try. Example: with 3
     * pages and mLoadPage rolled back to 1, this returns true.
     */
    private boolean hasMoreData()
    {
        return mLoadPage < mTotalPages ? true : false;
    }

    protected void refresh(int type)
    {
        isRefresh = true;
        mLoadPage = mCurrPage = 0;
        // Scrolls to the first item because the contents are about to be replaced.
        mAdapterView.setSelection(0);
        if (type == TYPE_PULL_REFRESH)
        {
            mSyrenixStateView.setState(SyrenixListViewStateView.STATE_FINISHED);
        }
        else
        {
            mSyrenixStateView.setState(SyrenixListViewStateView.STATE_LOADING);
        }

        getDatas();
    }

    protected List<D> getItems()
    {
        return mItems;
    }

    protected void setServerDataError()
    {
        if (isRefresh)
        {
            mItems.clear();
            if (mRefreshView.isRefreshing())
            {
                mRefreshView.refreshComplete();
            }
            else
            {
                loadingClose();
            }
        }

        if (isRefresh)
        {
            if (!NetworkUtils2.isNetworkAvailable(this))
            {
                mSyrenixStateView.setState(SyrenixListViewStateView.STATE_NO_NET);
            }
            else
            {
                mSyrenixStateView.setState(SyrenixListViewStateView.STATE_LOAD_ERROR);
            }
            loadMoreFinish(RESULT_HIDE, false);
        }
        else
        {
            // Rolls back the failed page so the next loadMore requests it again.
            mLoadPage = mCurrPage;
            loadMoreFinish(NetworkUtils2.isNetworkAvailable(this) ? RESULT_ERROR_SERVER : RESULT_ERROR_NETWORK, hasMoreData());
            mSyrenixStateView.setState(SyrenixListViewStateView.STATE_IDLE);
        }
        mAdapter.notifyDataSetChanged();
    }

    protected void setDatas(List<D> datas, boolean hasMoreData)
    {
        if (isRefresh)
        {
            mItems.clear();
            if (mRefreshView.isRefreshing())
            {
                mRefreshView.refreshComplete();
            }
            else
            {
                loadingClose();
            }
        }
        // On a refresh, an empty result shows the empty or no-network state. On load-more it is
        // reported as an error with no further pages, and the page is rolled back.
        if (datas == null || datas.isEmpty())
        {

            if (isRefresh)
            {
                if (!NetworkUtils2.isNetworkAvailable(this))
                {
                    mSyrenixStateView.setState(SyrenixListViewStateView.STATE_NO_NET);
                }
                else
                {
                    mSyrenixStateView.setState(SyrenixListViewStateView.STATE_EMPTY);
                }
                loadMoreFinish(RESULT_HIDE, false);
            }
            else
            {
                mLoadPage = mCurrPage;
                loadMoreFinish(NetworkUtils2.isNetworkAvailable(this) ? RESULT_ERROR_SERVER : RESULT_ERROR_NETWORK, false);
                mSyrenixStateView.setState(SyrenixListViewStateView.STATE_IDLE);
            }

        }
        else
        {
            mSyrenixStateView.setState(SyrenixListViewStateView.STATE_IDLE);
            mItems.addAll(datas);

            // Only load-more advances mCurrPage; a refresh stays on page 0.
            if (!isRefresh)
            {
                mCurrPage++;
            }

            // The caller's hasMoreData goes straight to the footer; mTotalPages is not consulted
            // here.
            loadMoreFinish(RESULT_SUCCESS, hasMoreData);
        }
        mAdapter.notifyDataSetChanged();
    }

    protected void loadingClose()
    {
        mSyrenixStateView.setState(SyrenixListViewStateView.STATE_IDLE);
    }

    protected void setTotalPages(int totalPage)
    {
        mTotalPages = totalPage;
    }

    /**
     * 设置总页数
     */
    protected void initTotalPages(int totalSize)
    {
        mTotalPages = getTotalPages(totalSize);
    }

    protected int getPageSize()
    {
        return 10;
    }

    protected final int getCurrPage()
    {
        return mCurrPage;
    }

    /**
     * mLoadPage * getPageSize()
     */
    protected final int getLoadOffset()
    {
        return mLoadPage * getPageSize();
    }

    /**
     * 初始化刷新
     */
    protected PtrClassicFrameLayout initRefreshView()
    {
        PtrClassicFrameLayout ptrView = (PtrClassicFrameLayout) findViewById(R.id.ptr_view);
        // The pull has to reach 1.2 times the header height before a refresh starts.
        ptrView.setRatioOfHeaderHeightToRefresh(1.2f);
        // With pull refresh disabled, no handler is set, so pulling never reaches pullRefresh.
        if (enablePullRefresh())
        {
            final PtrClassicDefaultHeader refreshHeaderView = new PtrClassicDefaultHeader(this);
            ptrView.setHeaderView(refreshHeaderView);
            ptrView.addPtrUIHandler(refreshHeaderView);
            ptrView.setPtrHandler(new PtrHandler()
            {

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
                {
                    // Checks mAdapterView rather than the content view, so a pull begins only when
                    // the list is scrolled to its top.
                    return PtrDefaultHandler.checkContentCanBePulledDown(frame, mAdapterView, header);
                }

                @Override
                public void onRefreshBegin(PtrFrameLayout frame)
                {
                    pullRefresh();
                }
            });
        }
        return ptrView;
    }

    protected boolean enablePullRefresh()
    {
        return true;
    }

    protected boolean enableLoadMoreRefresh()
    {
        return true;
    }
}
