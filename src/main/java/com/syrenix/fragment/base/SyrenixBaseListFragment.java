/*
 * Adds an auto load-more footer to the paged list base: reaching the end of the list calls
 * loadNextPage, and onLoadMoreComplete forwards each result code and has-more flag to the
 * container. Both parts do nothing when the layout lacks loadmore_view_container.
 */
package com.syrenix.fragment.base;

import android.view.View;

import com.syrenix.widget.loadmore.LoadMoreContainer;
import com.syrenix.widget.loadmore.LoadMoreFooterView;
import com.syrenix.widget.loadmore.LoadMoreHandler;
import com.syrenix.widget.loadmore.LoadMoreListViewContainer;
import com.letv.android.young.client.R;

public abstract class SyrenixBaseListFragment extends SyrenixBaseAdapterViewFragment {

    protected LoadMoreListViewContainer loadMoreContainer;


    @Override
    public void setupListView(View rootView) {
        loadMoreContainer = (LoadMoreListViewContainer) rootView.findViewById(R.id.loadmore_view_container);
        if (loadMoreContainer != null) {
            // The footer serves as both the shown view and the UI handler, so it receives the
            // states finishLoadMore reports.
            LoadMoreFooterView footerView = new LoadMoreFooterView(getBaseActivity());
            loadMoreContainer.setLoadMoreView(footerView);
            loadMoreContainer.setAutoLoadMore(true);
            loadMoreContainer.setLoadMoreUIHandler(footerView);
            loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
                @Override
                public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                    loadNextPage();
                }
            });
        }
    }

    @Override
    protected void onLoadMoreComplete(int resultCode, boolean hasMore) {
        if (loadMoreContainer != null) {
            loadMoreContainer.finishLoadMore(resultCode, hasMore);
        }
    }
}
