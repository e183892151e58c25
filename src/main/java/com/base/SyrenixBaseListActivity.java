/*
 * Specialises the paging base activity for a ListView: initFooterView, called during the base
 * onCreate, takes the load-more container from the layout and installs an auto-loading footer when
 * enableLoadMoreRefresh allows, and loadMoreFinish forwards results to it.
 */
package com.base;

import android.widget.ListView;

import com.letv.android.young.client.R;
import com.widget.loadmore.LoadMoreFooterView;
import com.widget.loadmore.LoadMoreListViewContainer;

/***
 * 带上拉加载更多的ListView,及下拉刷新的ListVIew
 */

public abstract class SyrenixBaseListActivity<D> extends SyrenixBaseAdapterViewActivity<D, ListView> {

	protected LoadMoreListViewContainer loadMoreContainer;

	@Override
	protected void initFooterView() {
		loadMoreContainer = (LoadMoreListViewContainer) findViewByIdExt(R.id.loadmore_view_container);
		// The container is looked up before this check because loadMoreFinish forwards to it even
		// when load-more is disabled.
		if (enableLoadMoreRefresh()) {
			LoadMoreFooterView loadMoreView = new LoadMoreFooterView(SyrenixBaseListActivity.this);
			loadMoreContainer.setLoadMoreView(loadMoreView);
			loadMoreContainer.setAutoLoadMore(true);
			loadMoreContainer.setLoadMoreUIHandler(loadMoreView);
			loadMoreContainer.setLoadMoreHandler(new ListLoadMoreHandler(this));
		}
	}

	@Override
	protected void loadMoreFinish(int resultCode, boolean hasMore) {
		loadMoreContainer.loadMoreFinish(resultCode, hasMore);
	}
}
