/*
 * Renders a row of channel tabs, one per FilterValBean, showing each bean's name and highlighting
 * only the tab whose position equals selectedIndex. getView reuses rows through a holder kept in
 * the view tag. setSelectedIndex moves the highlight and asks the list to redraw.
 */
package com.syrenix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrenix.adapter.base.BaseDataAdapter;
import com.syrenix.bean.FilterValBean;
import com.letv.android.young.client.R;

import java.util.ArrayList;

public class ChannelTabAdapter extends BaseDataAdapter<FilterValBean> {
    public ChannelTabAdapter(Context context, ArrayList<FilterValBean> list) {
        super(context);
        setDatas(list);
    }

    /**
     * Defaults to 0, so the first tab is highlighted until setSelectedIndex is called; writing
     * this field directly does not trigger a redraw.
     */
    public int selectedIndex;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChannelTabHolder channelTabHolder;
        if (convertView == null) {
            channelTabHolder = new ChannelTabHolder();
            convertView = mInflater.inflate(R.layout.item_channels_horizantal_listview, null);
            channelTabHolder.nameView = (TextView) convertView.findViewById(R.id.tab_item_name);
            convertView.setTag(channelTabHolder);
        } else {
            channelTabHolder = (ChannelTabHolder) convertView.getTag();
        }

        final FilterValBean tempObject = getItem(position);
        channelTabHolder.nameView.setText(tempObject.name);
        // Both branches set the text color and the background, so a recycled view that was
        // highlighted is reset when it shows another tab.
        if (selectedIndex == position) {
            channelTabHolder.nameView.setBackgroundResource(R.drawable.rect_round_channel_bg);
            channelTabHolder.nameView.setTextColor(Color.parseColor("#1a1a1a"));
        } else {
            channelTabHolder.nameView.setTextColor(Color.parseColor("#666666"));
            channelTabHolder.nameView.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        return convertView;
    }

    public static class ChannelTabHolder {
        private TextView nameView;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }
}
