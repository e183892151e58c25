package com.syrenix.widget.loadmore;

/**
 * loadmore handler
 * 
 */
public interface LoadMoreHandler {

	/**
	 * call when need to load more data
	 * 
	 * @param loadMoreContainer
	 */
	void onLoadMore(LoadMoreContainer loadMoreContainer);
}
