/*
 * A ViewPager inside a scrolling parent that decides, for each gesture, whether the parent may
 * intercept touches, and that detects taps and long presses itself. On down it claims the gesture.
 * Horizontal moves stay with the pager except when swiping past the first or last page, and
 * vertical moves hand the gesture to the parent. onTouchEvent posts a delayed long-press runnable,
 * which a move over 20 px or a lift cancels. A tap reaches SingleTouchListener when the finger
 * lifts at the exact point where it went down and no long press fired.
 */
package com.syrenix.widget.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * @Description 自定义ViewPager
 */
public class ChildViewPager extends ViewPager {

    /**
     * Both intercept and touch handling share these points; each ACTION_DOWN resets downPoint.
     */
    PointF downPoint = new PointF();
    PointF currentPoint = new PointF();
    SingleTouchListener singleTouchListener;
    private final static int TOUCH_SLOP = 20;
    private Runnable longPressRunnable;
    /**
     * Blocks the tap callback on the lift that ends a long press; it is then cleared on that lift
     * or on cancel.
     */
    private boolean longPressTriggered;

    public ChildViewPager(Context context) {
        super(context);
        initLongPress();
    }

    public ChildViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLongPress();
    }

    /**
     * Called from both constructors; the runnable performs the long click and marks it as
     * triggered.
     */
    public void initLongPress() {
        longPressRunnable = new Runnable() {
            @Override
            public void run() {
                performLongClick();
                longPressTriggered = true;
            }
        };
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        currentPoint.x = event.getX();
        currentPoint.y = event.getY();

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint.x = event.getX();
            downPoint.y = event.getY();
            // Claims the gesture so the parent cannot steal it before its direction is known.
            getParent().requestDisallowInterceptTouchEvent(true);
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int dx = (int) (currentPoint.x - downPoint.x);
            int dy = (int) (currentPoint.y - downPoint.y);
            // Assumes an adapter is set; lastItem is the index of the final page.
            int lastItem = getAdapter().getCount() - 1;

            // Example: dx = +30 and dy = 10 on page 0 means dragging right at the first page, so
            // the parent may take over. When dx and dy are equal, the earlier setting stays.
            if (Math.abs(dx) > Math.abs(dy)) {
                if (dx > 0 && getCurrentItem() == 0) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else if (dx < 0 && getCurrentItem() == lastItem) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
            } else if (Math.abs(dx) < Math.abs(dy)) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
        }

        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        currentPoint.x = event.getX();
        currentPoint.y = event.getY();
        boolean result = true;

        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downPoint.x = event.getX();
            downPoint.y = event.getY();
            // The long press fires after the system long-press timeout unless a move or lift
            // removes it first.
            postDelayed(longPressRunnable, ViewConfiguration.getLongPressTimeout());
        }

        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            int dx = (int) (currentPoint.x - downPoint.x);
            int dy = (int) (currentPoint.y - downPoint.y);
            // Moving beyond 20 px on either axis cancels a pending long press; smaller jitter
            // keeps it.
            if (Math.abs(dx) > TOUCH_SLOP || Math.abs(dy) > TOUCH_SLOP) {
                removeCallbacks(longPressRunnable);
            }
        }

        if (event.getAction() == MotionEvent.ACTION_UP) {
            removeCallbacks(longPressRunnable);
            // A tap needs identical down and up coordinates, so any movement, even below
            // TOUCH_SLOP, skips it; a tap returns without passing this lift to the pager.
            if (downPoint.x == currentPoint.x && downPoint.y == currentPoint.y && !longPressTriggered) {
                dispatchSingleTouch();
                return result;
            } else
                longPressTriggered = false;
        }

        if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            // On cancel, the parent gets interception back and all long-press state is cleared.
            getParent().requestDisallowInterceptTouchEvent(false);
            removeCallbacks(longPressRunnable);
            longPressTriggered = false;
        }
        result = super.onTouchEvent(event);
        return result;
    }

    public void dispatchSingleTouch() {
        if (singleTouchListener != null) {
            singleTouchListener.onSingleTouch();
        }
    }

    public void setOnSingleTouchListener(SingleTouchListener singleTouchListener) {
        this.singleTouchListener = singleTouchListener;
    }

    public interface SingleTouchListener {
        void onSingleTouch();
    }
}
