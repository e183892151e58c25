/*
 * List form of the paged list screen. A list load-more container calls loadMore when the end is
 * reached and receives each result through loadMoreFinish.
 */
package com.syrenix.activity.base;

import android.widget.ListView;

import com.syrenix.widget.loadmore.LoadMoreContainer;
import com.syrenix.widget.loadmore.LoadMoreFooterView;
import com.syrenix.widget.loadmore.LoadMoreHandler;
import com.syrenix.widget.loadmore.LoadMoreListViewContainer;
import com.letv.android.young.client.R;

public abstract class SyrenixBaseListActivity<D> extends SyrenixBaseAdapterViewActivity<D, ListView>
{
    protected LoadMoreListViewContainer loadMoreContainer;

    @Override
    protected void initFooterView()
    {
        // Looked up whether or not load-more is enabled, since loadMoreFinish reports to it on
        // every result.
        loadMoreContainer = (LoadMoreListViewContainer) findViewByIdExt(R.id.loadmore_view_container);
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
                    // Advances mLoadPage and asks the subclass for the next page.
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
