/*
 * Shows one page of episode cells in a grid, five square cells to a row, and tracks either one
 * chosen episode or a multi-selection. getView binds each recycled cell through EpisodeGridHolder
 * and paints it from checkedStates in multi mode or from selectedPosition in single mode. In multi
 * mode a tap flips that position in checkedStates, adds or removes the bean in checkedEpisodes,
 * and reports the list through onListUpdated. In single mode a tap records the position, redraws
 * the grid and reports the episode id through onConfirmed. The adapter's data, episodes and
 * allEpisodes all start as the same list that was passed in.
 */
package com.syrenix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrenix.activity.EpisodesActivity;
import com.syrenix.adapter.base.BaseDataAdapter;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.SyrenixEpisodeBean;
import com.letv.android.young.client.R;

import java.util.ArrayList;
import java.util.Iterator;

import app.util.DensityUtils;
import app.util.ToastUtils;

public class EpisodePageAdapter extends BaseDataAdapter<SyrenixEpisodeBean> {

    /**
     * Read on every bind and every tap to choose between toggling checks and a single choice.
     */
    public boolean multiSelect;
    public ChatRoomBean chatRoom;
    /**
     * Checked flags keyed by list position, not by episode; in single mode each bind empties them.
     */
    public SparseBooleanArray checkedStates;
    /**
     * Beans in the order they were tapped, kept in step with checkedStates by toggleChecked.
     */
    public ArrayList<SyrenixEpisodeBean> checkedEpisodes;
    /**
     * Id of the episode tapped last; it is set before either mode handles the tap.
     */
    public int selectedEpisodeId;
    private EpisodesActivity.EpisodeSelectionListener episodeSelectListener;
    public ArrayList<SyrenixEpisodeBean> episodes;
    /**
     * The page's whole list, which select-all compares the checked list with.
     */
    public ArrayList<SyrenixEpisodeBean> allEpisodes;
    private static final int VIDEO_TYPE_1 = 180001;
    private static final int VIDEO_TYPE_2 = 181031;

    public ArrayList<String> titles;
    private int itemSize;

    @SuppressWarnings("unchecked")
    public EpisodePageAdapter(Context context, ArrayList<String> titles, ArrayList<SyrenixEpisodeBean> plays, boolean
            multiSelect, ChatRoomBean
                                       chatRoom, EpisodesActivity.EpisodeSelectionListener listener) {
        super(context);
        setDatas(plays);
        this.episodes = plays;
        this.allEpisodes = plays;
        this.multiSelect = multiSelect;
        this.chatRoom = chatRoom;

        checkedStates = new SparseBooleanArray();
        checkedEpisodes = new ArrayList<SyrenixEpisodeBean>();
        this.titles = titles;
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        // Side of each square cell in pixels: the screen width less 20*3 dp, divided by five. With
        // a 1080 px wide screen where DensityUtils gives 180 px for 60 dp, this is 900 / 5 = 180.
        itemSize = (width - DensityUtils.dip2px(context, 20 * 3)) / 5;

        episodeSelectListener = listener;
    }

    /**
     * -1 means no cell is chosen; only setSelectedPosition changes it.
     */
    private int selectedPosition = -1;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final EpisodeGridHolder episodeHolder;
        if (convertView == null) {
            episodeHolder = new EpisodeGridHolder();
            // A new cell looks up its views once, gets its square size and keeps the holder in its
            // tag, so a recycled cell skips this step.
            convertView = mInflater.inflate(R.layout.item_episodes_gridview, null);
            episodeHolder.numView = (TextView) convertView.findViewById(R.id.item_episode_num);
            episodeHolder.bgView = convertView.findViewById(R.id.item_episode_bg);
            episodeHolder.chooseView = (ImageView) convertView.findViewById(R.id.item_episode_choose);
            ViewGroup.LayoutParams layoutParams = episodeHolder.bgView.getLayoutParams();
            layoutParams.height = itemSize;
            layoutParams.width = itemSize;
            episodeHolder.bgView.setLayoutParams(layoutParams);
            convertView.setTag(episodeHolder);
        } else {
            episodeHolder = (EpisodeGridHolder) convertView.getTag();
        }

        final SyrenixEpisodeBean tempObject = getItem(position);

