/*
 * Loads a room's playlist from the server into one shared list, shows it in a drag list through
 * PlaylistDragAdapter, and lets the user reorder, multi-select and delete entries. Drags, checkbox
 * taps and select-all all act on playlistItems and on the adapter's checkedStates and
 * selectedItems, which are keyed by row index, while the activity keeps its own selectedItems copy
 * for the delete request. A delete replaces the list with the one the server returns. A changed
 * order is sent only when Finish is tapped, and a successful save closes the screen. The button
 * labels double as state that later taps read back.
 */
package com.syrenix.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import app.listeners.DialogCallback;
import app.listeners.ItemClickCallback;

import api.AuthExpiredObserver;
import api.SyrenixApi;
import api.RetrofitClient;
import api.RoomRequests;

import app.util.DebugLog;
import app.util.ToastUtils;

import com.syrenix.activity.base.SyreNixBaseActivity;
import com.syrenix.adapter.PlaylistDragAdapter;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.RoomPlayVideoBean;
import com.syrenix.bean.RoomPlaylistResponse;
import com.syrenix.bean.base.BaseListResponse;
import com.syrenix.bean.base.BaseResultInfo;
import com.syrenix.fragment.CommonDialogFragment;
import com.syrenix.ledimview.DragListView;
import com.syrenix.widget.view.LoadingDialog2;
import com.letv.android.young.client.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Edits a room's playlist. Only unplayed rows (play_status 0) can be dragged, selected or deleted.
 * Finish saves a changed order. The adapter reports checkbox changes back through
 * onItemClick.
 */
public class EditPlayListsActivity extends SyreNixBaseActivity implements ItemClickCallback<List<RoomPlayVideoBean>> {

    /**
     * Intent extra key; initViews reads a serialized ChatRoomBean under it, whose id and status
     * drive every request and the playing-row rule.
     */
    public static final String ROOM_ID = "room_id";

    private ImageView backImage;
    private TextView finishButton;
    private DragListView playListView;
    private TextView selectAllButton;
    private TextView deleteButton;
    private View noSearchView;
    private LoadingDialog2 loadingDialog;

