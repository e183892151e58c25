/*
 * Shows a group's cards in a swipeable pager, keeping only cards whose room status is 1. bindGroup
 * filters the group into the shared cards list and sets swiping and the list's visibility.
 * initViews then builds a pager adapter, indicator binding and page listener over that list, and
 * the group id goes to the adapter as its title. Views are found once, after inflation, and
 * reused.
 */
package com.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import utils.DisplayUtils;

import com.home.adapter.CardA1Adapter;
import com.home.protocol.CARD;
import com.home.protocol.CARD_GROUP;
import com.letv.android.young.client.R;
import com.widget.viewPager.NoScrollViewPager;
import com.widget.viewpagerindicator.BeeCirclePageIndicator;

import java.util.ArrayList;

public class CardA1View extends LinearLayout {

	private Context context;

	public CardA1View(Context context) {
		super(context);
		this.context = context;
	}

	public CardA1View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@TargetApi(11)
	public CardA1View(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	private LinearLayout listView;
	private NoScrollViewPager pager;
	BeeCirclePageIndicator indicator;
	/**
	 * Holds the filtered cards and is cleared and refilled on each bind. The adapter gets this
	 * same list instance.
	 */
	private ArrayList<CARD> cards = new ArrayList<CARD>();

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	private void initViews() {
		if (listView == null) {
			listView = (LinearLayout) findViewById(R.id.card_a1_list_view);
			listView.setVisibility(View.GONE);
		}
		if (pager == null) {
			pager = (NoScrollViewPager) findViewById(R.id.card_a1_list_pager);

			// Integer division runs first. For a 1080-pixel screen, 1080 / 16 = 67, times 9 gives
			// 603, and 0.9F makes 542.7, which truncates to 542. The 60 dp below are added to
			// that.
			int pagerW = (int) (context.getResources().getDisplayMetrics().widthPixels / 16 * 9 * 0.9F);

			ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();
			layoutParams.height = pagerW + DisplayUtils.dpToPx(context, 60);
			pager.setLayoutParams(layoutParams);
		}
		if (indicator == null) {
			indicator = (BeeCirclePageIndicator) findViewById(R.id.card_a1_list_indicator);
		}
		// Each call makes a new adapter and listener and resets the indicator to page 0, so every
		// bind starts at the first page.
		pager.setAdapter(new CardA1Adapter(context, cards));
		indicator.setViewPager(pager, 0);
		indicator.requestLayout();
		pager.setOnPageChangeListener(new CardA1PageListener(this));
	}

	/**
	 * Call only after inflation: pager and listView are used here before initViews runs.
	 */
	public void bindGroup(CARD_GROUP group) {
		cards.clear();
		/* 判断卡片是否应该展示，选取有效卡片 */
		for (int i = 0; i < group.cards.size(); i++) {
			if (group.cards.get(i).room.status == 1) {
				cards.add(group.cards.get(i));
			}
		}
		if (cards.size() > 0) {
			// A single valid card disables swiping. Two or more enable it.
			if (cards.size() > 1) {
				pager.setNoScroll(false);
			} else {
				pager.setNoScroll(true);
			}
			listView.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.GONE);
		}

		initViews();
		((CardA1Adapter) pager.getAdapter()).setTitle(group.id);
	}

}
