/*
 * Callbacks a footer implements to show the waiting, loading and finished states of a
 * LoadMoreContainer.
 */
package com.syrenix.widget.loadmore;

/**
 * 外部实现状态接口
 * 
 */
public interface LoadMoreUIHandler {

	public void onLoading(LoadMoreContainer container);

	public void onLoadFinish(LoadMoreContainer container, final int errorCode,
			boolean isEmpty);

	public void onWaitToLoadMore(LoadMoreContainer container);
}
