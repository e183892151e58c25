/*
 * A page indicator contract: a ViewPager page-change listener that can be bound to a pager,
 * optionally with a starting page, and redrawn when the data changes.
 */
package com.letv.android.client.episode.widget;

import android.support.v4.view.ViewPager;

public interface PageIndicatorPlayerLibs extends ViewPager.OnPageChangeListener {  
	  
    public void setViewPager(ViewPager view);  
  
    public void setViewPager(ViewPager view, int initialPosition);  
      
    public void setCurrentItem(int item);  
          
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);  
    
    public void notifyDataSetChanged(); 
  
}
