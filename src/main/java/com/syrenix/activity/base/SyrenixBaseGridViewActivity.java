/*
 * Grid form of the paged list screen. It sets the column count and wires a grid load-more
 * container so that reaching the end calls loadMore; loadMoreFinish hands each result back to that
 * container.
 */
package com.syrenix.activity.base;

import android.os.Bundle;
import android.widget.GridView;

import com.syrenix.widget.loadmore.LoadMoreContainer;
import com.syrenix.widget.loadmore.LoadMoreFooterView;
import com.syrenix.widget.loadmore.LoadMoreGridViewContainer;
import com.syrenix.widget.loadmore.LoadMoreHandler;
import com.letv.android.young.client.R;

public abstract class SyrenixBaseGridViewActivity<D> extends SyrenixBaseAdapterViewActivity<D, GridView>
{

    protected abstract int getNumColumns();

    protected LoadMoreGridViewContainer loadMoreContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate, which has already found mAdapterView and set its adapter.
        mAdapterView.setNumColumns(getNumColumns());
    }

    @Override
    protected void initFooterView()
    {
        // Looked up even when load-more is disabled, so loadMoreFinish always has a container to
        // report to.
        loadMoreContainer = (LoadMoreGridViewContainer) findViewByIdExt(R.id.loadmore_view_container);
        if (enableLoadMoreRefresh())
        {
            final LoadMoreFooterView footerView = new LoadMoreFooterView(this);
            loadMoreContainer.setLoadMoreView(footerView);
            loadMoreContainer.setAutoLoadMore(true); // 设置自动加载
            loadMoreContainer.setLoadMoreUIHandler(footerView);
            // 末端加载更多
            loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler()
            {
                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer)
                {
                    loadMore();
                }
            });
        }
    }

    @Override
    protected void loadMoreFinish(int resultCode, boolean hasMore)
    {
        loadMoreContainer.finishLoadMore(resultCode, hasMore);
    }
}
