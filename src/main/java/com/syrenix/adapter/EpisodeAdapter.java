/*
 * Binds a list of cards, one per row, each showing a 16:9 photo, a title and an episode label.
 * Rows reuse views through the view-holder tag pattern. A photo click hands the card to the player
 * SDK.
 */
package com.syrenix.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrenix.adapter.base.BaseDataAdapter;
import com.syrenix.bean.SyrenixChoiceCardBean;
import com.letv.android.client.LetvSDK;
import com.letv.android.young.client.R;
import com.letv.core.bean.IVideo;

import app.util.DensityUtils;
import app.util.ImageLoader;

public class EpisodeAdapter extends BaseDataAdapter<SyrenixChoiceCardBean> {

	public EpisodeAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		EpisodeViewHolder holder = null;
		if (convertView == null) {
			holder = new EpisodeViewHolder();
			convertView = mInflater.inflate(R.layout.item_channel_episode_listview, null);
			holder.photoView = (SimpleDraweeView) convertView.findViewById(R.id.card_item_photo);
			holder.nameView = (TextView) convertView.findViewById(R.id.item_album_name);
			holder.episodeView = (TextView) convertView.findViewById(R.id.item_album_episode);
			holder.bottomView = convertView.findViewById(R.id.item_bottom_bg);
			convertView.setTag(holder);
		} else {
			holder = (EpisodeViewHolder) convertView.getTag();

		}
		// Recomputed on every call from the display width, which requires the context to be an
		// Activity. The photo height is a 16:9 box of half the width less 15px; e.g. 1080px wide
		// gives (540-15)*9/16 = 295.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		int padding = 15;
		int photoHeight = ((dm.widthPixels / 2) - padding) * 9 / 16;
		holder.photoView.getLayoutParams().height = photoHeight;
		holder.bottomView.getLayoutParams().height = photoHeight;
		holder.nameView.setPadding(0, 0, 5, 0);
		// Padding alternates by position: even rows get 10dp on the left and 5dp on the right, odd
		// rows the reverse, with 10dp on top for both.
		if (position % 2 == 0) {
			convertView.setPadding(DensityUtils.dpToPx(context, 10.0F), 
					DensityUtils.dpToPx(context, 10.0F), DensityUtils.dpToPx(context, 5.0F), 0);
		} else {
			convertView.setPadding(DensityUtils.dpToPx(context, 5.0F), 
					DensityUtils.dpToPx(context, 10.0F), DensityUtils.dpToPx(context, 10.0F), 0);
		}

		final SyrenixChoiceCardBean item = getItem(position);

		String photoUrl = null;
		// Type 2 cards use the album's pic169 image; others use photo.thumb when a photo is present.
		if (item.type == 2) {
			photoUrl = item.album.images.pic169;
		} else if (item.photo != null) {
			photoUrl = item.photo.thumb;
		}

		if (photoUrl != null && photoUrl.length() > 0) {
			ImageLoader.load(photoUrl, holder.photoView);
		}

		holder.nameView.setText(item.title);
		if (item.album != null) {
			// The label depends on the subtitle text. The first two values show the total episodes
			// once the album has ended, otherwise the latest episode. The label is hidden when the
			// latest episode is 0.
			if (item.subtitle.equals("电视剧") || item.subtitle.equals("动漫")) {
				holder.episodeView.setVisibility(View.VISIBLE);
				if (item.album.isEnd == 1) {
					holder.episodeView.setText(item.album.episodes + "集全");
				} else {
					if(item.album.nowEpisodes == 0 ) {
						holder.episodeView.setVisibility(View.GONE);
					} else {
						holder.episodeView.setText("更新至第" + item.album.nowEpisodes + "集");
					}
				}
			} else if (item.subtitle.equals("综艺")) {
				holder.episodeView.setVisibility(View.VISIBLE);
				if (item.album.isEnd == 1) {
					if (item.album.episodes == 0) {
						holder.episodeView.setVisibility(View.GONE);
					} else {
						holder.episodeView.setText(formatDate(item.album.episodes + "") + "期全");
					}
				} else {
					if (item.album.nowEpisodes == 0) {
						holder.episodeView.setVisibility(View.GONE);
					} else {
						holder.episodeView.setText("更新至" + formatDate(item.album.nowEpisodes + "") + "期");
					}
				}
			} else {
				holder.episodeView.setVisibility(View.GONE);
			}
		} else {
			holder.episodeView.setVisibility(View.GONE);
		}

		holder.photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The video is given id 0, and the card is passed alongside it to the play call.
				IVideo video = new IVideo();
				video.setmVid(0L);
				LetvSDK.getInstance().play(context, video, false, item);
			}
		});

		return convertView;
	}

	/**
	 * Same dash insertion as in the card holder: only an 8-character string is split as 4-2-2.
	 */
	private String formatDate(String date) {
		if (date.length() == 8) {
			return date.substring(0, 4) + "-" + date.substring(4, 6) + "-" + date.substring(6, date.length());
		}
		return date;
	}

	public static class EpisodeViewHolder {
		private SimpleDraweeView photoView;
		private TextView nameView;
		private TextView episodeView;
		private View bottomView;
	}
}
