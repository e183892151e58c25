/*
 * Layout that shows filter tabs in a NoScrollListView child with the id listView_channels. The
 * first bindFilters call creates the FilterTabsAdapter with the list and listener; later calls
 * only swap the data and refresh, so the listener passed then is ignored.
 */
package com.syrenix.ledimview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.syrenix.adapter.FilterTabsAdapter;
import com.syrenix.bean.FilterListBean;
import com.syrenix.widget.view.NoScrollListView;
import com.syrenix.widget.view.OnFilterSelectedListener;
import com.letv.android.young.client.R;

import java.util.ArrayList;

public class FilterTabsView extends LinearLayout {

      /**
       * Kept from whichever constructor ran, for building the adapter later.
       */
      private Context context;
      private FilterTabsAdapter adapter;
      private NoScrollListView listView;

      public FilterTabsView(Context context) {
            super(context);
            this.context=context;
      }

      public FilterTabsView(Context context, AttributeSet attrs) {
            super(context, attrs);
            this.context=context;
      }

      @TargetApi(Build.VERSION_CODES.HONEYCOMB)
      public FilterTabsView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            this.context=context;
      }

      @Override protected void onFinishInflate() {
            super.onFinishInflate();
      }

      public void bindFilters(ArrayList<FilterListBean> list, OnFilterSelectedListener listener) {
            if (adapter == null) {
                  // Looked up lazily, so bindFilters must be called after the children of this
                  // layout are inflated.
                  listView = (NoScrollListView) findViewById(R.id.listView_channels);
                  adapter = new FilterTabsAdapter(context, list, listener);
                  listView.setAdapter(adapter);
            } else {
                  adapter.setDatas(list);
                  adapter.notifyDataSetChanged();
            }
      }

}
