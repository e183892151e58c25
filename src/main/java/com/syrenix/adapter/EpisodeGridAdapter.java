/*
 * Shows episodes as square number tiles in a grid and marks one tile as selected. The constructor
 * computes the tile size once from the shorter side of the screen. getView sets that size only on
 * first inflation, shows a tile only when the episode's video type is one of two codes, and then
 * applies the selected or normal style. setSelectedPosition only stores the index.
 */
package com.syrenix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrenix.adapter.base.BaseDataAdapter;
import com.syrenix.bean.SyrenixEpisodeBean;
import com.letv.android.young.client.R;

import java.util.ArrayList;

import app.util.DensityUtils;

public class EpisodeGridAdapter extends BaseDataAdapter<SyrenixEpisodeBean> {
    private int selectedPosition = -1;
    private int itemSize;
    /**
     * The two video type codes for which a tile is made visible.
     */
    private static final int VIDEO_TYPE_FIRST = 180001;
    private static final int VIDEO_TYPE_SECOND = 181031;

    public EpisodeGridAdapter(Context context, ArrayList<SyrenixEpisodeBean> videos) {
        super(context);
        setDatas(videos);
        WindowManager wm = (WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE);
        // The shorter of width and height is used, so the tile size is the same in either
        // orientation.
        itemSize = wm.getDefaultDisplay().getWidth();
        int screenH = wm.getDefaultDisplay().getHeight();
        if (itemSize > screenH)
            itemSize = screenH;
        // The shorter side minus 48dp, divided by 5.5; for example, 1080px at density 3 gives
        // (1080 - 144) / 5.5, truncated to 170px.
        itemSize = (int) ((itemSize - DensityUtils.dpToPx(context, 48)) / 5.5);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EpisodeGridViewHolder holder;
        if (convertView == null) {
            holder = new EpisodeGridViewHolder();
            convertView = mInflater.inflate(R.layout.item_episodes_listview, null);
            holder.background = convertView.findViewById(R.id.item_episode_bg);
            holder.chooseIcon = (ImageView) convertView.findViewById(R.id.item_episode_choose);
            holder.numberText = (TextView) convertView.findViewById(R.id.item_episode_num);
            ViewGroup.LayoutParams ldp = holder.background.getLayoutParams();
            ldp.height = itemSize;
            ldp.width = itemSize;
            holder.background.setLayoutParams(ldp);
            convertView.setTag(holder);
        } else {
            holder = (EpisodeGridViewHolder) convertView.getTag();
        }

        // The tile is hidden first, so a recycled tile stays hidden unless this episode's type
        // matches. When it stays hidden, the number text is not updated.
        holder.background.setVisibility(View.GONE);
        SyrenixEpisodeBean video = getItem(position);
        // A null type or the literal "{}" is treated as no type, and getVedioType is not called
        // for it.
        if (video.videoType != null && !video.videoType.equals("{}")) {
            switch (video.getVedioType()) {
                case VIDEO_TYPE_FIRST:
                case VIDEO_TYPE_SECOND:
                    holder.background.setVisibility(View.VISIBLE);
                    holder.numberText.setText(video.episode);
                    break;
                default:
                    break;
            }
        }

        // The selected or normal style is applied even to hidden tiles, so a recycled tile never
        // keeps an old highlight.
        if (selectedPosition == position) {
            holder.numberText.setTextColor(Color.parseColor("#1a1a1a"));
            holder.background.setBackgroundResource(R.drawable.yellow_box1);
            holder.chooseIcon.setVisibility(View.VISIBLE);

        } else {
            holder.numberText.setTextColor(Color.parseColor("#666666"));
            holder.background.setBackgroundResource(R.drawable.gray_box1);
            holder.chooseIcon.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    public static class EpisodeGridViewHolder {
        private View background;
        private ImageView chooseIcon;
        private TextView numberText;
    }
}
