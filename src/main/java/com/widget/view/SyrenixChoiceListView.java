/*
 * A ListView with a LoadMoreFooter that loads more items when the user pulls up past the end or
 * taps the footer. While the last row is visible, moving a finger upward stretches the footer's
 * bottom margin. On release, a margin beyond PULL_THRESHOLD starts loading, and the Scroller
 * animates the margin back to zero, with computeScroll applying each frame. The view is its own
 * scroll listener and forwards events to the listener given to setOnScrollListener; a scroll-state
 * change at the end of the list also starts loading. startLoading calls LoadMoreListener once, and
 * stopFooterLoading has to clear the flag before another load can start.
 */
package com.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;
import android.widget.Scroller;

import util.Logger;

public class SyrenixChoiceListView extends ListView implements OnScrollListener {

	/**
	 * -1 means no finger is tracked; resetFooterHeight only animates while it holds -1.
	 */
	private float lastY = -1;
	private static final int SCROLL_DURATION = 500;
	private static final int PULL_THRESHOLD = 50;
	/**
	 * Finger travel is halved before it moves the footer, so a 60 px upward drag adds 30 px of
	 * margin.
	 */
	private static final float OFFSET_RATIO = 2.0f;
	private static final int STATE_NORMAL = 0;
	private static final int STATE_READY = 1;
	private Scroller scroller;
	private OnScrollListener scrollListener;
	private boolean refreshEnabled = true;
	private LoadMoreFooter footer;
	private boolean pullLoadEnabled;// 是否开启上拉加载
	private boolean loading;// 脚页开始加载
	private LoadMoreListener loadMoreListener;
	private boolean refreshPending = false;
	/**
	 * Set by the first reset animation and not cleared in this class; computeScroll writes the
	 * margin only once it is non-zero.
	 */
	private int resetting;

	/**
	 * Taken from the latest onScroll and includes the footer row, so getLastVisiblePosition equal
	 * to this minus one means the footer is on screen.
	 */
	private int totalItemCount;
	private boolean initialized = false;

	public SyrenixChoiceListView(Context context) {
		super(context);
		initView(context);
	}

	public SyrenixChoiceListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public SyrenixChoiceListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void setListViewListener(LoadMoreListener listViewListener) {
		this.loadMoreListener = listViewListener;
	}

	private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator());
		// Registered on the superclass because the override of setOnScrollListener below only
		// stores an outside listener.
		super.setOnScrollListener(this);
		footer = new LoadMoreFooter(context);
		footer.hide();
		addFooterView(footer);
	}

	/** 设置是否启用上拉加载功能 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		// Off keeps the footer visible, but without a click handler and in state 3. On also clears
		// the loading flag so a load can start again.
		if (!pullLoadEnabled) {
			footer.show();
			footer.setOnClickListener(null);
			footer.setState(3);
		} else {
			loading = false;
			footer.show();
			footer.setState(0);
			footer.setEnabled(true);
			footer.setOnClickListener(new LoadMoreClickListener(this));
		}
	}

	public void disableLoadMore() {
		footer.hide();
		footer.setOnClickListener(null);
		footer.setState(3);
		footer.setEnabled(false);
	}

	public void enableLoadMore() {
		footer.show();
		// Shows a retry-on-click footer without changing whether pull loading is on.
		footer.setOnClickListener(new RetryClickListener(this));
		footer.setState(3);
		footer.setEnabled(true);
	}

	public void cancelRefreshPending() {
		if (refreshPending) {
			refreshPending = false;
		}
	}

	public void stopFooterLoading() {
		if (loading) {
			loading = false;
			footer.setState(0);
		}
	}

	public void markRefreshPending() {
		refreshPending = true;
	}

	private void notifyFooterBound() {
		// Only listeners that implement ScrollFooterListener hear about it, once per animation
		// frame from computeScroll.
		if (scrollListener instanceof ScrollFooterListener) {
			final ScrollFooterListener listener = (ScrollFooterListener) scrollListener;
			listener.onFooterVisible(this);
		}
	}

	// footer高度
	private void moveFooter(float deltaY) {
		// The new margin is the old one plus the pull: 40 plus 15 gives 55, above 50, so state 1
		// while pull loading is on and idle. During a load the state is left alone.
		int height = footer.getBottomMargin() + (int) deltaY;
		if (pullLoadEnabled && !loading) {
			if (height > PULL_THRESHOLD) {
				footer.setState(1);
			} else {
				footer.setState(0);
			}
		} else if (!pullLoadEnabled) {
			if (height > PULL_THRESHOLD) {
			}
		}
		footer.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = footer.getBottomMargin();
		Logger.log("ccx resetFooterHeight===" + bottomMargin);
		// Animates from the current margin to 0 over 500 ms, only when the margin is positive and
		// the finger is up.
		if (bottomMargin > 0 && lastY == -1) {
			resetting = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	public void startLoading() {
		// Touch release and scroll-state changes can both call this, and the flag keeps onLoadMore
		// to one call per load.
		if (loading) {
			return;
		}
		loading = true;
		footer.setState(2);
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
	}

	// touch
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds the position when no ACTION_DOWN reached this view, so the first move does not get
		// a huge delta.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}
		switch ((ev.getAction() & MotionEvent.ACTION_MASK)) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// A negative delta means the finger moved up, so its negation grows the footer.
			if (getLastVisiblePosition() == totalItemCount - 1 && deltaY < 0) {
				moveFooter(-deltaY / OFFSET_RATIO);
			}
			break;
		default:
			// Up, cancel and other actions end the gesture; clearing lastY first lets
			// resetFooterHeight run below.
			lastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (refreshEnabled) {
					this.refreshPending = true;
				}
			}
			if (getLastVisiblePosition() == totalItemCount - 1) {
				// footer.isEnabled is false after disableLoadMore, which blocks a pull from
				// loading.
				if (pullLoadEnabled && footer.getBottomMargin() > PULL_THRESHOLD && footer.isEnabled()) {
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
		if (scroller.computeScrollOffset()) {
			if (resetting != 0) {
				Logger.log("ccx computeScroll resetFooterHeight===" + scroller.getCurrY());
				footer.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			notifyFooterBound();
		}
		super.computeScroll();
	}

	// scroll listener
	@Override
	public void setOnScrollListener(OnScrollListener l) {
		scrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		// Reaching the last row starts a load on any scroll-state change, with no pull needed.
		if (pullLoadEnabled && !loading && getLastVisiblePosition() == totalItemCount - 1) {
			startLoading();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Stored before forwarding so the touch and scroll checks see the current count.
		this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	public interface LoadMoreListener {
		public void onLoadMore();
	}

	public interface ScrollFooterListener extends OnScrollListener {
		public void onFooterVisible(View footer);
	}

}
