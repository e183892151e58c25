/*
 * Pages a caller-supplied list of plain Views through a ViewPager. On instantiate it adds the view
 * at each position and returns that view as its own key; on destroy it removes the view at the
 * same position.
 */
package com.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class YanPagerAdapter extends PagerAdapter{
	private Context context;
	public List<View >views;
	


	public YanPagerAdapter(Context context,List<View> views) {
		super();
		this.context = context;
		this.views=views;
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
		// This works only because instantiateItem returns the same view object it added to the
		// container.
		return arg0 == (arg1); 
	}
	
	
	

}
