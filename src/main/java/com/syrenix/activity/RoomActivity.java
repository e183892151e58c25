/*
 * Shows a screening room's header and playlist in one of two modes chosen by the
 * MY_ROOM_FLAG_EXTRA intent flag: another user's room, fetched with SyrenixApi.getRoom, or the
 * user's own room, fetched with RoomRequests.getMyRoom and editable. Every onResume reloads the
 * room info, and a successful load then calls loadPlaylist, whose result goes through
 * updatePlaylist into the shared playlistVideos list and the adapter. roomStatus is set by the
 * room load and later by updateRoomStatus, and it decides what the start button does. room must be
 * non-null before loadPlaylist, uploadRoomCover, deleteRoom or updateRoomStatus run, because each
 * of them reads room.id. Cover changes come back from ChooseRoomPicActivity through
 * onActivityResult and are either uploaded or shown directly.
 */
package com.syrenix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.AuthExpiredObserver;
import api.SyrenixApi;
import api.RetrofitClient;
import api.RoomRequests;

import app.util.Constants;
import app.util.DebugLog;
import app.util.ToastUtils;

import com.syrenix.activity.base.SyreNixBaseActivity;
import com.syrenix.adapter.PlaylistAdapter;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.RoomInfoResponse;
import com.syrenix.bean.RoomPlayVideoBean;
import com.syrenix.bean.RoomPlaylistResponse;
import com.syrenix.bean.base.BaseResultDataInfo;
import com.syrenix.bean.base.BaseResultInfo;
import com.syrenix.ledimview.RoomPlayListAddView;
import com.syrenix.ledimview.RoomTitleView;
import com.syrenix.widget.view.XListView;
import com.syrenix.widget.view.RefreshListener;
import com.letv.android.client.LetvSDK;
import com.letv.android.client.activity.ChooseRoomPicActivity;
import com.letv.android.young.client.R;
import com.letv.core.bean.IVideo;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements RefreshListener only so it can register with the XListView; both of its callbacks are
 * empty because pull-to-refresh is switched off.
 */
public class RoomActivity extends SyreNixBaseActivity implements RefreshListener {
    /**
     * 进入直播间的意图传入的直播间实体类
     */
    public static final String ROOM_ID_EXTRA = "room_id";
    /**
     * 进入直播间的意图传入直播间是否是自己的房间
     */
    public static final String MY_ROOM_FLAG_EXTRA = "my_room_flag";
    /**
     * 编辑直播间请求码
     */
    public static final int REQUEST_EDIT_ROOM = 100;

    //控件
    private RoomTitleView titleView;//放置直播间名称、描述等信息
    private RoomPlayListAddView playListAddView;//放置播放列表和添加列表按钮
    private XListView playlistView;//播放列表view
    private View startEndPlayView;//开始/暂停直播图标
    private TextView titleText;//标题文字
    private TextView startEndPlayButton;//开始直播按钮
    private TextView entryRoomText;//进入直播间文字
    private ImageView backImage;//返回图标
    private View coverLayout;//直播间封面layout
    private View emptyLayout;//列表为空layout

    private String roomTitle;//直播间名称
    private String roomDesc;//直播间描述
    private ChatRoomBean room;//直播间实体类
    private int roomStatus;//直播间状态，1为直播   0为暂停
    private PlaylistAdapter playlistAdapter;//播放列表adapter
    private String picPath;//封面图片的路径
    private boolean isMyRoom;//true为我的直播间，false为别人的直播间
    /**
     * Assigned only in loadRoomInfo, so it stays null in the other-user mode; the entry_room click
     * and the cover-upload check in onActivityResult both read it.
     */
    private ChatRoomBean roomData;//直播间数据

