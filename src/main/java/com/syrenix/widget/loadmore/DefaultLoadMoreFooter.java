/*
 * A RelativeLayout footer that shows one hint text for the load-more cycle. The container calls
 * onWaitToLoadMore, onLoading and onLoadFinish, and each call sets the footer's visibility and the
 * text of the single TextView found after the footer layout is inflated into this view.
 */
package com.syrenix.widget.loadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.android.young.client.R;

public class DefaultLoadMoreFooter extends RelativeLayout implements
		LoadMoreResultCodes, LoadMoreUIHandler {

	/**
	 * Looked up once in init and written by every callback, so the inflated layout must contain
	 * the referenced text view.
	 */
	private TextView hintView;

	public DefaultLoadMoreFooter(Context context) {
		this(context, null);
	}

	public DefaultLoadMoreFooter(Context context,
			AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public DefaultLoadMoreFooter(Context context,
			AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.cube_views_load_more_default_footer, this);
		hintView = (TextView) findViewById(R.id.cube_views_load_more_default_footer_text_view);
	}

	@Override
	public void onLoading(LoadMoreContainer container) {
		setVisibility(View.VISIBLE);
		hintView.setText(R.string.cube_views_load_more_loading);
	}

	@Override
	public void onLoadFinish(LoadMoreContainer container, int errorCode,
							 boolean emptyResultData) {
		// RESULT_HIDE is the only code that hides the footer; a code outside the five in
		// LoadMoreResultCodes matches no branch and leaves visibility and text unchanged.
		if (errorCode == RESULT_HIDE) {
			setVisibility(View.GONE);
		} else if (errorCode == RESULT_SUCCESS) {
			setVisibility(View.VISIBLE);
			// emptyResultData false selects the no-more text, while true keeps the loading text.
			if (!emptyResultData) {
				hintView.setText(R.string.cube_views_load_more_loaded_no_more);
			} else {
				hintView.setText(R.string.cube_views_load_more_loading);
			}
		} else if (errorCode == RESULT_ERROR_UNKNOWN) {
			setVisibility(View.VISIBLE);
			hintView.setText(R.string.cube_views_load_more_error_unkonw);
		} else if (errorCode == RESULT_ERROR_NETWORK) {
			setVisibility(View.VISIBLE);
			hintView.setText(R.string.cube_views_load_more_error_net);
		} else if (errorCode == RESULT_ERROR_SERVER) {
			setVisibility(View.VISIBLE);
			hintView.setText(R.string.cube_views_load_more_error_se);
		}
	}

	@Override
	public void onWaitToLoadMore(LoadMoreContainer container) {
		setVisibility(View.VISIBLE);
		hintView.setText(R.string.cube_views_load_more_click_to_load_more);
	}

}
