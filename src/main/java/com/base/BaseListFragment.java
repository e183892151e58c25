/*
 * Specializes the fragment list base as a raw type. The footer hook attaches a LoadMoreDefaultView
 * as both the footer view and its UI handler, enables auto loading and installs the load-more
 * handler. loadMoreFinish logs the three paging counters before forwarding the result to the
 * container.
 */
package com.base;

import android.view.View;

import utils.Logger;

import com.letv.android.young.client.R;
import com.widget.loadmore.LoadMoreDefaultView;
import com.widget.loadmore.LoadMoreListViewContainer;

/**
 * 
 * @desc 数据和每一项视图对象一一对应的列表基类。
 */
public abstract class BaseListFragment extends BaseAdapterViewFragment {

	protected LoadMoreListViewContainer loadMoreContainer;

	/**
	 * 需要放在adapter初始化之前
	 * 
	 * @param view
	 */
	@Override
	protected void initFooterView(View view) {
		loadMoreContainer = (LoadMoreListViewContainer) view.findViewById(R.id.loadmore_view_container);

		// getBaseActivity is already set here, because onAttach runs before onCreateView, which
		// calls this hook.
		LoadMoreDefaultView defaultView = new LoadMoreDefaultView(getBaseActivity());
		loadMoreContainer.setLoadMoreView(defaultView);
		loadMoreContainer.setAutoLoadMore(true);
		loadMoreContainer.setLoadMoreUIHandler(defaultView);
		loadMoreContainer.setLoadMoreHandler(new FragmentLoadMoreHandler(this));
	}

	@Override
	protected void loadMoreFinish(int errorType, boolean mHasMore) {
		Logger.debug("xyz load more mCurrPage=" + mCurrPage + ",mLoadPage=" + mLoadPage + ",mTotalPages=" + mTotalPages);
		Logger.debug("xyz load more loadMoreFinish hasMore=" + mHasMore + ",errorCode=" + errorType);
		loadMoreContainer.loadMoreFinish(errorType, mHasMore);
	}

}
