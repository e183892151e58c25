/*
 * Shows a paged list of items for one tag, filtered by sort order and a category attribute. The
 * two filter groups are built locally from index-paired label and value arrays and shown as a tab
 * header. A pick updates orderId or statusId, which getDatas sends with tagId. Each successful
 * response sets the page title, and a bar summarising the current picks appears once the list
 * scrolls past the header.
 */
package com.syrenix.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import api.AuthExpiredObserver;
import api.SyrenixApi;
import api.RetrofitClient;

import app.util.Constants;
import app.util.DebugLog;

import com.syrenix.activity.base.SyrenixBaseListActivity;
import com.syrenix.adapter.LabelListAdapter;
import com.syrenix.adapter.base.BaseDataAdapter;
import com.syrenix.bean.FilterListBean;
import com.syrenix.bean.FilterValBean;
import com.syrenix.bean.TagChannelListDataResponse;
import com.syrenix.bean.base.BaseResultInfo;
import com.syrenix.ledimview.FilterTabsView;
import com.syrenix.widget.view.OnFilterSelectedListener;
import com.letv.android.young.client.R;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 标签详情页
 */
public class SyrenixTagsActivity extends SyrenixBaseListActivity implements View.OnClickListener, OnFilterSelectedListener {
    public static final String EXTRA_CARD_ID = "card_id";
    private ImageView backButton;
    private TextView titleView;
    private FilterTabsView filterTabs;
    private FrameLayout filterBar;
    private TextView filterTextView;
    /**
     * The chosen values stay null until the user picks; buildFilterText then falls back to "最热"
     * for order and shows nothing for status.
     */
    private FilterValBean orderFilter;
    private FilterValBean statusFilter;
    private String tagId;
    private ArrayList<FilterListBean> filterList = new ArrayList<>();
    private HashMap<String, String> queryParams = new HashMap<>();

    /**
     * buildFilters pairs labels with values by index, so each label array must match its value
     * array in length; values must parse as integers for onFilterSelected.
     */
    String[] orderLabels = new String[]{"最热", "最新"};
    String[] orderValues = new String[]{"1", "2"};
    String[] categoryLabels = new String[]{"全部", "电视剧", "电影", "综艺", "动漫", "娱乐",
            "音乐", "自制", "乐次元"};
    String[] categoryValues = new String[]{"0", "2", "1", "11", "5", "3", "9", "1008", "47"};

    /**
     * onFilterSelected matches these group keys; index 0 is the order group and index 1 the
     * category group labelled "属性".
     */
    String[] filterKeys = new String[]{"order", "st"};
    String[] filterLabels = new String[]{"排序", "属性"};

    /**
     * Request values before any pick, equal to each group's first value ("1" and "0").
     */
    private int orderId = 1;
    private int statusId = 0;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_tags_channel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // tagId is read before super.onCreate, so it is set while the base class's setup runs.
        tagId = getIntent().getStringExtra(Constants.KEY_ID);
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected boolean enablePullRefresh() {
        return false;
    }

    @Override
    protected BaseDataAdapter getAdapter() {
        return new LabelListAdapter(this, null);
    }

