/*
 * Lists rooms with cover, owner avatar, name and status, and either opens a room on tap or, when
 * selectable, toggles it in selectedItems. getView draws each check icon from selectedItems, while
 * toggleSelection flips one row's membership and icon immediately. removeSelected and selectAll
 * change the data or the whole selection in bulk, then call notifyDataSetChanged so every row
 * redraws from the list. After each toggle the listener is called with the tapped room and its
 * position.
 */
package com.syrenix.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.listeners.ItemClickCallback;
import app.util.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.syrenix.adapter.base.BaseDataAdapter;
import com.syrenix.bean.ChatRoomBean;
import com.letv.android.client.LetvSDK;
import com.letv.android.young.client.R;
import com.letv.core.bean.IVideo;

import java.util.ArrayList;
import java.util.List;

public class SelectableRoomAdapter extends BaseDataAdapter<ChatRoomBean> {


	/**
	 * Membership is tested with contains and remove, so the bean's equals decides which rooms
	 * match.
	 */
	public ArrayList<ChatRoomBean> selectedItems;
	public boolean selectable;
	public ItemClickCallback<ChatRoomBean> selectionListener;

	/**
	 * The listener arrives as a raw ItemClickCallback and is assigned to the typed field without a
	 * check.
	 */
	public SelectableRoomAdapter(Context context, ItemClickCallback listener, List<ChatRoomBean> list, boolean selectable) {
		super(context);
		this.selectable = selectable;
		selectedItems = new ArrayList<>();
		selectionListener = listener;
		setDatas(list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		RoomSelectHolder holder;
		if (convertView == null) {
			holder = new RoomSelectHolder();
			convertView = mInflater.inflate(R.layout.item_gone_all_rooms, null);
			holder.coverImage = (SimpleDraweeView) convertView.findViewById(R.id.items_gone_all_rooms_photo);
			holder.ownerAvatar = (SimpleDraweeView) convertView.findViewById(R.id.items_gone_all_rooms_owner);
			holder.nameView = (TextView) convertView.findViewById(R.id.items_gone_all_rooms_name);
			holder.statusView = (TextView) convertView.findViewById(R.id.items_gone_all_rooms_status);
			holder.selectLayout = convertView.findViewById(R.id.items_gone_all_rooms_select_layout);
			holder.bottomLine = convertView.findViewById(R.id.items_gone_all_rooms_bottom);
			holder.checkImage = (ImageView) convertView.findViewById(R.id.selected_img);
			convertView.setTag(holder);
		} else {
			holder = (RoomSelectHolder) convertView.getTag();
		}
		final ChatRoomBean item = getItem(position);

		// Only the last row shows its bottom line; the else branch hides it again on recycled
		// views.
		if (position == getCount() - 1) {
			holder.bottomLine.setVisibility(View.VISIBLE);
		} else {
			holder.bottomLine.setVisibility(View.GONE);
		}

		if (item.cover != null && !TextUtils.isEmpty(item.cover.thumb)) {
			ImageLoader.load(item.cover.thumb, holder.coverImage);
		} else {
			holder.coverImage.setImageURI((Uri) null);
		}

		// A missing or empty avatar clears the image so a recycled row does not keep the previous
		// owner's picture.
		if (item.user.avatar != null && !TextUtils.isEmpty(item.user.avatar.thumb)) {
			ImageLoader.load(item.user.avatar.thumb, holder.ownerAvatar);
		} else {
			holder.ownerAvatar.setImageURI((Uri) null);
		}

		// The literal string "null" counts as no name; in that case the text view is cleared.
		if (item.name != null && !item.name.equals("null") && item.name.length() > 0) {
			holder.nameView.setText(item.name);
		} else {
			holder.nameView.setText("");
		}

		// Only status 0 and 1 set text and background; any other value clears both.
		if (item.status == 0) {
			holder.statusView.setText("播放结束");
			holder.statusView.setBackgroundResource(R.drawable.rect_round_room_status_end);
		} else if (item.status == 1) {
			holder.statusView.setText("正在播放");
			holder.statusView.setBackgroundResource(R.drawable.rect_round_room_status_play);
		} else {
			holder.statusView.setText("");
			holder.statusView.setBackgroundResource(0);
		}

		// The listener is replaced on every bind so it captures this row's item and position.
		if (selectable) {
			holder.selectLayout.setVisibility(View.VISIBLE);
			final RoomSelectHolder clickHolder = holder;
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Selection is updated before the callback, so the listener sees the current
					// list.
					toggleSelection(clickHolder.checkImage, item);
					if (selectionListener != null) {
						selectionListener.onItemClick(position, item, v);
					}
				}
			});
			// The icon is redrawn from the list because a recycled view may show another room's
			// state.
			if (selectedItems.contains(item)) {
				holder.checkImage.setImageResource(R.drawable.check);
			} else {
				holder.checkImage.setImageResource(R.drawable.unchecked);
			}
		} else {
			holder.selectLayout.setVisibility(View.GONE);
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					IVideo ivideo = new IVideo(); //模拟LetvSDK里的远程视频
					ivideo.setmVid(0L);
					// A fresh video object with vid 0 is passed along with the room to open it.
					LetvSDK.getInstance().playRoom(context, ivideo, item);
				}
			});
		}

		return convertView;
	}

	private void toggleSelection(ImageView imageView, ChatRoomBean item) {
		if (selectedItems.contains(item)) {
			imageView.setImageResource(R.drawable.unchecked);
			selectedItems.remove(item);
		} else {
			selectedItems.add(item);
			imageView.setImageResource(R.drawable.check);
		}
	}

	public ArrayList<ChatRoomBean> getSelectedItems() {
		return selectedItems;
	}

	/**
	 * Compares sizes only, so it is true when both the data and the selection are empty.
	 */
	public boolean isAllSelected() {
		return selectedItems.size() == getCount();
	}

	public int getSelectedCount() {
		return selectedItems.size();
	}

	/**
	 * Removes matching rooms from the backing list, then clears the selection before redrawing.
	 */
	public void removeSelected() {
		getDatas().removeAll(selectedItems);
		selectedItems.clear();
		notifyDataSetChanged();
	}

	/**
	 * Clearing first keeps already selected rooms from being added twice.
	 */
	public void selectAll() {
		selectedItems.clear();
		selectedItems.addAll(getDatas());
		notifyDataSetChanged();
	}

	class RoomSelectHolder {
		private SimpleDraweeView coverImage;
		private SimpleDraweeView ownerAvatar;
		private TextView nameView;
		private TextView statusView;
		private View selectLayout;
		private View bottomLine;
		private ImageView checkImage;
	}

}
