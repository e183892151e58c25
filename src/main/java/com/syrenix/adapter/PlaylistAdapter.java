/*
 * Shows a room's playlist rows with a title, a state label, a playing marker and a background, all
 * styled by play status. The constructor reads the display width once, and each newly inflated row
 * caps its title at three quarters of that width. getView then resets the background to white and
 * restyles the row from play_status on every bind.
 */
package com.syrenix.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrenix.adapter.base.BaseDataAdapter;
import com.syrenix.bean.RoomPlayVideoBean;
import com.letv.android.young.client.R;

import java.util.ArrayList;

public class PlaylistAdapter extends BaseDataAdapter<RoomPlayVideoBean> {

	/**
	 * Read once in the constructor from the default display, in pixels.
	 */
	private int screenWidth;

	public PlaylistAdapter(Context context, ArrayList<RoomPlayVideoBean> list) {
		super(context);
		WindowManager mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		screenWidth = mWindowManager.getDefaultDisplay().getWidth();
		setDatas(list);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PlaylistHolder holder;
		if (convertView == null) {
			holder = new PlaylistHolder();
			convertView = mInflater.inflate(R.layout.item_room_playlist_listview, null);
			holder.titleView = (TextView) convertView.findViewById(R.id.item_room_play_name);
			holder.stateView = (TextView) convertView.findViewById(R.id.item_room_play_state);
			holder.markView = (ImageView) convertView.findViewById(R.id.item_room_play_mark);
			holder.background = convertView.findViewById(R.id.item_room_playlist_bg);
			// Integer math: on a 1080 px wide screen, 1080 / 4 * 3 = 810 px. It is set only at
			// inflation because recycled rows keep it.
			holder.titleView.setMaxWidth((screenWidth / 4) * 3);
			convertView.setTag(holder);
		} else {
			holder = (PlaylistHolder) convertView.getTag();
		}

		final RoomPlayVideoBean item = getItem(position);
		// A null or empty title leaves the view's current text unchanged.
		if (item.title != null && item.title.length() > 0) {
			holder.titleView.setText(item.title);
		}

		// Reset on every bind so a recycled row stays highlighted only when its own item is
		// playing.
		holder.background.setBackgroundColor(Color.parseColor("#ffffff"));
		// Status 1 is the only case that shows the marker and tints the background.
		switch (item.play_status) {
			case 0: // not start
				holder.stateView.setText("");
				holder.markView.setVisibility(View.GONE);
				holder.titleView.setTextColor(Color.parseColor("#666666"));
				break;
			case 1: // playing
				holder.stateView.setText("放映中");
				holder.stateView.setTextColor(Color.parseColor("#1a1a1a"));
				holder.titleView.setTextColor(Color.parseColor("#1a1a1a"));
				holder.markView.setVisibility(View.VISIBLE);
				holder.background.setBackgroundColor(Color.parseColor("#FEFBBD"));
				break;
			case 2: //stop
				holder.markView.setVisibility(View.GONE);
				holder.stateView.setText("已结束");
				holder.stateView.setTextColor(Color.parseColor("#999999"));
				holder.titleView.setTextColor(Color.parseColor("#999999"));
				break;
			default:
				holder.stateView.setText("即将放映");
				holder.stateView.setTextColor(Color.parseColor("#1a1a1a"));
				holder.titleView.setTextColor(Color.parseColor("#1a1a1a"));
				break;
		}

		return convertView;
	}

	public static class PlaylistHolder {

		private TextView titleView;
		private TextView stateView;
		private ImageView markView;
		private View background;

	}
}
