package com.syrenix.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

/**
 * Base of the load-more containers: its first child is an AbsListView. When the list is scrolled
 * to its end, the load handler is asked for the next page (or, with auto load off, the UI handler
 * is told to wait for a tap on the footer). finishLoadMore(code, hasMore) ends a request; after a
 * success with hasMore false, or RESULT_HIDE, nothing more is loaded. After an error the footer
 * tap retries.
 */
public abstract class AbsListLoadMoreContainer extends LinearLayout implements LoadMoreContainer, LoadMoreResultCodes {

    private AbsListView.OnScrollListener onScrollListener;
    private LoadMoreUIHandler loadMoreUIHandler;
    private LoadMoreHandler loadMoreHandler;

    private boolean isLoading;
    private boolean hasMore = false;
    private boolean autoLoadMore = true;
    private boolean loadError = false;
    private boolean footerShown = false;

    private View footerView;
    private AbsListView absListView;

    public AbsListLoadMoreContainer(Context context) {
        super(context);
    }

    public AbsListLoadMoreContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbsListLoadMoreContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        absListView = retrieveAbsListView();
        if (footerView != null) {
            addFooterView(footerView);
        }
        absListView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (onScrollListener != null) {
                    onScrollListener.onScrollStateChanged(view, scrollState);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (onScrollListener != null) {
                    onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
                }
                // The footer is the last row, so it shows once the last position is on screen.
                footerShown = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
                if (footerShown) {
                    dispatchFooterShow();
                    onReachBottom();
                } else {
                    dispatchFooterHide();
                }
            }
        });
    }

    private void onReachBottom() {
        if (loadError) {
            return;
        }
        if (autoLoadMore) {
            tryToPerformLoadMore();
        } else if (hasMore && loadMoreUIHandler != null) {
            loadMoreUIHandler.onWaitToLoadMore(this);
        }
    }

    private void tryToPerformLoadMore() {
        if (isLoading || !hasMore) {
            return;
        }
        isLoading = true;
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoading(this);
        }
        if (loadMoreHandler != null) {
            loadMoreHandler.onLoadMore(this);
        }
    }

    /**
     * True when the list shows all its rows at once, so a "no more" footer would only cover an
     * unscrollable list.
     */
    public boolean shouldCollapseFooter() {
        return absListView == null
                || (!absListView.canScrollVertically(1) && !absListView.canScrollVertically(-1));
    }

    @Override
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    @Override
    public void finishLoadMore(int errorCode, boolean emptyResultData) {
        isLoading = false;
        loadError = errorCode < 0;
        hasMore = errorCode != RESULT_HIDE && emptyResultData;
        if (loadMoreUIHandler != null) {
            loadMoreUIHandler.onLoadFinish(this, errorCode, emptyResultData);
        }
    }

    @Override
    public void setLoadMoreView(View loadMoreView) {
        bindFooterClick(loadMoreView);
        if (absListView == null) {
            footerView = loadMoreView;
            return;
        }
        if (footerView != null && footerView != loadMoreView) {
            removeFooterView(footerView);
        }
        footerView = loadMoreView;
        addFooterView(loadMoreView);
    }

    @Override
    public void setLoadMoreHandler(LoadMoreHandler loadMoreHandler) {
        this.loadMoreHandler = loadMoreHandler;
    }

    @Override
    public void setLoadMoreUIHandler(LoadMoreUIHandler uiHandler) {
        this.loadMoreUIHandler = uiHandler;
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        this.onScrollListener = l;
    }

    /**
     * The footer retries a failed page, or loads the next one when auto load is off.
     */
    private void bindFooterClick(View view) {
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                loadError = false;
                tryToPerformLoadMore();
            }
        });
    }

    protected void dispatchFooterShow() {
    }

    protected void dispatchFooterHide() {
    }

    protected abstract void addFooterView(View loadMoreView);

    protected abstract void removeFooterView(View loadMoreView);

    protected abstract AbsListView retrieveAbsListView();
}
