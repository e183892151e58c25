/*
 * Shows the user's gold balance and a list of coin transactions. The balance strings come from the
 * launching intent's extras and are displayed as given. The transaction list is fetched from the
 * API on an io thread and bound on the main thread. The request's Subscription is kept so that
 * onDestroy can cancel it, and a supply button opens GoldCheatsActivity with a slide-in animation.
 */
package com.syrenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import api.RetrofitClient;
import api.AuthExpiredObserver;
import api.SyrenixApi;

import app.util.DebugLog;
import app.util.ToastUtils;

import com.syrenix.activity.base.SyreNixBaseActivity;
import com.syrenix.adapter.CoinDetailAdapter;
import com.syrenix.bean.CoinDetailBean;
import com.syrenix.bean.base.BaseListResponse;
import com.syrenix.bean.base.BaseResultInfo;
import com.letv.android.young.client.R;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MyGoldActivity extends SyreNixBaseActivity{

    private ListView goldList;

    /**
     * Subscription of the coin-detail request, set in loadCoinDetails and released in onDestroy.
     */
    private Subscription coinDetailsSubscription;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        findViewByIdExt(R.id.info_back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoldActivity.this.finish();
            }
        });
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.my_gold);
        findViewByIdExt(R.id.bt_gold_supply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyGoldActivity.this, GoldCheatsActivity.class);
                MyGoldActivity.this.startActivity(intent);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
            }
        });
        TextView mygold = (TextView) findViewById(R.id.tv_mygold_des);
        // Both values are read as String extras named mGoldCountDes and mGoldCount, from an extras
        // bundle the launching intent is expected to carry.
        mygold.setText(getIntent().getExtras().getString("mGoldCountDes"));
        mygold = (TextView) findViewById(R.id.tv_mygold_count);
        mygold.setText(getIntent().getExtras().getString("mGoldCount"));
        loadCoinDetails();
    }

    private void initViews() {
        goldList = (ListView) findViewByIdExt(R.id.lv_gold_detail);
    }

    public void loadCoinDetails() {
        coinDetailsSubscription = RetrofitClient.createService(SyrenixApi.class)
                .getCoinDetails()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new AuthExpiredObserver() {
                    @Override
                    public void onNext(BaseResultInfo  response) {
                        onCoinDetailsLoaded((BaseListResponse<CoinDetailBean>)response);
                    }

                    @Override
                    public void onNext(Object response) {
                        onCoinDetailsLoaded((BaseListResponse<CoinDetailBean>)response);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    public void onCoinDetailsLoaded(BaseListResponse<CoinDetailBean> response) {
                        // The response reaches the base observer's onNext before this activity
                        // reads it.
                        super.onNext(response);
                        if (response.success) {
                            List<CoinDetailBean> data = response.data;
                            // A null or empty list sets no adapter, so the ListView keeps its
                            // layout state; a failed response shows its message as a toast
                            // instead.
                            if (data != null && data.size() > 0) {
                                goldList.setAdapter(new CoinDetailAdapter(MyGoldActivity.this, data));
                            }
                        } else {
                            ToastUtils.show(response.message);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors go to the base observer first and are then logged; the list is
                        // left as it was.
                        super.onError(e);
                        DebugLog.error(e.getMessage());
                    }
                });
    }

    @Override
    protected void onDestroy() {
        if (coinDetailsSubscription != null) {
            // Unsubscribing before super.onDestroy stops a late response from setting an adapter
            // on a destroyed activity.
            coinDetailsSubscription.unsubscribe();
            coinDetailsSubscription = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_mygold;
    }
}
