/*
 * Inflates one card page for each CARD entry in a pager hosted in a PagerContainer, and fills each
 * page from the entry's ROOM: the cover and owner avatar through ImageLoader with drawable
 * fallbacks, the room name, and a now-playing line. Pages are built fresh in instantiateItem,
 * added to the container at index 0, and removed again in destroyItem. isViewFromObject matches
 * them because instantiateItem returns the page view itself. Each page takes 90% of the pager
 * width, and a tap goes to CardClickListener with that page's room.
 */
package com.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.SyreNixApplication;
import com.home.protocol.CARD;
import com.home.protocol.ROOM;
import com.letv.android.young.client.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.widget.viewPager.PagerContainer;

import java.util.ArrayList;

public class CardA1Adapter extends PagerAdapter {
    Context context;
    private LayoutInflater inflater;
    /**
     * cards is read on every getCount and instantiateItem call, so its current size bounds the
     * valid positions.
     */
    public ArrayList<CARD> cards ;
    String title;
    public void setTitle(String title) {
        this.title = title;
    }

    public CardA1Adapter(Context context,  ArrayList<CARD> cards) {
        super();
        this.context = context;
        this.cards = cards;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public int getCount() {
        return cards.size();
    }
    
    /**
     * Returning 0.9 makes each page 90% of the pager width, which leaves part of the neighbouring
     * page visible.
     */
    public float getPageWidth(int position) {
        return (float) 0.9;
    }
    
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((PagerContainer)container).removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0.equals(arg1);
    }
    
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewHolder holder;
        holder = new ViewHolder();
        View convertView  = inflater.inflate(R.layout.card_a1_item, null);
        holder.nameView = (TextView) convertView.findViewById(R.id.card_a1_item_name);
        holder.photoView = (ImageView) convertView.findViewById(R.id.card_a1_item_photo);
        holder.titleView = (TextView) convertView.findViewById(R.id.card_a1_item_title);
        holder.ownerPhotoView = (ImageView) convertView.findViewById(R.id.room_owner_photo_big);
        ROOM room = cards.get(position).room;
        
        // A null cover, a null thumb or an empty thumb shows R.drawable.default_image instead.
        // Otherwise the thumb URL is stored as the view's tag and loaded with the default image
        // options.
        if (room.cover!=null &&  room.cover.thumb != null && room.cover.thumb.length() > 0 ) {
            if (!room.cover.thumb.equals(holder.photoView.getTag())) {
                holder.photoView.setTag(room.cover.thumb);
                ImageLoader.getInstance().displayImage(room.cover.thumb,holder.photoView,SyreNixApplication.defaultImageOptions);
            }
        }else {
            holder.photoView.setImageResource(R.drawable.default_image);
        }
        
        holder.nameView.setText(room.name);
        // room.current counts as playing only when it is non-null, non-empty and not the literal
        // text "null"; in every other case the fixed no-show text is shown.
        if (room.current != null && !"null".equals(room.current) && room.current.length() > 0) {
            holder.titleView.setText("正在播放："+room.current);
        }else {
            holder.titleView.setText("暂无放映");
        }
        
        // Uses the same scheme as the cover: a missing link anywhere from user to avatar thumb
        // falls back to R.drawable.e0_head, and a present URL loads with the head image options.
        if (room.user != null && room.user.avatar != null && room.user.avatar.thumb != null && room.user.avatar.thumb.length() > 0) {
            if (!room.user.avatar.thumb.equals(holder.ownerPhotoView.getTag())) {
                holder.ownerPhotoView.setTag(room.user.avatar.thumb);
                ImageLoader.getInstance().displayImage(room.user.avatar.thumb,holder.ownerPhotoView,SyreNixApplication.headImageOptions);
            }
        }else {
            holder.ownerPhotoView.setImageResource(R.drawable.e0_head);
        }
        
        convertView.setOnClickListener(new CardClickListener(this, room));
        ((PagerContainer)container).addView(convertView,0);
        return convertView;
    }
    
    class ViewHolder {
        private TextView nameView;
        private ImageView photoView;
        private TextView titleView;
        private ImageView ownerPhotoView;
    }
}
