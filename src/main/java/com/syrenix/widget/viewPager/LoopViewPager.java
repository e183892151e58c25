package com.syrenix.widget.viewPager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home carousel: a SyrenixViewPager that scrolls on its own once it has an adapter with two
 * or more pages (the looping itself is LoopPagerAdapter's).
 */
public class LoopViewPager extends SyrenixViewPager {

	public LoopViewPager(Context context) {
		super(context);
		autoScroll = true;
	}

	public LoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		autoScroll = true;
	}

	public void startAutoScroll() {
		if (handler != null) {
			startAutoScroll(DEFAULT_INTERVAL);
		}
	}

	@Override
	public void stopAutoScroll() {
		if (handler != null) {
			super.stopAutoScroll();
		}
	}

	/**
	 * Drops the pending scroll, so the handler holds no message for a destroyed screen.
	 */
	public void release() {
		stopAutoScroll();
	}
}
