/*
 * Shows a group as one large lead card followed by a grid of the remaining cards, with a more row
 * when the group has more than MAX_ITEMS cards. bindGroup copies up to MAX_ITEMS cards into the
 * cards list and sets visibilities. initViews then fills the lead views from the first card and
 * passes the cards from index 1 on to the grid adapter through restCards. When initViews runs from
 * onFinishInflate the list is still empty, so it only looks up views. The grid adapter is created
 * lazily, the first time there are at least two cards.
 */
package com.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import utils.DisplayUtils;
import helper.ImageViewHelper;

import com.app.SyreNixApplication;
import com.home.adapter.CardA3Adapter;
import com.home.protocol.CARD;
import com.home.protocol.CARD_GROUP;
import com.home.protocol.ENUM_CHANNEL_TYPE;
import com.letv.android.young.client.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.widget.view.NoScrollGridView;

import java.util.ArrayList;

public class CardA3View extends LinearLayout {
	private Context context;

	public CardA3View(Context context) {
		super(context);
		this.context = context;
	}

	public CardA3View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@TargetApi(11)
	public CardA3View(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	static public final int MAX_ITEMS = 5;

	private LinearLayout listView;
	private TextView titleView;
	private ImageView iconView;

	TextView moreText;
	ImageView moreIcon;

	CardA3Adapter adapter;
	CARD_GROUP group;
	private ArrayList<CARD> cards = new ArrayList<CARD>();
	/**
	 * Holds the cards after the first. It is cleared and refilled in place, so the adapter keeps
	 * this same list instance.
	 */
	ArrayList<CARD> restCards = new ArrayList<CARD>();

	// ** 第一个的元素 -------------------------------------------
	private ImageView onePhotoView;
	private TextView oneRatingView;
	private TextView oneEpisodesView;
	private TextView oneTitleView;
	private TextView oneSubtitleView;

	// ** END ------------------------------------------

	private NoScrollGridView gridView;
	private LinearLayout moreLayout;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void initViews() {
		if (listView == null) {
			listView = (LinearLayout) findViewById(R.id.card_a3_list_view);
			listView.setVisibility(View.GONE);
		}
		if (titleView == null) {
			titleView = (TextView) findViewById(R.id.card_a3_title);
		}
		if (iconView == null) {
			iconView = (ImageView) findViewById(R.id.card_a3_icon);
			ImageViewHelper.setupIcon(iconView);
		}
		if (onePhotoView == null) {
			onePhotoView = (ImageView) findViewById(R.id.card_a3_one_photo);
			// 大图高度计算
			int oneHeight = (context.getResources().getDisplayMetrics().widthPixels - DisplayUtils.dpToPx(context, 20)) / 5 * 2;
			ViewGroup.LayoutParams layoutParams = onePhotoView.getLayoutParams();
			layoutParams.height = oneHeight;
			onePhotoView.setLayoutParams(layoutParams);
		}
		if (oneRatingView == null) {
			oneRatingView = (TextView) findViewById(R.id.card_a3_one_rating);
		}
		if (oneEpisodesView == null) {
			oneEpisodesView = (TextView) findViewById(R.id.card_a3_one_episodes_count);
		}
		if (oneTitleView == null) {
			oneTitleView = (TextView) findViewById(R.id.card_a3_one_title);
		}
		if (oneSubtitleView == null) {
			oneSubtitleView = (TextView) findViewById(R.id.card_a3_one_subtitle);
		}

		if (gridView == null) {
			gridView = (NoScrollGridView) findViewById(R.id.card_a3_gridveiw);
		}
		if (moreLayout == null) {
			moreLayout = (LinearLayout) findViewById(R.id.card_style_more);
		}
		if (moreText == null) {
			moreText = (TextView) findViewById(R.id.card_style_more_text);
		}
		if (moreIcon == null) {
			moreIcon = (ImageView) findViewById(R.id.card_style_more_drop);
		}

		// With no cards the lead views keep what they showed before. bindGroup hides the list in
		// that case.
		if (cards.size() > 0) {
			CARD card = cards.get(0);

			if (card.photo != null && card.photo.thumb != null && (card.photo.thumb.length() > 0)) {
				// The view tag holds the URL last requested, so binding the same thumbnail again
				// skips a new ImageLoader request.
				if (!card.photo.thumb.equals(onePhotoView.getTag())) {
					onePhotoView.setTag(card.photo.thumb);

					ImageLoader.getInstance().displayImage(card.photo.thumb, onePhotoView, SyreNixApplication.defaultImageOptions);
				}
			} else {
				// Clearing the tag means the next real URL cannot match it and will load.
				onePhotoView.setTag(null);
				onePhotoView.setImageResource(R.drawable.default_image);
			}

			if (card.simple_album != null && card.simple_album.category != null) {
				// parseInt throws NumberFormatException if the category id is not a decimal
				// integer.
				int channel = Integer.parseInt(DisplayUtils.getCategoryId(card.simple_album.category));
				if (channel == ENUM_CHANNEL_TYPE.FILM.value()) {
					oneRatingView.setVisibility(View.VISIBLE);
					oneEpisodesView.setVisibility(View.GONE);
					oneRatingView.setText(DisplayUtils.formatRating(card.simple_album.rating));
				} else if (channel == ENUM_CHANNEL_TYPE.TV.value()) {
					oneRatingView.setVisibility(View.GONE);
					oneEpisodesView.setVisibility(View.VISIBLE);
					if (card.simple_album.is_end == 1) {
						oneEpisodesView.setText(card.simple_album.episode + "集全");
					} else {
						oneEpisodesView.setText("更新至第" + card.simple_album.now_episodes + "集");
					}
				} else if (channel == ENUM_CHANNEL_TYPE.CARTOON.value()) {
					oneRatingView.setVisibility(View.GONE);
					oneEpisodesView.setVisibility(View.VISIBLE);
					if (card.simple_album.is_end == 1) {
						oneEpisodesView.setText(card.simple_album.episode + "集全");
					} else {
						oneEpisodesView.setText("更新至第" + card.simple_album.now_episodes + "集");
					}
				} else if (channel == ENUM_CHANNEL_TYPE.VARIETY.value()) {
					oneRatingView.setVisibility(View.GONE);
					oneEpisodesView.setVisibility(View.VISIBLE);
					if (card.simple_album.is_end == 1) {
						oneEpisodesView.setText(card.simple_album.episode + "期全");
					} else {
						oneEpisodesView.setText(card.simple_album.now_issue + "期");
					}
				} else if (channel == ENUM_CHANNEL_TYPE.FEED.value() || channel == ENUM_CHANNEL_TYPE.MUSIC.value() || channel == ENUM_CHANNEL_TYPE.ENTERTAINMENT.value()) {
					oneRatingView.setVisibility(View.GONE);
					oneEpisodesView.setVisibility(View.VISIBLE);
					oneEpisodesView.setText(DisplayUtils.formatDuration(card.simple_album.duration));
				} else {
					oneRatingView.setVisibility(View.GONE);
					oneEpisodesView.setVisibility(View.GONE);
				}
			} else {
				oneRatingView.setVisibility(View.GONE);
				oneEpisodesView.setVisibility(View.GONE);
			}

			oneTitleView.setText(card.title);
			oneSubtitleView.setText(card.subtitle);

			// Each call attaches a new listener for the current lead card.
			onePhotoView.setOnClickListener(new CardA3ItemListener(this, card));
		}

		// Example: three cards put the second and third into restCards for the grid.
		if (cards.size() > 1) {
			restCards.clear();

			for (int i = 1; i < cards.size(); i++) {
				restCards.add(cards.get(i));
			}

			if (adapter == null) {
				adapter = new CardA3Adapter(context, restCards);
				gridView.setAdapter(adapter);
			} else {
				adapter.setCards(restCards);
			}
		} else if (adapter != null) {
			// With one card or none, an existing adapter gets an empty list, so cells from the
			// previous group disappear.
			restCards.clear();
			adapter.setCards(restCards);
		}

		moreLayout.setOnClickListener(new CardA3MoreListener(this));
	}

	/**
	 * More than MAX_ITEMS cards keeps the first five and shows the more row. Otherwise cards
	 * holds a copy of all the group's cards. An empty group hides the list.
	 */
	public void bindGroup(CARD_GROUP group) {
		// Cleared in place, so the lead and grid split always reads this view's own copy, not the
		// group's list.
		cards.clear();
		this.group = group;
		if (group.cards.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			if (group.cards.size() > MAX_ITEMS) {
				moreLayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < MAX_ITEMS; i++) {
					cards.add(group.cards.get(i));
				}
			} else {
				moreLayout.setVisibility(View.GONE);
				cards.addAll(group.cards);
			}
		} else {
			listView.setVisibility(View.GONE);
		}

		initViews();
		titleView.setText(group.title);
		// The adapter stays null until a group with two or more cards has been bound, so the title
		// is set only once it exists.
		if (adapter != null) {
			adapter.setTitle(group.id);
		}

	}

}
