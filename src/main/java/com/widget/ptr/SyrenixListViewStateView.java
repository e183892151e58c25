/*
 * An overlay that shows either a loading panel or a status panel with an icon and a hint, chosen
 * by a byte state. initViews inflates the panels, loads default resources and applies
 * STATE_NORMAL. setState records the state and maps it to resources, and updateStateView reads the
 * stored state to set visibility. The resource setters only change what the next setState call
 * shows.
 */
package com.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.android.young.client.R;

public class SyrenixListViewStateView extends FrameLayout {

	/**
	 * Only NO_NET, ERROR and NO_DATA carry resources; the other states pass -1 and differ only in
	 * which panel stays visible.
	 */
	public static final byte STATE_NORMAL = 0;
	public static final byte STATE_NO_NET = 1;
	public static final byte STATE_ERROR = 2;
	public static final byte STATE_NO_DATA = 3;
	public static final byte STATE_LOADING = 4;
	public static final byte STATE_CONTENT = 5;
	public static final byte STATE_HIDDEN = 6;

	private byte state;

	private int noNetImageRes;
	private int noDataImageRes;
	private int errorImageRes;

	private int noNetTextRes;
	private int noDataTextRes;
	private int errorTextRes;

	private View stateView;

	private ImageView iconView;

	private TextView hintView;

	private View loadingView;

	private TextView loadingTextView;

	public SyrenixListViewStateView(Context context) {
		super(context);
		initViews();
	}

	public SyrenixListViewStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public SyrenixListViewStateView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}

	/**
	 * No-data and error share the same default image and the same default text until
	 * setNoDataResources or setErrorResources replaces them.
	 */
	private void initDefaultResources() {
		noNetImageRes = R.drawable.img_no_net;
		noDataImageRes = R.drawable.img_no_data;
		errorImageRes = R.drawable.img_no_data;

		noNetTextRes = R.string.str_no_net;
		noDataTextRes = R.string.str_server_error;
		errorTextRes = R.string.str_server_error;
	}

	private void initViews() {
		// Inflated without attaching, then added with -1 for width and height, the MATCH_PARENT
		// value, so the panels fill this frame.
		View view = LayoutInflater.from(getContext()).inflate(R.layout.lib_state_view, this, false);

		loadingView = view.findViewById(R.id.ll_loading);
		loadingTextView = (TextView) loadingView.findViewById(R.id.tv_content);
		stateView = view.findViewById(R.id.ll_state_view);
		iconView = (ImageView) stateView.findViewById(R.id.iv_stateview_icon);
		hintView = (TextView) stateView.findViewById(R.id.tv_stateview_hint);
		addView(view, -1, -1);

		initDefaultResources();
		// Runs after the view lookups because the NORMAL branch hides both panels, so the view
		// starts with neither panel shown.
		setState(STATE_NORMAL);
	}

	public void setNoNetResources(int imageRes, int textRes) {
		this.noNetImageRes = imageRes;
		this.noNetTextRes = textRes;
	}

	public void setNoDataResources(int imageRes, int textRes) {
		this.noDataImageRes = imageRes;
		this.noDataTextRes = textRes;
	}

	public void setErrorResources(int imageRes, int textRes) {
		this.errorImageRes = imageRes;
		this.errorTextRes = textRes;
	}

	public int getState() {
		return state;
	}

	public void setState(byte state) {
		// Stored before the switch because updateStateView branches on this field, not on its
		// arguments.
		this.state = state;
		switch (state) {
		case STATE_NO_NET:
			updateStateView(noNetImageRes, noNetTextRes);
			break;

		case STATE_NO_DATA:
			updateStateView(noDataImageRes, noDataTextRes);
			break;

		case STATE_ERROR:
			updateStateView(errorImageRes, errorTextRes);
			break;

		default:
			// Unlisted values also land here: state 7, for example, matches no branch in
			// updateStateView, so the status panel shows with both icon and hint hidden.
			updateStateView(-1, -1);
			break;
		}
	}

	private void updateStateView(int stateImgRes, int stateTextRes) {

		if (state == STATE_CONTENT) {
			// the content state leaves the current views unchanged
		} else if (state == STATE_NORMAL) {
			this.stateView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
		} else if (state == STATE_HIDDEN) {
			this.stateView.setVisibility(View.GONE);
			loadingView.setVisibility(View.GONE);
		} else if (state == STATE_LOADING) {
			this.stateView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
		} else {
			loadingView.setVisibility(View.GONE);
			this.stateView.setVisibility(View.VISIBLE);
			// -1 marks a missing resource and hides that view instead of loading anything into it.
			if (stateImgRes != -1) {
				iconView.setImageResource(stateImgRes);
				iconView.setVisibility(View.VISIBLE);
			} else {
				iconView.setVisibility(View.GONE);
			}

			if (stateTextRes == -1) {
				hintView.setVisibility(View.GONE);
			} else {
				hintView.setText(stateTextRes);
				hintView.setVisibility(View.VISIBLE);
			}
		}

	}

	public void setOnRetryListener(View.OnClickListener listener) {
		// The whole status panel is the click target, so a tap anywhere on it triggers the retry.
		stateView.setOnClickListener(listener);
	}
}
