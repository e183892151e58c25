package com.syrenix.ledimview;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.letv.android.young.client.R;
import com.syrenix.activity.EditPlayListsActivity;
import com.syrenix.activity.SearchActivity;
import com.syrenix.bean.ChatRoomBean;

/**
 * The room playlist's header. In my own room it has an "add" button, which opens the search in
 * add mode for this room, and an "edit" button, which opens the playlist editor; another user's
 * room shows neither.
 */
public class RoomPlayListAddView extends LinearLayout implements View.OnClickListener {

	private View addButton;
	private View editButton;
	private ChatRoomBean room;

	public RoomPlayListAddView(Context context) {
		super(context);
	}

	public RoomPlayListAddView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addButton = findViewById(R.id.room_play_list_add);
		editButton = findViewById(R.id.room_play_list_edit);
		addButton.setOnClickListener(this);
		editButton.setOnClickListener(this);
	}

	public void setRoom(ChatRoomBean room, boolean isMyRoom) {
		this.room = room;
		addButton.setVisibility(isMyRoom ? VISIBLE : GONE);
		editButton.setVisibility(isMyRoom ? VISIBLE : GONE);
	}

	public void showEditButton() {
		editButton.setVisibility(VISIBLE);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		if (v == addButton) {
			intent = new Intent(getContext(), SearchActivity.class);
			intent.putExtra(SearchActivity.ADD_PLAY_EXTRA, true);
			intent.putExtra(SearchActivity.ROOM_ID_EXTRA, room);
		} else {
			intent = new Intent(getContext(), EditPlayListsActivity.class);
			intent.putExtra(EditPlayListsActivity.ROOM_ID, room);
		}
		getContext().startActivity(intent);
	}
}
