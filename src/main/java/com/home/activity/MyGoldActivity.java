/*
 * Shows the user's coin balance and coin history. The balance texts come from the launching
 * intent's extras, and the history is requested over the network when the screen is created. The
 * request runs on an RxJava IO thread and delivers to a subscriber on the main thread. The
 * subscription is kept so onDestroy can cancel it. Rows are bound by an inner BaseAdapter that
 * reuses row views through a holder stored in each view's tag, and picks each record's label,
 * sign, colour and rounded background from its type, status and position.
 */
package com.home.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.base.SyreNixBaseActivity;
import com.bean.CoinDetailBean;
import com.letv.android.young.client.R;

import java.util.List;

import network.CoinDetailApi;
import network.HttpClient;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 我的金币Activity
 */
public class MyGoldActivity extends SyreNixBaseActivity {
    ListView listView;
    /**
     * Handle to the in-flight coin-detail request, kept so onDestroy can unsubscribe it; null
     * until loadCoinDetails has run.
     */
    Subscription coinDetailsSubscription;

    /**
     * The launching intent must carry extras holding mGoldCountDes and mGoldCount. getExtras()
     * returns null when the intent has no extras at all, which would throw before the history
     * request starts.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initListView();
        findViewByIdExt(R.id.info_back_image).setOnClickListener(new BackClickListener(MyGoldActivity.this));
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.my_gold);
        findViewByIdExt(R.id.bt_gold_supply).setOnClickListener(new SupplyClickListener(MyGoldActivity.this));
        ((TextView) findViewById(R.id.tv_mygold_des)).setText(getIntent().getExtras().getString("mGoldCountDes"));
        ((TextView) findViewById(R.id.tv_mygold_count)).setText(getIntent().getExtras().getString("mGoldCount"));
        // Fires a new request on every creation, including when the activity is re-created after a
        // configuration change.
        loadCoinDetails();
    }

    private void initListView() {
        listView = (ListView) findViewByIdExt(R.id.lv_gold_detail);

    }

    public void loadCoinDetails() {
        // subscribeOn moves the network call onto the IO scheduler, and observeOn hands results to
        // the main thread so the subscriber can touch views. In RxJava the position of subscribeOn
        // in the chain does not change this. The subscriber is given this activity.
        coinDetailsSubscription = HttpClient.create(CoinDetailApi.class).getCoinDetails()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new CoinDetailSubscriber(MyGoldActivity.this));
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing stops delivery to the subscriber, which holds this activity, once the
        // screen is gone. The null check covers the case where the request was never started.
        if (coinDetailsSubscription != null) {
            coinDetailsSubscription.unsubscribe();
        }
        super.onDestroy();
    }


    @Override
    protected int getContentLayoutId() {
        // Layout resource handed to the base activity.
        return R.layout.activity_mygold;
    }

    /**
     * 定义适配器
     */
    class CoinDetailAdapter extends BaseAdapter {
        /**
         * Backing records; getCount and getView read its size, so it must not be null when the
         * list asks for rows.
         */
        List<CoinDetailBean> items;

