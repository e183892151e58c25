/*
 * Specializes the activity list base to a ListView. The footer hook finds the load-more container
 * and, only when pull refresh is enabled, turns on the default footer, auto loading and the
 * load-more handler. loadMoreFinish forwards each result to that container.
 */
package com.base;

import android.widget.ListView;

import com.letv.android.young.client.R;
import com.widget.loadmore.LoadMoreListViewContainer;

/**
 * 
 * @desc 列表对象与数据对象相对应的页面基类。
 * 
 * @param <D>
 *            实体类
 */
public abstract class BaseListActivity<D> extends BaseAdapterViewActivity<D, ListView> {

	protected LoadMoreListViewContainer loadMoreContainer;

	/**
	 * 需要放在adapter初始化之前
	 */
	@Override
	protected void initFooterView() {
		// The base onCreate calls this before setAdapter.
		loadMoreContainer = (LoadMoreListViewContainer) findViewByIdExt(R.id.loadmore_view_container);
		if (enableRefresh()) {
			loadMoreContainer.useDefaultFooter();
			loadMoreContainer.setAutoLoadMore(true);
			loadMoreContainer.setLoadMoreHandler(new ActivityLoadMoreHandler(this));
		}
	}

	@Override
	protected void loadMoreFinish(int errorType, boolean mHasMore) {
			loadMoreContainer.loadMoreFinish(errorType, mHasMore);
	}
}
