/*
 * Shows a two-column grid of one channel's content, narrowed by filter groups that the server
 * supplies. On creation the channel is read from the launching card, and loadChannelFilters
 * fetches the filter groups and adds them as a tab header. applyFilterParams then seeds
 * queryParams from each group's first value and makes the first getDatas request. A tab pick goes
 * through onFilterSelected, which updates queryParams and the chosen FilterValBean fields, clears
 * the grid and reloads. buildConditionText turns those fields into a summary shown in a bar, and
 * the loading dialog spans the filter request and the content request that follows it.
 */
package com.syrenix.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.AuthExpiredObserver;
import api.SyrenixApi;
import api.RetrofitClient;

import app.util.DebugLog;
import app.util.DensityUtils;
import app.util.ToastUtils;

import com.syrenix.activity.base.SyrenixBaseGridViewActivity;
import com.syrenix.adapter.EpisodeAdapter;
import com.syrenix.adapter.base.BaseDataAdapter;
import com.syrenix.bean.ChannelFilterHeadBean;
import com.syrenix.bean.FilterListBean;
import com.syrenix.bean.FilterValBean;
import com.syrenix.bean.SyrenixCardGroupBean;
import com.syrenix.bean.SyrenixChoiceCardBean;
import com.syrenix.bean.TagChannelListDataResponse;
import com.syrenix.bean.base.BaseResultDataInfo;
import com.syrenix.bean.base.BaseResultInfo;
import com.syrenix.ledimview.FilterTabsView;
import com.syrenix.widget.loadmore.GridViewWithHeaderAndFooter;
import com.syrenix.widget.view.LoadingDialog2;
import com.syrenix.widget.view.OnFilterSelectedListener;
import com.letv.android.young.client.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 列表筛选页
 */
public class SyrenixChannelsActivity extends SyrenixBaseGridViewActivity implements OnFilterSelectedListener {

    /**
     * Intent extra holding a serialized card; its type depends on EXTRA_CARD_FROM, either
     * SyrenixChoiceCardBean or SyrenixCardGroupBean.
     */
    public static final String EXTRA_CARD_ID = "card_id";//跳转过来时传递的参数
    /**
     * Intent extra carrying FROM_CHOICE_CARD or FROM_CARD_GROUP; a missing extra is read as
     * FROM_CHOICE_CARD.
     */
    public static final String EXTRA_CARD_FROM = "card_from";//标识跳转的来源
    private static final int DEFAULT_PAGE_SIZE = 5;
    public static final int FROM_CHOICE_CARD = 0; //精选跳转过来
    public static final int FROM_CARD_GROUP = 1; //切页跳转过来
    /**
     * Source read from EXTRA_CARD_FROM; any value other than the two constants leaves channelId at
     * its default and no title set.
     */
    private int cardFrom;

    /**
     * Channel sent with both the filter request and the content request; it stays "1" when no
     * matching card arrived in the intent.
     */
    private String channelId = "1";
    private String title;
    private LoadingDialog2 loadingView;
    /**
     * Filter response kept so that applyFilterParams can read its groups to build the default
     * query.
     */
    private ChannelFilterHeadBean headBean;
    /**
     * The same list instance bound to filterTabs; it is cleared and refilled on each successful
     * filter load rather than replaced.
     */
    private ArrayList<FilterListBean> filterList = new ArrayList<>();
    private FilterTabsView filterTabs;//筛选View
    private ImageView backButton;
    private TextView titleView;
    private TextView conditionsView;
    private View conditionsLayout;//筛选条件View
    private SyrenixChoiceCardBean choiceCard;
    private SyrenixCardGroupBean cardGroup;
    private String cid;
    /**
     * Sent with every content request. A cleared filter ("vt", "st") is removed, not sent.
     */
    private Map<String, String> queryParams = new HashMap<>();

