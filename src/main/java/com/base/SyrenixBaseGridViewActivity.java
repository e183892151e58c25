/*
 * Specialises the paging base activity for a GridView: it takes the load-more container from the
 * layout, optionally installs an auto-loading footer, sets the column count, and forwards each
 * loadMoreFinish result to the container.
 */
package com.base;

import android.os.Bundle;
import android.widget.GridView;

import com.letv.android.young.client.R;
import com.widget.loadmore.LoadMoreFooterView;
import com.widget.loadmore.LoadMoreListViewContainer;

/***
 * 带上拉加载更多及下拉刷新的GridView
 */
public abstract class SyrenixBaseGridViewActivity<D> extends SyrenixBaseAdapterViewActivity<D, GridView> {

	protected LoadMoreListViewContainer loadMoreContainer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Placed after super.onCreate because mAdapterView is assigned there; the first refresh
		// has already started by this point.
		mAdapterView.setNumColumns(getNumColumns());
	}

	@Override
	protected void initFooterView() {
		loadMoreContainer = (LoadMoreListViewContainer) findViewByIdExt(R.id.loadmore_view_container);
		// The container is assigned even when load-more is off, because loadMoreFinish always
		// forwards to it; only the footer and handler are skipped.
		if (enableLoadMoreRefresh()) {
			LoadMoreFooterView loadMoreView = new LoadMoreFooterView(SyrenixBaseGridViewActivity.this);
			loadMoreContainer.setLoadMoreView(loadMoreView);
			loadMoreContainer.setAutoLoadMore(true);
			loadMoreContainer.setLoadMoreUIHandler(loadMoreView);
			loadMoreContainer.setLoadMoreHandler(new GridLoadMoreHandler(this));
		}
	}

	protected abstract int getNumColumns();

	@Override
	protected void loadMoreFinish(int resultCode, boolean hasMore) {
	    loadMoreContainer.loadMoreFinish(resultCode, hasMore);
	}
}
