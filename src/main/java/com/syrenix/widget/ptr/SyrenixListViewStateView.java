/*
 * A FrameLayout that covers a list with one of several byte states: a loading animation, an
 * image-and-text message for no network, load error, server error or empty data, or nothing.
 * setState records the state and picks the matching image and text resource pair, then updateView
 * decides which of the two inflated containers is visible. Resource pairs start from initResources
 * and can be replaced by the setters, and the retry click listener is attached to the message
 * container.
 */
package com.syrenix.widget.ptr;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.android.young.client.R;

public class SyrenixListViewStateView extends FrameLayout {
	public static final byte STATE_IDLE = 0;// 初始状态
	public static final byte STATE_NO_NET = 1;// 没有网络
	public static final byte STATE_LOAD_ERROR = 2;// 加载失败
	public static final byte STATE_SERVER_ERROR = 3;// 服务器问题
	public static final byte STATE_EMPTY = 4; // 显示空数据
	public static final byte STATE_LOADING = 5; // 显示正在加载中
	public static final byte STATE_CUSTOM = 6; // 自定义
	public static final byte STATE_FINISHED = 7; // 完成状态

	/**
	 * Read by updateView, so setState must store it before calling updateView.
	 */
	private byte state;

	private View stateView;
	private ImageView iconView;
	private TextView hintView;
	private View loadingView;
	private int noNetImageRes;
	private int serverErrorImageRes;
	private int emptyImageRes;
	private int loadErrorImageRes;
	private int noNetTextRes;
	private int serverErrorTextRes;
	private int emptyTextRes;
	private int loadErrorTextRes;
	private AnimationDrawable loadingAnimation = null;

	public SyrenixListViewStateView(Context context) {
		super(context);
		init();
	}

	public SyrenixListViewStateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public SyrenixListViewStateView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Server error and load error share both image and text, and empty data uses the same image.
	 */
	private void initResources() {
		noNetImageRes = R.drawable.img_no_net;
		emptyImageRes = R.drawable.img_no_data;
		serverErrorImageRes = R.drawable.img_no_data;
		loadErrorImageRes = R.drawable.img_no_data;

		noNetTextRes = R.string.str_no_net;
		serverErrorTextRes = R.string.str_server_error;
		loadErrorTextRes = R.string.str_server_error;
		emptyTextRes = R.string.str_nodata_error;
	}

	private void init() {
		// loadingView state
		View rootView = LayoutInflater.from(getContext()).inflate(
				R.layout.lib_state_view, this, false);
		loadingView = rootView.findViewById(R.id.ll_loading);
		ImageView image = (ImageView) rootView.findViewById(R.id.progress_view);
		image.setImageResource(R.anim.loading_animation);
		// 拿到播放动画的AnimationDrawable
		loadingAnimation = (AnimationDrawable) image.getDrawable();
		loadingAnimation.setOneShot(false);

		// 出错状态布局
		stateView = rootView.findViewById(R.id.ll_state_view);
		iconView = (ImageView) stateView
				.findViewById(R.id.iv_stateview_icon);
		hintView = (TextView) stateView
				.findViewById(R.id.tv_stateview_hint);
		// Inflated with attachToRoot false and added here with MATCH_PARENT in both directions, so
		// the root fills this view whatever size the layout declares.
		addView(rootView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// 加载默认资源
		initResources();
		// initResources must run first because setState reads the resource fields; STATE_IDLE
		// hides both containers.
		setState(STATE_IDLE);
	}

	/**
	 * New resources apply on the next setState call; the message currently on screen is not
	 * refreshed.
	 */
	public void setNoNetResources(int imageRes, int textRes) {
		noNetImageRes = imageRes;
		noNetTextRes = textRes;
	}

	public void setServerErrorResources(int imageRes, int textRes) {
		serverErrorImageRes = imageRes;
		serverErrorTextRes = textRes;
	}

	public void setLoadErrorResources(int imageRes, int textRes) {
		loadErrorImageRes = imageRes;
		loadErrorTextRes = textRes;
	}

	public int getState() {
		return state;
	}
	
	/**
	 * Example: setState(STATE_NO_NET) passes img_no_net and str_no_net to updateView, which shows
	 * the message container with both the icon and the hint. IDLE, LOADING, CUSTOM, FINISHED and
	 * any unlisted value pass -1 for both.
	 */
	public void setState(byte state) {
		this.state = state;
		switch (state) {
		case STATE_NO_NET:
			updateView(noNetImageRes, noNetTextRes);
			break;
		case STATE_SERVER_ERROR:
			updateView(serverErrorImageRes, serverErrorTextRes);
			break;
		case STATE_EMPTY:
			updateView(emptyImageRes, emptyTextRes);
			break;
		case STATE_LOAD_ERROR:
			updateView(loadErrorImageRes, loadErrorTextRes);
			break;
		default:
			updateView(-1, -1);
		}
	}

	private void updateView(int imageRes, int textRes) {
		// The animation is stopped on every state change, including STATE_CUSTOM, and restarted
		// only for STATE_LOADING.
		if(loadingAnimation != null){
			loadingAnimation.stop();
		}
		// STATE_CUSTOM leaves both containers as the previous state left them.
		if(state == STATE_CUSTOM){
			return;
		}
		if(state == STATE_IDLE){
			stateView.setVisibility(GONE);
			loadingView.setVisibility(GONE);
		}else if(state ==STATE_FINISHED){
			stateView.setVisibility(GONE);
			loadingView.setVisibility(GONE);
		}else if(state==STATE_LOADING){
			stateView.setVisibility(GONE);
			if(loadingAnimation!= null)
			   loadingAnimation.start();
			loadingView.setVisibility(VISIBLE);
		}else{
			// Reached by the four message states and by any byte value outside 0..7, which arrives
			// with -1 for both resources and so shows the container with the icon and the hint
			// hidden.
			loadingView.setVisibility(GONE);
			stateView.setVisibility(VISIBLE);
			if (imageRes != -1) {
				iconView.setImageResource(imageRes);
				iconView.setVisibility(VISIBLE);
			} else {
				iconView.setVisibility(GONE);
			}
			if (textRes == -1) {
				hintView.setVisibility(GONE);
			} else {
				hintView.setText(textRes);
				hintView.setVisibility(VISIBLE);
			}
		}
	}

	/**
	 * Clicks reach the listener only while the message container is visible, that is, in the
	 * message states.
	 */
	public void setOnRetryListener(View.OnClickListener listener) {
		stateView.setOnClickListener(listener);
	}
}
