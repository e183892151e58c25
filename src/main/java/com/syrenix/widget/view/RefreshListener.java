/*
 * Callbacks for a list's pull-down refresh and load-more, each given the start page that was set
 * together with the listener.
 */
package com.syrenix.widget.view;

public interface RefreshListener {
	public void onRefresh(int startPage);
	public void onLoadMore(int startPage);
}
