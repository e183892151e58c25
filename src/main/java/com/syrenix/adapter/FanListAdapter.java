/*
 * Lists fan rows with avatar, name and coin count, plus a follow button whose icon reflects a
 * follow type of 0, 1 or 2. Tapping the button calls toggleFollow, which picks the request action
 * from the item's current type. On a successful result it writes the returned type back into the
 * bean and redraws the icon; an unsuccessful result or an error shows a follow error based on the
 * old type. The button is hidden on the current user's own row.
 */
package com.syrenix.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import api.AuthExpiredObserver;
import api.RoomRequests;
import app.util.DebugLog;
import app.util.UserPrefs;
import com.syrenix.adapter.base.BaseDataAdapter;
import com.syrenix.bean.FanDataBean;
import com.syrenix.bean.FocusDataBean;
import com.syrenix.bean.base.BaseResultDataInfo;
import com.syrenix.bean.base.BaseResultInfo;
import com.syrenix.ledimview.SyrenixUserIconView;
import com.letv.android.young.client.R;

public class FanListAdapter extends BaseDataAdapter<FanDataBean> {

	/**
	 * Shared by all rows and reassigned in each getView, so it only refers to the holder of the
	 * row being bound.
	 */
	private FanHolder viewHolder;

	public FanListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_follow_fans, parent, false);
			viewHolder = new FanHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FanHolder) convertView.getTag();
		}

		// Looked up on every bind instead of being kept in the holder; the new listener captures
		// this row's bean and button.
		final ImageView followButton = (ImageView) convertView.findViewById(R.id.iv_follow_state);
		final FanDataBean fan = getItem(position);
		followButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleFollow(fan, followButton);
			}
		});

		// When user is null, none of the row's texts, icon or avatar are updated.
		if (fan.user != null) {
			if (UserPrefs.isCurrentUser(fan.user.id)) {
				followButton.setVisibility(View.GONE);
			} else {
				followButton.setVisibility(View.VISIBLE);
			}
			// The icon comes from the stored type until a follow request returns a new one.
			updateFollowIcon(fan.type, followButton);
			viewHolder.coinView.setText(fan.user.coin);
			viewHolder.nameView.setText(fan.user.nickname);
			viewHolder.avatarView.bindFollowUser(fan.user.id, fan.user.status, fan.user.avatar.thumb);
		}



		return convertView;
	}

	/**
	 * Any type other than 0, 1 or 2 leaves the current image as it is.
	 */
	private void updateFollowIcon(int followType, ImageView imageView) {
		switch (followType) {
			case 0: // not focus
				imageView.setImageResource(R.drawable.fan_not_focus);
				break;
			case 1: // already focus
				imageView.setImageResource(R.drawable.fan_already_focus);
				break;
			case 2:// focus together
				imageView.setImageResource(R.drawable.fan_together_focus);
				break;
			default:
				break;
		}
	}

	public void toggleFollow(final FanDataBean item, final ImageView imageView) {

		// Both onNext overloads cast their argument and funnel into handleResult.
		AuthExpiredObserver observer = new AuthExpiredObserver() {
			@Override
				public void onNext(BaseResultInfo info) {
				handleResult((BaseResultDataInfo) info);
			}

			@Override
			public void onNext(Object baseResultDataInfo) {
				handleResult((BaseResultDataInfo) baseResultDataInfo);
			}

			@Override
			public void onCompleted() {
				super.onCompleted();
			}

			public void handleResult(final BaseResultDataInfo<FocusDataBean> result) {
				// The base onNext runs before the result is applied.
				super.onNext(result);
				if (result != null) {
					if (result.success) {
						// Storing the server's type in the bean keeps later taps and rebinds in
						// step with the icon just drawn.
						item.type = result.data.type;
						updateFollowIcon(result.data.type, imageView);
					} else {
						RoomRequests.showFollowError(item.type);
					}
				}
			}

			@Override
			public void onError(Throwable e) {
				super.onError(e);
				DebugLog.error(e.getMessage());
				RoomRequests.showFollowError(item.type);
			}
		};

		// Type 0 sends action 0, types 1 and 2 send action 1, and any other type sends no request.
		switch (item.type) {
			case 0: // not focus
				RoomRequests.followOrUnfollow(0, item.user.id, observer);
				break;
			case 1:
			case 2:
				RoomRequests.followOrUnfollow(1, item.user.id, observer);
				break;
		}
	}

	public static class FanHolder {
		private SyrenixUserIconView avatarView;
		private TextView nameView;
		private TextView coinView;

		public FanHolder(View convertView) {
			avatarView = (SyrenixUserIconView) convertView.findViewById(R.id.iv_user_icon);
			nameView = (TextView) convertView.findViewById(R.id.tv_user_name);
			coinView = (TextView) convertView.findViewById(R.id.tv_coin_counts);
		}
	}


}
