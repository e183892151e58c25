/*
 * A pull-to-refresh header. Its visible part is an inflated layout inside this FrameLayout that
 * starts at height 0 and is resized through setVisiableHeight. setState switches between the arrow
 * images and a looping progress image and sets the matching hint text. XListView grows the height
 * while the user drags and picks READY or NORMAL by comparing it with the header content's
 * measured height.
 */
package com.syrenix.widget.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.android.young.client.R;

public class PullHeaderView extends FrameLayout {
	
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;
	
	private TextView hintText;
	private ImageView progressBar;
	private ImageView normalArrow;
	private ImageView readyArrow;

	/**
	 * Starts as NORMAL, so a first setState(STATE_NORMAL) returns early and the layout's initial
	 * texts remain.
	 */
	private int state = STATE_NORMAL;

	private FrameLayout container;

	private AnimationDrawable loadingAnimation = null;
	
	public PullHeaderView(Context context) {
		super(context);
		initView(context);
	}

	public PullHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public PullHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	private void initView(Context context) {
		// 初始情况，设置下拉刷新view高度为0
		LayoutParams containerParams = new LayoutParams(
				LayoutParams.FILL_PARENT, 0);

		container = (FrameLayout) LayoutInflater.from(context).inflate(
				R.layout.xlistview_header, null);
		addView(container, containerParams);

		// findViewById on this view searches the added container, so the inflated children are
		// found here.
		normalArrow = (ImageView) findViewById(R.id.xlistview_header_normal);
		readyArrow = (ImageView) findViewById(R.id.xlistview_header_reday);
		hintText = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		progressBar = (ImageView) findViewById(R.id.xlistview_header_progressbar);
		progressBar.setImageResource(R.anim.refresh_animation);
		loadingAnimation = (AnimationDrawable)progressBar.getDrawable();
		loadingAnimation.setOneShot(false);
		// Started once here and never stopped by setState; it is seen only while progressBar is
		// VISIBLE.
		loadingAnimation.start();
	}

	public void setState(int state) {
		if (state == this.state) {
			return;
		}
		// This block sets a baseline for refreshing versus not refreshing. The switch below then
		// adjusts the arrows for each state, for example READY hides normalArrow and shows
		// readyArrow.
		if (state == STATE_REFRESHING) { // 显示进度
			normalArrow.setVisibility(View.GONE);
			readyArrow.setVisibility(View.GONE);
			progressBar.setVisibility(View.VISIBLE);
		} else { // 显示箭头图片
			normalArrow.setVisibility(View.VISIBLE);
			readyArrow.setVisibility(View.GONE);
			// INVISIBLE rather than GONE keeps the progress image's space, so the layout does not
			// shift between states.
			progressBar.setVisibility(View.INVISIBLE);
		}
		switch (state) {
		case STATE_NORMAL:
			if (this.state == STATE_READY) {
				normalArrow.setVisibility(View.VISIBLE);
				readyArrow.setVisibility(View.GONE);
			}
			if (this.state == STATE_REFRESHING) {
			}
			hintText.setText(R.string.xlistview_header_hint_normal);
			break;
		case STATE_READY:
			if (this.state == STATE_READY) {
				// already ready, nothing to change
			} else {
				normalArrow.setVisibility(View.GONE);
				readyArrow.setVisibility(View.VISIBLE);
				hintText.setText(R.string.xlistview_header_hint_ready);
			}
			break;
		case STATE_REFRESHING:
			normalArrow.setVisibility(View.GONE);
			readyArrow.setVisibility(View.GONE);
			hintText.setText(R.string.xlistview_header_hint_loading);
			break;
		default:
		}
		// Stored last so that the switch above can still compare against the previous state.
		this.state = state;
	}

	public void setVisiableHeight(int height) {
		// Negative heights clamp to 0, so a value below zero just hides the header.
		if (height < 0)
			height = 0;
		LayoutParams lp = (LayoutParams) container.getLayoutParams();
		lp.height = height;
		container.setLayoutParams(lp);
	}

	/**
	 * Reads the requested layout height, not the measured one, so it reflects setVisiableHeight
	 * immediately, before the next layout pass.
	 */
	public int getVisiableHeight() {
		return container.getLayoutParams().height;
	}
}
