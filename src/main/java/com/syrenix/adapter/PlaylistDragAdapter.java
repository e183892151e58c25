/*
 * Shows a reorderable playlist in which only items not yet started (play_status 0) get a drag
 * handle and a check box, unless the list has a single item. Check state lives in two structures:
 * checkedStates, keyed by row position, which getView reads to draw each icon, and selectedItems,
 * the checked beans, which toggleCheck passes to the listener after every change. getView attaches
 * no click listener, so the owner must call toggleCheck. Because checks are keyed by position, a
 * check stays with its position, not its item, when the data order changes.
 */
package com.syrenix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.listeners.ItemClickCallback;
import com.syrenix.adapter.base.BaseDataAdapter;
import com.syrenix.bean.RoomPlayVideoBean;
import com.letv.android.young.client.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PlaylistDragAdapter extends BaseDataAdapter<RoomPlayVideoBean> {

	private LayoutInflater inflater;
	/**
	 * Receives the whole selected list on each toggle, not just the tapped item.
	 */
	private ItemClickCallback<List<RoomPlayVideoBean>> selectionListener;
	//在这个数组中记录勾选状态
	public SparseBooleanArray checkedStates; //用于实现勾选状态的记录
	/**
	 * Holds the checked beans; removal compares by reference, so it relies on getItem returning
	 * the same instances that were added.
	 */
	public ArrayList<RoomPlayVideoBean> selectedItems;

	public PlaylistDragAdapter(Context context, ItemClickCallback<List<RoomPlayVideoBean>> listener, ArrayList<RoomPlayVideoBean> list) {
		super(context);
		// Kept separately from the base class's inflater and used for inflating rows in getView.
		inflater = LayoutInflater.from(context);
		checkedStates = new SparseBooleanArray();
		selectedItems = new ArrayList<>();
		selectionListener = listener;
		setDatas(list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final PlaylistDragHolder holder;
		if (convertView == null) {
			holder = new PlaylistDragHolder();
			convertView = inflater.inflate(R.layout.item_room_playlist_drag_listview, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.item_drag_play_name);
			holder.stateView = (TextView) convertView.findViewById(R.id.item_drag_play_state);
			holder.playMarkView = (ImageView) convertView.findViewById(R.id.item_drag_play_mark);
			holder.dragMarkView = (ImageView) convertView.findViewById(R.id.item_drag_drag_mark);
			holder.checkView = (ImageView) convertView.findViewById(R.id.item_drag_check);
			holder.background = convertView.findViewById(R.id.item_room_playlist_drag_bg);
			convertView.setTag(holder);
		} else {
			holder = (PlaylistDragHolder) convertView.getTag();
		}
		RoomPlayVideoBean item = getItem(position);
		if (item.title != null && item.title.length() > 0) {
			holder.titleView.setText(item.title);
		} else {
			holder.titleView.setText("");
		}

		holder.background.setBackgroundColor(Color.parseColor("#ffffff"));
		// A one-item list hides both the drag and check controls, whatever its status.
		if (getCount() == 1) {
			holder.dragMarkView.setVisibility(View.GONE);
			holder.checkView.setVisibility(View.GONE);
		} else if (item.play_status == 0) {  //未播放的才能修改顺序
			holder.dragMarkView.setVisibility(View.VISIBLE);
			holder.checkView.setVisibility(View.VISIBLE);
		} else {
			holder.dragMarkView.setVisibility(View.GONE);
			holder.checkView.setVisibility(View.GONE);
		}

		switch (item.play_status) {
			case 0: // not start
				holder.playMarkView.setVisibility(View.GONE);
				holder.stateView.setText("");
				// This unchecked icon is only provisional; the updateCheckIcon call after the
				// switch sets the final icon for every row.
				holder.checkView.setImageResource(R.drawable.unchecked);
				holder.titleView.setTextColor(Color.parseColor("#666666"));
				break;
			case 1: // playing
				holder.stateView.setText("放映中");
				holder.stateView.setTextColor(Color.parseColor("#1a1a1a"));
				holder.titleView.setTextColor(Color.parseColor("#1a1a1a"));
				// Every case sets playMarkView's visibility; only this one shows it.
				holder.playMarkView.setVisibility(View.VISIBLE);
				holder.background.setBackgroundColor(Color.parseColor("#FEFBBD"));
				break;
			case 2: //stop
				holder.playMarkView.setVisibility(View.GONE);
				holder.stateView.setText("已结束");
				holder.stateView.setTextColor(Color.parseColor("#999999"));
				holder.titleView.setTextColor(Color.parseColor("#999999"));
				break;
			default:
				holder.playMarkView.setVisibility(View.GONE);
				holder.stateView.setText("即将放映");
				holder.titleView.setTextColor(Color.parseColor("#1a1a1a"));
				holder.stateView.setTextColor(Color.parseColor("#1a1a1a"));
				break;
		}

		// Runs last so the stored check state overrides whatever the status switch drew.
		updateCheckIcon(holder.checkView, position);

		return convertView;
	}

	/**
	 * State is read and written by position: toggling position 3 twice stores true and then false,
	 * adding and then removing getItem(3).
	 */
	public void toggleCheck(ImageView imageView, int position) {
		if (checkedStates.get(position)) {
			checkedStates.put(position, false);
			imageView.setImageResource(R.drawable.unchecked);
			// Iterator removal lets matches be dropped during the loop; every entry that is the
			// same instance as the item is removed.
			for (Iterator<RoomPlayVideoBean> iterator = selectedItems.iterator(); iterator.hasNext(); ) {
				RoomPlayVideoBean next = iterator.next();
				if (next == getItem(position)) {
					iterator.remove();
				}
			}
		} else {
			checkedStates.put(position, true);
			imageView.setImageResource(R.drawable.check);
			selectedItems.add(getItem(position));
		}
		// Called on both check and uncheck, always with the same list instance.
		if (selectionListener != null) {
			selectionListener.onItemClick(position, selectedItems, imageView);
		}
	}

	//刷新勾选图标
	private void updateCheckIcon(ImageView imageView, int position) {
		// SparseBooleanArray.get returns false for positions never toggled, so untouched rows show
		// unchecked.
		if (checkedStates.get(position)) {
			imageView.setImageResource(R.drawable.check);
		} else {
			imageView.setImageResource(R.drawable.unchecked);
		}
	}

	public static class PlaylistDragHolder {

		private TextView titleView;
		private TextView stateView;
		private ImageView playMarkView;
		private ImageView dragMarkView;
		private ImageView checkView;
		private View background;

	}
}
