/*
 * Connects the base container's footer hooks to a GridViewWithHeaderAndFooter, so the load-more
 * footer becomes a full-width row under the grid's items.
 */
package com.syrenix.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

/**
 * The grid variant: the first child must be a GridViewWithHeaderAndFooter, which takes the footer
 * as a full-width row.
 */
public class LoadMoreGridViewContainer extends AbsListLoadMoreContainer {

	/**
	 * Set by retrieveAbsListView, which the base class calls in onFinishInflate before it adds any
	 * footer; the footer methods depend on that.
	 */
	private GridViewWithHeaderAndFooter gridView;

	public LoadMoreGridViewContainer(Context context) {
		super(context);
	}

	public LoadMoreGridViewContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LoadMoreGridViewContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void addFooterView(View loadMoreView) {
		gridView.addFooterView(loadMoreView);
	}

	@Override
	protected void removeFooterView(View loadMoreView) {
		gridView.removeFooterView(loadMoreView);
	}

	@Override
	protected AbsListView retrieveAbsListView() {
		// A first child of any other type makes this cast throw ClassCastException.
		gridView = (GridViewWithHeaderAndFooter) getChildAt(0);
		return gridView;
	}
}
