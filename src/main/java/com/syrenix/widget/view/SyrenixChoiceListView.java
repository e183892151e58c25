/*
 * A ListView with a LoadMoreFooter that asks for more items when the user drags up at the end,
 * taps the footer, or changes scroll state while the last row is visible. At the end of the list,
 * upward drags grow the footer's bottom margin at half the finger distance. Release past 50 px
 * starts loading, and a Scroller brings the margin back to 0 through computeScroll. isLoading
 * blocks repeated onLoadMore calls until resetLoading. The list keeps itself as the real scroll
 * listener and forwards events to the caller's listener.
 */
package com.syrenix.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.Scroller;

import app.util.DebugLog;

/**
 * @Description 上拉加载更多的 ListView
 */
public class SyrenixChoiceListView extends ListView implements AbsListView.OnScrollListener {

    private final static int STATE_NORMAL = 0; // 正常触发加载状态
    private final static int STATE_READY = 1; // 加载准备状态
    private final static int SCROLL_DURATION = 500; // scroll back duration
    private final static int PULL_THRESHOLD = 50; // when pull up > 50px
    private final static float DRAG_RATIO = 2.0f; // Pull Drag Ratio

    /**
     * Raw y of the last event; -1 means no gesture is in progress, which resetFooterHeight
     * requires before it animates.
     */
    private float lastY = -1; // save event y
    private Scroller scroller; // used for scroll back
    private OnScrollListener scrollListener; // user's scroll listener
    private LoadMoreFooter footerView; // the footer view
    private LoadMoreListener listViewListener; // the callback while implement the functions
    private boolean pullDownEnabled = true; // 是否开启下拉刷新
    private boolean topReached = false;
    /**
     * Set by setLastPageReached and by a release at the top while pullDownEnabled; cleared by
     * stopLoadComplete.
     */
    private boolean pendingFlag = false; // 待加载标识。
    private boolean pullLoadEnable; // 是否开启上拉加载
    private boolean isLoading; // 是否正在加载中...
    /**
     * Count from onScroll, which includes the footer, so totalItemCount - 1 is the footer's
     * position.
     */
    private int totalItemCount; // 当前 ListView 总条目数。
    /**
     * Set to 1 when a reset animation starts; computeScroll copies the scroller position into the
     * footer margin only while it is nonzero.
     */
    private int footerResetting;

    public SyrenixChoiceListView(Context context) {
        super(context);
        init(context);
    }

    public SyrenixChoiceListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SyrenixChoiceListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setListViewListener(LoadMoreListener loadMoreListener) {
        listViewListener = loadMoreListener;
    }

