/*
 * Supplies ViewPager pages from a list, one view per item, built by the subclass's createItemView.
 * instantiateItem adds that view to the container and returns the view itself as the page key.
 * That is why isViewFromObject compares identity and destroyItem removes the key as a view. A
 * click listener reports position, item and view for each page built after it is set.
 */
package com.syrenix.adapter.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import app.listeners.ItemClickCallback;

import com.letv.core.utils.BaseTypeUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class LetvBasePagerAdapter<T> extends PagerAdapter  {

    protected Context context;
    protected List<T> items = new ArrayList<T>();
    private ItemClickCallback itemClickListener;

    public LetvBasePagerAdapter(Context context, List<T> list) {
        this.context = context;
        this.items = list;
    }

	/**
	 * Only pages instantiated after this call get the listener.
	 */
	public void setItemClickListener(ItemClickCallback listener) {
		this.itemClickListener = listener;
	}

    @Override
    public int getCount() {
        return BaseTypeUtils.isListEmpty(items) ? 0 : items.size();
    }

    public T getItem(int position) {
        // A position at or past the end returns null instead of throwing.
        return BaseTypeUtils.isListEmpty(items) || items.size() <= position ? null
                : items.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        final View itemView = createItemView(items.get(position));
		if(null != itemClickListener){
			itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					itemClickListener.onItemClick(position, getItem(position), itemView);
				}
			});
		}
        container.addView(itemView);
        return itemView;
    }

    /**
     * Lets a wrapper that uses virtual positions pass the real index on. For example,
     * LoopPagerAdapter calls this with position 7 and realPosition 1 for three items, and index 1
     * becomes the primary item.
     */
    public void updatePrimaryItem(ViewGroup container, int position, int realPosition, Object object) {
        setPrimaryItem(container, realPosition, object);
    }

    /**
     * 返回ItemView
     */
    protected abstract View createItemView(T item);
}
