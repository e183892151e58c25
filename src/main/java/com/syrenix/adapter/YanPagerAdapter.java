/*
 * Pager over a list of ready-made views. Each page's key is the view itself, added by position on
 * instantiate and removed by position on destroy. The list must stay in step with the shown pages.
 */
package com.syrenix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class YanPagerAdapter extends PagerAdapter {

	private Context context;

	public List<View> views;

	public YanPagerAdapter(Context context, List<View> views) {
		this.context = context;
		this.views = views;

	}

	@Override
	public int getCount() {
		return this.views.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
