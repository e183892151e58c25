/*
 * Lists the rooms saved in the local database, newest first, and lets the user select several and
 * delete their rows by room id. It uses the same label-driven edit, select-all and
 * delete-confirmation flow as the cards screen. Rooms are read only once, when the activity is
 * created. For a logged-in user, a request for the user's own room runs first; the reply is stored
 * in currentRoom and the local list is loaded after it or after an error.
 */
package com.syrenix.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import api.AuthExpiredObserver;
import api.RoomRequests;

import app.listeners.DialogCallback;
import app.listeners.ItemClickCallback;
import app.util.UserPrefs;

import com.syrenix.activity.base.SyreNixBaseActivity;
import com.syrenix.adapter.SelectableRoomAdapter;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.SyrenixChoiceCardBean;
import com.syrenix.bean.RoomInfoResponse;
import com.syrenix.bean.base.BaseResultInfo;
import com.syrenix.db.query.DeleteBuilder;
import com.syrenix.db.query.QueryBuilder;
import com.syrenix.fragment.CommonDialogFragment;
import com.letv.android.young.client.R;

import java.util.List;

/**
 * The activity is passed to its adapter at construction, and onItemClick keeps the button labels
 * in line with the selection.
 */
public class GoneRoomsActivity extends SyreNixBaseActivity implements ItemClickCallback<ChatRoomBean> {
	
	private ImageView backButton;
	private TextView editButton;
	private TextView selectAllButton;
	private TextView deleteButton;
	private ListView listView;
	private View editButtonLayout;
	private SelectableRoomAdapter adapter;
	private View emptyLayout;
	/**
	 * Holds the data of the getMyRoom reply; it stays null while the request is pending, after an
	 * error, and for a logged-out user.
	 */
	private ChatRoomBean currentRoom;
	/**
	 * Created on the first delete and reused; its callback reads the adapter field when the button
	 * is clicked.
	 */
	private CommonDialogFragment dialogFragment;

	@Override
	protected int getContentLayoutId() {
		return R.layout.activity_gone_rooms;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set before initViews so that the findViewById calls resolve.
        setContentView(R.layout.activity_gone_rooms);
        initViews();
	}