        // Cells of the two listed types show their episode text, and any other type hides the
        // cell. A "{}" type skips both branches, so the cell keeps the visibility it last had.
        if (!tempObject.videoType.equals("{}")) {
            switch (tempObject.getVedioType()) {
                case VIDEO_TYPE_1:
                case VIDEO_TYPE_2:
                    episodeHolder.numView.setText(tempObject.episode);
                    episodeHolder.bgView.setVisibility(View.VISIBLE);
                    break;
                default:
                    episodeHolder.bgView.setVisibility(View.GONE);
                    break;
            }
        }

        // Painting runs on every bind because a recycled view still carries the colours of the
        // cell it showed before.
        if (multiSelect) {
            updateCheckedState(episodeHolder.numView, episodeHolder.bgView, position);
        } else {
            updateSingleState(episodeHolder.numView, episodeHolder.bgView, episodeHolder.chooseView, position);
        }

        episodeHolder.bgView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position is checked against episodes, the list the id is read from; past its
                // end a toast is shown and nothing is selected.
                if (position < episodes.size()) {
                    selectedEpisodeId = episodes.get(position).id;

                    if (multiSelect) toggleChecked(episodeHolder.numView, episodeHolder.bgView, position);
                    else {
                        setSelectedPosition(position);
                        // Redraws every cell so the earlier choice loses its highlight before the
                        // listener receives the new id.
                        EpisodePageAdapter.this.notifyDataSetChanged();
                        episodeSelectListener.onConfirmed(selectedEpisodeId);
                    }


                } else
                    ToastUtils.show("没有找到您请求的资源");

            }
        });

        return convertView;
    }

    private void toggleChecked(TextView tv, View v, int position) {
        if (checkedStates.get(position)) {
            checkedStates.put(position, false);
            tv.setTextColor(Color.parseColor("#666666"));
            v.setBackgroundResource(R.drawable.gray_box1);

            // Removal compares by reference, so only the bean instance that was added from
            // episodes at this position is dropped.
            Iterator it = checkedEpisodes.iterator();
            while (it.hasNext()) {
                SyrenixEpisodeBean p = (SyrenixEpisodeBean) it.next();
                if (p == episodes.get(position)) {
                    it.remove();
                }
            }
        } else {
            checkedStates.put(position, true);
            tv.setTextColor(Color.parseColor("#1a1a1a"));
            v.setBackgroundResource(R.drawable.check1x);
            checkedEpisodes.add(episodes.get(position));
        }
        int selectedEpisodeIndex;
        int selectedEpisodeID = 0;

        // 1 while anything is checked, -1 when the selection is empty
        if (checkedEpisodes.size() <= 0)
            selectedEpisodeIndex = -1;
        else {
            selectedEpisodeIndex = 1;
        }

        // The listener receives 1 or -1 as the index, 0 as the id, and checkedEpisodes itself
        // rather than a copy.
        episodeSelectListener.onListUpdated(selectedEpisodeIndex, selectedEpisodeID, checkedEpisodes);
    }

    private void updateCheckedState(TextView tv, View v, int position) {
        if (checkedStates.get(position)) {
            tv.setTextColor(Color.parseColor("#1a1a1a"));
            v.setBackgroundResource(R.drawable.check1x);
        } else {
            tv.setTextColor(Color.parseColor("#666666"));
            v.setBackgroundResource(R.drawable.gray_box1);
        }
    }

    private void updateSingleState(TextView tv, View v, ImageView iv, int position) {
        // Single mode keeps no checks: each bind empties both multi-select collections, so checks
        // made earlier are gone after a switch to single mode.
        checkedStates.clear();
        checkedEpisodes.clear();

        if (selectedPosition == position) {
            tv.setTextColor(Color.parseColor("#1a1a1a"));
            v.setBackgroundResource(R.drawable.yellow_box1);
            iv.setVisibility(View.VISIBLE);
        } else {
            tv.setTextColor(Color.parseColor("#666666"));
            v.setBackgroundResource(R.drawable.gray_box1);
            iv.setVisibility(View.GONE);
        }
    }

    public static class EpisodeGridHolder {
        private TextView numView;
        private View bgView;
        private ImageView chooseView;
    }

    /**
     * Only records the position; cells are repainted only after notifyDataSetChanged, as the click
     * handler does.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
}
