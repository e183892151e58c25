/*
 * Binds chat rooms into cards with cover, creator avatar, coins, room name and a play-state badge,
 * and opens the room through the SDK on tap. Each bind records the room's id in exposedRoomIds.
 * reportExposure later sends one expose event per recorded id and clears the map, so a room bound
 * several times between reports is reported once. A tap sends a click event with the room id
 * before opening the room.
 */
package com.syrenix.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.analytics.StatsReporter;
import app.util.SyrenixUtils;
import app.util.DensityUtils;
import app.util.ImageLoader;
import app.util.UserPrefs;
import com.facebook.drawee.view.SimpleDraweeView;
import com.syrenix.adapter.base.BaseDataAdapter;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.ledimview.SyrenixUserIconView;
import com.letv.android.client.LetvSDK;
import com.letv.android.young.client.R;
import com.letv.core.bean.IVideo;
import com.letv.tracker2.enums.EventType;
import com.letv.tracker2.enums.Key;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class RoomListAdapter extends BaseDataAdapter<ChatRoomBean> {

	/**
	 * Keys are room ids and every value is "1"; only the keys are reported, and the map collapses
	 * repeated binds of the same room.
	 */
	public Map<String, String> exposedRoomIds = new HashMap<>();

	public RoomListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final RoomHolder viewHolder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_syrenix_room, parent, false);
			viewHolder = new RoomHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (RoomHolder) convertView.getTag();
		}


		// The first row gets no top margin and every other row gets 16 dp converted to pixels;
		// both branches are needed because rows are recycled across positions.
		if (position == 0) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.roomLayout.getLayoutParams();
			layoutParams.setMargins(0, 0, 0, 0);
		} else {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.roomLayout.getLayoutParams();
			layoutParams.setMargins(0, DensityUtils.dp2px(context, 16.0F), 0, 0);
		}

		final ChatRoomBean room = getItem(position);
		// A missing or empty cover clears the image so a recycled row does not show an old cover.
		if (room.cover != null && room.cover.thumb != null && room.cover.thumb.length() > 0) {
			ImageLoader.load(room.cover.thumb, viewHolder.pictureView);
		} else {
			viewHolder.pictureView.setImageURI((Uri) null);
		}

		// Without a user, the avatar is made INVISIBLE, so it keeps its space, and the coin and
		// name texts are cleared.
		if (room.user != null) {
			viewHolder.creatorAvatar.setVisibility(View.VISIBLE);
			if (!TextUtils.isEmpty(room.user.coin)) {
				viewHolder.coinView.setText(room.user.coin);
			} else {
				viewHolder.coinView.setText("");
			}
			if (room.user.avatar != null && !TextUtils.isEmpty(room.user.avatar.thumb)) {
				viewHolder.creatorAvatar.bindUser(room.user.id, room.user.status, room.user.avatar.thumb, false);
			} else {
				// An empty thumb string is passed when the creator has no avatar.
				viewHolder.creatorAvatar.bindUser(room.user.id, room.user.status, "", false);
			}
			viewHolder.creatorNameView.setText(room.user.nickname);
		} else {
			viewHolder.coinView.setText("");
			viewHolder.creatorAvatar.setVisibility(View.INVISIBLE);
			viewHolder.creatorNameView.setText("");
		}

		// A null or empty name falls back to a fixed placeholder label.
		if (room.name != null && room.name.length() > 0) {
			viewHolder.nameView.setText(room.name);
		} else {
			viewHolder.nameView.setText("放映厅名称");
		}

		// mutate() gives this row's background its own drawable state, so setColor does not
		// recolor other views that share the same drawable.
		GradientDrawable drawable = (GradientDrawable) viewHolder.playStateLayout.getBackground().mutate();
		// Status 1 gets a random tag color, the playing icon and the current video title; any
		// other status gets the ended label, the color_white_72percent color and the stop icon.
		if (room.status == 1) {
			drawable.setColor(SyrenixUtils.getRandomTagColor(context));
			viewHolder.playingIcon.setImageResource(R.drawable.room_playing_icon);
			// The literal string "null" counts as no title, and a real title is trimmed before
			// display.
			if (room.current != null && room.current.length() > 0 && !room.current.equals("null")) {
				viewHolder.videoNameView.setText(room.current.trim());
			} else {
				viewHolder.videoNameView.setText("洗脑循环中");
			}
		} else {
			viewHolder.videoNameView.setText("放映结束");
			drawable.setColor(context.getResources().getColor(R.color.color_white_72percent));
			viewHolder.playingIcon.setImageResource(R.drawable.room_stop_icon);
		}

		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IVideo ivideo = new IVideo();//模拟LetvSDK里的远程视频
				ivideo.setmVid(0L);
				HashMap<String, String> value = new HashMap<>();
				value.put("roomId", room.id);
				// Uses the same event code as reportExposure, but with the Click type.
				StatsReporter.reportEvent("002", EventType.Click, value);
				// room.user may be null here, as checked above. The
				// room's own creator opens it with two extra flags.
				if (room.user != null && room.user.id.equals(UserPrefs.getUid())) {
					LetvSDK.getInstance().playRoom(context, ivideo, room, true, false);
				} else {
					LetvSDK.getInstance().playRoom(context, ivideo, room);
				}
			}
		});

		// Recorded on every bind, including rebinds of a visible row; the map keeps one entry per
		// id.
		exposedRoomIds.put(room.id, "1");
		return convertView;
	}

	/**
	 * Sends one Expose event per id gathered since the last call, each with a Type key set to
	 * "roomId" and the id itself. An empty map sends nothing.
	 */
	public void reportExposure() {
		if (!exposedRoomIds.isEmpty()) {
			Set<Map.Entry<String, String>> idsSet = exposedRoomIds.entrySet();
			Iterator<Map.Entry<String, String>> iterator = idsSet.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, String> entry = iterator.next();
				HashMap<String, String> value = new HashMap<>();
				//曝光目标的type
				value.put(Key.Type.name(), "roomId");
				value.put("roomId", entry.getKey()); //曝光目标对应Id
				StatsReporter.reportEvent("002", EventType.Expose, value);
			}
			// Cleared after the loop rather than during it, so the entry set is not changed while
			// being iterated; the next call covers only rooms bound afterwards.
			exposedRoomIds.clear();
		}
	}

	public static class RoomHolder {

		private SimpleDraweeView pictureView;
		private TextView nameView;
		private TextView coinView;
		private View playStateLayout;
		private SyrenixUserIconView creatorAvatar;
		private TextView creatorNameView;
		private TextView videoNameView;
		private ImageView playingIcon;
		private View roomLayout;

		public RoomHolder(View convertView) {
			creatorAvatar = (SyrenixUserIconView) convertView.findViewById(R.id.iv_room_creater);
			pictureView = (SimpleDraweeView) convertView.findViewById(R.id.iv_room_pic);
			nameView = (TextView) convertView.findViewById(R.id.tv_room_name);
			videoNameView = (TextView) convertView.findViewById(R.id.tv_room_videoname);
			creatorNameView = (TextView) convertView.findViewById(R.id.room_creater_name);
			coinView = (TextView) convertView.findViewById(R.id.tv_coin_counts);
			playStateLayout = convertView.findViewById(R.id.ll_play_state);
			playingIcon = (ImageView) convertView.findViewById(R.id.iv_playing_state);
			roomLayout = convertView.findViewById(R.id.fl_room);
		}
	}
}
