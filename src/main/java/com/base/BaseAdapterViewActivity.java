/*
 * Base activity for a paged list. onCreate wires the list view, adapter, footer hook,
 * pull-to-refresh layout and state view, then starts the first load. Subclasses implement getDatas
 * to request the page at getLoadOffset and pass the result back to setDatas. setDatas replaces or
 * appends mItems, sets the state view and tells the footer through loadMoreFinish whether more
 * pages remain. Paging lives in three counters: mLoadPage is the page being requested, mCurrPage
 * the last page shown, and mTotalPages whatever setTotalPages or initTotalPages stored.
 */
package com.base;

import android.os.Bundle;
import android.widget.AbsListView;

import adapter.InfoAdapter;

import header.ActivityRefreshHeader;

import utils.NetworkUtils;

import com.letv.android.young.client.R;
import com.widget.loadmore.CloseDialogConfirmListener;
import com.widget.ptr.SyrenixListViewStateView;
import com.widget.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @desc 列表页面的基类。
 * 
 * @param <D>
 *            列表数据的实体类型
 * @param <L>
 *            AbsListView，listView和gridView的基类
 */
public abstract class BaseAdapterViewActivity<D, L extends AbsListView> extends SyreNixBaseActivity implements
		CloseDialogConfirmListener {

	protected static final int TYPE_PULL_REFRESH = 0;// 下拉刷新
	protected static final int TYPE_CLICK_STATEVIEW_REFRESH = 1;// 点击StateView刷新

	protected L mAdapterView;// 与Adapter关联的列表UI组件
	protected PtrClassicFrameLayout mRefreshView;
	protected SyrenixListViewStateView syrenixListViewStateView;
	protected InfoAdapter<D> mAdapter;

	protected int mTotalPages = 0;// 总共页数,第一次之前是0,之后有值.
	protected int mCurrPage = 0;// 当前已显示页数
	protected int mLoadPage = 0;// 当前请求加载的页数

	protected boolean isRefresh = true;// true表示刷新或第一批加载.false表示加载更多
	protected List<D> mItems = new ArrayList<D>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getContentLayoutId());
		mAdapterView = initAdapterView();
		mAdapter = getAdapter();
		initFooterView();// 需要放在adapter初始化之前
		mAdapterView.setAdapter(mAdapter);
		mAdapter.setInfos(mItems);
		mRefreshView = initRefreshView();
		syrenixListViewStateView = (SyrenixListViewStateView) findViewById(R.id.state_view);
		syrenixListViewStateView.setOnRetryListener(new StateRetryListener(this));
		// Using the click type makes the first load set the state view to value 4 instead of the
		// pull value 6.
		refresh(TYPE_CLICK_STATEVIEW_REFRESH);// 第一次，初始化
	}

	protected void pullRefresh() {
		refresh(TYPE_PULL_REFRESH);
	}

	/**
	 * @return 与Adapter关联的列表UI组件
	 */
	@SuppressWarnings("unchecked")
	protected L initAdapterView() {
		// The layout must hold a view with id list of type L; the cast is unchecked, so a mismatch
		// surfaces only where the subclass uses it.
		return (L) findViewByIdExt(R.id.list);
	}

	/**
	 * 需要放在adapter初始化之前
	 */
	protected void initFooterView() {
	}

	protected void autoRefresh() {
		mRefreshView.autoRefresh(true);// 自动下拉刷新
	}

	/**
	 * round up the max page.
	 * 
	 * @param totalRecords
	 * @return 总页数
	 */
	protected final int getTotalPages(int totalRecords) {
		// Ceiling division: 25 records with page size 10 gives 25 % 10 = 5, so 2 + 1 = 3 pages; 20
		// gives 2; 0 gives 0.
		return totalRecords % getPageSize() == 0 ? totalRecords / getPageSize() : totalRecords / getPageSize() + 1;
	}

	/**
	 * mLoadPage is advanced before getDatas, so getLoadOffset already points at the next page, for
	 * example from 0 to 10.
	 */
	protected void loadMore() {
		isRefresh = false;
		mLoadPage++;
		getDatas();
	}

	private boolean hasMoreData() {
		// True only while a page after mLoadPage exists. While mTotalPages is still 0, this is
		// always false.
		return mLoadPage + 1 >= mTotalPages ? false : true;
	}

	/**
	 * Resetting both counters to 0 makes getLoadOffset return 0, so the first page is requested
	 * again.
	 */
	protected void refresh(int type) {
		isRefresh = true;
		mLoadPage = 0;
		mCurrPage = 0;
		mAdapterView.setSelection(0);
		if (type == TYPE_PULL_REFRESH) {
			syrenixListViewStateView.setState((byte) 6);
		} else {
			syrenixListViewStateView.setState((byte) 4);
		}
		getDatas();
	}

	/**
	 * @return 获取此类中的item集合实例
	 */
	protected List<D> getItems() {
		return mItems;
	}

	/**
	 * On refresh, mItems is cleared first and either the pull header or the loading state is
	 * closed. A null list counts as a failure. An empty list on refresh shows state 3 without
	 * calling loadMoreFinish. Any other list is appended and the footer is updated. Example:
	 * mTotalPages 3 and a second successful loadMore give mLoadPage 2; 2 + 1 >= 3, so the footer
	 * is told there is nothing more.
	 */
	public void setDatas(List<D> datas) {
		if (isRefresh) {
			mItems.clear();
			if (mRefreshView.isRefreshing()) {
				mRefreshView.refreshComplete();
			} else {
				loadingClose();
			}
		}
		if (datas == null) {// 网络失败
			if (isRefresh) {
				if (!NetworkUtils.isNetworkAvailable(this)) {
					syrenixListViewStateView.setState((byte) 1);
				} else {
					syrenixListViewStateView.setState((byte) 2);
				}
				loadMoreFinish(1, false);
			} else {
				// Rolls the requested page back to the last page shown, so the next loadMore
				// requests the failed page again.
				mLoadPage = mCurrPage;
				// Error -3 is passed when the network is up and -2 when it is down; the footer
				// keeps the computed more-pages flag.
				loadMoreFinish(NetworkUtils.isNetworkAvailable(this) ? -3 : -2, hasMoreData());
				syrenixListViewStateView.setState((byte) 0);
			}
		} else if (datas.isEmpty() && mItems.isEmpty() && isRefresh) {// 第一次拿到空数据
			syrenixListViewStateView.setState((byte) 3);
		} else {// datas.isEmpty() && !mItems.isEmpty()和其它正常情况都在这里实现
			syrenixListViewStateView.setState((byte) 0);
			mItems.addAll(datas);
			if (!isRefresh) {
				mCurrPage++;
			}
			loadMoreFinish(0, hasMoreData());
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 这个方法的重要之处: 你可以任意扩大（缩小）总页数
	 * 
	 * @param datas
	 * @param hasMoreData
	 *            是否有下一页
	 */
	protected void setDatas(List<D> datas, boolean hasMoreData) {
		// The caller decides whether a next page exists, so mTotalPages is ignored here. After a
		// failed load-more, this variant passes true to the footer.
		if (isRefresh) {
			mItems.clear();
			if (mRefreshView.isRefreshing()) {
				mRefreshView.refreshComplete();
			} else {
				loadingClose();
			}
		}
		if (datas == null) {// 网络失败
			if (isRefresh) {
				if (!NetworkUtils.isNetworkAvailable(this)) {
					syrenixListViewStateView.setState((byte) 1);
				} else {
					syrenixListViewStateView.setState((byte) 2);
				}
				loadMoreFinish(1, false);
			} else {
				mLoadPage = mCurrPage;
				loadMoreFinish(NetworkUtils.isNetworkAvailable(this) ? -3 : -2, true);
				syrenixListViewStateView.setState((byte) 0);
			}
		} else if (datas.isEmpty() && mItems.isEmpty() && isRefresh) {// 第一次拿到空数据
			syrenixListViewStateView.setState((byte) 3);
		} else {// datas.isEmpty() && !mItems.isEmpty()和其它正常情况都在这里实现
			syrenixListViewStateView.setState((byte) 0);
			mItems.addAll(datas);
			if (!isRefresh) {
				mCurrPage++;
			}
			loadMoreFinish(0, hasMoreData);
		}
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * Called from setDatas on refresh when the pull header is not active; it resets the state view
	 * to value 0.
	 */
	protected void loadingClose() {
		syrenixListViewStateView.setState((byte) 0);
	}

	protected void setTotalPages(int totalPage) {
		mTotalPages = totalPage;
	}

	/**
	 * 初始化总页数
	 * 
	 * @param totalCount
	 *            总条数
	 */
	protected void initTotalPages(int totalCount) {
		mTotalPages = getTotalPages(totalCount);
	}

	/**
	 * @return 单次请求的分页信息条数
	 */
	protected int getPageSize() {
		// Overriding this changes both getLoadOffset and the page count that getTotalPages
		// computes.
		return 10;// 缺省默认值
	}

	/**
	 * @return Adapter的实例
	 */
	protected abstract InfoAdapter<D> getAdapter();

	protected final int getCurrPage() {
		return mCurrPage;
	}

	/**
	 * @return 请求加载数据偏移量
	 */
	protected final int getLoadOffset() {
		// Example: mLoadPage 2 with page size 10 gives offset 20.
		return mLoadPage * getPageSize();
	}

	/**
	 * 请求数据的接口
	 */
	protected abstract void getDatas();

	// ----------------------------底部加载更多相关定义-------------
	/**
	 * [用框架实现的加载要实现这个方法]
	 * 
	 * @param errorType
	 * @param mHasMore
	 */
	protected abstract void loadMoreFinish(int errorType, boolean mHasMore);

	// ----------------------------下拉刷新相关定义-------------
	protected PtrClassicFrameLayout initRefreshView() {
		// The header ratio is set in every case. The header and PtrHandler are installed only when
		// enableRefresh returns true, so otherwise pulling has no handler.
		final PtrClassicFrameLayout refreshView = (PtrClassicFrameLayout) findViewById(R.id.ptr_view);
		refreshView.setRatioOfHeaderHeightToRefresh(1.2f);
		if (enableRefresh()) {
			ActivityRefreshHeader header = new ActivityRefreshHeader(this);
			refreshView.setHeaderView(header);
			refreshView.addPtrUIHandler(header);
			refreshView.setPtrHandler(new PtrHandler(this));
		}
		return refreshView;
	};

	/**
	 * 是否允许下拉刷新
	 * 
	 * @return boolean
	 */
	protected boolean enableRefresh() {
		return true;
	}

	// ----------------------------end_下拉刷新相关定义-------------

}
