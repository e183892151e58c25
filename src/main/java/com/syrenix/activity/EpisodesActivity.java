/*
 * Shows an album's episodes through VideoAlbumsView, set up entirely from intent extras, and
 * either returns a chosen episode to the caller or, in add-play mode, adds a multi-selection to a
 * room's playlist. The view reports selection changes through EpisodeSelectionListener, whose
 * handlers update the two bottom buttons and keep selectedEpisodes. The add button later sends
 * that list with room.id. Choosing an episode ends the screen with RESULT_OK and the episode id
 * under Constants.EXTRA_VID.
 */
package com.syrenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import api.AuthExpiredObserver;
import api.RoomRequests;

import app.util.Constants;
import app.util.ToastUtils;

import com.syrenix.activity.base.SyreNixBaseActivity;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.SyrenixAlbumBean;
import com.syrenix.bean.SyrenixChoiceCardBean;
import com.syrenix.bean.SyrenixEpisodeBean;
import com.syrenix.bean.RoomAddPlayListResponse;
import com.syrenix.bean.base.BaseResultInfo;
import com.syrenix.ledimview.VideoAlbumsView;
import com.letv.android.young.client.R;

import java.util.ArrayList;

public class EpisodesActivity extends SyreNixBaseActivity {

    /**
     * Intent extra keys read in initViews; EXTRA_ROOM must hold the room whenever EXTRA_ADD_PLAY
     * is true, because the add request reads room.id.
     */
    public static final String EXTRA_PLAY_VID = "play_vid";
    public static final String EXTRA_CARD = "card";
    public static final String EXTRA_EPISODES = "episodes";
    public static final String EXTRA_ADD_PLAY = "add_play";
    public static final String EXTRA_ROOM = "room";
    public static final String EXTRA_ALBUM = "album";
    public static final String EXTRA_IS_POSITIVE = "is_positive";

    private VideoAlbumsView albumsView;
    private SyrenixChoiceCardBean choiceCard;
    private int episodeIndex;
    private int playVideoId;
    private boolean addPlayMode;
    private ChatRoomBean room;
    /**
     * Last selection delivered by onListUpdated with state 1; the add button sends exactly this
     * list.
     */
    private ArrayList<SyrenixEpisodeBean> selectedEpisodes = new ArrayList<>();
    private TextView addToPlaylistButton;
    private TextView addAllButton;
    private View buttonLayout;
    private boolean isPositive;
    private SyrenixAlbumBean album;

    // ----------------------------------------------------------------------
    // 生命周期
    // ----------------------------------------------------------------------

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_episodes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    // ----------------------------------------------------------------------
    // 初始化视图
    // ----------------------------------------------------------------------