    /**
     * Number of rows checked by the last select-all; it is used only in the delete button label
     * that select-all sets.
     */
    private int checkedCount = 0;
    private PlaylistDragAdapter adapter;
    private ChatRoomBean room;
    /**
     * Selectable-row count, recomputed on every adapter report to decide whether the selection
     * covers all selectable rows.
     */
    private int availableCount = 0;
    private CommonDialogFragment confirmDialog;
    /**
     * Selectable-row count, recomputed on each select-all tap; zero makes that tap do nothing.
     */
    private int unplayedCount = 0;
    /**
     * Activity's copy of the selection, filled by onItemClick and selectAllUnplayed; the delete
     * dialog sends these rows, while the Delete button checks the adapter's own list.
     */
    private ArrayList<RoomPlayVideoBean> selectedItems = new ArrayList<>();
    /**
     * Cleared and refilled in place on each successful response rather than replaced, and the same
     * instance is handed to the adapter; drags reorder it and savePlaylistOrder reads it.
     */
    private ArrayList<RoomPlayVideoBean> playlistItems = new ArrayList<>();
    /**
     * Set only by a drag that actually moves a row; decides whether Finish saves or simply closes.
     */
    private boolean orderChanged;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_edit_play_lists;
    }

    // ----------------------------------------------------------------------
    // 生命周期
    // ----------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    // ----------------------------------------------------------------------
    // 初始化视图
    // ----------------------------------------------------------------------

    private void initViews() {
        // The caller must pass the room, since loadPlaylist reads room.id straight away.
        room = (ChatRoomBean) getIntent().getSerializableExtra(ROOM_ID);
        backImage = (ImageView) findViewById(R.id.play_list_back_image);
        finishButton = (TextView) findViewById(R.id.edit_play_list_finish);
        selectAllButton = (TextView) findViewById(R.id.edit_play_list_select_all);
        deleteButton = (TextView) findViewById(R.id.edit_play_list_delete);
        playListView = (DragListView) findViewById(R.id.edit_play_list_view);
        noSearchView = findViewById(R.id.no_search);
        loadingDialog = new LoadingDialog2(this);

        noSearchView.setVisibility(View.GONE);
        // The activity itself is the click listener for all four views; onClick routes by view id.
        finishButton.setOnClickListener(this);
        backImage.setOnClickListener(this);
        selectAllButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // The list is fetched once here; afterwards only a successful delete refreshes it.
        loadPlaylist();
    }

    // ----------------------------------------------------------------------
    // 加载播放列表
    // ----------------------------------------------------------------------

    private void loadPlaylist() {
        // Both onNext overloads cast to RoomPlaylistResponse and share handleResponse, so either
        // entry point gives the same result.
        RoomRequests.getPlaylist(room.id, new AuthExpiredObserver() {
            @Override
            public void onNext(BaseResultInfo info) {
                handleResponse((RoomPlaylistResponse) info);
            }

            @Override
            public void onNext(Object o) {
                handleResponse((RoomPlaylistResponse) o);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
            }

            public void handleResponse(RoomPlaylistResponse response) {
                // The base observer sees the response first; an unsuccessful response then changes
                // nothing on screen.
                super.onNext(response);
                if (response.success) {
                    playlistItems.clear();
                    playlistItems.addAll(response.data);
                    // 删除按钮状态
                    deleteButton.setEnabled(playlistItems.size() > 0);
                    // 修正正在播放状态
                    if (room.status == 1) {
                        // With room status 1, the first unplayed row is taken as the one now
                        // playing and set to -1, which keeps it out of dragging, selecting and
                        // deleting, since those require 0. Example: statuses [1, 0, 0] become [1,
                        // -1, 0].
                        for (int i = 0; i < playlistItems.size(); i++) {
                            if (playlistItems.get(i).play_status == 0) {
                                playlistItems.get(i).play_status = -1;
                                break;
                            }
                        }
                    }
                    if (playlistItems.size() != 0) {
                        noSearchView.setVisibility(View.GONE);
                        // The adapter is built once over playlistItems; later loads pass the same
                        // list back through setDatas.
                        if (adapter == null) {
                            adapter = new PlaylistDragAdapter(EditPlayListsActivity.this,
                                    EditPlayListsActivity.this, playlistItems);
                            playListView.setAdapter(adapter);
                        } else {
                            adapter.setDatas(playlistItems);
                        }
                        // Reattached on every non-empty load. Only rows with play_status 0 toggle;
                        // toggleCheck gets the tapped row's check image and its index.
                        playListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                if (playlistItems.get(position).play_status == 0) {
                                    adapter.toggleCheck((ImageView) view.findViewById(R.id.item_drag_check), position);
                                }
                            }
                        });
                        playListView.setExchangeDataListener(new DragListView.ExchangeDataListener() {
                            @Override
                            public void onExchange(int StartPosition, int EndPosition) {
                                // Moves the dragged row to the drop index by adjacent swaps,
                                // shifting the rows between by one. Example: Start 1, End 4 swaps
                                // (1,2), (2,3), (3,4), so the row from 1 lands at 4 and rows 2 to
                                // 4 move up one. The move runs only when the start and end rows
                                // both have play_status 0; equal indexes swap nothing.
                                if ((playlistItems.get(StartPosition).play_status == 0 &&
                                        playlistItems.get(EndPosition).play_status == 0)) {
                                    if (StartPosition < EndPosition) {
                                        for (int i = StartPosition; i < EndPosition; i++) {
                                            Collections.swap(playlistItems, i, i + 1);
                                            orderChanged = true;
                                        }
                                    } else if (StartPosition > EndPosition) {
                                        for (int i = StartPosition; i > EndPosition; i--) {
                                            Collections.swap(playlistItems, i, i - 1);
                                            orderChanged = true;
                                        }
                                    }
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        });
                    } else {
                        // An empty result shows the empty view; an existing adapter is emptied as
                        // well, and none is created.
                        noSearchView.setVisibility(View.VISIBLE);
                        if (adapter != null) {
                            adapter.setDatas(playlistItems);
                        }
                    }
                }
            }
        });
    }

    // ----------------------------------------------------------------------
    // 删除选中的播放列表项
    // ----------------------------------------------------------------------

    private void deletePlaylistItems(ArrayList<RoomPlayVideoBean> deleteItems) {

        // The ids are copied into this array before the request starts, so onClickPositive can
        // clear the passed list right after this call returns.
        JSONArray itemsArr = new JSONArray();
        for (int i = 0; i < deleteItems.size(); i++) {
            itemsArr.put(deleteItems.get(i).id);
        }

        // The request runs on the IO scheduler and results arrive on the main thread, where the
        // callbacks update views.
        RetrofitClient.createService(SyrenixApi.class)
                .removePlaylistItems(room.id, itemsArr.toString())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new AuthExpiredObserver() {
                    @Override
                    public void onNext(BaseResultInfo info) {
                        handleResponse((BaseListResponse<RoomPlayVideoBean>) info);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseListResponse) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error goes through the base observer first, then gets the same reset
                        // as a rejected response.
                        super.onError(e);
                        showFailure(e.getMessage());
                    }

                    // Shows the message, unchecks every row by index and restores the unselected
                    // labels; playlistItems keeps its current rows.
                    private void showFailure(String message) {
                        ToastUtils.show(message);
                        for (int i = 0; i < playlistItems.size(); i++) {
                            adapter.checkedStates.put(i, false);
                        }
                        adapter.notifyDataSetChanged();
                        deleteButton.setText("删除");
                        deleteButton.setBackgroundResource(R.drawable.rect_round_start_play_bg);
                        selectAllButton.setText("全选");
                    }

                    public void handleResponse(BaseListResponse<RoomPlayVideoBean> response) {
                        super.onNext(response);
                        if (response.success) {
                            // Checked states are rebuilt by row index to match the list the server
                            // returns, all unchecked. playlistItems (read by taps, drags and the
                            // saved order) takes that list, the adapter shows it and the buttons go
                            // back to their unselected labels.
                            adapter.checkedStates.clear();
                            for (int i = 0; i < response.data.size(); i++) {
                                adapter.checkedStates.put(i, false);
                            }
                            playlistItems.clear();
                            playlistItems.addAll(response.data);
                            // Same playing-row marking as in loadPlaylist, needed again because
                            // the server's list replaces the marked one.
                            if (room.status == 1) {
                                for (int i = 0; i < playlistItems.size(); i++) {
                                    if (playlistItems.get(i).play_status == 0) {
                                        playlistItems.get(i).play_status = -1;
                                        break;
                                    }
                                }
                            }
                            adapter.setDatas(playlistItems);
                            ToastUtils.show("好了，大王！");
                            deleteButton.setText("删除");
                            deleteButton.setBackgroundResource(R.drawable.rect_round_start_play_bg);
                            selectAllButton.setText("全选");
                        } else {
                            showFailure(response.message);
                        }
                    }
                });
    }

    // ----------------------------------------------------------------------
    // 点击事件
    // ----------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        // Routes clicks from the four views registered in initViews.
        switch (v.getId()) {
            case R.id.play_list_back_image:
                // Back closes without saving, so any dragged order is dropped.
                finish();
                break;
            case R.id.edit_play_list_finish:
                // Finish sends the order only after a drag moved a row; the screen then closes
                // once the save succeeds and stays open on failure.
                if (orderChanged)
                    savePlaylistOrder(room.id, playlistItems);
                else finish();
                break;
            case R.id.edit_play_list_select_all:
                // Recounted on each tap because deletes change the list; with no unplayed row the
                // tap does nothing.
                unplayedCount = 0;
                for (int i = 0; i < playlistItems.size(); i++) {
                    if (playlistItems.get(i).play_status == 0)
                        unplayedCount++;
                }
                if (unplayedCount != 0) {
                    // Cleared before either branch, so select-all rebuilds the adapter's selection
                    // from scratch and cancel leaves it empty.
                    adapter.selectedItems.clear();
                    // The branch follows the button's current label, which onItemClick and the
                    // delete callbacks also set.
                    if (selectAllButton.getText().equals("全选")) {
                        selectAllUnplayed();
                        adapter.notifyDataSetChanged();
                        // Example: two unplayed rows give checkedCount 2 and the label "删除（2）".
                        deleteButton.setText("删除（" + checkedCount + "）");
                        deleteButton.setBackgroundResource(R.drawable.rect_round_delete_play_list_bg);
                        selectAllButton.setText("取消");
                    } else if (selectAllButton.getText().equals("取消")) {
                        for (int i = 0; i < playlistItems.size(); i++) {
                            if (playlistItems.get(i).play_status == 0) {
                                adapter.checkedStates.put(i, false);
                                adapter.selectedItems.remove(playlistItems.get(i));
                            }
                        }
                        adapter.notifyDataSetChanged();
                        deleteButton.setText("删除");
                        selectAllButton.setText("全选");
                        deleteButton.setBackgroundResource(R.drawable.rect_round_start_play_bg);
                    }
                }
                break;
            case R.id.edit_play_list_delete:
                // The confirm dialog opens only when the adapter holds a selection; the rows
                // actually deleted come from the activity's selectedItems.
                if (adapter != null && adapter.selectedItems != null && !adapter.selectedItems.isEmpty())
                    showDeleteConfirm();
                break;
            default:
                break;
        }
    }

    // ----------------------------------------------------------------------
    // 删除确认对话框
    // ----------------------------------------------------------------------

    private void showDeleteConfirm() {
        // Built on the first delete and reused for later ones.
        if (confirmDialog == null) {
            confirmDialog = CommonDialogFragment.newInstance(1,
                    "清除选中的放映单：除秽之刃，斩！", "确定", "取消", new DialogCallback() {
                        @Override
                        public void onClickPositive(View v) {
                            // Deletes the activity's selection, then empties both selection lists;
                            // the request has already copied the ids.
                            if (selectedItems.size() > 0) {
                                deletePlaylistItems(selectedItems);
                                selectedItems.clear();
                                adapter.selectedItems.clear();
                            }
                        }

                        // Cancel and dismiss leave the selection as it is.
                        @Override
                        public void onClickNegative(View v) {
                        }

                        @Override
                        public void onDismiss() {
                        }
                    });
        }
        confirmDialog.showDialog(getSupportFragmentManager());
    }

    // ----------------------------------------------------------------------
    // 全选（未播放项）
    // ----------------------------------------------------------------------

    private void selectAllUnplayed() {
        // Rebuilds the activity's selection and checkedCount from scratch; adapter.selectedItems
        // is expected empty, since onClick clears it first. Example: statuses [1, -1, 0, 0] check
        // rows 2 and 3 and give checkedCount 2.
        checkedCount = 0;
        selectedItems.clear();
        for (int i = 0; i < playlistItems.size(); i++) {
            if (playlistItems.get(i).play_status == 0) {
                adapter.checkedStates.put(i, true);
                adapter.selectedItems.add(playlistItems.get(i));
                selectedItems.add(playlistItems.get(i));
                checkedCount++;
            }
        }
    }

    // ----------------------------------------------------------------------
    // 保存播放列表排序到服务器
    // ----------------------------------------------------------------------

    @SuppressLint("InflateParams")
    private void savePlaylistOrder(String roomId, ArrayList<RoomPlayVideoBean> list) {
        // Left null if building the JSON throws; the stack trace is printed.
        String sorts = null;
        try {
            JSONArray sortsArr = new JSONArray();
            int j = 0;
            // Walks the list from the end, so the last row gets sort "0" and the first gets size
            // minus one, each sent as a string. Example: [A, B, C] gives C=0, B=1, A=2.
            for (int i = list.size() - 1; i >= 0; i--, j++) {
                JSONObject sort = new JSONObject();
                sort.put("playlist", list.get(i).id);
                sort.put("sort", j + "");
                sortsArr.put(sort);
            }
            sorts = sortsArr.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The dialog is dismissed on every outcome: a response of either kind or an error.
        loadingDialog.show();
        RetrofitClient.createService(SyrenixApi.class)
                .sortPlaylist(roomId, sorts)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new AuthExpiredObserver() {
                    @Override
                    public void onNext(BaseResultInfo info) {
                        handleResponse((BaseListResponse<RoomPlayVideoBean>) info);
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResponse((BaseListResponse<RoomPlayVideoBean>) o);
                    }


                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadingDialog.dismiss();
                        ToastUtils.show(e.getMessage());
                        DebugLog.error(e.getMessage());
                    }

                    public void handleResponse(BaseListResponse<RoomPlayVideoBean> response) {
                        super.onNext(response);
                        loadingDialog.dismiss();
                        // On success the screen closes; a rejected save keeps it open with the
                        // server's message, so Finish can be tapped again.
                        if (response != null) {
                            if (response.success) {
                                ToastUtils.show("好了，大王！");
                                finish();
                            } else {
                                ToastUtils.show(response.message);
                            }
                        }
                    }
                });
    }

    @Override
    public void onItemClick(int position, List<RoomPlayVideoBean> data, View view) {
        // data is the adapter's current selection, copied here so the activity keeps its own list
        // until the next report.
        selectedItems.clear();
        selectedItems.addAll(data);
        if (selectedItems.size() > 0) {
            // Counted fresh against playlistItems on each report so the select-all label follows
            // deletes. Example: 3 unplayed rows with 3 selected show "删除（3）" and "取消"; with 2
            // selected the label is "全选".
            availableCount = 0;
            for (int i = 0; i < playlistItems.size(); i++) {
                if (playlistItems.get(i).play_status == 0) {
                    availableCount++;
                }
            }
            deleteButton.setText("删除（" + selectedItems.size() + "）");
            deleteButton.setBackgroundResource(R.drawable.rect_round_delete_play_list_bg);
            if (selectedItems.size() == availableCount) {
                selectAllButton.setText("取消");
            } else {
                selectAllButton.setText("全选");
            }
        } else {
            // An empty selection restores the plain delete and select-all labels and background.
            deleteButton.setText("删除");
            deleteButton.setBackgroundResource(R.drawable.rect_round_start_play_bg);
            selectAllButton.setText("全选");
        }
    }

}
