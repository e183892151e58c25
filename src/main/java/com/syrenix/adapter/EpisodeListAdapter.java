/*
 * Shows a list of episodes with a cover, a title and an episode label, in either single-select or
 * multi-select mode. In single-select mode a tap stores the position, redraws and reports the
 * episode id through onConfirmed. In multi-select mode a tap toggles the position in
 * checkedStates, adds or removes the bean in checkedEpisodes, and reports the list through
 * onListUpdated. getView repaints each row's background from that state, so both selection records
 * are tied to data positions.
 */
package com.syrenix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrenix.activity.EpisodesActivity;
import com.syrenix.adapter.base.BaseDataAdapter;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.SyrenixEpisodeBean;
import com.letv.android.young.client.R;

import java.util.ArrayList;
import java.util.Iterator;

import app.util.ImageLoader;

public class EpisodeListAdapter extends BaseDataAdapter<SyrenixEpisodeBean> {
    public boolean checkable;

    class EpisodeListHolder {
        private SimpleDraweeView coverView;
        private TextView titleView;
        private TextView episodeView;
        private TextView numView;
        private View bgView;
    }

    private static final int VIDEO_TYPE_1 = 180001;
    private static final int VIDEO_TYPE_2 = 181031;

    /**
     * Id of the most recently tapped episode; it is written on every tap in both modes but passed
     * on only in single-select mode.
     */
    private int selectedEpisodeId;
    private boolean multiSelect;
    /**
     * Checked flag per list position; positions never set read as false.
     */
    public SparseBooleanArray checkedStates;
    /**
     * Beans checked in multi-select mode, in tap order, handed to the listener on every toggle.
     */
    public ArrayList<SyrenixEpisodeBean> checkedEpisodes;
    private EpisodesActivity.EpisodeSelectionListener onSelectListener;

    @SuppressWarnings("unchecked")
    public EpisodeListAdapter(Context context, ArrayList<SyrenixEpisodeBean> moreDatas, boolean multiSelect, ChatRoomBean
            chatRoom, boolean checkable, EpisodesActivity.EpisodeSelectionListener listener) {
        super(context);
        setDatas(moreDatas);
        this.multiSelect = multiSelect;
        this.checkable = checkable;

        checkedStates = new SparseBooleanArray();
        checkedEpisodes = new ArrayList<SyrenixEpisodeBean>();
        onSelectListener = listener;
    }

    /**
     * -1 means no row is highlighted in single-select mode, since no position equals it.
     */
    private int selectedPosition = -1;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final EpisodeListHolder holder;
        if (null == convertView) {
            holder = new EpisodeListHolder();
            convertView = mInflater.inflate(R.layout.item_album_episode_listview, null);
            holder.coverView = (SimpleDraweeView) convertView.findViewById(R.id.item_album_image);
            holder.titleView = (TextView) convertView.findViewById(R.id.item_album_name);
            holder.episodeView = (TextView) convertView.findViewById(R.id.item_album_episode);
            holder.numView = (TextView) convertView.findViewById(R.id.item_album_num);
            holder.bgView = convertView.findViewById(R.id.bg_layout);
            convertView.setTag(holder);
        } else {
            holder = (EpisodeListHolder) convertView.getTag();
        }

        final SyrenixEpisodeBean tempEpisode = getItem(position);

        holder.bgView.setVisibility(View.VISIBLE);
        String picString = tempEpisode.getPic();
        // The cover is loaded only when a picture URL is present; otherwise it is cleared.
        if (!TextUtils.isEmpty(picString)) {
            ImageLoader.load(picString, holder.coverView);
        } else {
            holder.coverView.setImageURI((Uri) null);
        }

