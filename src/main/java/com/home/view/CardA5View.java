/*
 * Shows a titled grid of at most MAX_ITEMS cards from a group, with a more row when the group
 * holds more. bindGroup picks the cards and sets visibilities. initViews runs after inflation and
 * at the end of each bind. It finds any view not yet found, gives the current list to the grid
 * adapter and attaches a new more listener. No title is passed to the adapter here.
 */
package com.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import helper.ImageViewHelper;

import com.home.adapter.CardA5Adapter;
import com.home.protocol.CARD;
import com.home.protocol.CARD_GROUP;
import com.letv.android.young.client.R;
import com.widget.view.NoScrollGridView;

import java.util.ArrayList;

public class CardA5View extends LinearLayout {
	private Context context;

	public CardA5View(Context context) {
		super(context);
		this.context = context;
	}

	public CardA5View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@TargetApi(11)
	public CardA5View(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	static public final int MAX_ITEMS = 4;

	private LinearLayout listView;
	private TextView titleView;
	private ImageView iconView;
	private NoScrollGridView gridView;
	private LinearLayout moreLayout;
	TextView moreText;
	ImageView moreIcon;

	CardA5Adapter adapter;
	CARD_GROUP group;
	/**
	 * A fresh list on each bind. The adapter is created with the first one and is later handed
	 * each new list through setCards.
	 */
	private ArrayList<CARD> cards = new ArrayList<CARD>();

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void initViews() {
		if (listView == null) {
			listView = (LinearLayout) findViewById(R.id.card_a5_list_view);
			listView.setVisibility(View.GONE);
		}
		if (titleView == null) {
			titleView = (TextView) findViewById(R.id.card_a5_title);
		}
		if (iconView == null) {
			iconView = (ImageView) findViewById(R.id.card_a4_icon);
			ImageViewHelper.setupIcon(iconView);
		}
		if (gridView == null) {
			gridView = (NoScrollGridView) findViewById(R.id.card_a5_gridveiw);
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

		if (adapter == null) {
			adapter = new CardA5Adapter(context, cards);
			gridView.setAdapter(adapter);
		} else {
			adapter.setCards(cards);
		}

		moreLayout.setOnClickListener(new CardA5MoreListener(this));
	}

	public void bindGroup(CARD_GROUP group) {
		cards = new ArrayList<CARD>();
		this.group = group;

		if (group.cards.size() > 0) {
			listView.setVisibility(View.VISIBLE);
			// Example: six cards put only the first four in the grid. Four or fewer make cards the
			// group's own list.
			if (group.cards.size() > MAX_ITEMS) {
				moreLayout.setVisibility(View.VISIBLE);
				for (int i = 0; i < MAX_ITEMS; i++) {
					cards.add(group.cards.get(i));
				}
			} else {
				moreLayout.setVisibility(View.GONE);
				cards = group.cards;
			}
		} else {
			// An empty group hides the list, and initViews then hands the adapter an empty list.
			listView.setVisibility(View.GONE);
		}

		// initViews must follow the choice of cards, since it is the step that hands cards to the
		// adapter.
		initViews();
		titleView.setText(group.title);
	}

}
