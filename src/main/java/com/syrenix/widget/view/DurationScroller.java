/*
 * A Scroller that ignores any duration a caller passes and runs both startScroll overloads for its
 * own stored duration. That duration is 1500 ms unless setDuration changes it, and
 * getScrollDuration returns it.
 */
package com.syrenix.widget.view;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class DurationScroller extends Scroller{

	
	private int duration = 1500;


	public DurationScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public DurationScroller(Context context) {
		super(context);
	}
	
    @Override
    public void startScroll(int startX, int startY, int dx, int dy,int duration) {
        // The duration argument is replaced by the field, so callers that pass their own timing
        // still get the stored one.
        super.startScroll(startX, startY, dx, dy,this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, duration);
    }

    public void setDuration(int duration){
        this.duration = duration;
    }

    public int getScrollDuration(){
        return duration;
    }

}
