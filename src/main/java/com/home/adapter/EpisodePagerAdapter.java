/*
 * Serves a fixed list of prebuilt ViewPagerEpisodeListView pages to a ViewPager. instantiateItem
 * adds the list's view for a position and returns it, so isViewFromObject can match by identity,
 * and destroyItem removes the view found at that same position.
 */
package com.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.home.view.ViewPagerEpisodeListView;

import java.util.List;

public class EpisodePagerAdapter extends PagerAdapter{
	private Context context;
	public List<ViewPagerEpisodeListView >views;
	
	public EpisodePagerAdapter(Context context,List<ViewPagerEpisodeListView> views) {
		super();
		this.context = context;
		this.views = views;
	}
	@Override
	public int getCount() {
		return views.size();
	}
	
	/**
	 * The view is looked up by position rather than taken from object, so the list must keep its
	 * order while its pages are attached.
	 */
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
		return arg0 == (arg1); 
	}

	
	
}