        // The title falls back from nameCn to subTitle, and the view is hidden when both are null
        // or empty.
        if (null != tempEpisode.nameCn && tempEpisode.nameCn.length() > 0) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(tempEpisode.nameCn);
        } else if (null != tempEpisode.subTitle && tempEpisode.subTitle.length() > 0) {
            holder.titleView.setVisibility(View.VISIBLE);
            holder.titleView.setText(tempEpisode.subTitle);
        } else
            holder.titleView.setVisibility(View.GONE);

        if (null != tempEpisode.episode && tempEpisode.episode.length() > 0) {
            holder.episodeView.setVisibility(View.VISIBLE);


            // An 8-character value is split 4-2-2 with dashes, so "20150612" becomes
            // "2015-06-12期"; any other non-empty value just gets the 期 suffix.
            if (tempEpisode.episode.length() == 8) {
                String tempString = "" + tempEpisode.episode;
                holder.episodeView.setText(tempString.substring(0, 4) + "-" + tempString.substring(4, 6) + "-"
                        + tempString.substring(6, tempString.length()) + "期");
            } else
                holder.episodeView.setText(tempEpisode.episode + "期");
        } else if (null != tempEpisode.episode && !tempEpisode.episode.equals("")) {
            holder.episodeView.setVisibility(View.VISIBLE);
            holder.episodeView.setText("" + tempEpisode.episode);
        } else
            holder.episodeView.setVisibility(View.GONE);

        //设置背景   
        if (multiSelect) {
            updateCheckedState(holder.bgView, position);

        } else {
            if (selectedPosition == position) {
                holder.bgView.setBackgroundColor(Color.parseColor("#FEFBBD"));
            } else {
                holder.bgView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }
        // The listener is reattached on every bind so that a recycled row acts on the position it
        // shows now, not the one it was created for.
        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                selectedEpisodeId = getItem(position).id;
                if (multiSelect) {
                    toggleChecked(holder.bgView, position);
                    notifyDataSetChanged();
                } else {
                    // The selection is stored before the redraw so the tapped row is painted with
                    // the highlight color; then the listener receives the id.
                    setSelectedPosition(position);
                    EpisodeListAdapter.this.notifyDataSetChanged();
                    onSelectListener.onConfirmed(selectedEpisodeId);
                }
            }
        });

        return convertView;
    }

    /**
     * Flips the checked state of a position, repaints the given row view at once, and keeps
     * checkedEpisodes matching: unchecking removes entries identical by reference to the bean at
     * that position, and checking appends it.
     */
    private void toggleChecked(View v, int position) {
        if (checkedStates.get(position)) {
            checkedStates.put(position, false);
            v.setBackgroundColor(Color.parseColor("#ffffff"));


            Iterator it = checkedEpisodes.iterator();
            while (it.hasNext()) {
                SyrenixEpisodeBean p = (SyrenixEpisodeBean) it.next();
                if (p == getItem(position)) {
                    it.remove();
                }
            }
        } else {
            checkedStates.put(position, true);
            v.setBackgroundColor(Color.parseColor("#FEFBBD"));
            checkedEpisodes.add(getItem(position));
        }
        int selectedEpisodeIndex;
        // Always 0 here; the listener learns about the selection from the index flag and the list.
        int selectedEpisodeID = 0;

        // 1 while anything is checked, -1 when the selection is empty
        if (checkedEpisodes.size() <= 0)
            selectedEpisodeIndex = -1;
        else {
            selectedEpisodeIndex = 1;
        }

        onSelectListener.onListUpdated(selectedEpisodeIndex, selectedEpisodeID, checkedEpisodes);
    }

    /**
     * Repaints a recycled row from checkedStates so its background follows the position it now
     * shows, not an earlier one.
     */
    private void updateCheckedState(View v, int position) {
        if (checkedStates.get(position)) {
            v.setBackgroundColor(Color.parseColor("#FEFBBD"));
        } else {
            v.setBackgroundColor(Color.parseColor("#ffffff"));
        }
    }

    /**
     * Only stores the position; a caller must call notifyDataSetChanged for the highlight to move,
     * as the click handler does.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

}