    //记录被选中的筛选
    private FilterValBean sortFilter;
    /**
     * The chosen value fields are set from each group's first value in applyFilterParams and
     * replaced by onFilterSelected; buildConditionText reads them in the order sort, status,
     * category, area, year, type, age, special.
     */
    private FilterValBean statusFilter;
    private FilterValBean categoryFilter;
    private FilterValBean areaFilter;
    private FilterValBean yearFilter;
    private FilterValBean typeFilter;
    private FilterValBean ageFilter;
    private FilterValBean specialFilter;


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_channels;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * Returns false; the first getDatas call is made by applyFilterParams after the filter groups
     * arrive, so the first page is requested with the default filters already in queryParams.
     */
    @Override
    protected boolean enterAutoLoadData() {
        return false;
    }

    @Override
    protected BaseDataAdapter getAdapter() {
        return new EpisodeAdapter(this);
    }

    /**
     * Requests page mLoadPage + 1 of channelId with the current queryParams, so with mLoadPage at
     * 0 the request is for page 1; results are observed on the main thread, where the grid and
     * dialog are updated.
     */
    @Override
    protected void getDatas() {
        //频道及筛选 分页 删选项数据网络请求接口
        RetrofitClient.createService(SyrenixApi.class).listChannelContent(channelId, mLoadPage + 1, getPageSize(), queryParams)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new AuthExpiredObserver() {
                    // Both onNext overloads cast the result to TagChannelListDataResponse and
                    // route it to handleResponse.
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

                    public void handleResponse(TagChannelListDataResponse response) {
                        // Dismisses the dialog left open by the filter load or by
                        // onFilterSelected, whether or not the response succeeded.
                        if (null != loadingView) {
                            loadingView.dismiss();
                        }
                        super.onNext(response);
                        // A null or unsuccessful response shows the server-error state; on success
                        // the paged total sets the page count before the items and the more flag
                        // go to setDatas.
                        if (null != response && response.success) {
                            //初始化总页数
                            initTotalPages(response.paged.total);
                            //更新数据信息
                            setDatas(response.data, response.paged.more);
                        } else {
                            //服务器数据异常
                            setServerDataError();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (null != loadingView) {
                            loadingView.dismiss();
                        }
                        super.onError(e);
                        // A failed request shows the same server-error state as an unsuccessful
                        // response.
                        setServerDataError();
                    }
                });
    }


    /**
     * 自定义GridView列数
     *
     * @return
     */
    @Override
    protected int getNumColumns() {
        return 2;
    }

    private void initViews() {
        backButton = (ImageView) findViewByIdExt(R.id.iv_back);
        titleView = (TextView) findViewByIdExt(R.id.tv_title);
        conditionsView = (TextView) findViewById(R.id.conditions);
        conditionsLayout = findViewById(R.id.conditions_layout);
        // The tab view is inflated without a parent; it is attached as the grid header only after
        // the filters load.
        filterTabs = (FilterTabsView) View.inflate(SyrenixChannelsActivity.this, R.layout.channels_tabs_layout, null);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        // The card extra is read with the type that matches the source flag; a null card leaves
        // channelId at "1".
        cardFrom = getIntent().getIntExtra(EXTRA_CARD_FROM, FROM_CHOICE_CARD);
        if (cardFrom == FROM_CHOICE_CARD) {
            choiceCard = (SyrenixChoiceCardBean) getIntent().getSerializableExtra(EXTRA_CARD_ID);
        } else if (cardFrom == FROM_CARD_GROUP) {
            cardGroup = (SyrenixCardGroupBean) getIntent().getSerializableExtra(EXTRA_CARD_ID);
        }

        if (cardFrom == FROM_CHOICE_CARD && choiceCard != null) {
            channelId = choiceCard.media;
            title = choiceCard.title;
            titleView.setText(title);
        } else if (cardFrom == FROM_CARD_GROUP && cardGroup != null) {
            channelId = cardGroup.union_id;
            title = cardGroup.title;
            titleView.setText(title);
        }

        // Filters are requested before any content; the first content request follows from
        // applyFilterParams once they arrive.
        loadChannelFilters(channelId);
    }

