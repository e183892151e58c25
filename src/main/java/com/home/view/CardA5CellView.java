/*
 * Sizes a two-column cell photo to a 16:9 shape from the screen width and leaves binding to
 * CardCellView. The time view is stored in the inherited episodes field. cellHeight must be
 * computed before initViews applies it.
 */
package com.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import utils.DisplayUtils;

import com.home.protocol.CARD;
import com.letv.android.young.client.R;

public class CardA5CellView extends CardCellView {
	private Context context;

	public CardA5CellView(Context context) {
		super(context);
		this.context = context;
	}

	public CardA5CellView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@TargetApi(11)
	public CardA5CellView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	private int cellHeight;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		int screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		// Width minus 30 dp is halved, then scaled by 9/16 in integer steps. Example: 1080 pixels
		// with 90 pixels of margin gives 990 / 2 = 495, then 495 / 16 = 30, times 9 = 270.
		cellHeight = ((screenWidth - DisplayUtils.dpToPx(context, 30)) / 2) / 16 * 9;

		initViews();
	}

	private void initViews() {
		photoView = (ImageView) findViewById(R.id.card_a5_item_photo);
		ratingView = (TextView) findViewById(R.id.card_a5_item_rating);
		episodesView = (TextView) findViewById(R.id.card_a5_item_time);
		titleView = (TextView) findViewById(R.id.card_a5_item_title);

		ViewGroup.LayoutParams layoutParams = photoView.getLayoutParams();
		layoutParams.height = cellHeight;
		photoView.setLayoutParams(layoutParams);
	}

	@Override
	public void bindCell(CARD card, String title) {
		super.bindCell(card, title);
	}

}
