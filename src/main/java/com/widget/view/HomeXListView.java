/*
 * Adds a network-status header and a load-more footer to a ListView, driven by its own touch
 * handling. Upward drags at the last row grow the footer's bottom margin. On release, row 0
 * visible can call the LoadListener's onRefresh, and the last row with the margin past the trigger
 * calls startLoadMore; a Scroller then animates the margin back to zero through computeScroll. The
 * list is its own scroll listener, forwarding events and caching totalItemCount for the last-row
 * checks. Refresh and load-more set flags that the finish and reset methods clear, and
 * setPullRefreshingView must come before any refresh reset, since those read pullRefreshLayout.
 */
package com.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;

import tools.NetworkUtils;
import utils.Logger;

import com.letv.android.young.client.R;
import com.widget.ptr.PtrClassicFrameLayout;

public class HomeXListView extends ListView implements AbsListView.OnScrollListener {

    protected PtrClassicFrameLayout pullRefreshLayout;
    private FooterView footerView;

    private OnScrollListener scrollListener;

    private Scroller scroller;

    private static final int SCROLL_BACK_NONE = 0;
    private static final int SCROLL_BACK_FOOTER = 1;
    private static final int SCROLL_DURATION = 500; // 滚动时间
    /**
     * Finger travel is halved before it reaches the footer margin: a 100px upward drag adds 50px.
     */
    private static final float OFFSET_RATIO = 2.0f;
    /**
     * Compared with the footer's bottom margin in pixels, not dp.
     */
    private static final int FOOTER_TRIGGER_HEIGHT = 50;

    /**
     * -1 means no gesture in progress; resetFooterHeight only animates while it is -1, that is
     * after release.
     */
    private float lastY = -1; // save event y

    private Context context;

    // feature flags
    private boolean pullRefreshEnabled = true;
    private boolean pullLoadEnabled;

    private View noNetworkView;

    private boolean loadingMore;
    private boolean refreshing = false;

    /**
     * total items count
     */
    private int totalItemCount;

    LoadListener loadListener;

    int pageSize;

    private boolean footerAdded = false;

    public HomeXListView(Context context) {
        super(context);
		this.baseContext = context;
        initWithContext(context);
    }

    public HomeXListView(Context context, AttributeSet attrs) {
        super(context, attrs);
		this.baseContext = context;
        initWithContext(context);
    }
    
    private Context baseContext;

    public HomeXListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
		this.baseContext = context;
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        scroller = new Scroller(context, new DecelerateInterpolator());

        // Registered through super because this class's own setOnScrollListener only stores the
        // caller's listener.
        super.setOnScrollListener(this);
        this.context = context;

        View view = View.inflate(context, R.layout.no_network_layout_room, null);
        noNetworkView = view.findViewById(R.id.no_network);
        // The whole inflated layout is the header, so updateNoNetworkView toggles it together with
        // the view inside it; it is added before any adapter, which older platforms require.
        headerView = view;
        HomeXListView.this.addHeaderView(headerView);

