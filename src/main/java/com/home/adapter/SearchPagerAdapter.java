/*
 * Follows the same pattern as EpisodePagerAdapter, for ViewPagerSearchListView pages. Each
 * position maps to one prebuilt view in views; that view is added to the container on instantiate,
 * returned as the page key, and removed by position on destroy.
 */
package com.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.home.view.ViewPagerSearchListView;

import java.util.List;

public class SearchPagerAdapter extends PagerAdapter{
	private Context context;
	public List<ViewPagerSearchListView >views;
	private LayoutInflater inflater;
	
	public SearchPagerAdapter(Context context,List<ViewPagerSearchListView> views) {
		super();
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.views = views;
	}
	@Override
	public int getCount() {
		return views.size();
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(views.get(position), 0);
		return views.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		// An identity comparison is enough because instantiateItem returns the very view it added.
		return arg0 == (arg1); 
	}

	
	
}
