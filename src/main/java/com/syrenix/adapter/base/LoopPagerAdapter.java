/*
 * Wraps another PagerAdapter so a ViewPager appears to loop. It reports many more pages than exist
 * and maps each position back to a real index with the modulo of the real count. Lifecycle, saved
 * state, observer and refresh calls are forwarded unchanged, so the wrapped adapter holds all data
 * and pages. When the wrapped adapter is a LetvBasePagerAdapter, primary-item updates go through
 * its updatePrimaryItem with the mapped index.
 */
package com.syrenix.adapter.base;

import android.database.DataSetObserver;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 处理循环滚动
 */
public class LoopPagerAdapter extends PagerAdapter {

    private PagerAdapter wrappedAdapter;

    public LoopPagerAdapter(PagerAdapter wrappedAdapter) {
        this.wrappedAdapter = wrappedAdapter;
    }

    public PagerAdapter getWrappedAdapter() {
        return wrappedAdapter;
    }

    /**
     * 实际数量乘以1000，只有一项时为1
     */
    @Override
    public int getCount() {
        // Three real items give 3000 pages, and a single item gives exactly 1 page, so it cannot
        // be swiped to itself. Zero real items give 0 pages.
        return getRealCount() == 1 ? 1 : getRealCount() * 1000;
    }

    public int getRealCount() {
        return wrappedAdapter.getCount();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // With no real items, the wrapped adapter is still asked for index 0 and the modulo below
        // is skipped.
        if (getRealCount() == 0) {
            return wrappedAdapter.instantiateItem(container, 0);
        }
        // With 3 items, position 3001 maps to index 1, so each real page recurs every 3 positions.
        int virtualPosition = position % getRealCount();
        Object obj;
        if (wrappedAdapter instanceof LetvBasePagerAdapter) {
            if (position > 0) {
                obj = wrappedAdapter.instantiateItem(container, virtualPosition);
            }else {
                obj = wrappedAdapter.instantiateItem(container, virtualPosition);
            }
        }else {
            obj = wrappedAdapter.instantiateItem(container, virtualPosition);
        }
        return obj;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (getRealCount() == 0) {
            return;
        }
        // Uses the same mapping as instantiateItem, so the index destroyed matches the one created
        // for this position.
        int virtualPosition = position % getRealCount();
        if (wrappedAdapter instanceof LetvBasePagerAdapter) {
            // For a LetvBasePagerAdapter, every virtual position, including 0, is removed here.
            if (position >= 0) {
                wrappedAdapter.destroyItem(container, virtualPosition, object);
            }
        }else {
            wrappedAdapter.destroyItem(container, virtualPosition, object);
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        wrappedAdapter.finishUpdate(container);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return wrappedAdapter.isViewFromObject(view, object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        wrappedAdapter.restoreState(state, loader);
    }

    @Override
    public Parcelable saveState() {
        return wrappedAdapter.saveState();
    }

    @Override
    public void startUpdate(ViewGroup container) {
        wrappedAdapter.startUpdate(container);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Maps the position the same way, so repeated pages share the title of their real page.
        int virtualPosition = position % getRealCount();
        return wrappedAdapter.getPageTitle(virtualPosition);
    }

    @Override
    public float getPageWidth(int position) {
        // The width is asked with the unmapped position, not the real index.
        return wrappedAdapter.getPageWidth(position);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (getRealCount() == 0) {
            return;
        }
        int virtualPosition = position % getRealCount();
        if (wrappedAdapter instanceof LetvBasePagerAdapter) {
            // Position 0 is not forwarded. Any other position, e.g. 4 with 3 items, reaches
            // updatePrimaryItem as 4 and 1.
            if (position > 0) {
                ((LetvBasePagerAdapter) wrappedAdapter).updatePrimaryItem(container, position, virtualPosition, object);
            }
        }else {
            // Other adapters receive the unmapped position here.
            wrappedAdapter.setPrimaryItem(container, position, object);
        }
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrappedAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        wrappedAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void notifyDataSetChanged() {
        // Registration and unregistration are also forwarded, so the wrapped adapter handles
        // observers and refreshes.
        wrappedAdapter.notifyDataSetChanged();
    }
    
    @Override
    public int getItemPosition(Object object) {

        return wrappedAdapter.getItemPosition(object);
    }

}
