/*
 * Builds one page per chat-room card for a pager. The list goes to the base pager adapter, and
 * createItemView receives one item as an Object. It inflates the item layout and fills the cover,
 * a status line, the owner's coins, nickname and avatar from the card's room. A tap on the page
 * goes to SyrenixUtils.handleCardClick with the sourceId given at construction.
 */
package com.syrenix.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrenix.adapter.base.LetvBasePagerAdapter;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.SyrenixChoiceCardBean;
import com.letv.android.young.client.R;

import app.util.ImageLoader;
import app.util.SyrenixUtils;

import java.util.ArrayList;

public class CardA1PageAdapter extends LetvBasePagerAdapter {

    private LayoutInflater inflater;
    public ArrayList<SyrenixChoiceCardBean> cards;
    private Context context;
    private String sourceId;

    public CardA1PageAdapter(Context context,
                             ArrayList<SyrenixChoiceCardBean> cards, String sourceId) {
        super(context, cards);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.cards = cards;
        this.sourceId = sourceId;
    }

    /**
     * Replaces this class's own list field and asks the adapter to refresh.
     */
    public void setCards(ArrayList<SyrenixChoiceCardBean> cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    @Override
    protected View createItemView(Object bean) {
        // Inflated with no parent, so the returned view is the layout root and is not attached
        // yet.
        View view = inflater.inflate(R.layout.card_a1_item, null);
        SimpleDraweeView photoView = (SimpleDraweeView) view
                .findViewById(R.id.card_a1_item_photo);
        TextView timeView = (TextView) view
                .findViewById(R.id.card_a1_item_title);
        SimpleDraweeView photoOwner = (SimpleDraweeView)view.findViewById(R.id.room_owner_photo_big);
        TextView coinCount = (TextView)view.findViewById(R.id.tv_coin_counts);
        TextView creatName = (TextView)view.findViewById(R.id.room_creater_name);
        // The item is cast to a choice card, so any other type throws ClassCastException here.
        final SyrenixChoiceCardBean card = (SyrenixChoiceCardBean) bean;
        ChatRoomBean room = card.room;
        // With no room, the views keep the layout's defaults, but the tap listener below is still
        // set.
        if(room != null) {
            if (room.cover != null && !TextUtils.isEmpty(room.cover.thumb)){
                ImageLoader.loadImage(room.cover.thumb, photoView);
            }
            // For status 1, the room's current text is shown trimmed. Null, empty or the literal
            // string "null" counts as missing and shows the fixed looping label. Any other status
            // shows the fixed ended label.
            if(room.status == 1) {
                if(room.current != null && room.current.length() > 0 && !room.current.equals("null")) {
                    timeView.setText(room.current.trim());
                } else {
                    timeView.setText("洗脑循环中");
                }
            } else {
                timeView.setText("放映结束");
            }
            if(room.user != null) {
                // An empty coin string leaves the layout's own text in place.
                if(!TextUtils.isEmpty(room.user.coin)){
                    coinCount.setText(room.user.coin);
                }
                // The nickname is set whenever a user exists, even when it is null.
                creatName.setText(room.user.nickname);
            }
            if(room.user != null && room.user.avatar != null && !TextUtils.isEmpty(room.user.avatar.thumb)) {
                ImageLoader.loadImage(room.user.avatar.thumb, photoOwner);
            }
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored Context is cast to Activity when tapped, so the adapter needs an
                // Activity as its context.
                SyrenixUtils.handleCardClick((Activity) context, card, sourceId);
            }
        });
        return view;
    }
}
