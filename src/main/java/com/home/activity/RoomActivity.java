/*
 * Shows a viewing room with its header and playlist, in one of two modes set by the
 * EXTRA_MY_ROOM_FLAG extra. Another user's room is fetched by the id of the ROOM passed in. The
 * user's own room is fetched as "my room" and can have its cover changed and its screening started
 * or ended. Requests go through helper objects (RoomInfoApi, RoomUpdateApi, PlaylistHelper) whose
 * fields OnHttpResponse reads after matching each reply by its exact class. roomStatus and
 * playMode, set from replies and a bus event, decide which playlist entry is marked and what the
 * start/end button does, and edits and cover pictures come back through onActivityResult.
 */
package com.home.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.PlaylistHelper;
import api.RoomInfoApi;
import api.RoomUpdateApi;

import com.base.SyreNixBaseActivity;
import com.framework.notify.eventbus.EventBus;
import com.home.adapter.PlaylistAdapter;
import com.home.protocol.PLAYLIST;
import com.home.protocol.ROOM;
import com.home.protocol.RoomsMeGetApi;
import com.home.protocol.RoomsRoomCoverPostApi;
import com.home.protocol.RoomsRoomGetApi;
import com.home.protocol.RoomsRoomPlaylistGetApi;
import com.home.protocol.RoomsRoomStatusPutApi;
import com.home.view.RoomPlayListAddView;
import com.home.view.RoomTitleView;
import com.letv.android.client.LetvSDK;
import com.letv.android.client.activity.ChooseRoomPicActivity;
import com.letv.android.young.client.R;
import com.letv.core.bean.IVideo;
import com.widget.view.ConfirmDialog2;
import com.widget.view.LoadListener;
import com.widget.view.XListView;

import http.HttpResponse;
import http.HttpResponseListener;
import util.IntentKeys;
import util.ToastUtil;

import java.io.File;
import java.util.ArrayList;

/**
 * 放映厅详情
 */
public class RoomActivity extends SyreNixBaseActivity implements View.OnClickListener, HttpResponseListener, LoadListener {

    /**
     * Key of the launching intent's extra; it carries a serialized ROOM object, not an id string.
     */
    public static final String EXTRA_ROOM_ID = "room_id";
    /**
     * Boolean extra; when it is absent it reads as false and the screen opens in other-user mode.
     */
    public static final String EXTRA_MY_ROOM_FLAG = "my_room_flag";

    /**
     * Request code whose results 200 and 300 match RoomNameActivity.RESULT_NAME and
     * RoomDescActivity.RESULT_DESC.
     */
    public static final int REQUEST_EDIT_ROOM = 100;

    private RoomTitleView roomTitleView;

    private RoomPlayListAddView playListAddView;

    private View roomCoverLayout;
    private View emptyLayout;

    private XListView playListView;

    private View startEndPlayLayout;

    private TextView titleText;

    private TextView startEndPlayBgText;
    private TextView entryRoomText;

    private ImageView backImage;

    private String roomName;

    private String RoomDesc;

    /**
     * ROOM taken from the intent. In own-room mode it may be null, and the playlist is then loaded
     * from the my-room reply instead. In other-user mode it must be present, because its name and
     * id are read directly.
     */
    private ROOM room;

    private int roomStatus; // 放映厅状态 1:放映中 0:休息中

    private PlaylistAdapter playlistAdapter;

    private String coverPath;

    RoomInfoApi roomInfoApi; // 放映厅信息

    RoomUpdateApi roomUpdateApi; // 修改放映厅

    private PlaylistHelper playlistApi; // 播放列表

    /**
     * Set from arg1 of the bus message; when it is 1, refreshPlaylist skips marking the first
     * pending entry.
     */
    private int playMode;

    private boolean isMyRoom;