    /**
     * Requests page mLoadPage + 1 of tagId with the current orderId and statusId.
     */
    @Override
    protected void getDatas() {
        //标签详情页   分页数据网络请求接口
        RetrofitClient.createService(SyrenixApi.class).listTagChannels(tagId, mLoadPage + 1, getPageSize(), orderId, statusId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new AuthExpiredObserver() {
                    @Override
                    public void onNext(BaseResultInfo baseResultInfo) {
                        handleResponse((TagChannelListDataResponse) baseResultInfo);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((TagChannelListDataResponse) o);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        //服务器数据异常
                        setServerDataError();
                        DebugLog.error(e.getMessage());
                    }

                    public void handleResponse(TagChannelListDataResponse response) {
                        super.onNext(response);
                        // A null or unsuccessful response shows the same server-error state as a
                        // failed request.
                        if (null != response && response.success) {
                            //初始化总页数
                            initTotalPages(response.paged.total);
                            // Each successful response sets the title: the tag name from ext when
                            // present, otherwise "标签".
                            if (response.ext != null && !TextUtils.isEmpty(response.ext.name)) {
                                titleView.setText(response.ext.name);
                            } else {
                                titleView.setText("标签");
                            }
                            //更新数据信息
                            setDatas(response.data, response.paged.more);
                        } else {
                            //服务器数据异常
                            setServerDataError();
                        }
                    }
                });
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);
        titleView = (TextView) findViewById(R.id.tv_title);
        // The tab view is inflated without a parent and added as a list header before the filters
        // are bound to it.
        filterTabs = (FilterTabsView) View.inflate(SyrenixTagsActivity.this, R.layout.channels_tabs_layout, null);
        filterBar = (FrameLayout) findViewById(R.id.fl_filter_view);
        filterTextView = (TextView) findViewById(R.id.tv_filter_view);
        // With nothing picked, the initial summary is "最热".
        filterTextView.setText(buildFilterText());
        ((ListView) mAdapterView).addHeaderView(filterTabs);
        filterList.addAll(buildFilters());
        filterTabs.bindFilters(filterList, SyrenixTagsActivity.this);
        loadMoreContainer.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view,
                                             int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view,
                                 int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {
                // The summary bar shows once the first visible position is 1 or more, that is,
                // once the header at position 0 has scrolled out.
                if (firstVisibleItem >= 1) {
                    filterBar.setVisibility(View.VISIBLE);
                } else {
                    filterBar.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds the order group (最热 → 1, 最新 → 2) and the category group from the index-paired arrays.
     */
    private ArrayList<FilterListBean> buildFilters() {
        ArrayList<FilterListBean> filterList = new ArrayList<>();
        ArrayList<FilterValBean> orderList = new ArrayList<>();
        ArrayList<FilterValBean> categoryList = new ArrayList<>();
        for (int i = 0; i < orderLabels.length; i++) {
            orderList.add(new FilterValBean(orderLabels[i], orderValues[i]));
        }
        for (int i = 0; i < categoryLabels.length; i++) {
            categoryList.add(new FilterValBean(categoryLabels[i], categoryValues[i]));
        }
        filterList.add(new FilterListBean(filterLabels[0], filterKeys[0], orderList));
        filterList.add(new FilterListBean(filterLabels[1], filterKeys[1], categoryList));

        queryParams.put("order", "1");
        queryParams.put("st", "0");

        return filterList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onFilterSelected(FilterListBean listBean, FilterValBean filterValBean) {
        // Ids are parsed with Integer.valueOf, so a non-numeric id would throw; the fixed value
        // arrays hold only numeric strings. Any other key changes nothing but still triggers the
        // reload.
        if (listBean.key.equals("order")) {
            orderId = Integer.valueOf(filterValBean.id);
            orderFilter = filterValBean; // 排序的筛选项
        } else if (listBean.key.equals("st")) {
            statusId = Integer.valueOf(filterValBean.id);
            statusFilter = filterValBean; // 属性的筛选项
        }
        //重新加载数据
        pullRefresh();
        String condition = buildFilterText();
        filterTextView.setText(condition);
    }

    /**
     * 拼接当前选中的筛选条件
     *
     * @return
     */
    private String buildFilterText() {
        StringBuilder sb = new StringBuilder();
        if (orderFilter == null) {
            sb.append("最热");
            sb.append(" • ");
        } else {
            sb.append(orderFilter.name).append(" • ");
        }

        if (statusFilter != null) {
            sb.append(statusFilter.name).append(" • ");
        }
        // The builder always holds at least one separator, so lastIndexOf finds one; for example,
        // picking 最新 and 电影 gives "最新 • 电影", and no picks give "最热".
        String condition = sb.toString().substring(0, sb.lastIndexOf(" • "));

        return condition;
    }
}
