/*
 * Shows album episodes as rows with a cover image, a title and an episode label, and highlights
 * one chosen row. The constructor stores the list and computes one cover size from the screen
 * width. getView builds a holder only when a row is first inflated, then refills every part of the
 * row on each call, since rows are recycled. setSelectedPosition only stores the index and does
 * not refresh the list itself.
 */
package com.syrenix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrenix.adapter.base.BaseDataAdapter;
import com.syrenix.bean.SyrenixEpisodeBean;
import com.letv.android.young.client.R;

import java.util.ArrayList;

import app.util.DensityUtils;
import app.util.ImageLoader;

public class AlbumEpisodeAdapter extends BaseDataAdapter<SyrenixEpisodeBean> {
    public boolean expanded;
    /**
     * Starts at -1, which matches no row because positions start at 0, so nothing is highlighted
     * until setSelectedPosition is called.
     */
    private int selectedPosition = -1;
    private int itemWidth;
    private int itemHeight;

    public AlbumEpisodeAdapter(Context context, ArrayList<SyrenixEpisodeBean> videos, boolean expanded) {
        super(context);
        setDatas(videos);
        this.expanded = expanded;
        mInflater = LayoutInflater.from(context);

        // Screen width minus 10dp, divided by 2.5, so two and a half covers fit across; for
        // example, a 1080px screen at density 3 gives (1080 - 30) / 2.5 = 420px wide.
        itemWidth = (int) ((((WindowManager) context.getSystemService(
                Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth() - DensityUtils.dpToPx(context, 10)) / 2.5 );
        // The height keeps a 125:70 ratio using integer math; for a width of 420 this is 420 * 70
        // / 125 = 235px.
        itemHeight = itemWidth * 70 / 125;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EpisodeViewHolder holder;
        if (convertView == null) {
            holder = new EpisodeViewHolder();
            convertView = mInflater.inflate(R.layout.item_album_listview, null);
            holder.coverImage = (SimpleDraweeView) convertView.findViewById(R.id.item_album_image);
            holder.nameText = (TextView) convertView.findViewById(R.id.item_album_name);
            holder.episodeText = (TextView) convertView.findViewById(R.id.item_album_episode);
            holder.contentBackground = convertView.findViewById(R.id.content_bg);

            // The cover size is set only when the row is inflated, because a recycled row keeps
            // the layout params it already has.
            ViewGroup.LayoutParams ldp = holder.coverImage.getLayoutParams();
            ldp.height = itemHeight;
            ldp.width = itemWidth;
            holder.coverImage.setLayoutParams(ldp);

            convertView.setTag(holder);
        } else {
            holder = (EpisodeViewHolder) convertView.getTag();
        }

        SyrenixEpisodeBean video = getItem(position);
        holder.contentBackground.setVisibility(View.VISIBLE);

        String url = video.getPic();
        // An empty URL clears the image, so a recycled row does not go on showing the previous
        // episode's cover.
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.load(url, holder.coverImage);
        } else {
            holder.coverImage.setImageURI((android.net.Uri) null);
        }
        // The title comes from nameCn, then from subTitle, and is hidden when both are null or
        // empty.
        if (video.nameCn != null && video.nameCn.length() > 0) {
            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(video.nameCn);

        } else if (video.subTitle != null && video.subTitle.length() > 0) {

            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(video.subTitle);

        } else {
            holder.nameText.setVisibility(View.GONE);

        }
        
//        显示时间和期
        if (video.episode != null && video.episode.length() > 0) {
            holder.episodeText.setVisibility(View.VISIBLE);
            // An 8-character episode is read as a yyyyMMdd date, so "20160315" shows as
            // "2016-03-15期". Any other length is shown as it is plus 期, so "12" shows as "12期".
            if (video.episode.length() == 8)  { // 通过字符串长度为时间
                String dateStr = "" + video.episode;
                holder.episodeText.setText(dateStr.substring(0, 4) + "-" + dateStr.substring(4, 6) + "-" + dateStr.substring(6, dateStr.length()) + "期");
            }else {
                holder.episodeText.setText(video.episode + "期");
            }
        } else {
            holder.episodeText.setVisibility(View.GONE);
        }

        // Both branches set the text color and background, so a recycled row that was highlighted
        // before goes back to normal.
        if (selectedPosition == position) {
            holder.nameText.setTextColor(Color.parseColor("#1a1a1a"));
            holder.contentBackground.setBackgroundColor(Color.parseColor("#FEFBBD"));
        } else {
            holder.nameText.setTextColor(Color.parseColor("#333333"));
            holder.contentBackground.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        return convertView;
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    class EpisodeViewHolder {
        private SimpleDraweeView coverImage;
        private TextView nameText;
        private TextView episodeText;
        private View contentBackground;
    }
}
