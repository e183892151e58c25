/*
 * Shows a group's card titles as tappable tags in a flow layout under a title. bindGroup points
 * cards at the group's list and sets the list's visibility. initViews then finds any missing view,
 * and bindTags rebuilds every tag from cards. initViews also runs after inflation, while cards is
 * still empty, which creates no tags.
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

import helper.ImageViewHelper;

import com.home.protocol.CARD;
import com.home.protocol.CARD_GROUP;
import com.letv.android.young.client.R;

import java.util.ArrayList;

public class CardA4View extends LinearLayout {
	private Context context;

	public CardA4View(Context context) {
		super(context);
		this.context = context;
	}

	public CardA4View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@TargetApi(11)
	public CardA4View(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	private LinearLayout listView;
	private TextView titleView;
	private ImageView iconView;

	private TagsFlowView tagsFlowView;

	ArrayList<CARD> cards = new ArrayList<CARD>();

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void initViews() {
		if (listView == null) {
			listView = (LinearLayout) findViewById(R.id.card_a4_list_view);
			listView.setVisibility(View.GONE);
		}
		if (titleView == null) {
			titleView = (TextView) findViewById(R.id.card_a4_title);
		}
		if (iconView == null) {
			iconView = (ImageView) findViewById(R.id.card_a4_icon);
			ImageViewHelper.setupIcon(iconView);
		}
		if (tagsFlowView == null) {
			tagsFlowView = (TagsFlowView) findViewById(R.id.card_a4_flowlayout);
		}
		bindTags();
	}

	private void bindTags() {

		// All tags are removed and recreated on each bind, so no views from the previous group
		// remain.
		tagsFlowView.removeAllViews();
		// One params object with zero margins is shared by every added tag.
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
		params.leftMargin = 0;
		params.rightMargin = 0;
		params.topMargin = 0;
		params.bottomMargin = 0;
		for (int i = 0; i < cards.size(); i++) {
			View view = View.inflate(context, R.layout.card_a4_item, null);

			// The position i is stored as the item view's tag. The listener receives both the item
			// view and its text view.
			view.setTag(i);
			TextView textView = (TextView) view.findViewById(R.id.card_a4_item_tag);
			textView.setText(cards.get(i).title);
			tagsFlowView.addView(view, params);

			textView.setOnClickListener(new CardA4TagListener(this, textView, view));

		}
	}

	public void bindGroup(CARD_GROUP group) {
		cards = new ArrayList<CARD>();
		// cards ends up as the group's own list, not a copy.
		cards = group.cards;

		// An empty group hides the list and leaves the flow view with no tags.
		if (group.cards.size() > 0)
			listView.setVisibility(View.VISIBLE);
		else
			listView.setVisibility(View.GONE);

		initViews();
		titleView.setText(group.title);
	}

}