    private void init(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());
        // init footer view
        super.setOnScrollListener(this);
        footerView = new LoadMoreFooter(context);
        // The footer starts hidden and sits after all items.
        footerView.hide();
        addFooterView(footerView);
    }

    /**
     * 设置是否支持上拉加载...
     */
    public void setPullLoadEnable(boolean enabled) {
        // false shows the footer in STATE_OVER with no click action; true clears isLoading and
        // makes footer clicks load more.
        pullLoadEnable = enabled;
        if (!pullLoadEnable) {
            footerView.show();
            footerView.setOnClickListener(null);
            footerView.setState(LoadMoreFooter.STATE_OVER);// No more footview.
        } else {
            isLoading = false;
            footerView.show();
            footerView.setState(LoadMoreFooter.STATE_NORMAL);
            footerView.setEnabled(true);
            // both "pull up" and "click" will trigger load more.
            footerView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    startLoading();
                }
            });
        }
    }

    /**
     * 不显示 footView.
     */
    public void disableFooter() {
        footerView.hide();
        footerView.setOnClickListener(null);
        footerView.setState(LoadMoreFooter.STATE_OVER);
        // Disabling also blocks release-to-load, since onTouchEvent checks footerView.isEnabled().
        footerView.setEnabled(false);
    }

    /**
     * 显示 footView.
     */
    public void enableFooter() {
        footerView.show();
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoading();
            }
        });
        // The footer shows STATE_OVER, yet a click still calls startLoading.
        footerView.setState(LoadMoreFooter.STATE_OVER);
        footerView.setEnabled(true);
    }

    /**
     * 待加载标识清除。
     */
    public void stopLoadComplete() {
        if (pendingFlag) {
            pendingFlag = false;
        }
    }

    
    /**
     * 运行加载状态重置。
     */
    public void resetLoading() {
        // The caller must invoke this when a load finishes; otherwise startLoading keeps returning
        // early.
        if (isLoading) {
            isLoading = false;
            footerView.setState(LoadMoreFooter.STATE_NORMAL);
        }
    }

    /**
     * 设置待加载标识。
     */
    public void setLastPageReached() {
        pendingFlag = true;
    }

    private void notifyFooterListener() {
        if (scrollListener instanceof FooterScrollListener) {
            ((FooterScrollListener) scrollListener).onFooterScrolled(this);
        }
    }


    /**
     * The margin accumulates over the drag. Past 50 px the footer shows STATE_READY (release to load),
     * otherwise STATE_NORMAL.
     */
    private void updateFooterMargin(float deltaY) {
        int margin = footerView.getBottomMargin();
        // Example: a margin of 30 plus a delta of 25 gives 55, above 50, so the footer shows
        // STATE_READY.
        margin += (int) deltaY;
        if (pullLoadEnable && !isLoading) {
            if (margin > PULL_THRESHOLD) {
                footerView.setState(LoadMoreFooter.STATE_READY);
            } else {
                footerView.setState(LoadMoreFooter.STATE_NORMAL);
            }
        } else if (!pullLoadEnable) {
            if (margin > PULL_THRESHOLD) {
            }
        }
        footerView.setBottomMargin(margin);
    }

    private void resetFooterHeight() {
        int bottomMargin = footerView.getBottomMargin();
        DebugLog.error("ccx resetFooterHeight===" + bottomMargin);
        // Animates only after the finger has lifted, because the release path sets lastY to -1
        // first, and only for a positive margin; the margin runs from its value to 0 over 500 ms.
        if (bottomMargin > 0 && lastY == -1) {
            footerResetting = 1;
            scroller.startScroll(0, bottomMargin, 0, 0 - bottomMargin, SCROLL_DURATION);
            // invalidate leads to computeScroll, which applies each animation frame.
            invalidate();
        }
    }

    /**
     * 开始加载...
     */
    public void startLoading() {
        // Blocks a second onLoadMore until resetLoading or setPullLoadEnable(true) clears
        // isLoading.
        if (isLoading) {
            return;
        }
        isLoading = true;
        footerView.setState(LoadMoreFooter.STATE_LOADING);
        if (listViewListener != null) {
            listViewListener.onLoadMore();
        }
    }

    /**
     * 获取 TouchEvent...
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The first event after a reset seeds lastY, so the first move does not produce a huge
        // delta.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            lastY = ev.getRawY();
            break;
        case MotionEvent.ACTION_MOVE:// 滚动...
            final float deltaY = ev.getRawY() - lastY;
            lastY = ev.getRawY();
            // Only upward drags (deltaY < 0) while the footer is visible grow the margin, at half
            // the distance: moving 40 px up adds 20 px.
            if (getLastVisiblePosition() == (totalItemCount - 1) && deltaY < 0) {
                updateFooterMargin(-deltaY / DRAG_RATIO);
            }
            break;
        case MotionEvent.ACTION_POINTER_DOWN:// 其他手指触摸屏幕
        case MotionEvent.ACTION_POINTER_UP:// 其他手指离开屏幕
            break;
        // Reached for up and cancel, among other actions; ends the gesture.
        default:
            lastY = -1; // reset
            if (getFirstVisiblePosition() == 0) {
                if (pullDownEnabled) {
                    pendingFlag = true;
                }
            }
            if (getLastVisiblePosition() == (totalItemCount - 1)) {// invoke load more.
                // A release with a margin over 50 on an enabled footer loads more; the margin is
                // animated back either way.
                if (pullLoadEnable && (footerView.getBottomMargin() > PULL_THRESHOLD) && footerView.isEnabled()) {
                    startLoading();
                }
                resetFooterHeight();
            }
            break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        // While the animation runs, postInvalidate asks for the next frame, and
        // FooterScrollListener is notified on each frame.
        if (scroller.computeScrollOffset()) {
            if (footerResetting != 0) {
                DebugLog.error("ccx computeScroll resetFooterHeight===" + scroller.getCurrY());
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();
            notifyFooterListener();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Stores the caller's listener only; this list stays registered with the framework and
        // forwards events.
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }

        // Any scroll state change, such as a fling stopping, with the footer visible starts a load
        // when loading is enabled and idle.
        if (pullLoadEnable && !isLoading && (getLastVisiblePosition() == totalItemCount - 1)) {
            startLoading();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Kept for the end-of-list checks in touch and scroll-state handling.
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    /**
     * 滚动消息的监听，footer 回弹滚动时回调。
     */
    public interface FooterScrollListener extends OnScrollListener {
        void onFooterScrolled(View footerView);
    }

    /**
     * 加载更多回调接口
     * 触发上拉加载更多回调
     */
    public interface LoadMoreListener {
        void onLoadMore();
    }
}
