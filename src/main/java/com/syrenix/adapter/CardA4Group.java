/*
 * Fills a tag-cloud card group. bindHolder looks up the title, icon and flow-layout views and
 * gives the icon a random image. If the group has cards, it sets the title and adds one tag per
 * card through populateTags and createTagView. Each tag gets a random color and its card's title,
 * and a tap opens that card with the group id as source. The views and card list live in fields
 * that bindHolder sets, so the tag methods rely on it having run first.
 */
package com.syrenix.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrenix.bean.SyrenixCardGroupBean;
import com.syrenix.bean.SyrenixChoiceCardBean;
import com.syrenix.ledimview.TagsFlowView;
import com.syrenix.widget.view.RoundTextView;
import com.letv.android.young.client.R;

import app.util.SyrenixUtils;
import app.util.ViewHolder;

import java.util.ArrayList;

/**
 * 标签云
 */
public class CardA4Group extends CardGroupBase {
    /**
     * One layout-params object with zero margins is shared by every tag added to the flow view.
     */
    ViewGroup.MarginLayoutParams itemParams = new ViewGroup.MarginLayoutParams(
            ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
    /**
     * Never assigned here, so populateTags passes null as the convert view for every tag.
     */
    View container;
    private TextView titleView;
    private ImageView iconView;
    private TagsFlowView tagsView;
    private ArrayList<SyrenixChoiceCardBean> cards;

    public CardA4Group(Activity activity, SyrenixCardGroupBean group) {
        super(activity, group);
        itemParams.setMargins(0, 0, 0, 0);
    }

    @Override
    public void bindHolder(ViewHolder holder) {
        // When the group has no cards, populateTags is not called and the title and tags from an
        // earlier bind are cleared instead.
        cards = new ArrayList<SyrenixChoiceCardBean>();
        titleView = (TextView) holder.getView(R.id.card_a4_title);
        iconView = (ImageView) holder.getView(R.id.card_a4_icon);
        SyrenixUtils.setRandomCardIcon(iconView);
        tagsView = (TagsFlowView) holder.getView(R.id.card_a4_flowlayout);
        if (group != null && group.cards != null && group.cards.size() > 0) {
            cards.clear();
            // The field now points at the group's own list, not a copy, so tag clicks read that
            // list.
            cards = group.cards;
            titleView.setText(group.title);
            populateTags();
        } else {
            titleView.setText("");
            tagsView.removeAllViews();
        }
    }

    private void populateTags() {
        // Earlier tags are removed first, so rebinding the same holder does not duplicate them.
        tagsView.removeAllViews();
        for (int i = 0; i < cards.size(); i++) {
            tagsView.addView(createTagView(i, container), itemParams);
        }
    }

    /**
     * The index is captured, and the card is looked up only when tapped, through whatever list the
     * cards field holds at that time.
     */
    public View createTagView(final int i, View convertView) {
        ViewHolder holder = ViewHolder.get(activity, convertView,
                R.layout.card_a4_item);
        RoundTextView tag = (RoundTextView) holder.getView(R.id.card_a4_item_tag);
        tag.setColor(SyrenixUtils.getRandomTagColor(activity));
        tag.setText(cards.get(i).title);
        tag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The group id is the source id for every tag in this group.
                SyrenixUtils.handleCardClick(activity, cards.get(i), group.id);
            }
        });
        return holder.getConvertView();
    }

}
