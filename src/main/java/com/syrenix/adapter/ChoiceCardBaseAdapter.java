/*
 * Base list adapter for choice cards. A subclass supplies a concrete ChoiceCardViewHolder, whose
 * findViews fills whichever of the five view fields its layout has, and calls bindView for each
 * row. bindView fills the subtitle and title as HTML and loads the thumbnail. It then picks the
 * rating and episode line from the album's category and makes the row open the card with sourceId.
 * Any holder field left null is skipped.
 */
package com.syrenix.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrenix.adapter.base.BaseDataAdapter;
import com.syrenix.bean.SyrenixChoiceCardBean;

import app.util.CardUtils;
import app.util.ImageLoader;
import app.util.SyrenixUtils;

import java.util.List;

public abstract class ChoiceCardBaseAdapter extends
		BaseDataAdapter<SyrenixChoiceCardBean> {

	/**
	 * The constructor calls the abstract findViews before a subclass's own field initializers run,
	 * so findViews must not depend on them.
	 */
	public static abstract class ChoiceCardViewHolder {
		TextView subtitle;
		SimpleDraweeView photo;
		TextView title;
		TextView rating;
		TextView episodeInfo;

		public ChoiceCardViewHolder(View v) {
			findViews(v);
		}

		public abstract void findViews(View view);
	}

	protected String sourceId;

	public ChoiceCardBaseAdapter(Context context, List datas, String sourceId) {
		super(context);
		this.sourceId = sourceId;
		setDatas(datas);
	}

	/**
	 * Starts with no data; the list is expected through setDatas later.
	 */
	public ChoiceCardBaseAdapter(Context context, String sourceId) {
		super(context);
		this.sourceId = sourceId;
	}

	protected void bindView(View convertView, ChoiceCardViewHolder holder, int pos) {
		// The link fix-up below changes the bean itself, so the click sees the altered link. An
		// empty link also matches (lastIndexOf gives -1, plus 1 is 0) and becomes "0".
		final SyrenixChoiceCardBean card = getItem(pos);

		// a link ending in "/" gets a trailing "0"
		if (card.link.lastIndexOf("/") + 1 == card.link.length())
			card.link = card.link + "0";

		if (holder.subtitle != null) {
			holder.subtitle.setText(Html.fromHtml(card.subtitle));
		}
		if (card.photo != null && !TextUtils.isEmpty(card.photo.thumb)
				&& holder.photo != null) {
			ImageLoader.loadImage(card.photo.thumb, holder.photo);
		}
		if (holder.title != null) {
			// The title is trimmed before HTML parsing, while the subtitle is parsed untrimmed.
			holder.title.setText(Html.fromHtml(card.title.trim()));
		}
		if (card.simple_album != null && card.simple_album.category != null) {
			// the category is the last key of the album's category map
			int category = -1;
			// The result depends on the map's iteration order; with a single-key map it is simply
			// that key.
			for (Integer key : card.simple_album.category.keySet()) {
				category = key;
			}
			if (holder.rating != null) {
				// Only category 1 shows a rating, formatted by CardUtils; every other category
				// hides it.
				if (category == 1) {
					holder.rating.setVisibility(View.VISIBLE);
					holder.rating
							.setText(CardUtils.formatRating(card.simple_album.rating));
				} else {
					holder.rating.setVisibility(View.GONE);
				}
			}
			// Without simple_album or its category, the rating and episode info are hidden.
			if (holder.episodeInfo != null) {
				// Category 1 hides the episode line. Categories 2 and 5 show counts: is_end 1 with
				// episode 20 gives "20集全", otherwise now_episodes 12 gives "更新至第12集". Category 11
				// shows issues, 1009, 9 and 3 show a duration, and anything else hides the line.
				if (category == 1) {
					holder.episodeInfo.setVisibility(View.GONE);
				} else if (category == 2 || category == 5) {
					holder.episodeInfo.setVisibility(View.VISIBLE);
					if (card.simple_album.is_end == 1) {
						holder.episodeInfo
								.setText(card.simple_album.episode + "集全");
					} else {
						holder.episodeInfo.setText("更新至第"
								+ card.simple_album.now_episodes + "集");
					}
				} else if (category == 11) {
					holder.episodeInfo.setVisibility(View.VISIBLE);
					if (card.simple_album.is_end == 1) {
						// For category 11 an eight-character value is split by formatDate, so
						// "12345678" becomes "1234-56-78期全".
						holder.episodeInfo.setText(this
								.formatDate(card.simple_album.episode) + "期全");
					} else {
						holder.episodeInfo.setText(this
								.formatDate(card.simple_album.now_issue) + "期");
					}
				} else if (category == 1009 || category == 9 || category == 3) {
					holder.episodeInfo.setVisibility(View.VISIBLE);
					holder.episodeInfo.setText(CardUtils
							.formatDuration(card.simple_album.duration));
				} else {
					holder.episodeInfo.setVisibility(View.GONE);
				}
			}
		} else {
			if (holder.rating != null) {
				holder.rating.setVisibility(View.GONE);
			}
			if (holder.episodeInfo != null) {
				holder.episodeInfo.setVisibility(View.GONE);
			}
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// sourceId is read at tap time, and the adapter's context is cast to Activity.
				SyrenixUtils.handleCardClick((Activity) context, card, sourceId);
			}
		});
	}

	// turns "yyyyMMdd" into "yyyy-MM-dd", other strings stay as they are
	private String formatDate(String date) {
		// For an eight-character string, substring(6, length) is the last two characters.
		return date.length() == 8 ? date.substring(0, 4) + "-"
				+ date.substring(4, 6) + "-" + date.substring(6, date.length())
				: date;
	}
}