    /**
     * Kept only so joinSubmediaIds can pass the current playlist to the cover chooser.
     */
    private RoomPlaylistResponse playlistResponse;//拿到服务器返回的播放列表数据
    /**
     * The adapter holds this same list instance, so updatePlaylist clears and refills it in place
     * instead of replacing it.
     */
    private ArrayList<RoomPlayVideoBean> playlistVideos = new ArrayList<RoomPlayVideoBean>();//放置服务器返回的列表视频数据

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_room;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /**
     * 初始化控件
     */
    private void initViews() {

        // The extra holds a whole ChatRoomBean, not an id; it may be null in own-room mode
        // (loadRoomInfo fills it in), but the other-user branch below reads room.name directly.
        room = (ChatRoomBean) getIntent().getSerializableExtra(ROOM_ID_EXTRA);
        isMyRoom = getIntent().getBooleanExtra(MY_ROOM_FLAG_EXTRA,false);

        // Both header views are inflated without a parent so they can be added to the list as
        // headers; coverLayout and emptyLayout are looked up inside them rather than in the
        // activity layout.
        titleView = (RoomTitleView) View.inflate(this,R.layout.room_title_view,null);
        playListAddView = (RoomPlayListAddView) View.inflate(this,R.layout.room_play_add_view,null);


        playlistView = (XListView) findViewById(R.id.listview_room_playlist);
        titleText = (TextView) findViewById(R.id.title);
        entryRoomText = (TextView) findViewById(R.id.entry_room);
        startEndPlayView = findViewById(R.id.start_end_play);
        startEndPlayButton = (TextView) findViewById(R.id.start_end_play_bg);
        backImage = (ImageView) findViewById(R.id.back_image);
        coverLayout = titleView.findViewById(R.id.room_cover_layout);
        emptyLayout = playListAddView.findViewById(R.id.lists_emptyLayout);

        // Everything stays hidden until a network callback reveals the parts it has data for.
        titleView.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        startEndPlayView.setVisibility(View.GONE);
        entryRoomText.setVisibility(View.GONE);
        playListAddView.setVisibility(View.GONE);

        startEndPlayButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        entryRoomText.setOnClickListener(this);
        //添加额外布局
        playlistView.setPullRefreshEnable(false);
        // Registered with id 0, the id that onRefresh and onLoadMore will receive; the adapter
        // stays null until updatePlaylist first gets a non-empty playlist.
        playlistView.setRefreshListener(this,0);
        playlistView.addHeaderView(titleView);
        // Header order fixes the display order: room title block first, then the playlist/add bar.
        playlistView.addHeaderView(playListAddView);
        //设置适配器
        playlistView.setAdapter(null);

    //如果是他人直播间
        if (!isMyRoom){
            // In another user's room no cover click listener is set, so the cover chooser can only
            // be opened from one's own room.
            titleText.setText(room.name);
            startEndPlayView.setVisibility(View.GONE);
            playListAddView.setRoom(room, false);
            entryRoomText.setVisibility(View.GONE);



        }else{

            titleText.setText("编辑放映厅");
            //设置监听
            coverLayout.setOnClickListener(this);
            entryRoomText.setVisibility(View.GONE);
            playListAddView.setRoom(room,true);//true是我的房间
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //拉取远程服务器的直播间信息
        if (!isMyRoom){
            // Runs on every resume, including returns from the name, description and cover
            // screens, so the header and playlist are fetched again each time.
            loadRemoteRoomInfo();
        }
        //拉取自己的直播间信息
        else
            loadRoomInfo();
    }

    /**
     * 拉取自己直播间的服务器信息
     */
    public void loadRoomInfo() {
        // AuthExpiredObserver receives the response; both onNext overloads cast it to
        // RoomInfoResponse and pass it to handleRoomInfo, which calls the base onNext before
        // acting on it.
        RoomRequests.getMyRoom(new AuthExpiredObserver() {

            private void handleRoomInfo(RoomInfoResponse roomInfoResponse) {
                super.onNext(roomInfoResponse);
                if (roomInfoResponse.success) {
                    // Set before loadPlaylist so that updatePlaylist marks rows using the fresh
                    // status.
                    roomStatus = roomInfoResponse.data.status;
                    // When no room came with the intent (create room), the room returned by the
                    // server is used instead, for the playlist header and every request below.
                    if (room == null) {
                        // The playlist request and the later status and cover calls all read
                        // room.id, so room must be filled here before loadPlaylist runs.
                        room = roomInfoResponse.data;
                        playListAddView.setRoom(roomInfoResponse.data, true);

                    }
                    // The view is first shown and then hidden again when status is 1, so it ends
                    // up visible only while the room is not screening.
                    startEndPlayView.setVisibility(View.VISIBLE);
                    if (roomInfoResponse.data.status == 1) {
                        startEndPlayView.setVisibility(View.GONE);
                        startEndPlayButton.setText("结束放映");
                    } else {
                        startEndPlayButton.setText("开始放映");
                    }
                    roomData = roomInfoResponse.data;
                    titleView.setup(true, roomInfoResponse.data);
                    titleView.setVisibility(View.VISIBLE);

                    // Chained only on success, because the playlist request needs room.id, which
                    // may have just been set above.
                    loadPlaylist();
                }
            }

            @Override
            public void onNext(BaseResultInfo obj) {
                // Both overloads send the object to the same handler, whichever signature the
                // observer base calls; the cast assumes the response is a RoomInfoResponse.
                handleRoomInfo((RoomInfoResponse) obj);
            }

            @Override
            public void onNext(Object obj) {
                handleRoomInfo((RoomInfoResponse) obj);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

            }

        });
    }

    /**
     * 拉取播放列表
     */
    private void loadPlaylist() {
        // On success the response is cached for joinSubmediaIds, the add bar is shown and the rows
        // are handed to updatePlaylist; on failure the list keeps its previous state.
        RoomRequests.getPlaylist(room.id, new AuthExpiredObserver() {
            private void handlePlaylist(RoomPlaylistResponse response) {
                super.onNext(response);

                if (response.success) {
                    playlistResponse = response;
                    playListAddView.setVisibility(View.VISIBLE);
                    updatePlaylist(response.data);
                }
            }

            @Override
            public void onNext(BaseResultInfo obj) {
                handlePlaylist((RoomPlaylistResponse) obj);
            }

            @Override
            public void onNext(Object obj) {
                handlePlaylist((RoomPlaylistResponse) obj);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

            }
        });
    }

    /**
     * 拉取远程服务器的直播间信息
     */
    public void loadRemoteRoomInfo() {
        // The request runs on the io scheduler and the result is delivered on the main thread, so
        // handleRemoteRoomInfo can update views directly.
        RetrofitClient.createService(SyrenixApi.class).getRoom(room.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged, so the header stays hidden.
                        DebugLog.error("onError--" + e.getMessage());
                    }

                    @Override
                    public void onNext(Object obj) {
                        handleRemoteRoomInfo((RoomInfoResponse)obj);
                    }

                    private void handleRemoteRoomInfo(RoomInfoResponse roomInfoResponse) {
                        DebugLog.error("dev -- " +roomInfoResponse.toString());
                        if (roomInfoResponse.success){

                            // The playlist request and the header setup do not depend on each
                            // other; the header is filled right away while the playlist arrives
                            // later.
                            loadPlaylist();
                            titleView.setVisibility(View.VISIBLE);
                            titleView.setup(false,roomInfoResponse.data);
                        }
                    }
                });
    }
    //刷新列表
    @Override
    public void onRefresh(int id) {

    }

    /**
     * Empty, like onRefresh.
     */
    @Override
    public void onLoadMore(int id) {

    }
    //上传直播间照片
    private void uploadRoomCover(File file) {
        // The chosen file is sent as an image/jpg body; on success the header shows the local file
        // at picPath, which onActivityResult must have set before this call.
        RetrofitClient.createService(SyrenixApi.class).uploadRoomCover(room.id, RequestBody.create(MediaType.parse("image/jpg"), file))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new AuthExpiredObserver() {
                    private void handleCoverUpload(BaseResultDataInfo<ChatRoomBean> roomBeanBaseResultDataInfo) {

                        super.onNext(roomBeanBaseResultDataInfo);
                        // Checks for null here, unlike the other handlers in this class.
                        if (roomBeanBaseResultDataInfo != null && roomBeanBaseResultDataInfo.success) {

                            ToastUtils.show("放映厅封面修改成功");
                            Bitmap bitmap = BitmapFactory.decodeFile(picPath);
                            titleView.setRoomCover(bitmap);
                        }
                    }

                    @Override
                    public void onNext(BaseResultInfo obj) {
                        handleCoverUpload((BaseResultDataInfo<ChatRoomBean>) obj);
                    }

                    @Override
                    public void onNext(Object obj) {
                        handleCoverUpload((BaseResultDataInfo<ChatRoomBean>) obj);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Sends room.id to setRobot and leaves the result to the AuthExpiredObserver defaults;
     * updateRoomStatus calls it when a room goes live.
     */
    public void deleteRoom() {
        RetrofitClient.createService(SyrenixApi.class).setRobot(room.id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new AuthExpiredObserver());
    }
    //更新播放视频列表
    private void updatePlaylist(ArrayList<RoomPlayVideoBean> videos) {
        // Null or empty: the start button is made unclickable with the inactive background and the
        // empty layout is shown.
        if (videos == null || videos.size() == 0) {
            startEndPlayButton.setClickable(false);
            startEndPlayButton.setBackgroundResource(R.drawable.rect_round_start_play_bg);
            //列表为空时，显示空列表布局
            emptyLayout.setVisibility(View.VISIBLE);
            // Cleared in place because an existing adapter holds this same list.
            playlistVideos.clear();
            // 首次加载即为空列表时适配器尚未创建
            if (playlistAdapter != null) {
                playlistAdapter.setDatas(playlistVideos);
            }
        } else {

                startEndPlayButton.setClickable(true);
                startEndPlayButton.setBackgroundResource(R.drawable.rect_round_can_start_play_bg);

            emptyLayout.setVisibility(View.GONE);

            playlistVideos.clear();
            playlistVideos.addAll(videos);

            // While screening, the first row with play_status 0 is changed to -1, for example
            // [1,0,0] becomes [1,-1,0]; if room is null the edit button is shown instead.
            if (roomStatus == 1) {
                if (room != null) {
                    for (int i = 0; i < playlistVideos.size(); i++) {
                        if (playlistVideos.get(i).play_status == 0) {
                            playlistVideos.get(i).play_status = -1;
                            break;
                        }
                    }
                } else {
                    playListAddView.showEditButton();
                }
            }

            // The adapter is created on the first non-empty result; later results reuse it with
            // the same refilled list.
            if (playlistAdapter == null){

                playlistAdapter = new PlaylistAdapter(this, playlistVideos);
                playlistView.setAdapter(playlistAdapter);
            }else
                playlistAdapter.setDatas(playlistVideos);
        }

    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.back_image:
                finish();
                break;
            case R.id.start_end_play_bg:
                // The button acts only when roomStatus is 0, and only if the header reports a
                // cover; a click while screening does nothing.
                if (roomStatus == 0) {
                    if (titleView.getRoomCover()){
                        //状态置为1
                        updateRoomStatus("1");
                    }
                    else {
                        ToastUtils.show("请设置放映厅封面");
                    }
                }
                break;
            case R.id.room_cover_layout:
                // Passes the room id and the comma-joined submedia ids; the chooser answers with
                // result code REQUEST_CODE_SEVENTEEN or REQUEST_CODE_NINETEEN.
                Intent intent = new Intent(this, ChooseRoomPicActivity.class);
                intent.putExtra(Constants.KEY_MY_ROOM_ID, room.id);
                intent.putExtra(Constants.KEY_MY_ROOM_URLS, joinSubmediaIds());
                startActivityForResult(intent, Constants.REQUEST_CODE_EIGHTEEN);
                break;
            case R.id.entry_room:
                // Plays with video id 0 and the roomData from the last own-room load, passing
                // false as the last argument, unlike updateRoomStatus.
                if (this.roomStatus == 1) {
                    IVideo iVideo = new IVideo();
                    iVideo.setmVid(0L);
                    LetvSDK.getInstance().playRoom(this, iVideo, roomData, true, false);
                }
                break;
            default:
                break;
        }
    }
    //更新直播间状态
    private void updateRoomStatus(String status) {
        // Uses the status returned by the server, not the requested one; on 1 it calls deleteRoom,
        // closes this screen and starts playback of the returned room, and otherwise resets the
        // button text.
        RoomRequests.updateRoomStatusRequest(room.id, status, new AuthExpiredObserver() {

            private void handleStatusResult(BaseResultDataInfo<ChatRoomBean> response) {
                super.onNext(response);
                if (response.success) {
                    roomStatus = response.data.status;
                    if (roomStatus == 1) {
                        deleteRoom();
                        // finish() only schedules the activity to close, so RoomActivity.this is
                        // still a usable context for the playRoom call after it.
                        finish();
                        IVideo iVideo = new IVideo();
                        iVideo.setmVid(0L);
                        LetvSDK.getInstance().playRoom(RoomActivity.this, iVideo, response.data, true, true);
                    } else {
                        startEndPlayButton.setText("开始放映");
                    }
                }
            }

            @Override
            public void onNext(BaseResultInfo obj) {
                handleStatusResult((BaseResultDataInfo<ChatRoomBean>) obj);
            }

            @Override
            public void onNext(Object obj) {
                handleStatusResult((BaseResultDataInfo<ChatRoomBean>) obj);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Name and description edits share REQUEST_EDIT_ROOM and are told apart by the custom
        // result codes 200 and 300 from the child screens; both put the new text under "content".
        if (requestCode == REQUEST_EDIT_ROOM) {
            if (resultCode == RoomNameActivity.RESULT_NAME_EDITED) {
                roomTitle = data.getStringExtra("content");
                titleView.setRoomTitle(roomTitle);
            } else if (resultCode == RoomDescActivity.RESULT_DESC_EDITED) {
                roomDesc = data.getStringExtra("content");
                titleView.setRoomDesc(roomDesc);
            }
        }
        // Cover results are matched by result code, whatever the request code was; data must be
        // non-null for both branches.
        if (resultCode == Constants.REQUEST_CODE_SEVENTEEN) {
            picPath = data.getStringExtra(Constants.KEY_ZOOM_FILE_PATH);
            File coverFile = new File(picPath);
            // Code 17 carries a cropped file path that is uploaded, which needs roomData from a
            // successful loadRoomInfo; code 19 carries a path string that is set on the header
            // without any upload.
            if (roomData.id != null) {
                uploadRoomCover(coverFile);
            }
        } else if (resultCode == Constants.REQUEST_CODE_NINETEEN) {
            titleView.setRoomCover(data.getStringExtra(Constants.KEY_CHOOSE_URL_PATH));
        }
    }

    /**
     * Builds a comma list of submedia values from the cached playlist, for example a and b give
     * "a,b," and then "a,b"; with no cached playlist or no rows it returns an empty string.
     */
    private String joinSubmediaIds() {
        String joined = "";
        if (playlistResponse != null && playlistResponse.data != null) {
            for (RoomPlayVideoBean videoBean : playlistResponse.data) {
                joined += videoBean.submedia + ",";
            }
        }
        // The trailing comma is cut only when at least one item was appended.
        if (!TextUtils.isEmpty(joined)) {
            // 去掉末尾的逗号
            return joined.substring(0, joined.length() - 1);
        }
        return joined;
    }

}
