/*
 * A grid of episodes for one album, served in pages of 50. setParams stores the selection state
 * and the container to toggle, then calls loadEpisodes. loadEpisodes sets the grid's choice mode
 * and requests one page. episodesCallback keeps only playable episodes, copies them into the
 * public episodes list and calls showPage. showPage builds the numeric labels, creates or
 * refreshes the adapter and highlights the selected episode. The grid is looked up only in
 * loadEpisodes, so setParams must be called after inflation.
 */
package com.syrenix.ledimview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import api.AuthExpiredObserver;
import api.RoomRequests;

import app.util.ToastUtils;

import com.syrenix.activity.EpisodesActivity;
import com.syrenix.adapter.EpisodePageAdapter;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.SyrenixEpisodeBean;
import com.syrenix.bean.SubmediaEpisodesResponse;
import com.letv.android.young.client.R;

import java.util.ArrayList;

public class ViewPagerEpisodeListView extends LinearLayout {
    private String albumId, subjectId;
    /**
     * selectedPage is zero-based. selectedEpisodeId is compared with each loaded episode's id to
     * choose the highlighted cell.
     */
    private int totalEpisodes, selectedEpisodeId, selectedPage;
    private boolean multiChoice;
    public boolean autoPlay;
    private ChatRoomBean chatRoom;
    public EpisodePageAdapter adapter;
    private ArrayList<String> pageLabels = new ArrayList<>();
    public ArrayList<SyrenixEpisodeBean> episodes = new ArrayList<>();
    private Context context;
    private LinearLayout container;
    private GridView episodeGrid;
    private EpisodesActivity.EpisodeSelectionListener listener;
    private String title;
    public ViewPagerEpisodeListView(Context context) {
        super(context);
        this.context = context;
    }

    public ViewPagerEpisodeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public ViewPagerEpisodeListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Nothing is looked up here. The grid reference is set by loadEpisodes.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void setParams(boolean multiChoice, String albumId, String subjectId, int totalEpisodes, int selectedEpisodeId, int selectedPage, boolean autoPlay, ChatRoomBean chatRoom, EpisodesActivity.EpisodeSelectionListener listener, LinearLayout container) {
        this.autoPlay = autoPlay;
        this.multiChoice = multiChoice;
        this.albumId = albumId;
        this.subjectId = subjectId;
        this.totalEpisodes = totalEpisodes;
        this.selectedEpisodeId = selectedEpisodeId;
        this.selectedPage = selectedPage;
        this.chatRoom = chatRoom;
        this.listener = listener;
        this.container = container;
        // The request starts at once, so every field above must already be set, including
        // container, which the callback toggles.
        loadEpisodes();
    }

    private AuthExpiredObserver<SubmediaEpisodesResponse> episodesCallback = new AuthExpiredObserver<SubmediaEpisodesResponse>() {
        @Override
        public void onNext(SubmediaEpisodesResponse data) {
            handleEpisodes(data);
        }
        @Override
        public void onError(Throwable throwable) {
            super.onError(throwable);
        }
        void handleEpisodes(SubmediaEpisodesResponse data) {

            super.onNext(data);

            if (data != null) {
                // Playable episodes are filtered only from a successful, non-empty response. The
                // same check is repeated because filtering can leave an empty list, which then
                // goes to the else branch: the container is hidden and a fixed toast is shown.
                if (data.success && data.data.size() > 0)
                    data.data = RoomRequests.filterPlayableEpisodes(data.data);
                if (data.success && data.data.size() > 0) {
                    // The public list is cleared before it is refilled, so it always holds just
                    // the latest page.
                    episodes.clear();
                    episodes.addAll(data.data);
                    container.setVisibility(View.VISIBLE);
                    showPage(selectedPage, totalEpisodes, data.data);
                } else {
                    container.setVisibility(View.GONE);
                    ToastUtils.show("你所请求的资源沉到海底去了");
                }
            }
        }
    };

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void loadEpisodes() {
        episodeGrid = (GridView) findViewById(R.id.gridview_tv);
        if (multiChoice)
            episodeGrid.setChoiceMode(GridView.CHOICE_MODE_MULTIPLE);
        else
            episodeGrid.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        // The request page number is one-based (selectedPage + 1), with 50 items per page to match
        // showPage. The first page uses different filter arguments from later pages.
        if (selectedPage == 0)
            RoomRequests.searchWithFilters(albumId, subjectId, 50, 0, 2, 1, episodesCallback);
        else
            RoomRequests.searchWithFilters(albumId, subjectId, 50, 0, 0, selectedPage + 1, episodesCallback);
    }

    private void showPage(int page, int totalCnt, ArrayList<SyrenixEpisodeBean> episodes) {
        episodeGrid.setVisibility(View.VISIBLE);
        pageLabels.clear();
        // Labels are the one-based episode numbers of this page's slice. With a total of 73, page
        // 1 gives 51..73 because 100 > 73, and page 0 gives 1..50 because 50 ≤ 73.
        if ((page + 1) * 50 > totalCnt)
            for (int i = page * 50 + 1; i <= totalCnt; i++)
                pageLabels.add(i + "");
        else
            for (int i = page * 50 + 1; i <= (page + 1) * 50; i++)
                pageLabels.add(i + "");
        // The adapter is created once. Later pages replace its fields in place and notify it.
        if (adapter == null) {

            adapter = new EpisodePageAdapter(context, pageLabels, episodes, multiChoice, chatRoom, listener);
            episodeGrid.setAdapter(adapter);
        } else {
            adapter.titles = pageLabels;
            adapter.episodes = episodes;
            adapter.multiSelect = multiChoice;
            adapter.chatRoom = chatRoom;
            adapter.notifyDataSetChanged();
        }
        // Each position whose id matches selectedEpisodeId is passed to the adapter. If none
        // match, no selection call is made.
        for (int i = 0; i < episodes.size(); i++) {
            SyrenixEpisodeBean dt = episodes.get(i);
            if (dt.id == selectedEpisodeId) {
                adapter.setSelectedPosition(i);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
