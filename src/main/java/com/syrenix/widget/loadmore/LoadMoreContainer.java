package com.syrenix.widget.loadmore;

import android.view.View;
import android.widget.AbsListView;

/**
 * load more container
 * 
 */
public interface LoadMoreContainer {

	/**
	 * Each UI handler and load handler callback receives the container, so a handler can call
	 * finishLoadMore on it when its request ends.
	 */
	void setAutoLoadMore(boolean autoLoadMore);

	/**
	 * finish a load more request
	 * 
	 * @param errorCode
	 *            one of the {@link LoadMoreResultCodes} values
	 * @param emptyResultData
	 *            result flag passed on to the UI handler
	 */
	void finishLoadMore(int errorCode, boolean emptyResultData);

	/**
	 * use to set a custom view as load more view
	 * 
	 * @param loadMoreView
	 *            the load more view
	 */
	void setLoadMoreView(View loadMoreView);

	/**
	 * 设置加载更多的处理器
	 * 
	 * @param loadMoreHandler
	 */
	void setLoadMoreHandler(LoadMoreHandler loadMoreHandler);

	/**
	 * 设置步骤
	 * 
	 * @param uiHandler
	 */
	public void setLoadMoreUIHandler(LoadMoreUIHandler uiHandler);

	/**
	 * 外部其他的监听手势
	 * 
	 * @param l
	 */
	public void setOnScrollListener(AbsListView.OnScrollListener l);
}
