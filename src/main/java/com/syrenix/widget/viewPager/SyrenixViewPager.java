/*
 * A ViewPager that can page forward on a timer and can stop a chosen parent from taking its
 * touches. Each constructor uses reflection to replace the pager's internal scroller with a
 * DurationScroller that animates a page change over 500 ms with acceleration. If
 * setAutoScroll(true) comes before setAdapter, setAdapter creates the AutoScrollHandler and starts
 * the loop. Each MSG_SCROLL message then advances one page and posts itself again. A touch down
 * pauses the loop, and lifting the finger restarts it after 2000 ms.
 */
package com.syrenix.widget.viewPager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import com.syrenix.widget.view.DurationScroller;

import java.lang.reflect.Field;

import app.util.DebugLog;

public class SyrenixViewPager extends ViewPager {

	public static final int DEFAULT_INTERVAL = 3000;

	public static final int MSG_SCROLL = 0;

	protected boolean autoScroll = false;

	private boolean userTouching = false;

	/**
	 * Only created in setAdapter while autoScroll is set, and stopAutoScroll and scheduleScroll
	 * both use it, so that setAdapter call has to come first.
	 */
	protected Handler handler;

	/**
	 * Delay between repeated pages; the argument to startAutoScroll only sets the first wait.
	 */
	private int interval = DEFAULT_INTERVAL;

	private ViewGroup nestedParent;

	public SyrenixViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);

		initScroller();
	}

	public SyrenixViewPager(Context context) {
		super(context);

		initScroller();
	}
	
	public void setAutoScroll(boolean autoScroll) {
		this.autoScroll = autoScroll;
	}

	public void initScroller() {
		//设置切换时间
		try {
			// Looks up ViewPager's private scroller field by name; if the lookup or the set fails,
			// the message is logged and the default scroller stays in use.
			Field field = ViewPager.class.getDeclaredField("mScroller");
			field.setAccessible(true);
			DurationScroller scroller = new DurationScroller(getContext(),new AccelerateInterpolator());
			field.set(this, scroller);
			scroller.setDuration(500);
		} catch (Exception e) {
			DebugLog.error("SyrenixViewPager", e.getMessage());
		}
	}

	public void setNestedpParent(ViewGroup nestedParent) {
		this.nestedParent = nestedParent;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Asked on every dispatched event, so a scrolling parent never takes over a swipe that
		// starts on this pager.
		if(null != nestedParent){
			nestedParent.requestDisallowInterceptTouchEvent(true);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void setAdapter(PagerAdapter adapter) {
		super.setAdapter(adapter);

		if (autoScroll) {
			handler = new AutoScrollHandler();
			startAutoScroll(interval);
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if(null != nestedParent){
			nestedParent.requestDisallowInterceptTouchEvent(true);
		}
		return super.onInterceptTouchEvent(event);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
			// 允许父View拦截事件
			getParent().requestDisallowInterceptTouchEvent(false);
		}

		// Pauses only when auto-scroll is on, and userTouching records that the release should
		// restart it. A touch while auto-scroll is off leaves userTouching false, so nothing
		// restarts.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && autoScroll) {
			userTouching = true;
			stopAutoScroll();
		} else if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) && userTouching) {
			userTouching = false;
			startAutoScroll(2000);
		}
		
		return super.onTouchEvent(ev);
	}

	/**
	 * 开始自动滚动, 第一次需要等待的interval
	 */
	public void startAutoScroll(int interval) {
		// A missing adapter, or one with zero or one page, never auto-scrolls.
		if (getAdapter() != null && getAdapter().getCount() > 1) {
			autoScroll = true;
			scheduleScroll(interval);
		}
	}

	public void stopAutoScroll() {
		autoScroll = false;
		handler.removeMessages(MSG_SCROLL);
	}

	private void scheduleScroll(long interval) {
		// Clearing before posting keeps at most one scroll message queued, so repeated starts do
		// not stack timers.
		handler.removeMessages(MSG_SCROLL);
		handler.sendEmptyMessageDelayed(MSG_SCROLL, interval);
	}

	public void scrollToNext() {
		PagerAdapter adapter = getAdapter();

		int current = getCurrentItem();

		if (adapter != null) {
			int count = adapter.getCount();

			// With 5 pages, page 2 animates to 3, but page 4 becomes 5, which equals the count, so
			// the pager jumps to page 0 without animation.
			if (count > 1) {
				current++;

				if (current < 0) {
					setCurrentItem(count - 1);
				} else if (current == count) {
					setCurrentItem(0, false);
				} else {
					setCurrentItem(current, true);
				}
			}
		}
	}

	private class AutoScrollHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			switch (msg.what) {
			case MSG_SCROLL:
				// While a finger is down the message is dropped without rescheduling; the release
				// path in onTouchEvent restarts the loop.
				if (!userTouching) {
					scrollToNext();
					scheduleScroll(interval);
				}
				break;
			}
		}
	}

}