	private void initViews(){
		backButton = (ImageView) findViewById(R.id.gone_rooms_back);
		editButton = (TextView) findViewById(R.id.gone_rooms_edit);
		selectAllButton = (TextView) findViewById(R.id.gone_rooms_select_all);
		deleteButton = (TextView) findViewById(R.id.gone_rooms_delete);
		listView = (ListView) findViewById(R.id.listView_rooms);
		editButtonLayout = findViewById(R.id.edit_button_layout);
		emptyLayout = findViewById(R.id.no_gone_rooms_layout);
		backButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
		selectAllButton.setOnClickListener(this);
		deleteButton.setOnClickListener(this);
		editButtonLayout.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.GONE);
		// For a logged-in user, the user's room is fetched first and the local list loads only
		// when the reply or an error arrives. Otherwise the local list loads at once. Rooms load only at
		// creation, not on resume.
		if (!UserPrefs.isLogin())
			loadRooms();
		else
			fetchRoomInfo();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.gone_rooms_back:
			finish();
			break;
		case R.id.gone_rooms_edit:
			//点击编辑或取消 判断当前按钮上的文字
			if (adapter != null && adapter.getCount()>0){
				// "编辑" (Edit) means edit mode is off; the click switches the label to "取消"
				// (Cancel) and makes the adapter's items selectable.
				if (editButton.getText().toString().trim().equals("编辑")){
					editButton.setText("取消");
					selectAllButton.setText("全部选择");
					deleteButton.setText("删除");
					deleteButton.setBackgroundResource(R.drawable.rect_round_start_play_bg);
					editButtonLayout.setVisibility(View.VISIBLE);
					adapter.selectable = true;
					adapter.notifyDataSetChanged();
				}else{
					if (editButton.getText().toString().trim().equals("取消")){
						editButton.setText("编辑");
						// Cancelling clears the selection so the next edit session starts empty.
						adapter.getSelectedItems().clear();
						editButtonLayout.setVisibility(View.GONE);
						adapter.selectable = false;
						adapter.notifyDataSetChanged();
					}
				}
			}
			break;
		case R.id.gone_rooms_select_all:
			//点击全部选择/取消全部
			if (selectAllButton.getText().equals("全部选择")){
				// Selecting all 4 rooms makes the delete button read "删除（4）".
				adapter.selectAll();
				deleteButton.setText("删除（" + adapter.getSelectedCount() + "）");
				deleteButton.setBackgroundResource(R.drawable.rect_round_delete_play_list_bg);
				selectAllButton.setText("取消全部");
			}else if(selectAllButton.getText().equals("取消全部")){
				adapter.getSelectedItems().clear();
				adapter.notifyDataSetChanged();
				deleteButton.setText("删除");
				deleteButton.setBackgroundResource(R.drawable.rect_round_start_play_bg);
				selectAllButton.setText("全部选择");
			}
			break;
		case R.id.gone_rooms_delete:
			// A null or empty selection leaves the delete click without effect.
			if (adapter.selectedItems != null && !adapter.selectedItems.isEmpty()) {
				showDeleteDialog();
			}
			break;
		}
	}
	
	private void showDeleteDialog(){
		if (dialogFragment == null){
			dialogFragment = CommonDialogFragment.newInstance(1, "清除去过的放映厅：除秽之刃，斩！", "确定","取消", new DialogCallback() {
				@Override
				public void onClickPositive(View view) {
					// Each selected room's row is deleted by its room id. The
					// database rows go before the adapter drops the selection.
					for (int i = 0; i< adapter.getSelectedCount(); i++){
						ChatRoomBean bean = adapter.getSelectedItems().get(i);
						new DeleteBuilder().from(ChatRoomBean.class)
								.where("room_id = ?", bean.id).execute();
					}
					// Removal from the adapter follows the database deletes; if no room is left,
					// updateEmptyState shows the empty view.
					adapter.removeSelected();
					updateEmptyState(adapter.getCount());
					deleteButton.setText("删除");
					deleteButton.setBackgroundResource(R.drawable.rect_round_start_play_bg);
				}

				@Override
				public void onClickNegative(View view) {

				}

				@Override
				public void onDismiss() {

				}
			});
		}
		// The same dialog instance is shown on every delete request.
		dialogFragment.showDialog(getSupportFragmentManager());
	}

	private void updateEmptyState(int size){
		// An empty list hides the edit bar and resets the edit label; the adapter's selectable
		// flag is not changed here.
		if (size == 0){
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			editButtonLayout.setVisibility(View.GONE);
			editButton.setText("编辑");
		}else{
			emptyLayout.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}
	
	private void loadRooms(){
		try {
			// "time DESC" lists the most recently stored room first.
			List<ChatRoomBean> list = new QueryBuilder().from(ChatRoomBean.class).orderBy("time DESC").execute();
			updateEmptyState(list.size());
			// An empty result leaves any existing adapter data in place; only updateEmptyState
			// switches the view.
			if(list.size() > 0){
				if (adapter == null){
					adapter = new SelectableRoomAdapter(this, this, list, false);
					listView.setAdapter(adapter);
				}else {
					adapter.setDatas(list);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	/**
	 * 获取房间
	 */
	public void fetchRoomInfo(){
		// Both onNext overloads cast the result to RoomInfoResponse, so any other result type
		// throws. Errors go to the base observer, and then the local list is loaded.
		RoomRequests.getMyRoom(new AuthExpiredObserver() {

			@Override
			public void onNext(BaseResultInfo info) {
				// Both onNext overloads pass the reply through handleResponse.
				handleResponse((RoomInfoResponse) info);
			}

			@Override
			public void onNext(Object o) {
				handleResponse(((RoomInfoResponse) o));
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				loadRooms();
			}

			// The list is loaded only after currentRoom is set, so it is available once the rooms
			// appear.
			public void handleResponse(RoomInfoResponse response) {
				currentRoom = response.data;
				loadRooms();
			}
		});
	}

	@Override
	public void onItemClick(int position, ChatRoomBean item, View view) {
		// With 3 of 3 rooms selected, select-all offers "取消全部"; with none selected, the delete
		// button returns to its plain label and default background.
		if (adapter.getSelectedCount()>0){
			deleteButton.setText("删除（"+adapter.getSelectedCount()+"）");
			deleteButton.setBackgroundResource(R.drawable.rect_round_delete_play_list_bg);
			if(adapter.isAllSelected()){
				selectAllButton.setText("取消全部");
			}else{
				selectAllButton.setText("全部选择");
			}
		}else{
			selectAllButton.setText("全部选择");
			deleteButton.setText("删除");
			deleteButton.setBackgroundResource(R.drawable.rect_round_start_play_bg);
		}

	}

}
