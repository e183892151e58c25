/*
 * Adapts a load-more container to a ListView that is its first child. The base class obtains the
 * list through retrieveAbsListView, and footer add and remove calls go to that list. Footer show
 * and hide events are passed on to an optional listener.
 */
package com.syrenix.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class LoadMoreListViewContainer extends AbsListLoadMoreContainer {

	/**
	 * Set only by retrieveAbsListView, so addFooterView and removeFooterView assume that method
	 * has already run.
	 */
	private ListView listView;
	private LoadMoreVisibilityListener loadMoreListener;

	public LoadMoreListViewContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LoadMoreListViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadMoreListViewContainer(Context context) {
		super(context);
	}

	public void setMoreScrolldViewListener(LoadMoreVisibilityListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;

	}

	@Override
	protected void dispatchFooterShow() {
		// With no listener set, footer show and hide events are ignored.
		if (loadMoreListener != null) {
			loadMoreListener.onFooterShow();
		}
	}

	@Override
	protected void dispatchFooterHide() {
		if (loadMoreListener != null) {
			loadMoreListener.onFooterHide();
		}
	}

	@Override
	protected void addFooterView(View loadMoreView) {
		listView.addFooterView(loadMoreView);
	}

	@Override
	protected void removeFooterView(View loadMoreView) {
		listView.removeFooterView(loadMoreView);
	}

	@Override
	protected AbsListView retrieveAbsListView() {
		// The first child must be a ListView; any other view type makes this cast throw
		// ClassCastException.
		listView = (ListView) getChildAt(0);
		return listView;
	}
}