    private void initViews() {
        // Missing extras fall back to 0 and false, so the default is browse mode with the button
        // bar left as the layout has it.
        episodeIndex = getIntent().getIntExtra(EXTRA_EPISODES, 0);
        playVideoId = getIntent().getIntExtra(EXTRA_PLAY_VID, 0);
        addPlayMode = getIntent().getBooleanExtra(EXTRA_ADD_PLAY, false);
        isPositive = getIntent().getBooleanExtra(EXTRA_IS_POSITIVE, false);
        choiceCard = (SyrenixChoiceCardBean) getIntent().getSerializableExtra(EXTRA_CARD);
        room = (ChatRoomBean) getIntent().getSerializableExtra(EXTRA_ROOM);
        album = (SyrenixAlbumBean) getIntent().getSerializableExtra(EXTRA_ALBUM);

        albumsView = (VideoAlbumsView) findViewById(R.id.albums_layout);
        // 添加到播放单的底部操作层
        buttonLayout = findViewById(R.id.button_layout);
        addToPlaylistButton = (TextView) findViewById(R.id.add_to_play_lists);
        addAllButton = (TextView) findViewById(R.id.episodes_add_all);

        if (addPlayMode) {
            buttonLayout.setVisibility(View.VISIBLE);
            addToPlaylistButton.setOnClickListener(this);
            addAllButton.setOnClickListener(this);
            addAllButton.setVisibility(View.VISIBLE);
            // setOnClickListener makes a view clickable, so setClickable(false) has to come after
            // it to keep the add button inert until a selection callback enables it.
            addToPlaylistButton.setClickable(false);
        }

        albumsView.setAlbumData(album, episodeIndex, playVideoId, choiceCard, addPlayMode, room,
                isPositive, new EpisodeSelectionListener() {
                    @Override
                    public void onListUpdated(int selectAllState, int position, ArrayList<SyrenixEpisodeBean> episodes) {
                        // State 1 carries a new selection and enables the add button with its
                        // count; -1 resets and disables the button; other values leave it as it
                        // is.
                        if (selectAllState == 1) {
                            selectedEpisodes.clear();
                            selectedEpisodes.addAll(episodes);
                            addToPlaylistButton.setText("添加到放映单(" + selectedEpisodes.size() + ")");
                            addToPlaylistButton.setClickable(true);
                            addToPlaylistButton.setBackgroundResource(R.drawable.rect_round_can_start_play_bg);
                        } else if (selectAllState == -1) {
                            addToPlaylistButton.setText("添加到放映单");
                            addToPlaylistButton.setClickable(false);
                            addToPlaylistButton.setBackgroundResource(R.drawable.rect_round_start_play_bg);
                        }
                        // Here the position argument acts as a flag: 1 shows "取消", any other value
                        // "全选".
                        if (position == 1) {
                            addAllButton.setText("取消");
                        } else {
                            addAllButton.setText("全选");
                        }
                    }

                    @Override
                    public void onSelectAllStateChanged(int selectAllState, int availableCount) {
                        // Here 0 means nothing selected, -1 means everything selected and shows
                        // availableCount, and any other value is itself the count. Example: 3
                        // shows "添加到放映单(3)" and "全选". This callback leaves selectedEpisodes
                        // unchanged.
                        if (selectAllState == 0) {
                            addAllButton.setText("全选");
                            addToPlaylistButton.setText("添加到放映单");
                            addToPlaylistButton.setClickable(false);
                            addToPlaylistButton.setBackgroundResource(R.drawable.rect_round_start_play_bg);
                        } else if (selectAllState == -1) {
                            addAllButton.setText("取消");
                            addToPlaylistButton.setText("添加到放映单(" + availableCount + ")");
                            addToPlaylistButton.setClickable(true);
                            addToPlaylistButton.setBackgroundResource(R.drawable.rect_round_can_start_play_bg);
                        } else {
                            addAllButton.setText("全选");
                            addToPlaylistButton.setText("添加到放映单(" + selectAllState + ")");
                            addToPlaylistButton.setClickable(true);
                            addToPlaylistButton.setBackgroundResource(R.drawable.rect_round_can_start_play_bg);
                        }
                    }

                    @Override
                    public void onConfirmed(int episodeId) {
                        // Hands the picked episode id back to the caller and closes.
                        Intent intent = new Intent();
                        intent.putExtra(Constants.EXTRA_VID, episodeId);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
    }

    // ----------------------------------------------------------------------
    // 点击事件
    // ----------------------------------------------------------------------

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Only the add button is handled; it responds to taps only after a callback has made
            // it clickable.
            case R.id.add_to_play_lists:
                RoomRequests.addEpisodesToPlaylist(room.id, selectedEpisodes, new AuthExpiredObserver() {
                    @Override
                    public void onNext(BaseResultInfo info) {
                        handleResponse((RoomAddPlayListResponse) info);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((RoomAddPlayListResponse) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.show("添加失败,请稍候重试");
                    }

                    public void handleResponse(final RoomAddPlayListResponse resp) {
                        super.onNext(resp);
                        // Success closes the screen and then shows the toast; code 404 gets its
                        // own message, and every other outcome, including a null response, gets
                        // the generic one.
                        if (resp != null && resp.success) {
                            finish();
                            ToastUtils.show("好了,大王");
                        } else if (resp != null && resp.code == 404) {
                            ToastUtils.show("内容太高能,添加失败");
                        } else {
                            ToastUtils.show("添加失败,请稍候重试");
                        }
                    }


                });
                break;
            default:
                break;
        }
    }


    /**
     * Callbacks passed to VideoAlbumsView.setAlbumData; the handlers above read the int arguments
     * as state codes and counts.
     */
    public interface EpisodeSelectionListener {

        void onListUpdated(int selectAllState, int position, ArrayList<SyrenixEpisodeBean> episodes);
        void onSelectAllStateChanged(int selectAllState, int availableCount);
        void onConfirmed(int episodeId);
    }

}