        public CoinDetailAdapter(List<CoinDetailBean> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Holder pattern: a recycled row already carries its holder in its tag, while a new
            // row is inflated and its child views are looked up once and cached. Because rows are
            // reused, every field below is reassigned on each call, so no text, colour or
            // background from an earlier record remains.
            CoinItemHolder coinItemHolder;
            if (convertView != null) {
                coinItemHolder = (CoinItemHolder) convertView.getTag();
            } else {
                convertView = View.inflate(MyGoldActivity.this, R.layout.gold_detail_first_item, null);
                coinItemHolder = new CoinItemHolder();
                coinItemHolder.numberText = (TextView) convertView.findViewById(R.id.tv_coin_number);
                coinItemHolder.dateText = (TextView) convertView.findViewById(R.id.tv_coin_date);
                coinItemHolder.typeText = (TextView) convertView.findViewById(R.id.tv_coin_user);
                coinItemHolder.itemBackground = (LinearLayout) convertView.findViewById(R.id.ll_item_bg);
                convertView.setTag(coinItemHolder);
            }
            if (items.size() > 0 && items != null) {
                CoinDetailBean coinDetailBean = items.get(position);
                //赋值
                coinItemHolder.dateText.setText(coinDetailBean.op_date);
                // The type codes map to fixed labels, and type 2 is split further by status. Other
                // values match no branch, so typeText is cleared first and stays empty for them.
                coinItemHolder.typeText.setText("");
                if (coinDetailBean.type == 1) {
                    coinItemHolder.typeText.setText("签到");
                } else if (coinDetailBean.type == 2) {
                    if (coinDetailBean.status == 0) {
                        coinItemHolder.typeText.setText("其他");
                    } else if (coinDetailBean.status == 1) {
                        coinItemHolder.typeText.setText("放映厅收入");
                    } else if (coinDetailBean.status == 2) {
                        coinItemHolder.typeText.setText("打赏给房主");
                    }
                } else if (coinDetailBean.type == 3) {
                    coinItemHolder.typeText.setText("连续签到");
                } else if (coinDetailBean.type == 4) {
                    coinItemHolder.typeText.setText("首次签到");
                } else if (coinDetailBean.type == 5) {
                    coinItemHolder.typeText.setText("首次创建放映厅");
                }
                //如果是打赏给房主
                if (coinDetailBean.type == 2 && coinDetailBean.status == 2) {
                    // Only type 2 with status 2 shows as a deduction, for example coin -30 gives
                    // "- 30发". Math.abs keeps a negative stored amount from printing as "- -30".
                    // Any other record prints "+ " followed by the raw value, so type 1 with coin
                    // 30 gives "+ 30发".
                    coinItemHolder.numberText.setTextColor(Color.parseColor("#FA5F5F"));
                    coinItemHolder.numberText.setText("- " + Math.abs(coinDetailBean.coin) + "发");
                } else {//其他
                    coinItemHolder.numberText.setTextColor(Color.parseColor("#333333"));
                    coinItemHolder.numberText.setText("+ " + coinDetailBean.coin + "发");
                }
                //设置背景图片
                if (items.size() == 1) {//只有一个数据时，上下圆角
                    coinItemHolder.itemBackground.setBackgroundResource(R.drawable.mygold_list_one_item);
                } else if (items.size() == 2) {//只有两个数据
                    if (position == 0) {//第一条数据上圆角
                        coinItemHolder.itemBackground.setBackgroundResource(R.drawable.mygold_list_two_one);
                    } else {//最后一条下圆角
                        coinItemHolder.itemBackground.setBackgroundResource(R.drawable.mygold_list_end_item_bg);
                    }
                } else {//有多条数据时，第一条上圆角，最后一条下圆角，中间无圆角
                    if (position == 0) {
                        coinItemHolder.itemBackground.setBackgroundResource(R.drawable.mygold_list_two_one);
                    } else if (position >= 1 && position < items.size() - 1) {
                        // For 4 records, positions 1 and 2 satisfy 1 <= position < 3 and take this
                        // middle drawable. Position 0 took the top drawable above, and position 3
                        // falls to the bottom drawable below.
                        coinItemHolder.itemBackground.setBackgroundResource(R.drawable.mygold_list_three_item_bg);
                    } else {
                        coinItemHolder.itemBackground.setBackgroundResource(R.drawable.mygold_list_end_item_bg);
                    }
                }
            }
            return convertView;
        }
    }

    /**
     * Caches the four child views of a row so getView skips the lookups on reuse; being static, it
     * holds no reference to the activity.
     */
    static class CoinItemHolder {
        TextView numberText;
        TextView dateText;
        TextView typeText;
        LinearLayout itemBackground;
    }
}
