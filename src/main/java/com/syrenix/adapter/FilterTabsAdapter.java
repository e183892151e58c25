/*
 * Each row is one filter whose values appear in a nested horizontal list. Tapping a value marks it
 * in that row's ChannelTabAdapter and passes the filter and the value to the listener. Each row
 * view creates its nested adapter once, and fills it with new values when the row is recycled.
 */
package com.syrenix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.syrenix.adapter.base.BaseDataAdapter;
import com.syrenix.bean.FilterListBean;
import com.syrenix.widget.horizontallist.widget.AdapterView;
import com.syrenix.widget.horizontallist.widget.HListView;
import com.syrenix.widget.view.OnFilterSelectedListener;
import com.letv.android.young.client.R;

import java.util.ArrayList;

public class FilterTabsAdapter extends BaseDataAdapter<FilterListBean> {
    private OnFilterSelectedListener listener;

    public FilterTabsAdapter(Context context, ArrayList<FilterListBean> fs, OnFilterSelectedListener listener) {
        super(context);
        this.listener = listener;
        setDatas(fs);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TabsViewHolder holder;
        if (convertView == null) {
            holder = new TabsViewHolder();
            convertView = mInflater.inflate(R.layout.item_label_tabs, null);
            holder.tabsList = (HListView) convertView.findViewById(R.id.item_channels_tabs_listview);
            convertView.setTag(holder);
        } else {
            holder = (TabsViewHolder) convertView.getTag();
        }
        final FilterListBean filter = getItem(position);
        // filter.val must be non-null. When it is empty, the nested list is hidden.
        if (filter.val.size() > 0) { // 有的item没有数值
            holder.tabsList.setVisibility(View.VISIBLE);

            // The nested adapter is kept in the holder and refilled through setDatas, so it is not
            // rebuilt on each scroll.
            if (holder.tabsAdapter == null) {
                holder.tabsAdapter = new ChannelTabAdapter(context, filter.val);
                holder.tabsList.setAdapter(holder.tabsAdapter);
            }else {
                holder.tabsAdapter.setDatas(filter.val);
            }
        } else {
            holder.tabsList.setVisibility(View.GONE);
        }

        final TabsViewHolder finalHolder = holder;

        // The click listener is set again on each bind so it refers to this row's filter. Tapping
        // the value that is already selected does nothing.
        holder.tabsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                if (finalHolder.tabsAdapter.selectedIndex != itemPosition) {
                    finalHolder.tabsAdapter.setSelectedIndex(itemPosition);
                    if (listener != null)
                        listener.onFilterSelected(filter, filter.val.get(itemPosition));
                }
            }
        });
        return convertView;
    }

    public static class TabsViewHolder {
        private HListView tabsList;
        private ChannelTabAdapter tabsAdapter;
    }
}
