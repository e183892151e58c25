/*
 * Sets a grid cell's photo height from the screen width and fills the cell through the inherited
 * CardCellView binding. onFinishInflate computes cellHeight first and only then calls initViews.
 * initViews finds the child views and applies that height, so this order must be kept.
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

public class CardA2CellView extends CardCellView {
	private Context context;

	public CardA2CellView(Context context) {
		super(context);
		this.context = context;
	}

	public CardA2CellView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@TargetApi(11)
	public CardA2CellView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		this.context = context;
	}

	private int cellHeight;

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		int screenWidth = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
		// Width minus 40 dp is split into three columns, and the height is four thirds of a
		// column, all in integer steps. Example: 1080 pixels with 120 pixels of margin gives 960 /
		// 3 = 320, then 320 / 3 = 106, times 4 = 424.
		cellHeight = ((screenWidth - DisplayUtils.dpToPx(context, 40)) / 3 / 3) * 4;

		initViews();
	}

	private void initViews() {
		photoView = (ImageView) findViewById(R.id.card_a2_item_photo);
		titleView = (TextView) findViewById(R.id.card_a2_item_title);
		ratingView = (TextView) findViewById(R.id.card_a2_item_rating);
		episodesView = (TextView) findViewById(R.id.card_a2_item_episodes_count);

		ViewGroup.LayoutParams layoutParams = photoView.getLayoutParams();
		layoutParams.height = cellHeight;
		photoView.setLayoutParams(layoutParams);
	}

	@Override
	public void bindCell(CARD card, String title) {
		super.bindCell(card, title);
	}

}