    /**
     * Working copy shown by the adapter; the same list instance is cleared and refilled on every
     * refresh.
     */
    private ArrayList<PLAYLIST> playlistItems = new ArrayList<PLAYLIST>(); // 播放列表

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_room;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        // The check avoids registering this activity with the bus twice.
        if (!EventBus.getDefault().isregister(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped while myRoom is null. Otherwise each return to the screen reloads the own room's
        // playlist and passes the room to the add view again.
        if (roomInfoApi.myRoom != null) {
            playlistApi.loadPlaylist(RoomActivity.this, roomInfoApi.myRoom.id, true);
            playListAddView.setRoom(roomInfoApi.myRoom, true);
        }
    }

    private void initViews() {
        // getSerializableExtra returns null when the extra is missing.
        room = (ROOM) getIntent().getSerializableExtra(EXTRA_ROOM_ID);
        isMyRoom = getIntent().getBooleanExtra(EXTRA_MY_ROOM_FLAG, false);
        roomInfoApi = new RoomInfoApi(this);
        roomUpdateApi = new RoomUpdateApi(this);
        playlistApi = new PlaylistHelper(this);
        // Both header views are inflated on their own and attached to the list below, so their
        // child views are looked up from them rather than from the activity.
        roomTitleView = (RoomTitleView) View.inflate(this, R.layout.room_title_view, null);
        playListAddView = (RoomPlayListAddView) View.inflate(this, R.layout.room_play_add_view, null);
        playListView = (XListView) findViewById(R.id.listview_room_playlist);
        titleText = (TextView) findViewById(R.id.title);
        entryRoomText = (TextView) findViewById(R.id.entry_room);
        startEndPlayLayout = findViewById(R.id.start_end_play);
        startEndPlayBgText = (TextView) findViewById(R.id.start_end_play_bg);
        backImage = (ImageView) findViewById(R.id.back_image);
        roomCoverLayout = roomTitleView.findViewById(R.id.room_cover_layout);
        emptyLayout = playListAddView.findViewById(R.id.lists_emptyLayout);

        // The header, empty state and start/end controls start hidden; the successful replies
        // handled in OnHttpResponse decide which of them to show.
        roomTitleView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        startEndPlayLayout.setVisibility(View.GONE);
        entryRoomText.setVisibility(View.GONE);
        playListAddView.setVisibility(View.GONE);

        startEndPlayBgText.setOnClickListener(this);
        backImage.setOnClickListener(this);
        entryRoomText.setOnClickListener(this);
        playListView.setPullRefreshEnable(false); // 只加载更多
        playListView.setLoadListener(this, 0);
        // Headers are attached before any adapter is set, which ListView requires on older
        // platform versions.
        playListView.addHeaderView(roomTitleView);
        playListView.addHeaderView(playListAddView);
        playListView.setAdapter(null);// 清掉listview

        // 非我创建的房间
        if (!isMyRoom) {
            // Other-user mode: the title comes straight from the passed ROOM, and the full details
            // are fetched by its id.
            titleText.setText(room.name);
            startEndPlayLayout.setVisibility(View.GONE);
            roomInfoApi.getRoom(this, room.id);
            playListAddView.setRoom(room, false);
            entryRoomText.setVisibility(View.GONE);
        } else {
            titleText.setText("编辑放映厅");
            // Only the own room gets the cover click handler, so the cover branch of onClick can
            // run only in this mode.
            roomCoverLayout.setOnClickListener(this);
            roomInfoApi.getMyRoom(this);
            entryRoomText.setVisibility(View.GONE);
            playListAddView.setRoom(room, true);
        }
        // When a ROOM was passed, its playlist is requested at once in both modes; without one,
        // the my-room reply starts the load.
        if (room != null) {
            playlistApi.loadPlaylist(this, room.id, true);
        }

    }

    @Override
    public void onRefresh(int id) {

    }

    @Override
    public void onLoadMore(int id) {
    }

    public void onEvent(Object o) {
        // Casts every event to Message, so any other object reaching this handler throws
        // ClassCastException. On code 10027 the screen returns to the resting state and reloads
        // the playlist of the ROOM carried in obj.
        Message msg = (Message) o;
        if (msg.what == 10027) {
            playMode = msg.arg1;
            roomStatus = 0; // 放映状态改为休息中
            startEndPlayBgText.setText("开始放映");
            playlistApi.loadPlaylist(this, ((ROOM)msg.obj).id, true);
            playListAddView.setRoom(((ROOM)msg.obj), true);
        }
    }

    /**
     * Replies are matched on their exact runtime class, so a subclass of any of these would skip
     * every branch. Each branch acts only when the reply reports success; a failed reply leaves
     * the screen unchanged.
     */
    @Override
    public void OnHttpResponse(HttpResponse response) {
        // 放映厅详情
        if (response.getClass() == RoomsRoomGetApi.class) {
            RoomsRoomGetApi mApi = (RoomsRoomGetApi) response;
            if (mApi.response.success) {
                roomTitleView.setVisibility(View.VISIBLE);
                // The detail data is read from roomInfoApi.room, not from the reply object.
                roomTitleView.setRoom(false, roomInfoApi.room);
            }
            // 我的放映厅详情
        } else if (response.getClass() == RoomsMeGetApi.class) {
            RoomsMeGetApi mApi = (RoomsMeGetApi) response;
            if (mApi.response.success) {
                // 放映厅信息获取成功
                roomStatus = roomInfoApi.myRoom.status;
                // No ROOM was passed in, so the playlist load that initViews could not start
                // happens here.
                if (room == null) {
                    playlistApi.loadPlaylist(this, roomInfoApi.myRoom.id, true);
                    playListAddView.setRoom(roomInfoApi.myRoom, true);
                }
                // 设置启动停止按钮layout放映和休息状态都显示
                startEndPlayLayout.setVisibility(View.VISIBLE);
                // 如果放映状态为正在放映，隐藏立即放映按钮
                if (mApi.response.data.status == 1) {
                    // Net effect: the start/end layout stays visible only while the status is not
                    // 1. For status 1 it is hidden again and the text is set to the end label.
                    startEndPlayLayout.setVisibility(View.GONE);
                    startEndPlayBgText.setText("结束放映");
                } else {
                    startEndPlayBgText.setText("开始放映");
                }
                roomTitleView.setRoom(true, roomInfoApi.myRoom);
                roomTitleView.setVisibility(View.VISIBLE);
            }
            // 修改放映厅封面
        } else if (response.getClass() == RoomsRoomCoverPostApi.class) {
            RoomsRoomCoverPostApi mApi = (RoomsRoomCoverPostApi) response;
            if (mApi.response.success) {
                ToastUtil.show("放映厅封面修改成功");
                // coverPath was stored in onActivityResult before the upload began, so the header
                // shows the local file decoded here.
                Bitmap bitMap = BitmapFactory.decodeFile(coverPath);
                roomTitleView.setRoomCover(bitMap);
            }
            // 开始放映
        } else if (response.getClass() == RoomsRoomStatusPutApi.class) {
            RoomsRoomStatusPutApi mApi = (RoomsRoomStatusPutApi) response;
            if (mApi.response.success) {
                roomStatus = roomUpdateApi.room.status;
                if (mApi.response.data.status == 1) {
                    // finish() only schedules the close, so the statements after it still run. The
                    // updated room is handed to playRoom with a video whose id is 0, and
                    // myRoom.status is synced with the new status.
                    finish();
                    startEndPlayLayout.setVisibility(View.GONE);
                    startEndPlayBgText.setText("结束放映");
                    IVideo ix = new IVideo();
                    ix.setmVid(0);
                    LetvSDK.getInstance().playRoom(this, ix, roomUpdateApi.room, true);
                    playlistApi.loadPlaylist(this, roomInfoApi.myRoom.id, true);
                    roomInfoApi.myRoom.status = roomUpdateApi.room.status;
                    playListAddView.setRoom( roomInfoApi.myRoom, true);
                } else {
                    startEndPlayBgText.setText("开始放映");
                }
            }
            // 放映厅歌单获取成功
        } else if (response.getClass() == RoomsRoomPlaylistGetApi.class) {
            RoomsRoomPlaylistGetApi mApi = (RoomsRoomPlaylistGetApi) response;
            if (mApi.response.success) {
                // The add view becomes visible on the first successful playlist reply, whether or
                // not the list has entries.
                playListAddView.setVisibility(View.VISIBLE);
                refreshPlaylist();
            }
        }
    }

    // 刷新列表
    private void refreshPlaylist() {
        // playlistApi.playlists must be non-null here; its size switches between the filled and
        // empty states.
        if (playlistApi.playlists.size() != 0) {
            startEndPlayBgText.setClickable(true);
            startEndPlayBgText.setBackgroundResource(R.drawable.rect_round_can_start_play_bg);
            emptyLayout.setVisibility(View.GONE);
            // addAll copies references, so the play_status changes below also alter the objects
            // held in playlistApi.playlists.
            playlistItems.clear();
            playlistItems.addAll(playlistApi.playlists);
            if (playMode != 1) { // 第一首是否正在播放的处理
                // 放映中
                if (roomStatus == 1) {
                    // Marks only the first entry whose play_status is 0 by setting it to -1, then
                    // stops. For example, statuses [1, 0, 0] become [1, -1, 0].
                    for (int i = 0; i < playlistItems.size(); i++) {
                        if (playlistItems.get(i).play_status == 0) {
                            playlistItems.get(i).play_status = -1;
                            break;
                        }
                    }
                }
                // Without a passed ROOM, only the add view is refreshed. With one, the same
                // marking is applied when the passed room reports status 1 but roomStatus is not
                // 1.
                if (room == null) {
                    playListAddView.refresh();
                } else {
                    // 其他人创建的放映中房间，也要首首判断是否已经结束
                    if (room.status == 1 && roomStatus != 1) {
                        for (int i = 0; i < playlistItems.size(); i++) {
                            if (playlistItems.get(i).play_status == 0) {
                                playlistItems.get(i).play_status = -1;
                                break;
                            }
                        }
                    }
                }
            }
            // The adapter is created on the first non-empty refresh; later refreshes hand it the
            // same list and notify it.
            if (playlistAdapter == null) {
                playlistAdapter = new PlaylistAdapter(this, playlistItems);
                playListView.setAdapter(playlistAdapter);
            } else {
                playlistAdapter.list = playlistItems;
                playlistAdapter.notifyDataSetChanged();
            }
        } else {
            // Empty playlist: the start button is disabled with the inactive background and the
            // empty layout is shown. An existing adapter is notified so the old rows disappear.
            startEndPlayBgText.setClickable(false);
            startEndPlayBgText.setBackgroundResource(R.drawable.rect_round_start_play_bg);
            emptyLayout.setVisibility(View.VISIBLE);
            playlistItems.clear();
            if (playlistAdapter != null) {
                playlistAdapter.list = playlistItems;
                playlistAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.back_image:// 返回
            finish();
            break;
        case R.id.entry_room:// 进入房间
            // Enters the player only while roomStatus is 1, and uses the own room's data.
            if (roomStatus == 1) {
                IVideo ix = new IVideo();
                ix.setmVid(0);
                LetvSDK.getInstance().playRoom(this, ix, roomInfoApi.myRoom, true);
            }
            break;
        case R.id.start_end_play_bg: // 开始放映
            // Starting requires a cover, because getRoomCover's result gates the status update to
            // "1". Any roomStatus other than 0 goes to the close confirmation instead.
            if (roomStatus == 0) {
                if (roomTitleView.getRoomCover()) {
                    roomUpdateApi.updateStatus(this, roomInfoApi.myRoom.id, "1", true);
                } else {
                    ToastUtil.show("请设置放映厅封面");
                }
            } else {
                showCloseDialog();// 结束放映
            }
            break;
        case R.id.room_cover_layout: // 修改放映厅封面
            Intent intent = new Intent(this, ChooseRoomPicActivity.class);
            // Sends the passed ROOM's id and the playlist's comma-joined submedia ids to the
            // picture chooser; its result comes back through onActivityResult.
            intent.putExtra(IntentKeys.EXTRA_ROOM_ID, room.id);
            intent.putExtra(IntentKeys.EXTRA_SUBMEDIA_IDS, getSubmediaIds());
            startActivityForResult(intent, IntentKeys.REQUEST_CHOOSE_PIC);
            break;
        default:
            break;
        }
    }

    private void showCloseDialog() {
        // The dialog is shown only after its confirm and cancel listeners, each given this
        // activity and the dialog, are attached.
        final ConfirmDialog2 dialog = new ConfirmDialog2(this, "是否要关闭放映厅？", "放映结束，各回各家吧", "不小心手滑了");

        dialog.confirmButton.setOnClickListener(new CloseDialogConfirmListener(this, dialog));
        dialog.cancelButton.setOnClickListener(new CloseDialogCancelListener(this, dialog));
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Name and description results return the edited text under "content"; 200 and 300 are the
        // RESULT_NAME and RESULT_DESC codes of the two edit screens.
        if (requestCode == REQUEST_EDIT_ROOM) {
            // 修改房间标题
            if (resultCode == 200) {
                roomName = data.getStringExtra("content");
                roomTitleView.setRoomTitle(roomName);
            } else if (resultCode == 300) {
                RoomDesc = data.getStringExtra("content");
                roomTitleView.setRoomDesc(RoomDesc);
            }
        }
        // The photo results are checked by result code alone, whatever request produced them. A
        // picked photo's path is kept in coverPath so the cover reply can decode it, and the
        // upload starts only when myRoom has an id. A chosen existing cover is only shown in the
        // header.
        if (resultCode == IntentKeys.RESULT_PHOTO_PICKED) {
            // 选择的图片路径
            coverPath = data.getStringExtra(IntentKeys.EXTRA_PHOTO_PATH);
            File file = new File(coverPath);
            // 上传封面图片
            if (roomInfoApi.myRoom.id != null)
                roomUpdateApi.uploadCover(this, roomInfoApi.myRoom.id, file);
        } else if (resultCode == IntentKeys.RESULT_COVER_CHOSEN) {
            // 从选作为封面路径
            roomTitleView.setRoomCover(data.getStringExtra(IntentKeys.EXTRA_COVER));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering releases the bus's reference to this activity.
        if (EventBus.getDefault().isregister(this))
        {
            EventBus.getDefault().unregister(this);
        }
    }

    private String getSubmediaIds() {
        // Joins the submedia values with commas. For example, values 11 and 12 give "11,12,", and
        // the trailing comma is then trimmed to "11,12". With no playlist or no entries, nothing
        // is trimmed and the empty result is returned.
        String ids = "";
        if (playlistApi != null && playlistApi.playlists != null) {
            for (PLAYLIST data : playlistApi.playlists) {
                ids += data.submedia + ",";
            }
        }
        if (!TextUtils.isEmpty(ids)) {
            // 去掉末尾的逗号
            ids = ids.substring(0, ids.length() - 1);
        }
        return ids;
    }
}
