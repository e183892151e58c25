/*
 * Screen that lists stored ROOM records, newest first, with an edit mode for deleting several at
 * once. A logged-in user (isLogin in the user_info preferences) sees nothing until
 * RoomInfoApi.fetchMyRoom replies, and the room it returns is then filtered out of the list.
 * Guests load straight from the database. The delete button is gated on the adapter's
 * selectedItems, but the confirm dialog deletes what is in selectedRooms. onEvent and the
 * select-all handler keep these two lists aligned. Button labels double as mode state for the edit
 * and select-all handlers.
 */
package com.user.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import adapter.GoneRoomsAdapter;
import api.RoomInfoApi;

import com.framework.database.vender.activeandroid.query.Select;
import com.framework.foundation.BaseActivity;
import com.framework.notify.eventbus.EventBus;
import http.HttpResponse;
import http.HttpResponseListener;
import com.home.protocol.ROOM;
import com.home.protocol.RoomsMeGetApi;
import com.letv.android.young.client.R;
import com.widget.view.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class GoneRoomsActivity extends BaseActivity implements View.OnClickListener, HttpResponseListener {
	private ImageView backButton;
	private TextView editButton;
	private TextView selectAllButton;
	TextView deleteButton;
	private ListView listView;
	private View editLayout;
	private View emptyLayout;
	
	GoneRoomsAdapter adapter;
	private List<ROOM> rooms = new ArrayList<ROOM>();         //所有播放过的放映厅列表
	private List<ROOM> selectedRooms= new ArrayList<ROOM>();// 当前选择要删除的放映厅.
	
    /**
     * Set by selectAllItems and read only for the delete button label right after it.
     */
    private int selectedCount;
    
    private RoomInfoApi roomRequest;
    /**
     * Set only by a successful RoomsMeGetApi reply; while it is null, loadRooms filters nothing.
     */
    private ROOM excludedRoom; //必须剔除的放映厅
    
    private SharedPreferences prefs;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gone_rooms);
		prefs = getSharedPreferences("user_info", MODE_PRIVATE);
		initViews();
		if (!EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().register(this);
		}
	}
	
	private void initViews() {
		roomRequest = new RoomInfoApi(this);
		backButton = (ImageView) findViewById(R.id.gone_rooms_back);
		editButton = (TextView) findViewById(R.id.gone_rooms_edit);
		selectAllButton = (TextView) findViewById(R.id.gone_rooms_select_all);
		deleteButton = (TextView) findViewById(R.id.gone_rooms_delete);
		listView = (ListView) findViewById(R.id.listView_rooms);
		editLayout = findViewById(R.id.edit_button_layout);
		emptyLayout = findViewById(R.id.no_gone_rooms_layout);
		
		backButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		
		editLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		// For a logged-in user, loadRooms is called only from OnHttpResponse, so the list stays
		// unloaded until a RoomsMeGetApi reply arrives.
		if (!prefs.getBoolean("isLogin", false)) {
			loadRooms(false);
		} else {
			roomRequest.fetchMyRoom(this);
		}
	}

	public void onEvent(Object event) {
		Message msg = (Message) event;
		switch (msg.what) {
		case 10022: // 选中要删除的放映厅发生变化
			selectedRooms.clear();
			// msg.obj must be an ArrayList of ROOM; its elements are copied into selectedRooms.
			selectedRooms.addAll((ArrayList<ROOM>) msg.obj);
			if (selectedRooms.size()>0) {
				deleteButton.setText("删除（" + selectedRooms.size()+ "）");
				deleteButton.setBackgroundResource(R.drawable.rect_round_delete_play_list_bg);
				// All-selected is decided by count: with 3 rooms, 3 selected offers 取消全部, while 2
				// selected offers 全部选择.
				if (selectedRooms.size() == rooms.size()) {
					selectAllButton.setText("取消全部");
				} else {
					selectAllButton.setText("全部选择");
				}
			} else {
				selectAllButton.setText("全部选择");
				deleteButton.setText("删除");
				deleteButton.setBackgroundResource(R.drawable.rect_round_start_play_bg);
			}
			break;
		default:
			break;
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gone_rooms_back:
			finish();
			break;
		case R.id.gone_rooms_edit:
			if (rooms.size()!=0) {
				// Entering edit mode clears the adapter's selection state; leaving it only hides
				// the edit bar and turns edit mode off.
				if (editButton.getText().toString().trim().equals("编辑")) {
					adapter.selectedItems.clear();
					adapter.checkedStates.clear();
					editButton.setText("取消");
					selectAllButton.setText("全部选择");
					deleteButton.setText("删除");
					deleteButton.setBackgroundResource(R.drawable.rect_round_start_play_bg);
					editLayout.setVisibility(View.VISIBLE);
					adapter.isEditMode = true;
					adapter.notifyDataSetChanged();
				} else if(editButton.getText().toString().trim().equals("取消")) {
					editButton.setText("编辑");
					editLayout.setVisibility(View.GONE);
					adapter.isEditMode = false;
					adapter.notifyDataSetChanged();
				}
			}
			break;
		case R.id.gone_rooms_select_all:
			adapter.selectedItems.clear();
			// selectAllItems fills only the adapter's state, so selectedRooms is then replaced
			// with every room to keep both stores listing all of them.
			if (selectAllButton.getText().equals("全部选择")) {
				selectAllItems();
				selectedRooms.clear();
				selectedRooms.addAll(rooms);
				adapter.notifyDataSetChanged();
				deleteButton.setText("删除（" + selectedCount+ "）");
				deleteButton.setBackgroundResource(R.drawable.rect_round_delete_play_list_bg);
				selectAllButton.setText("取消全部");
			}else if(selectAllButton.getText().equals("取消全部")) {
				// Deselect-all writes an explicit false for each position and empties
				// selectedRooms as well.
				for (int i = 0; i < rooms.size(); i++) {
					adapter.checkedStates.put(i, false);
					adapter.selectedItems.remove(rooms.get(i));
				}
				selectedRooms.clear();
				adapter.notifyDataSetChanged();
				deleteButton.setText("删除");
				deleteButton.setBackgroundResource(R.drawable.rect_round_start_play_bg);
				selectAllButton.setText("全部选择");
			}
			break;
		case R.id.gone_rooms_delete:
			if (adapter.selectedItems != null && !adapter.selectedItems.isEmpty()) {
				showDeleteConfirm();
			}
			break;

		default:
			break;
		}
	}

	private void showDeleteConfirm() {
		ConfirmDialog confirmDialog = new ConfirmDialog(this, "清除去过的放映厅：除秽之刃，斩！", "确定", "取消");
		confirmDialog.confirmButton.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each room in selectedRooms is removed through its own delete(), then
						// selections and labels are reset. loadRooms(true) requeries, applies the
						// exclusion again and keeps the adapter in edit mode when rows remain.
						for(int i = 0; i < selectedRooms.size(); i++) {
							selectedRooms.get(i).delete();
						}
						selectedRooms.clear();
						adapter.selectedItems.clear();
						adapter.checkedStates.clear();
						selectAllButton.setText("全部选择");
						deleteButton.setText("删除");
						deleteButton.setBackgroundResource(R.drawable.rect_round_start_play_bg);
						loadRooms(true);
						confirmDialog.dismiss();
					}
				});
		confirmDialog.cancelButton.setOnClickListener(new android.view.View.OnClickListener() {
					@Override
					public void onClick(View v) {
						confirmDialog.dismiss();
					}
				});
		confirmDialog.showDialog();
	}

	/**
	 * Touches only adapter state; afterwards selectedCount equals rooms.size().
	 */
	private void selectAllItems() {
		selectedCount = 0;
		for (int i = 0; i < rooms.size(); i++) {
			adapter.checkedStates.put(i, true);
			adapter.selectedItems.add(rooms.get(i));
		    selectedCount ++;
		}
	}
	
	/**
	 * Requeries all rooms and drops every row whose id matches excludedRoom before deciding
	 * between the empty layout and the list. The adapter is created on the first non-empty load
	 * and reused after that. Exceptions are printed and swallowed.
	 */
	private void loadRooms(boolean isDelete) {
		try {
			rooms = new Select().from(ROOM.class).orderBy("time DESC").execute();
			if (excludedRoom!=null) {
				// After a removal, i steps back so the element shifted into slot i is also
				// checked. Example with ids [a, x, b] and x excluded: x is removed at index 1, i
				// drops to 0 and then rises to 1, so b is still tested.
				for (int i = 0; i < rooms.size(); i++) {
					if (rooms.get(i).id.equals(excludedRoom.id)) {
						rooms.remove(i);
						i--;
					}
				}
			}
			if (rooms.size() == 0) {
				listView.setVisibility(View.GONE);
				emptyLayout.setVisibility(View.VISIBLE);
				editLayout.setVisibility(View.GONE);
				editButton.setText("编辑");
			} else {
				emptyLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				if (adapter == null) {
					adapter = new GoneRoomsAdapter(this, rooms, false);
					listView.setAdapter(adapter);
				} else {
					adapter.isEditMode = isDelete;
					adapter.dataList = rooms;
					adapter.notifyDataSetChanged();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (EventBus.getDefault().isregister(this)) {
			EventBus.getDefault().unregister(this);
		}
	}

	@Override
	public void OnHttpResponse(HttpResponse response) {
		// Only exact RoomsMeGetApi responses are handled. An unsuccessful one loads the list
		// with nothing excluded.
		if (response.getClass() == RoomsMeGetApi.class) {
			RoomsMeGetApi bean = (RoomsMeGetApi) response;
			if (bean.response.success) {
				// The excluded room is taken from roomRequest.myRoom, not from the reply bean.
				excludedRoom = roomRequest.myRoom;
			}
			loadRooms(false);
		}
	}
}
