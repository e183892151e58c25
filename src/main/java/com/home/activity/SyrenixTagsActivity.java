/*
 * Shows a paged list of videos for one tag, with a sort and category filter strip added as the
 * list's first header and a pinned copy of the filter label shown while that header is scrolled
 * near the top. onCreate reads the tag id and title from the intent, then initViews builds the
 * filter options, binds them to the header tabs and puts a TagsScrollListener on the load-more
 * container. Picking a filter value stores it in orderId or stId, which getDatas passes to
 * getTagVideos, then calls pullRefresh and rewrites the pinned label.
 */
package com.home.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.base.SyrenixBaseListActivity;
import com.bean.FilterBean;
import com.bean.FilterValBean;
import com.home.adapter.TagsAdapter;
import com.home.view.FilterTabsView;
import com.letv.android.young.client.R;
import com.widget.view.FilterSelectListener;

import java.util.ArrayList;
import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SyrenixTagsActivity extends SyrenixBaseListActivity implements View.OnClickListener, FilterSelectListener {

    public static final String CARD_ID = "card_id";

    // 顶部
    TextView titleView;

    private FilterTabsView filterTabsView;
    private FrameLayout filterContainer;
    private TextView filterText;

    private ArrayList<FilterBean> filterBeans = new ArrayList<>();

    private boolean filterVisible = false;
    private int filterThreshold;
    private HashMap<String, String> filterParams = new HashMap<>();
    private int[] location = new int[2];

    private String tagId;
    private String title;
    private FilterValBean selectedOrder;
    private FilterValBean selectedSt;

    /**
     * Parallel to sortValues: the label at each index pairs with the value at the same index, so
     * both arrays must stay the same length or buildFilters runs past the shorter one.
     */
    String[] sortLabels = new String[]{"最热", "最新"};
    /**
     * These values are parsed with Integer.valueOf in onFilterSelected, so each must be an integer
     * string.
     */
    String[] sortValues = new String[]{"1", "2"};

    /**
     * Parallel to categoryIds in the same way as the sort arrays, and each id must also parse as
     * an integer.
     */
    String[] categoryNames = new String[]{
            "全部", "电视剧", "电影", "综艺", "动漫", "娱乐", "音乐", "自制", "乐次元"};
    String[] categoryIds = new String[]{
            "0", "2", "1", "11", "5", "3", "9", "1008", "47"};

    /**
     * These keys are the ones onFilterSelected compares against and the ones seeded into
     * filterParams.
     */
    String[] filterKeys = new String[]{
            "order", "st"
    };
    String[] filterTitles = new String[]{
            "排序", "属性"
    };

    private ImageView backButton;
    /**
     * The defaults 1 and 0 match the first entries of the two filters ("最热" and "全部") and the
     * values seeded by buildFilters.
     */
    private int orderId = 1;
    private int stId = 0;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_tags_channel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the fields are already set during base-class setup;
        // initViews runs after it because it looks up views in the content layout.
        tagId = getIntent().getStringExtra(constant.IntentKeys.EXTRA_ID);
        title = getIntent().getStringExtra(constant.IntentKeys.EXTRA_TITLE);
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected boolean enablePullRefresh() {
        return false;
    }

    @Override
    protected adapter.BaseListAdapter getAdapter() {
        return new TagsAdapter(this, null);
    }

    @Override
    protected void getDatas() {
        // Asks for the page after mLoadPage with the current orderId and stId; the request runs on
        // the io scheduler and TagsSubscriber receives the result on the main thread.
        api.ApiClient.create(api.ApiService.class).getTagVideos(tagId, mLoadPage + 1, getPageSize(), orderId, stId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new TagsSubscriber(this));
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tv_title);
        if (TextUtils.isEmpty(title)) {
            this.titleView.setText("标签");
        } else {
            this.titleView.setText(title);
        }
        // Inflated with no parent because it is attached below as a list header, so it scrolls
        // with the rows.
        this.filterTabsView = (FilterTabsView) View.inflate(this, R.layout.channels_tabs_layout, null);
        this.filterContainer = (FrameLayout) findViewById(R.id.fl_filter_view);
        this.filterText = (TextView) findViewById(R.id.tv_filter_view);
        this.filterText.setText(buildFilterLabel());

        // 将filter view添加到listview
        ((ListView) mAdapterView).addHeaderView(filterTabsView);

        filterBeans.addAll(buildFilters());
        // 中间的过滤
        filterTabsView.bindFilters(filterBeans, this);

        // This reduces to status bar height minus one title_height; for example a 72px status bar
        // and 144px title give -72.
        filterThreshold = getResources().getDimensionPixelSize(R.dimen.title_height)
                + tintManager.getConfig().getStatusBarHeight() // statusbar高度
                - getResources().getDimensionPixelSize(R.dimen.title_height) * 2;

        loadMoreContainer.setMoreScrolldViewListener(new TagsScrollListener(this));
    }

    /**
     * Shows the pinned filter once the header's window y falls below filterThreshold and hides it
     * once y rises above; a y exactly at the threshold changes nothing, and filterVisible keeps
     * setVisibility from being called on every scroll.
     */
    final void updateFilterVisibility() {
        // 中间的过滤tabs
        filterTabsView.getLocationInWindow(location);
        if (!filterVisible) {
            // A y of exactly 0 never shows the pinned filter.
            if (location[1] < filterThreshold && location[1] != 0) {
                filterContainer.setVisibility(View.VISIBLE);
                filterVisible = true;
            }
        } else {
            if (location[1] > filterThreshold) {
                filterContainer.setVisibility(View.GONE);
                filterVisible = false;
            }
        }
    }

    /**
     * Builds the two filters from the parallel arrays and seeds filterParams with the same
     * defaults as orderId and stId.
     */
    private ArrayList<FilterBean> buildFilters() {
        ArrayList<FilterBean> result = new ArrayList<>();
        ArrayList<FilterValBean> orders = new ArrayList<>();
        ArrayList<FilterValBean> sts = new ArrayList<>();

        for (int i = 0; i < sortLabels.length; i++) {
            orders.add(new FilterValBean(sortLabels[i], sortValues[i]));
        }

        for (int i = 0; i < categoryNames.length; i++) {
            sts.add(new FilterValBean(categoryNames[i], categoryIds[i]));
        }

        result.add(new FilterBean(filterTitles[0], filterKeys[0], orders));
        result.add(new FilterBean(filterTitles[1], filterKeys[1], sts));

        filterParams.put("order", "1");
        filterParams.put("st", "0");
        return result;
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled; any other clicked view is ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onFilterSelected(FilterBean bean, FilterValBean val) {
        if (bean.key.equals("order")) {
            orderId = Integer.valueOf(val.getId());
            selectedOrder = val;
        } else if (bean.key.equals("st")) {
            stId = Integer.valueOf(val.getId());
            selectedSt = val;
        }
        pullRefresh();
        filterText.setText(buildFilterLabel());
    }

    /**
     * With nothing selected the builder holds "最热 • ", and the trailing separator is cut to give
     * "最热"; with "最新" and "电影" selected the result is "最新 • 电影".
     */
    private String buildFilterLabel() {
        StringBuilder builder = new StringBuilder();
        if (selectedOrder == null) {
            builder.append("最热 • ");
        } else {
            builder.append(selectedOrder.getName()).append(" • ");
        }
        if (selectedSt != null) {
            builder.append(selectedSt.getName());
        }
        String label = builder.toString();
        // 去掉末尾的分隔符
        if (label.endsWith(" • ")) {
            label = label.substring(0, label.lastIndexOf(" • "));
        }
        return label;
    }
}
