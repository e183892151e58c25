/*
 * Pager over a list of prebuilt search list views that are kept and reused. instantiateItem adds
 * the view at that position as the container's first child and returns the view itself as the page
 * key. isViewFromObject matches by identity.
 */
package com.syrenix.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.syrenix.ledimview.ViewPagerSearchListView;

import java.util.List;

public class SearchPagerAdapter extends PagerAdapter {

    private  LayoutInflater inflater;

    private Context context;

    public List<ViewPagerSearchListView> searchViews;

    public SearchPagerAdapter(Context context, List<ViewPagerSearchListView> searchViews) {

        this.inflater = LayoutInflater.from(context);

        this.context = context;

        this.searchViews = searchViews;

    }

    @Override
    public int getCount() {
        return this.searchViews.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removal looks up the view by position in the list, so the list must keep the same order
        // while pages are shown.
        container.removeView(searchViews.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(searchViews.get(position), 0);
        return searchViews.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
