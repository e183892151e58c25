/*
 * A LinearLayout filter bar that shows a list of filters in a child list view found by id. The
 * first bindFilters call builds a FilterAdapter around the given filters and listener; later calls
 * swap the adapter's filter list in place and refresh it.
 */
package com.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bean.FilterBean;
import com.home.adapter.FilterAdapter;
import com.letv.android.young.client.R;
import com.widget.view.NoScrollListView;
import com.widget.view.FilterSelectListener;

import java.util.ArrayList;

/**
 * 筛选栏
 */
public class FilterTabsView extends LinearLayout {
	private Context context;
	private FilterAdapter adapter;
	private NoScrollListView listView;

	@TargetApi(11)
	public FilterTabsView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public FilterTabsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public FilterTabsView(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * Must first run after the layout's children exist, because the child list is looked up only
	 * on this first call. Later calls reuse the existing adapter, so the listener passed then is
	 * not applied.
	 */
	public void bindFilters(ArrayList<FilterBean> filters, FilterSelectListener listener) {
		if (adapter == null) {
			listView = (NoScrollListView) findViewById(R.id.listView_channels);
			adapter = new FilterAdapter(context, filters, listener);
			listView.setAdapter(adapter);
		} else {
			adapter.filters = filters;
			adapter.notifyDataSetChanged();
		}
	}
}
