/*
 * Pager adapter for card A1: each page shows one SyrenixChoiceCardBean's chat room, with its
 * cover, now-playing title, the owner's coin count, nickname and avatar. When there is more than
 * one card the page count is Integer.MAX_VALUE and positions wrap onto the list by modulo, so
 * swiping keeps cycling through the cards. A click on a page is handed to CardA1ClickListener
 * along with this adapter and that page's bean.
 */
package com.home.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bean.ChatRoomBean;
import com.bean.SyrenixChoiceCardBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.letv.android.young.client.R;

import java.util.ArrayList;

public class CardA1PageAdapter extends PagerAdapter {

    Context context;
    private LayoutInflater inflater;
    public ArrayList<SyrenixChoiceCardBean> items;

    String sourceName;

    public CardA1PageAdapter(Context context, ArrayList<SyrenixChoiceCardBean> items, String sourceName) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.sourceName = sourceName;
    }

    @Override
    public int getCount() {
        // An empty list gives no page and a single card one fixed page. Otherwise the count is
        // Integer.MAX_VALUE, and instantiateItem maps each position back into items.
        return items.size() > 1 ? Integer.MAX_VALUE : items.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View)object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent, then attached to the container at index 0 further down.
        View view = inflater.inflate(R.layout.card_a1_item, null);
        SimpleDraweeView photoView = (SimpleDraweeView) view.findViewById(R.id.card_a1_item_photo);
        TextView titleView = (TextView) view.findViewById(R.id.card_a1_item_title);
        SimpleDraweeView avatarView = (SimpleDraweeView) view.findViewById(R.id.room_owner_photo_big);
        TextView coinCountsTv = (TextView) view.findViewById(R.id.tv_coin_counts);
        TextView hostNameTv = (TextView) view.findViewById(R.id.room_creater_name);

        // Wraps the pager position onto the list: with 3 cards, position 7 maps to index 7 % 3 =
        // 1; getCount returns 0 for an empty list, so this never divides by zero.
        final SyrenixChoiceCardBean bean = items.get(position % items.size());
        ChatRoomBean room = bean.room;
        if (room != null) {

            //1.设置播放缩略图
            if (room.cover != null && !TextUtils.isEmpty(room.cover.thumb)) {
                photoView.setImageURI(Uri.parse(room.cover.thumb));
            } else {
                photoView.setImageResource(R.drawable.default_image);
            }
            //2. 设置播放器标题
            if (room.current != null && room.current.length() > 0 && !room.current.equals("null")) {
                titleView.setText("正在播放：" + room.current);
            } else {
                titleView.setText("暂无放映");
            }
            // 3.房间主人信息
            if (room.user != null) {
                // An empty coin value leaves whatever the layout already shows.
                if(!TextUtils.isEmpty(room.user.coin)){
                    coinCountsTv.setText(room.user.coin);
                }
                hostNameTv.setText(room.user.nickname);
            }
            // Without a usable avatar thumbnail the avatar view keeps its layout default.
            if (room.user != null && room.user.avatar != null
                    && !TextUtils.isEmpty(room.user.avatar.thumb)) {
                avatarView.setImageURI(Uri.parse(room.user.avatar.thumb));
            }
        }

        view.setOnClickListener(new CardA1ClickListener(this, bean));

        container.addView(view, 0);

        return view;
    }
}