        // init footer view
        footerView = new FooterView(context);
        // Hidden until load-more is configured; it joins the list only in setAdapter.
        footerView.hide();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // make sure the footer view is added only once.
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footerView);
        }
        super.setAdapter(adapter);
    }

    /**
     * enable or disable pull down refresh feature.
     */
    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnabled = enable;
        if (!pullRefreshEnabled) {
        }
    }

    public void setPullRefreshingView(PtrClassicFrameLayout recyclerView) {
        pullRefreshLayout = recyclerView;
    }

    /**
     * enable or disable pull up load more feature.
     */
    public void setPullLoadEnable(boolean enable) {
        pullLoadEnabled = enable;
        if (!pullLoadEnabled) {
            footerView.show();
            footerView.setOnClickListener(null);
            footerView.setState(3);
        } else {
            loadingMore = false;
            footerView.show();
            footerView.setState(0);
            footerView.setEnabled(true);
            // both "pull up" and "click" will invoke load more.
            footerView.setOnClickListener(new FooterLoadClickListener(HomeXListView.this));
        }
    }

    /**
     * Unlike setPullLoadEnable(false), this also disables the footer, which blocks both the
     * release check in onTouchEvent and the load in onScrollStateChanged; pullLoadEnabled is left
     * as it was.
     */
    public void disableLoadMore() {
        footerView.hide();
        footerView.setOnClickListener(null);
        footerView.setState(3);
        footerView.setEnabled(false);
    }

    public void enableLoadMore() {
        footerView.show();
        footerView.setOnClickListener(new FooterRetryClickListener(HomeXListView.this));
        // Re-enables the footer with a retry click listener but keeps state 3, and does not change
        // pullLoadEnabled.
        footerView.setState(3);
        footerView.setEnabled(true);
    }

    /**
     * stop refresh, reset header view.
     */
    public void onRefreshComplete() {
        if (refreshing) {
            refreshing = false;
        }
        if (pullRefreshLayout.c()) {
            pullRefreshLayout.d();
        }
    }

    final void resetRefreshState() {
        if (refreshing) {
            refreshing = false;
        }
        if (pullRefreshLayout.c()) {
            pullRefreshLayout.d();
        }
    }

    /**
     * stop load more, reset footer view.
     */
    public void finishLoadMore() {
        // Acts only while loading, so a second call leaves the footer state alone.
        if (loadingMore) {
            loadingMore = false;
            footerView.setState(0);
        }
    }

    /**
     * Sets the flag but does not call onRefresh itself; with no LoadListener nothing else happens.
     */
    public void startRefresh() {
        refreshing = true;
        if (loadListener != null) {
            new ResetRefreshHandler(this).sendEmptyMessageDelayed(0, 100);
            if (NetworkUtils.isNetworkAvailable(context)) {
                new StartRefreshTimeoutHandler(this).sendEmptyMessageDelayed(0, 4000);
            }
            else {
                resetRefreshState();
            }
        }
    }

    public void updateNoNetworkView() {
        if (NetworkUtils.isNetworkAvailable(baseContext)) {
            noNetworkView.setVisibility(GONE);
			headerView.setVisibility(GONE);
        } else {
            noNetworkView.setVisibility(VISIBLE);
			headerView.setVisibility(VISIBLE);
        }
    }

    private View headerView;
    private int footerResetting;

    /**
     * onScrollEnd is sent on every computeScroll frame while the scroller is running, not once
     * when it stops.
     */
    public static interface ScrollEndListener extends OnScrollListener {
        public void onScrollEnd(View view);
    }

    private void notifyScrollEnd() {
        if (scrollListener instanceof ScrollEndListener) {
            ((ScrollEndListener) scrollListener).onScrollEnd(this);
        }
    }

    private void updateFooterMargin(float delta) {
        // delta is only positive here, so the margin only grows during a drag; e.g. margin 30 plus
        // delta 25 gives 55, above 50, so state 1.
        int bottomMargin = footerView.getBottomMargin() + (int) delta;
        if (pullLoadEnabled && !loadingMore) {
            if (bottomMargin > FOOTER_TRIGGER_HEIGHT) {
                footerView.setState(1);
            } else {
                footerView.setState(0);
            }
        } else if (!pullLoadEnabled && bottomMargin > FOOTER_TRIGGER_HEIGHT) {
        }
        footerView.setBottomMargin(bottomMargin);
    }

    private void resetFooterHeight() {
        int footerMarginBottom = footerView.getBottomMargin();
        Logger.log("ccx resetFooterHeight===" + footerMarginBottom);
        // Runs only after release (lastY -1) and with a positive margin; e.g. margin 80 scrolls
        // from 80 to 0 over 500 ms with deceleration, applied frame by frame in computeScroll.
        if (footerMarginBottom > 0 && lastY == -1) {
            footerResetting = 1;
            scroller.startScroll(0, footerMarginBottom, 0, -footerMarginBottom, SCROLL_DURATION);
            invalidate();
        }
    }

    public void startLoadMore() {
        loadingMore = true;
        footerView.setState(2);
        // The listener is called before the network check, so it runs even offline, and
        // finishLoadMore below then returns the footer to state 0.
        if (loadListener != null) {
            loadListener.onLoadMore(pageSize);
        }
        if (NetworkUtils.isNetworkAvailable(context)) {
            new LoadMoreTimeoutHandler(this).sendEmptyMessageDelayed(0, 4000);
        }
        else {
            finishLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Sets lastY when the first event seen is not ACTION_DOWN, so the first MOVE yields a zero
        // delta rather than a jump from -1.
        if (lastY == -1) {
            lastY = ev.getRawY();
        }

        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN: {
                lastY = ev.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // last item, want to pull up.
                if (getLastVisiblePosition() == totalItemCount - 1 && deltaY < 0) {
                    // deltaY is negative when the finger moves up, so e.g. -40 adds 20 to the
                    // margin; totalItemCount counts header and footer rows, so the check matches
                    // with the footer as last visible row.
                    updateFooterMargin(-deltaY / OFFSET_RATIO);
                }
                break;
            }
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            default:
                lastY = -1; // reset
                // A release with row 0 visible refreshes unless a refresh is running; the drag
                // distance is not checked.
                if (getFirstVisiblePosition() == 0) {
                    if (pullRefreshEnabled && !refreshing) {
                        // invoke refresh
                        refreshing = true;
						if (loadListener != null) {
							loadListener.onRefresh(pageSize);
							if (NetworkUtils.isNetworkAvailable(context)) {
                                new PullRefreshTimeoutHandler(this).sendEmptyMessageDelayed(0, 4000);
                            }
                            else {
                                resetRefreshState();
                            }
						}
                    }
                    resetFooterHeight();
                } else if (getLastVisiblePosition() == totalItemCount - 1) {
                    // invoke load more.
                    if (pullLoadEnabled && !loadingMore
                            && footerView.getBottomMargin() > FOOTER_TRIGGER_HEIGHT && footerView.isEnabled()) {
                        // Reads the margin before resetFooterHeight shrinks it, so this must stay
                        // ahead of the reset.
                        startLoadMore();
                    }
					resetFooterHeight();
                }
                break;
        }
        // The event always reaches ListView, so normal scrolling and clicks continue alongside the
        // footer drag.
        return super.onTouchEvent(ev);
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Copies the scroller's current y into the footer margin and posts another invalidate
            // so the next frame continues the animation.
            if (footerResetting != 0) {
                Logger.log("ccx computeScroll resetFooterHeight===" + scroller.getCurrY());
                footerView.setBottomMargin(scroller.getCurrY());
            }
            postInvalidate();

            notifyScrollEnd();
        }
        super.computeScroll();
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView arg0, int state) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(arg0, state);
        }

        // Any scroll state change with the last row visible loads more, independent of the footer
        // margin.
        if (pullLoadEnabled && !loadingMore && footerView.isEnabled()) {
            if (getLastVisiblePosition() == totalItemCount - 1) {
                startLoadMore();
            }
        }
    }

    @Override
    public void onScroll(AbsListView arg0, int firstVisiableItem,
                         int visibleItemCount, int totalItemCount) {
        // send to user's listener
        this.totalItemCount = totalItemCount;
        if (scrollListener != null) {
            scrollListener.onScroll(arg0, firstVisiableItem, visibleItemCount,
                    totalItemCount);
        }
    }

    public void setLoadListener(LoadListener loadListener, int pageSize) {
        this.loadListener = loadListener;
        this.pageSize = pageSize;
    }


}