    /**
     * 加载频道筛选项
     *
     * @param channelId
     */
    public void loadChannelFilters(String channelId) {
        // The dialog is created once and reused, so onFilterSelected and onDestroy can use it
        // after this call.
        if (null == loadingView) {
            loadingView = new LoadingDialog2(this);
        }
        loadingView.show();
        //请求该频道筛选项列表
        RetrofitClient.createService(SyrenixApi.class).getChannelFilters(channelId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new AuthExpiredObserver() {
                    // Both onNext overloads cast the result to a BaseResultDataInfo of
                    // ChannelFilterHeadBean and pass it to handleFilterHead.
                    @Override
                    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                    public void onNext(BaseResultInfo baseResultInfo) {
                        handleFilterHead((BaseResultDataInfo<ChannelFilterHeadBean>) baseResultInfo);
                    }

                    @Override
                    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                    public void onNext(Object o) {
                        handleFilterHead((BaseResultDataInfo<ChannelFilterHeadBean>) o);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog is closed and the error only logged; no header or
                        // adapter is set up and no content is requested.
                        super.onError(e);
                        if (null != loadingView) {
                            loadingView.dismiss();
                        }
                        DebugLog.error(e.getMessage());
                    }

                    /**
                     * 结束加载筛选项
                     * @param data
                     */
                    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                    public void handleFilterHead(BaseResultDataInfo<ChannelFilterHeadBean> data) {
                        // The result is passed to the base observer before it is examined.
                        super.onNext(data);
                        if (null != data) {
                            // On success the loading dialog is left showing; the getDatas call
                            // made by applyFilterParams dismisses it.
                            if (data.success) {
                                cid = data.data.cid;
                                headBean = data.data;
                                filterList.clear();
                                filterList.addAll(data.data.filter);
                                // The activity is bound as the listener, so tab picks arrive in
                                // onFilterSelected.
                                filterTabs.bindFilters(filterList, SyrenixChannelsActivity.this);
                                // 添加 筛选Tabs
                                ((GridViewWithHeaderAndFooter) mAdapterView).addHeaderView(filterTabs);
                                mAdapterView.setAdapter(mAdapter);
                                // Seeds queryParams with each group's first value, then requests
                                // the first page.
                                applyFilterParams();
                                String condition = buildConditionText();
                                conditionsView.setText(condition);
                                int size = data.data.filter.size();
                                // The offset is 25dp in pixels per filter row; for example, 3 rows
                                // at density 2.0 give 50 × 3 = 150 px, and the state view's top
                                // margin becomes -300, twice that amount pulled upward.
                                int stateViewTopMargin = DensityUtils.dip2px(
                                        SyrenixChannelsActivity.this, 25.0F) * size;
                                DebugLog.error("ccx stateViewTopMargin="
                                        + stateViewTopMargin);
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mSyrenixStateView
                                        .getLayoutParams();
                                params.setMargins(0, -(stateViewTopMargin * 2), 0, 0);
                                loadMoreContainer
                                        .setOnScrollListener(new AbsListView.OnScrollListener() {

                                            @Override
                                            public void onScrollStateChanged(AbsListView view,
                                                                             int scrollState) {
                                            }

                                            @Override
                                            public void onScroll(AbsListView view,
                                                                 int firstVisibleItem, int visibleItemCount,
                                                                 int totalItemCount) {
                                                // 第一个可见项的位置不小于2时显示筛选条件
                                                if (firstVisibleItem >= 2) {
                                                    conditionsLayout.setVisibility(View.VISIBLE);
                                                } else {
                                                    conditionsLayout.setVisibility(View.GONE);
                                                }
                                            }
                                        });
                            } else {
                                if (null != loadingView) {
                                    loadingView.dismiss();
                                }
                                // An unsuccessful result closes the dialog and shows the server
                                // message; the screen then has no filters and no content.
                                ToastUtils.show(data.message);
                            }
                        } else {
                            // A null result only closes the dialog.
                            if (null != loadingView) {
                                loadingView.dismiss();
                            }
                        }
                    }
                });
    }

