/*
 * Pager adapter for card A8: each page is a single image from a card's photo thumbnail, and a
 * click on it goes to CardA8ClickListener with this adapter and the page's bean. The page count
 * equals the number of cards, and a null list gives no pages.
 */
package com.home.adapter;

import android.app.Activity;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bean.SyrenixChoiceCardBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.letv.android.young.client.R;

import java.util.ArrayList;

public class CardA8PageAdapter extends PagerAdapter {

    private LayoutInflater inflater;
    public ArrayList<SyrenixChoiceCardBean> items;
    String sourceName;
    Activity activity;

    public CardA8PageAdapter(Activity activity, ArrayList<SyrenixChoiceCardBean> items,
            String sourceName) {
        this.inflater = LayoutInflater.from(activity);
        this.items = items;
        this.sourceName = sourceName;
        this.activity = activity;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = inflater.inflate(R.layout.card_a8_item, null);

        SimpleDraweeView imageView = (SimpleDraweeView) v.findViewById(R.id.card_a8_item_photo);

        // Indexes the list directly, with no wrap-around, so positions run from 0 to size - 1.
        final SyrenixChoiceCardBean bean = items.get(position);
        // Without a thumbnail the image view keeps its layout default.
        if (bean.photo != null && !TextUtils.isEmpty(bean.photo.thumb)) {
            imageView.setImageURI(Uri.parse(bean.photo.thumb));
        }

        v.setOnClickListener(new CardA8ClickListener(this, bean));

        container.addView(v, 0);

        return v;
    }
}
