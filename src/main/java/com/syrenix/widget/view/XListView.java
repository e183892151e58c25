package com.syrenix.widget.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import app.util.DateUtils;
import app.util.NetworkUtils2;

import com.letv.android.young.client.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * ListView with a pull-down refresh header and a pull-up load-more footer. It registers itself as
 * the platform scroll listener and forwards every scroll event to the listener passed to
 * setOnScrollListener.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * -1 means no drag is being tracked. onTouchEvent sets it back to -1 on every action other
	 * than down or move.
	 */
	private float lastY = -1; // save event y
	private OnScrollListener scrollListener; // user's scroll listener
	// 分页
	private int startPage;

	// the interface to trigger refresh and load more.
	private RefreshListener refreshListener;

	// -- header view
	private PullHeaderView headerView;
	// header view content, use it to calculate the Header's height. And hide it
	// when disable pull refresh.
	private RelativeLayout headerContent;
	private TextView headerTime;
	private int headerHeight;

	// -- footer view
	// add data hint
	private XListViewFooter footerView;
	private boolean footerAdded=false;

	private boolean pullLoadEnabled;
	private boolean loadingMore;
	// incremented on each start so only the latest delayed timeout ends the state
	private int loadToken;
	private int refreshToken;

	private static final int SCROLL_TO_HEADER = 0;
	private static final int SCROLL_TO_FOOTER = 1;
	private static final int SCROLL_DURATION = 500; // scroll back duration
	private static final int FOOTER_TRIGGER_HEIGHT = 50; // trigger load more
	/**
	 * Finger travel is divided by this, so the header grows slower than the finger. A 90 px drag
	 * opens it 50 px.
	 */
	private static final float PULL_RATIO = 1.8f;

	private int scrollMode; // scroll to header/footer
	private int totalItemCount;// total list item count
	private boolean refreshing = false;
	private Scroller scroller;
	private String lastUpdateTime;
	private boolean pullRefreshEnabled = true;
	private Context context;

	public XListView(Context context) {
		super(context);
		initView(context);

	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);

	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		// init list view
		scroller = new Scroller(context, new DecelerateInterpolator());
		// XListView need the scroll event, and it will dispatch the event to
		// user's listener.
		super.setOnScrollListener(this);
		this.context = context;
		// init header view
		headerView = new PullHeaderView(context);
		headerContent = (RelativeLayout) headerView.findViewById(R.id.xlistview_header_content);
		headerTime = (TextView) headerView.findViewById(R.id.xlistview_header_time);
		addHeaderView(headerView);

		headerView.setOnClickListener(null);

		// init footer view
		footerView = new XListViewFooter(context);
		// init footer height
		footerView.hide();

		// init header height
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						// Read once after the first layout, then the listener is removed. Until
						// then headerHeight is 0, so any visible header height counts as past the
						// trigger.
						headerHeight = headerContent.getHeight();
						getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});
		// 增加动态的时间
		lastUpdateTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss Z")
				.format(new Date());
		headerTime.setText(DateUtils.formatTimeAgo(lastUpdateTime));
	}

	/**
	 * The footer is added only on the first call, so repeated setAdapter calls never stack
	 * footers. It goes in before super.setAdapter because older platform versions reject footers
	 * added after an adapter is set.
	 */
	@Override
	public void setAdapter(ListAdapter adapter) {
		// make sure the footer view is added only once.
		if(!footerAdded){
			footerAdded = true;
			addFooterView(footerView);
		}
		super.setAdapter(adapter);
	}

	/**
	 * enable or disable pull down refresh feature.
	 * 
	 * @param enable
	 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		if (!pullRefreshEnabled) {
			headerContent.setVisibility(View.INVISIBLE);
		} else {
			headerContent.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * enable or disable pull up load more feature.
	 * 
	 * @param enable
	 */
	public void setPullLoadEnable(boolean enable) {
		// Disabled shows the footer in STATE_OVER. Enabling clears loadingMore, so an earlier load
		// cannot block the next one.
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			footerView.show();
			footerView.setOnClickListener(null);
			footerView.setState(LoadMoreFooter.STATE_OVER);
		} else {
			loadingMore = false;
			footerView.show();
			footerView.setState(LoadMoreFooter.STATE_NORMAL);
			footerView.setEnabled(true);
			// both "pull up" and "click" will invoke load more.
			footerView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	public void hideFooter() {
		footerView.hide();
		footerView.setOnClickListener(null);
		footerView.setState(LoadMoreFooter.STATE_OVER);
		footerView.setEnabled(false);
	}

	public void showFooter() {
		footerView.show();
		footerView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		footerView.setState(LoadMoreFooter.STATE_OVER);
		footerView.setEnabled(true);
	}

	/**
	 * stop refresh, reset header view.
	 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			resetHeaderHeight();
			lastUpdateTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss Z")
					.format(new Date());
		}
	}

	// used by the delayed handlers to leave the refreshing state
	private void stopRefreshInternal() {
		if (refreshing) {
			refreshing = false;
			resetHeaderHeight();
			lastUpdateTime = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss Z")
					.format(new Date());
		}
	}

	/**
	 * stop load more, reset footer view.
	 */
	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footerView.setState(LoadMoreFooter.STATE_NORMAL);
		}
	}

	/**
	 * refreshing is set only after updateHeaderHeight, because that method ignores deltas while
	 * refreshing. The header opens by the headhight dimension divided by 1.8, and onRefresh runs
	 * 100 ms later. With network the refreshing state ends after 4000 ms whether or not
	 * stopRefresh is called. Without network it ends at once.
	 */
	public void startRefresh() {
		float height = getResources().getDimension(R.dimen.xlistview_headhight)
				/ PULL_RATIO;
		updateHeaderHeight(height);
		notifyHeaderScroll();
		refreshing = true;
		final int refreshId = ++refreshToken;
		headerView.setState(PullHeaderView.STATE_REFRESHING);
		if (refreshListener != null) {
			// new Handler() binds to the calling thread's looper, so this must be called on a
			// looper thread such as the UI thread.
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					refreshListener.onRefresh(startPage);
				}
			}.sendEmptyMessageDelayed(0, 100);
			
			if (NetworkUtils2.isNetworkAvailable(context)) {
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						super.handleMessage(msg);
						
						if (refreshId == refreshToken)
							stopRefreshInternal();
					}
				}.sendEmptyMessageDelayed(0, 4000);
			} else {
				stopRefreshInternal();
			}
		}
	}

	public void onRefreshStart() {
	}

	private void notifyHeaderScroll() {
		if (scrollListener instanceof HeaderScrollListener) {
			HeaderScrollListener hsListener = (HeaderScrollListener) scrollListener;
			hsListener.onHeaderScroll(this);
		}
	}

	/**
	 * Adds delta to the visible height, which PullHeaderView clamps at 0. The delta is ignored
	 * while refreshing or when pull refresh is disabled, but the list is always reset to the top.
	 */
	private void updateHeaderHeight(float delta) {
		if (pullRefreshEnabled && !refreshing) {
			headerView.setVisiableHeight((int) delta
					+ headerView.getVisiableHeight());
			if (headerView.getVisiableHeight() > headerHeight) {
				headerView.setState(PullHeaderView.STATE_READY);
			} else {
				headerView.setState(PullHeaderView.STATE_NORMAL);
			}
		}
		setSelection(0); // scroll to top each time
	}

	/**
	 * reset header view's height.
	 */
	private void resetHeaderHeight() {
		int height = headerView.getVisiableHeight();
		if (height == 0) // not visible.
			return;
		// refreshing and header isn't shown fully. do nothing.
		if (refreshing && height <= headerHeight) {
			return;
		}
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (refreshing && height > headerHeight) {
			finalHeight = headerHeight;
		}
		scrollMode = SCROLL_TO_HEADER;
		// Animates from height to finalHeight, and computeScroll applies each step. While
		// refreshing at 180 px with headerHeight 120, it scrolls by -60 back to 120.
		scroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		// trigger computeScroll
		invalidate();
	}

	/**
	 * An upward pull arrives as a positive delta. Past 50 px the footer reads STATE_READY. The margin
	 * is stored even when load more is disabled.
	 */
	private void updateFooterHeight(float delta) {
		int height = footerView.getBottomMargin() + (int) delta;
		if (pullLoadEnabled && !loadingMore) {
			if (height > FOOTER_TRIGGER_HEIGHT) {
				footerView.setState(LoadMoreFooter.STATE_READY);
			} else {
				footerView.setState(LoadMoreFooter.STATE_NORMAL);
			}
		}
		footerView.setBottomMargin(height);
	}

	/**
	 * Only a positive margin animates back to 0.
	 */
	private void resetFooterHeight() {
		int bottomMargin = footerView.getBottomMargin();
		if (bottomMargin > 0) {
			scrollMode = SCROLL_TO_FOOTER;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	/**
	 * Each call invokes onLoadMore again. The loading state clears after 4000 ms with network, or
	 * immediately without it.
	 */
	public void startLoadMore() {
		loadingMore = true;
		final int loadId = ++loadToken;
		footerView.setState(LoadMoreFooter.STATE_LOADING);
		if (refreshListener != null) {
			refreshListener.onLoadMore(startPage);
		}
		if (NetworkUtils2.isNetworkAvailable(context)) {
			new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (loadId == loadToken)
						stopLoadMore();
				}
			}.sendEmptyMessageDelayed(0, 4000);
		} else {
			stopLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds lastY when a MOVE arrives without a DOWN seen here, so the first delta is 0 rather
		// than measured from -1.
		if (lastY == -1) {
			lastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Positive when the finger moves down.
			final float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0
					&& (headerView.getVisiableHeight() > 0 || deltaY > 0)) {
				// the first item is showing, header has shown or pull down.
				updateHeaderHeight(deltaY / PULL_RATIO);
				notifyHeaderScroll();
			} else if (getLastVisiblePosition() == totalItemCount - 1
					&& (footerView.getBottomMargin() > 0 || deltaY < 0)) {
				// last item, already pulled up or want to pull up.
				updateFooterHeight(-deltaY / PULL_RATIO);
			}
			headerTime.setText(DateUtils.formatTimeAgo(lastUpdateTime));
			break;
		default:
			lastY = -1; // reset
			// Covers UP, CANCEL and every other action: end of gesture.
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (pullRefreshEnabled
						&& headerView.getVisiableHeight() > headerHeight) {
					refreshing = true;
					final int refreshId = ++refreshToken;
					headerView.setState(PullHeaderView.STATE_REFRESHING);
					if (refreshListener != null) {
						refreshListener.onRefresh(startPage);

						// 保证去出刷新状态
						if (NetworkUtils2.isNetworkAvailable(context)) {
							new Handler() {
								@Override
								public void handleMessage(Message msg) {
									super.handleMessage(msg);

									if (refreshId == refreshToken)
										stopRefreshInternal();
								}
							}.sendEmptyMessageDelayed(0, 4000);
						} else {
							stopRefreshInternal();
						}
					}
				}
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == totalItemCount - 1) {
				// invoke load more.
				if (pullLoadEnabled && !loadingMore && footerView.getBottomMargin() > FOOTER_TRIGGER_HEIGHT&&footerView.isEnabled()) {
					startLoadMore();
				}

				resetFooterHeight();
			}
			break;
		}
		// Always passed on, so normal list scrolling and clicks keep working during pulls.
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// One Scroller serves both ends. scrollMode, set by the last reset, decides whether header
		// height or footer margin receives the value.
		if (scroller.computeScrollOffset()) {
			if (scrollMode == SCROLL_TO_HEADER) {
				headerView.setVisiableHeight(scroller.getCurrY());
			} else {
				footerView.setBottomMargin(scroller.getCurrY());
			}
			postInvalidate();
			// notify a HeaderScrollListener, if one is set
			notifyHeaderScroll();
		}
		super.computeScroll();
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
		// Any scroll-state change while the last item is visible starts a load, if load more is
		// enabled and no load is running.
		if (pullLoadEnabled && !loadingMore && getLastVisiblePosition() == totalItemCount - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Cached for last-item checks. Before the first onScroll it is 0, so totalItemCount - 1 is
		// -1 and no last-item branch can match.
		XListView.this.totalItemCount = totalItemCount;
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	/**
	 * you can listen ListView.OnScrollListener or this one. it will invoke
	 * onHeaderScroll when header's factScrollHeight is change.
	 */
	public interface HeaderScrollListener extends OnScrollListener {
		public void onHeaderScroll(View view);
	}

	/**
	 * @param refreshListener
	 * @param startPage
	 *            首次加载的是多少页
	 */
	public void setRefreshListener(RefreshListener refreshListener,
			int startPage) {
		this.refreshListener = refreshListener;
		this.startPage = startPage;
	}

}
