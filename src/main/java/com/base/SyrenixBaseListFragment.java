/*
 * Adds an auto-loading footer to the paging base fragment: initView, which the base onCreateView
 * calls before the first refresh, always installs the footer and handler, and loadMoreFinish
 * forwards each result to the container.
 */
package com.base;

import android.view.View;

import com.letv.android.young.client.R;
import com.widget.loadmore.LoadMoreFooterView;
import com.widget.loadmore.LoadMoreListViewContainer;

/** *
 *  带下拉刷新的 ListView 把下拉刷新的封装了
 */

public abstract class SyrenixBaseListFragment extends SyrenixBaseAdapterViewFragment {

    protected LoadMoreListViewContainer loadMoreContainer;

    @Override
    protected void initView(View view) {
        loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.loadmore_view_container);
        LoadMoreFooterView loadMoreView = new LoadMoreFooterView(getAttachedContext());
        loadMoreContainer.setLoadMoreView(loadMoreView);
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreUIHandler(loadMoreView);
        loadMoreContainer.setLoadMoreHandler(new FragmentLoadMoreHandler(this));
    }

    @Override
    protected void loadMoreFinish(int resultCode, boolean hasMore) {
        // Skips the forward when the container was never assigned, for example if a subclass
        // overrides initView without calling super.
        if (loadMoreContainer != null) {
            loadMoreContainer.loadMoreFinish(resultCode, hasMore);
        }
    }
}
