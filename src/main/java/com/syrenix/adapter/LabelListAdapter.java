/*
 * Binds label list rows: it inflates a row, keeps a LabelHolder in the view tag, sets the tag
 * layout's top margin by position and fills the play count text, then hands the row to the base
 * class's bindView. LabelHolder extends the base card holder, and its findViews fills the shared
 * photo, title, rating and episodeInfo fields plus the play count and tag layout views.
 */
package com.syrenix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrenix.bean.SyrenixChoiceCardBean;
import com.letv.android.young.client.R;

import java.util.List;

import app.util.DensityUtils;

public class LabelListAdapter extends ChoiceCardBaseAdapter {

    public LabelListAdapter(Context context, List moreDatas, String sourceId) {
        super(context, moreDatas, sourceId);
    }

    public LabelListAdapter(Context context, String sourceId) {
        super(context, sourceId);
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        LabelHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_label_listview, null);
            holder = new LabelHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (LabelHolder) convertView.getTag();
        }

        // The cast requires tagLayout to sit inside a LinearLayout; the params object is changed
        // in place.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.tagLayout
                .getLayoutParams();
        // The first row gets no top margin and every other row gets 8dp converted to pixels; both
        // cases are set because rows are recycled.
        if (index == 0) {
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            layoutParams.setMargins(0, DensityUtils.dip2px(this.context, 8), 0, 0);
        }


        SyrenixChoiceCardBean tempObject = getItem(index);

        // The play count is set only when the view and the album data exist; otherwise a recycled
        // row keeps whatever text it had.
        if (holder.playCountView != null && tempObject.simple_album != null &&
                tempObject.simple_album.play_count != null)
            holder.playCountView.setText(tempObject.simple_album.play_count);

        bindView(convertView, holder, index);
        return convertView;
    }

    public static class LabelHolder extends ChoiceCardBaseAdapter.ChoiceCardViewHolder {

        public TextView playCountView;
        public LinearLayout tagLayout;

        public LabelHolder(View v) {
            super(v);
        }


        @Override
        public void findViews(View v) {
            photo = (SimpleDraweeView) v.findViewById(R.id.sdv_movie_image);
            title = (TextView) v.findViewById(R.id.tv_movie_name);
            rating = (TextView) v.findViewById(R.id.tv_score);
            episodeInfo = (TextView) v.findViewById(R.id.tv_updata_episodes);
            playCountView = (TextView) v.findViewById(R.id.tv_movie_counts);
            tagLayout = (LinearLayout) v.findViewById(R.id.ll_tag_item);
        }
    }
}
