package com.syrenix.widget.view;

import android.content.Context;

/**
 * XListView's footer: the load-more footer with its states (0 normal, 1 ready, 2 loading,
 * 3 no more), show/hide and the pull-up distance kept as its bottom margin.
 */
public class XListViewFooter extends LoadMoreFooter {

	public XListViewFooter(Context context) {
		super(context);
	}
}
