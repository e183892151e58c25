/*
 * Shows the two newest CARD rows from the local database in a non-scrolling list, and opens
 * GoneCardsActivity when the history row is tapped. Inflation loads nothing. Each refresh call
 * looks up the views, sets the click listener and runs the query again. The adapter is created on
 * the first non-empty load and reused afterwards.
 */
package com.user.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import adapter.CardHistoryAdapter;

import com.framework.database.vender.activeandroid.query.Select;
import com.home.protocol.CARD;
import com.letv.android.young.client.R;
import com.user.activity.GoneCardsActivity;
import com.widget.view.NoScrollListView;

import java.util.ArrayList;
import java.util.List;

public class HadGoneCardView extends LinearLayout implements View.OnClickListener {

    private Context context;
    private View historyLayout;
    private NoScrollListView historyList;
    /**
     * Holds the last query result; a reused adapter receives this same list.
     */
    private List<CARD> cards = new ArrayList<CARD>();
    private CardHistoryAdapter adapter;   // 卡片的适配器

    public HadGoneCardView(Context context) {
        super(context);
        this.context = context;
    }

    public HadGoneCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public HadGoneCardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Can be called repeatedly; each call re-queries the database on the calling thread.
     */
    public void refresh() {

        initViews();
    }

    private void initViews() {

        historyLayout = findViewById(R.id.history_layout);
        historyList = (NoScrollListView) findViewById(R.id.listView_histories);
        historyLayout.setOnClickListener(this);

        loadHistory();

    }
    private void loadHistory() {
        try {
            // 从数据库中取值
            cards = new Select().from(CARD.class).orderBy("time DESC").limit(2)
                    .execute();

            // 无数据的情况，隐藏相关的view
            if (cards.size() == 0) {
                // Only the list is hidden; historyLayout stays visible and still opens the full
                // history.
                historyList.setVisibility(View.GONE);


            } else {
                // 有数据列表的情况
                historyList.setVisibility(View.VISIBLE);

                if (adapter == null) {
                    adapter = new CardHistoryAdapter(context, cards);

                    historyList.setAdapter(adapter);
                } else {
                    // Swaps the new list into the existing adapter instead of building another
                    // one, then asks it to redraw.
                    adapter.cards = cards;
                    adapter.notifyDataSetChanged();
                }

            }
        } catch (Exception e) {
            // Any failure, such as a query error, is printed and the list keeps whatever it showed
            // before.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.history_layout:
                // Started from the view's stored context.
                intent = new Intent(context, GoneCardsActivity.class);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
