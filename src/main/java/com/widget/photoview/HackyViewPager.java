/*
 * A ViewPager that keeps touch handling going when its own interception fails, instead of letting
 * the exception end event dispatch.
 */
package com.widget.photoview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class HackyViewPager extends ViewPager {

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /*
     * Swallows the IllegalArgumentException that the pager may throw while intercepting touches.
     */
    @Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean isIntercept = false;
        try {
        	isIntercept = super.onInterceptTouchEvent(event);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // Returning false on failure means the pager does not take the gesture, so child views
            // keep receiving it.
            isIntercept = false;
        }
        

        
		return isIntercept;
	}
}