    /**
     * 设置onclick事件
     *
     * @param v
     */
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

    /**
     * 初始化查询条件参数
     */
    private void applyFilterParams() {
        // Resets opposite to "0" and drops any vt from an earlier pass, so vt is present only if
        // this pass sets it.
        queryParams.put("opposite", "0");
        queryParams.remove("vt");
        for (int i = 0; i < headBean.filter.size(); i++) {
            FilterListBean filterListBean = headBean.filter.get(i);
            ArrayList<FilterValBean> valList = filterListBean.val;
            // Groups without values are skipped; each remaining group contributes its first value
            // as the default.
            if (valList == null || valList.size() <= 0) {
                continue;
            }
            FilterValBean filterValBean = valList.get(0);
            if (filterListBean.key.equals("sr")) {
                queryParams.put("sr", filterValBean.id);
                sortFilter = filterValBean; // 排序的筛选项
            }
            // In the st group, a first value whose key is "vt" is sent as vt instead of st, and an
            // empty key keeps st and drops vt. Any other key leaves st set and vt untouched. For
            // example, a first value with key "vt" and id "3" gives vt=3 and no st.
            if (filterListBean.key.equals("st")) {
                queryParams.put("st", filterValBean.id);
                statusFilter = filterValBean; // 连载的筛选项
                if (filterListBean.val.size() > 0) {
                    String filterKey = filterListBean.val.get(0).key;
                    if (!TextUtils.isEmpty(filterKey) && filterKey.equals("vt")) {
                        queryParams.put("vt", filterListBean.val.get(0).id);
                        queryParams.remove("st");
                    }
                    if (TextUtils.isEmpty(filterKey)) {
                        queryParams.put("st", filterListBean.val.get(0).id);
                        queryParams.remove("vt");
                    }
                }
            }
            // Groups are applied in list order, so a vt group that comes after the st group
            // overwrites any vt set from it.
            if (filterListBean.key.equals("vt")) {
                queryParams.put("vt", filterValBean.id);
                typeFilter = filterValBean;
            }
            if (filterListBean.key.equals("ag")) {
                // AGE
                queryParams.put("ag", filterValBean.id);
                ageFilter = filterValBean;
            }
            if (filterListBean.key.equals("sp")) {
                // SP
                queryParams.put("sp", filterValBean.id);
                specialFilter = filterValBean;
            }
            if (filterListBean.key.equals("sc")) {
                // 频道的筛选项
                queryParams.put("sc", filterValBean.id);
                categoryFilter = filterValBean;
            }
            if (filterListBean.key.equals("ar")) {
                // 地区的筛选项
                queryParams.put("ar", filterValBean.id);
                areaFilter = filterValBean;
            }
            if (filterListBean.key.equals("yr")) {
                // 年代的筛选项
                queryParams.put("yr", filterValBean.id);
                yearFilter = filterValBean;
            }
            // A group's first value with a non-empty opposite overrides the "0" reset; when
            // several groups have one, the last in the list wins.
            if (filterListBean.val.size() > 0
                    && !TextUtils.isEmpty(filterListBean.val.get(0).opposite)) {
                // opposite
                queryParams.put("opposite", filterListBean.val.get(0).opposite);
            }
        }
        // Content is requested only after every default is in queryParams.
        getDatas();
    }

