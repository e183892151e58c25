/*
 * Pager over a list of prebuilt episode list views. instantiateItem adds the view at that position
 * and returns the same view as the page key. Views live in the list and are reused each time a
 * page comes back.
 */
package com.syrenix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.syrenix.ledimview.ViewPagerEpisodeListView;

import java.util.List;

public class EpisodePagerAdapter extends PagerAdapter {

	private Context context;
	
	public List<ViewPagerEpisodeListView> episodes;

	public EpisodePagerAdapter(Context context, List<ViewPagerEpisodeListView> episodes) {
		this.context = context;
		this.episodes = episodes;
		
	}

	@Override
	public int getCount() {
		return this.episodes.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The view is found by position in the current list, not from the object passed in, so the
		// list order must match the pages shown.
		container.removeView(episodes.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(episodes.get(position), 0);
		return episodes.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
