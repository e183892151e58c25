/*
 * Shows home-page card groups, choosing a row layout from each group's style and recording which
 * groups have appeared so they can be reported as exposure events. getView picks the layout,
 * records the group id in exposedCards, then builds a card class through createHolder and binds it
 * to the recycled holder. Styles that have no layout get a plain placeholder image instead.
 * trackExposure sends one event for each recorded id and then empties the map, so a group that
 * scrolls into view again later is reported again.
 */
package com.syrenix.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrenix.adapter.base.BaseDataAdapter;
import com.syrenix.bean.SyrenixCardGroupBean;
import com.letv.android.young.client.R;
import com.letv.tracker2.enums.EventType;
import com.letv.tracker2.enums.Key;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.analytics.StatsReporter;
import app.util.ViewHolder;

public class CardGroupAdapter extends BaseDataAdapter<SyrenixCardGroupBean> {
    Activity activity;
    /**
     * Keyed by group id, so a group shown many times between two calls to trackExposure is counted
     * once.
     */
    public Map<String, String> exposedCards;
    public CardGroupAdapter(Activity context) {
        super(context);
        this.activity = context;
        exposedCards = new HashMap<String, String>();
    }

    @Override
    public int getViewTypeCount() {
        // The style is returned directly as the view type, so every style must lie in the range 0
        // to 8 for the list to recycle rows correctly.
        return 9;
    }

    @Override
    public int getItemViewType(int position) {

        return getItem(position).style;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        SyrenixCardGroupBean group = getItem(position);
        

        // Styles 3, 5 and 7 share the card_a3_list layout. Styles 0 and 1, and any other value,
        // leave holder null.
        switch (getItemViewType(position)) {
            case 2:
                holder = ViewHolder.get(context, convertView, R.layout.card_a2_list);
                break;
            case 3:
                holder = ViewHolder.get(context, convertView, R.layout.card_a3_list);
                break;

            case 4:
                holder = ViewHolder.get(context, convertView, R.layout.card_a4_list);
                break;
            case 5:
                holder = ViewHolder.get(context, convertView, R.layout.card_a3_list);
                break;

            case 6:
                holder = ViewHolder.get(context, convertView, R.layout.card_a6_list);
                break;
            case 7:
                holder = ViewHolder.get(context, convertView, R.layout.card_a3_list);
                break;
            case 8:
                holder = ViewHolder.get(context, convertView, R.layout.card_a8_list);
                break;
        }
        // The id is recorded before the null check, so groups that fall back to the placeholder
        // are also reported as exposed.
        exposedCards.put(group.id, "1");
        if (holder != null) {
            CardGroupBase groupView = createHolder(group);
            groupView.bindHolder(holder);
            return holder.getConvertView();
        } else {
            // A new placeholder view is created on every call, and convertView is ignored.
            SimpleDraweeView imageView = new SimpleDraweeView(getContext());
            imageView.setImageResource(R.drawable.default_image);
            return imageView;
        }
    }
    /**
     * 统计曝光卡片信息
     */
    public void trackExposure() {
        if (!exposedCards.isEmpty()) {
            // Each recorded id becomes one event with type homepageCard and fragId set to the id.
            // The stored value "1" is never read.
            for (Iterator iterator = exposedCards.entrySet().iterator(); iterator.hasNext();) {
                Map.Entry entry = (Map.Entry) iterator.next();
                Map<String, String> m = new HashMap<String, String>();
                m.put(Key.Type.name(), "homepageCard");
                m.put("fragId", (String) entry.getKey());
                StatsReporter.reportEvent("001", EventType.Expose, m);
            }
            exposedCards.clear();
        }
    }

    private CardGroupBase createHolder(SyrenixCardGroupBean groupBean) {
        CardGroupBase groupBase;
        // Styles 4 and 8 have their own card classes, and every other style, including 2, 3, 5, 6
        // and 7, uses CardGroupHolder.
        switch (groupBean.style) {
            case 4:
                groupBase = new CardA4Group(activity, groupBean);
                break;
            case 8:
                groupBase = new CardA8Group(activity,groupBean);
                break;
            default:
                groupBase = new CardGroupHolder(activity, groupBean);
                break;
        }
        return groupBase;
    }
}