    /**
     * 点击筛选项后
     * 重新加载对应数据
     *
     * @param listBean
     */
    @Override
    public void onFilterSelected(FilterListBean listBean,
                                 FilterValBean filterValBean) {
        // Read before the branches; an empty opposite keeps the value already in queryParams
        // rather than resetting it to "0".
        String opposite = filterValBean.opposite; // 筛选项的是否逆序opposite
        // Each recognised key stores the id and the chosen value; an unknown key changes neither,
        // yet the list still reloads below.
        if (listBean.key.equals("sr")) {
            queryParams.put("sr", filterValBean.id);
            sortFilter = filterValBean; // 排序的筛选项
        } else if (listBean.key.equals("st")) {
            // Same vt/st rule as in applyFilterParams, applied to the picked value instead of the
            // first one. Any other key keeps st = id.
            queryParams.put("st", filterValBean.id);
            String side_key = filterValBean.key;
            if (!TextUtils.isEmpty(side_key) && side_key.equals("vt")) {
                queryParams.put("vt", filterValBean.id);
                queryParams.remove("st");
            }
            if (TextUtils.isEmpty(side_key)) {
                queryParams.put("st", filterValBean.id);
                queryParams.remove("vt");
            }
            statusFilter = filterValBean; // 连载的筛选项
        } else if (listBean.key.equals("sc")) {
            // 频道的筛选项
            queryParams.put("sc", filterValBean.id);
            categoryFilter = filterValBean;
        } else if (listBean.key.equals("ar")) {
            // 地区的筛选项
            queryParams.put("ar", filterValBean.id);
            areaFilter = filterValBean;
        } else if (listBean.key.equals("yr")) {
            // 年代的筛选项
            queryParams.put("yr", filterValBean.id);
            yearFilter = filterValBean;
        } else if (listBean.key.equals("vt")) {
            queryParams.put("vt", filterValBean.id);
            typeFilter = filterValBean;
        } else if (listBean.key.equals("ag")) {
            // AGE
            queryParams.put("ag", filterValBean.id);
            ageFilter = filterValBean;
        } else if (listBean.key.equals("sp")) {
            // SP
            queryParams.put("sp", filterValBean.id);
            specialFilter = filterValBean;
        }

        if (!TextUtils.isEmpty(opposite)) {
            queryParams.put("opposite", opposite);
        }
        // The old items are cleared and the dialog shown before pullRefresh, so the previous
        // results are not visible while the filtered data loads; handleResponse or onError
        // dismisses the dialog.
        mItems.clear();
        mAdapter.notifyDataSetChanged();
        loadingView.show();
        pullRefresh();
        String condition = buildConditionText();
        conditionsView.setText(condition);
    }

    /**
     * Joins the names of the chosen values with " • " in a fixed order, skipping unset values and
     * those named "全部", then cuts the trailing separator at its last occurrence. For example, sort
     * A and year B give "A • B"; with nothing to show it returns null.
     */
    private String buildConditionText() {
        StringBuilder sb = new StringBuilder();
        if (sortFilter != null && !sortFilter.name.equals("全部")) {
            sb.append(sortFilter.name).append(" • ");
        }
        if (statusFilter != null && !statusFilter.name.equals("全部")) {
            sb.append(statusFilter.name).append(" • ");
        }
        if (categoryFilter != null && !categoryFilter.name.equals("全部")) {
            sb.append(categoryFilter.name).append(" • ");
        }
        if (areaFilter != null && !areaFilter.name.equals("全部")) {
            sb.append(areaFilter.name).append(" • ");
        }
        if (yearFilter != null && !yearFilter.name.equals("全部")) {
            sb.append(yearFilter.name).append(" • ");
        }
        if (typeFilter != null && !typeFilter.name.equals("全部")) {
            sb.append(typeFilter.name).append(" • ");
        }
        if (ageFilter != null && !ageFilter.name.equals("全部")) {
            sb.append(ageFilter.name).append(" • ");
        }
        if (specialFilter != null && !specialFilter.name.equals("全部")) {
            sb.append(specialFilter.name).append(" • ");
        }

        String str = sb.toString();
        String condition = str.length() > 0 ? str.substring(0, sb.lastIndexOf(" • ")) : null;
        return condition;
    }

    @Override
    protected boolean enablePullRefresh() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // loadingView was created during onCreate by loadChannelFilters; it is dismissed here if
        // still showing, before the base class tears down.
        if (loadingView.isShowing()) {
            loadingView.dismiss();
        }
        super.onDestroy();
    }
}
