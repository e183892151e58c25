/*
 * A ViewPager that can block all paging and child touches, report a single tap, report an upward
 * swipe, and remember the last horizontal drag direction. onInterceptTouchEvent records the
 * ACTION_DOWN point and watches moves for the upward swipe. onTouchEvent compares later points
 * with that down point to find the direction and to detect a tap. One flag, set by either
 * setIntercept or setUnScroll, makes both methods return true without calling the ViewPager code.
 */
package com.letv.android.client.episode.widget;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.letv.core.utils.LogInfo;

/**
 * 可以设置是滚动还是单击事件的ViewPager
 */
public class MyViewPagerPlayerLibs extends ViewPager {

	private PointF downP = new PointF();
	private PointF curP = new PointF();
	private PointF moveP;
	private boolean isIntercept = false;
	private boolean reserved = false;
	/**
	 * Reset on each ACTION_DOWN so the upward-swipe callback fires at most once per gesture.
	 */
	private boolean flingFired = false;
	
	/**
	 * null until onTouchEvent sees a move with a changed x, and null again after clearDirection. A
	 * move with an unchanged x leaves the last value.
	 */
	private Direction direction = null;
	
	OnSingleTouchListener onSingleTouchListener;
	OnFlingTouchListener onFlingTouchListener;
	
	
	private final String TAG = "MyViewPager";
	
	public Direction getDirection() {
		return direction;
	}
	
	public void clearDirection() {
		direction = null;
	}
	
	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		return super.canScroll(v, checkV, dx, x, y);
	}

	public MyViewPagerPlayerLibs(Context context) {
		super(context);
		mContext = context;
	}

	public MyViewPagerPlayerLibs(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}
	private Context mContext;

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean result = true;
		// When blocked, the pager returns true without calling super. That claims every event from
		// the children, and onTouchEvent then consumes them without paging.
		if (!isIntercept) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {// 每次进行onTouch事件都记录当前的按下的坐标
				LogInfo.log("Emerson", "MyViewPagerPlayerLibs ACTION_DOWN");
				downP.x = ev.getX();
				downP.y = ev.getY();// 设置触摸位置为起始位置
				flingFired = false;
			} else if (ev.getAction() == MotionEvent.ACTION_UP) {
				curP.x = ev.getX();
				curP.y = ev.getY();
			} else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
				curP.x = ev.getX();
				curP.y = ev.getY();
				// This fires once per gesture, on the first move that has gone upward from the down
				// point by more than the touch slop and more than sideways.
				if (onFlingTouchListener != null && !flingFired
						&& downP.y - curP.y > Math.max(Math.abs(curP.x - downP.x), ViewConfiguration.get(mContext).getScaledTouchSlop())) {
					// Example: with a slop of 16, a down at (100,500) and a move to (110,470) give
					// 30 > max(10,16), so this fires; the flag holds until the next ACTION_DOWN.
					flingFired = true;
					onFlingTouchListener.onFlingDownToUpTouch();
				}
			}
			
			// When not blocked, ViewPager decides whether the gesture is taken from the children.
			result = super.onInterceptTouchEvent(ev);
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = true;
		curP.x = ev.getX();
		curP.y = ev.getY();
		// With no adapter the event is consumed and the page does not move.
		if (getAdapter() != null) {
			if (!isIntercept) {// 如果不是禁止移动的状态
				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					break;
				case MotionEvent.ACTION_MOVE:
					// Compares against the down point saved in onInterceptTouchEvent, so a drag
					// left of it gives LEFT and a drag right of it gives RIGHT.
					if (downP.x > ev.getX()) {
						direction = Direction.LEFT;
					}else if (downP.x < ev.getX()) {
						direction = Direction.RIGHT;
					}
					break;
				case MotionEvent.ACTION_UP:
					// A tap needs the up point to equal the down point exactly, so a drift of even
					// one pixel is not a tap.
					if (downP.x == curP.x && downP.y == curP.y) {
						if (onSingleTouchListener != null) {
							onSingleTouchListener.onSingleTouch();
						}
						break;
					} else if(downP.x - curP.x < -100 && getCurrentItem() == 0){//左滑
						break;
					}
					else if (downP.x - curP.x > 100 && getCurrentItem() == getChildCount()-1) {//右滑
						break;
					}
				}
				result = super.onTouchEvent(ev);
			}
		}  			 
		return result;
	}

	public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}
	public void setOnFlingTouchListener(OnFlingTouchListener onFlingTouchListener) {
		this.onFlingTouchListener = onFlingTouchListener;
	}
	/**
	 * 所有子控件都不可点击
	 * 
	 * @param isIntercept
	 */
	public void setIntercept(boolean isIntercept) {
		this.isIntercept = isIntercept;
	}

	/**
	 * 设置是否可以滚动
	 */
	public void setUnScroll(boolean isUnScroll) {
		// Sets the same flag as setIntercept, so the two setters are interchangeable.
		this.isIntercept = isUnScroll;
	}
	

	/**
	 * 单击事件接口
	 * 
	 */
	public interface OnSingleTouchListener {
		public void onSingleTouch();
	}
	
	/**
	 * 滑动事件接口
	 * 
	 */
	public interface OnFlingTouchListener {
		public void onFlingRightToLeftTouch();
		public void onFlingLeftToRightTouch();
		public void onFlingDownToUpTouch();
	}
	
	public enum Direction {
	    LEFT(0), RIGHT(1);

	    Direction(int value) {
	    }
	}


	
	public interface LetvHalfControlGestureCallBack{
		public void onScrollTowardUp();
		public void onScrollTowordDown();
	}
	
	private LetvHalfControlGestureCallBack mLetvHalfControlGestureCallBack;
	
	public void setLetvHalfControlGestureCallBack(LetvHalfControlGestureCallBack mLetvHalfControlGestureCallBack) {
		this.mLetvHalfControlGestureCallBack = mLetvHalfControlGestureCallBack;
	}
}
