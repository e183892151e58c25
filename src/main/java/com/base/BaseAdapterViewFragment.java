/*
 * Fragment counterpart of the paged-list activity base. onCreateView inflates the layout, wires
 * the list, adapter, footer, pull-to-refresh layout and state view, then calls initViews. It
 * starts no load itself, so subclasses must call refresh or getDatas. Subclasses request pages in
 * getDatas at getLoadOffset and feed results to setDatas. setDatas fills mItems, updates the state
 * view and reports more-pages status through loadMoreFinish. mLoadPage, mCurrPage and mTotalPages
 * track paging just as in the activity base, with failed loads rolled back to mCurrPage.
 */
package com.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import adapter.InfoAdapter;

import header.FragmentRefreshHeader;

import utils.NetworkUtils;

import com.letv.android.young.client.R;
import com.widget.loadmore.CloseDialogConfirmListener;
import com.widget.ptr.SyrenixListViewStateView;
import com.widget.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @desc 带有一个列表的Fragment或Tab页面的基类。
 * 
 * @param <D>
 *            列表数据的实体类型
 * @param <L>
 *            AbsListView，listView和gridView的基类
 */
@SuppressWarnings("unused")
public abstract class BaseAdapterViewFragment<D, L extends AbsListView> extends SyreNixBaseFragment implements
		CloseDialogConfirmListener {

	protected static final int TYPE_PULL_REFRESH = 0;// 下拉刷新
	protected static final int TYPE_CLICK_STATEVIEW_REFRESH = 1;// 点击StateView刷新

	protected int mTotalPages = 0;// 总共页数,第一次之前是0,之后有值.
	protected int mCurrPage = 0;// 当前已显示页数
	protected int mLoadPage = 0;// 当前请求加载的页数

	protected List<D> mItems = new ArrayList<D>();// 数据源集合
	protected L mAdapterView;// with Adapter viewGroup == (ListView/GridView)
	protected InfoAdapter<D> mAdapter;// Adapter
	protected SyrenixListViewStateView syrenixListViewStateView;

	protected boolean isRefresh = true;// true表示刷新或第一批加载.false表示加载更多
	protected PtrClassicFrameLayout mRefreshView;// the refresh UI Layout

	@Override
	@Nullable
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Does not call SyreNixBaseFragment.onCreateView. It inflates here and calls initViews last,
		// so subclasses find the list, adapter, refresh view and state view already set. Nothing
		// here starts the first load.
		View view = inflater.inflate(getContentLayoutId(), container, false);
		// Unchecked cast; the layout's list view must match the subclass's L.
		mAdapterView = (L) view.findViewById(R.id.list);
		mAdapter = getAdapter();
		initFooterView(view);// 需要放在adapter初始化之前
		mAdapterView.setAdapter(mAdapter);
		mAdapter.setInfos(mItems);
		mRefreshView = initRefreshView(view);
		syrenixListViewStateView = (SyrenixListViewStateView) view.findViewById(R.id.state_view);
		syrenixListViewStateView.setOnRetryListener(new FragmentStateRetryListener(this));
		initViews(view, savedInstanceState);
		return view;
	}

	public void pullRefresh() {
		refresh(TYPE_PULL_REFRESH);
	}

	/**
	 * 需要放在adapter初始化之前
	 * 
	 * @param view
	 */
	protected void initFooterView(View view) {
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
		// Ceiling division: 31 records with page size 10 gives 3 + 1 = 4 pages.
		return totalRecords % getPageSize() == 0 ? totalRecords / getPageSize() : totalRecords / getPageSize() + 1;
	}

	/**
	 * Incrementing first means getLoadOffset already gives the next page's offset when getDatas
	 * runs.
	 */
	protected void loadMore() {
		isRefresh = false;
		mLoadPage++;
		getDatas();
	}

	private boolean hasMoreData() {
		// True only while a page after mLoadPage exists. It stays false until a total is set.
		return mLoadPage + 1 >= mTotalPages ? false : true;
	}

	/**
	 * Unlike the activity version, the state view is left untouched. The pull header is triggered
	 * through autoRefresh, then getDatas runs directly.
	 */
	protected void refresh(int type) {
		isRefresh = true;
		mLoadPage = 0;
		mCurrPage = 0;
		mAdapterView.setSelection(0);
		autoRefresh();
		getDatas();
	}

	/**
	 * @return 获取此类中的item集合实例
	 */
	protected List<D> getItems() {
		return mItems;
	}

	/**
	 * The network checks go through getBaseActivity, which onAttach fills in. On refresh, mItems
	 * is cleared before the new data is handled. On an empty first result, state 3 is shown and
	 * loadMoreFinish is not called.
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
				if (!NetworkUtils.isNetworkAvailable(getBaseActivity())) {
					syrenixListViewStateView.setState((byte) 1);
				} else {
					syrenixListViewStateView.setState((byte) 2);
				}
				loadMoreFinish(1, false);
			} else {
				// Rolls the requested page back so the next loadMore retries the page that failed.
				mLoadPage = mCurrPage;
				loadMoreFinish(NetworkUtils.isNetworkAvailable(getBaseActivity()) ? -3 : -2, hasMoreData());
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
	public void setDatas(List<D> datas, boolean hasMoreData) {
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
				if (!NetworkUtils.isNetworkAvailable(getBaseActivity())) {
					syrenixListViewStateView.setState((byte) 1);
				} else {
					syrenixListViewStateView.setState((byte) 2);
				}
				loadMoreFinish(1, false);
			} else {
				mLoadPage = mCurrPage;
				// -3 when the network is reachable, -2 when it is not, matching the
				// single-argument variant.
				loadMoreFinish(NetworkUtils.isNetworkAvailable(getBaseActivity()) ? -3 : -2, true);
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
	public void initTotalPages(int totalCount) {
		mTotalPages = getTotalPages(totalCount);
	}

	/**
	 * @return 单次请求的分页信息条数
	 */
	protected int getPageSize() {
		return 10;// 缺省默认值
	}

	protected final int getCurrPage() {
		return mCurrPage;
	}

	/**
	 * @return 请求加载数据偏移量
	 */
	protected final int getLoadOffset() {
		// Example: mLoadPage 3 with page size 10 gives offset 30.
		return mLoadPage * getPageSize();
	}

	/**
	 * [用框架实现的加载要实现这个方法]
	 * 
	 * @param errorType
	 * @param mHasMore
	 */
	protected abstract void loadMoreFinish(int errorType, boolean mHasMore);

	/**
	 * @return Adapter的实例
	 */
	protected abstract InfoAdapter<D> getAdapter();

	/**
	 * 请求数据的接口
	 */
	protected abstract void getDatas();

	// ----------------------------下拉刷新相关定义-------------
	protected PtrClassicFrameLayout initRefreshView(View view) {
		// Unlike the activity version, the header and handler are installed unconditionally, and
		// the minimum loading time is set to 2000.
		PtrClassicFrameLayout refreshView = (PtrClassicFrameLayout) view.findViewById(R.id.ptr_view);
		refreshView.setLoadingMinTime(2000);
		FragmentRefreshHeader header = new FragmentRefreshHeader(view.getContext());
		refreshView.setHeaderView(header);
		refreshView.addPtrUIHandler(header);
		refreshView.setPtrHandler(new FragmentPtrHandler(this));
		return refreshView;
	};

	// ----------------------------end_下拉刷新相关定义-------------

}
