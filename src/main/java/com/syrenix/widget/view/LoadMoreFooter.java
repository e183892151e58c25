/*
 * A list footer, inflated from a layout, with four display states. setState swaps which of the
 * hint text, the loading group, the progress image and the end view are visible, and starts the
 * looping progress animation only while loading. setBottomMargin records the pull distance, which
 * is read back through getBottomMargin. In STATE_OVER it also stretches the end view to that
 * distance. hide and show collapse or restore the content view's height. initView runs in every
 * constructor and must finish before setState, because setState uses progressAnimation.
 */
package com.syrenix.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DebugLog;
import app.util.DensityUtils;

import com.letv.android.young.client.R;

public class LoadMoreFooter extends FrameLayout {
	
	/**
	 * Any value other than READY, LOADING or OVER falls through to the normal branch in setState.
	 */
	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_LOADING = 2;
	public final static int STATE_OVER = 3;
	
	private Context context;
	private View contentView;
	private View loadingView;
	private ImageView progressBar;
	private TextView hintText;
	private View endView;

	private int bottomMargin;
	
	FrameLayout root;
	private int legHeight;

	/**
	 * Starts at 0 (STATE_NORMAL), so a first setState(STATE_NORMAL) returns early and leaves the
	 * inflated layout's own texts in place.
	 */
	private int state;
	
	private AnimationDrawable spareAnimation = null;
	private AnimationDrawable progressAnimation = null;
	
	public LoadMoreFooter(Context context) {
		super(context);
		initView(context);
	}

	public LoadMoreFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public LoadMoreFooter(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}

	public void setState(int state) {
		// Repeating the current state is a no-op, so repeated calls do not restart the animation
		// or reset the texts.
		if (this.state == state) {
			return;
		}
		this.hintText.setVisibility(VISIBLE);
		hintText.setTextColor(Color.parseColor("#333333"));
		// Every state change stops the spinner first; only the STATE_LOADING branch starts it
		// again.
		if(progressAnimation.isRunning()) {
			progressAnimation.stop();
		}
		this.state = state;
		if(state == STATE_READY) {
			loadingView.setVisibility(VISIBLE);
			endView.setVisibility(GONE);
			hintText.setVisibility(VISIBLE);
			hintText.setText(R.string.xlistview_footer_hint_ready);
			progressBar.setVisibility(GONE);
		} else if (state == STATE_LOADING) {
			hintText.setText("大波内容正在赶来…");
			progressBar.setVisibility(VISIBLE);
			endView.setVisibility(GONE);
			progressAnimation.start();
		} else if (state == STATE_OVER) {
			loadingView.setVisibility(GONE);
			endView.setVisibility(VISIBLE);
			hintText.setVisibility(VISIBLE);
			hintText.setText(R.string.xlistview_footer_hint_over);
			hintText.setTextColor(Color.parseColor("#888888"));
			progressBar.setVisibility(GONE);
		} else {
			loadingView.setVisibility(VISIBLE);
			endView.setVisibility(GONE);
			hintText.setVisibility(VISIBLE);
			hintText.setText(R.string.xlistview_footer_hint_normal);
			progressBar.setVisibility(GONE);
		}
	}
	
	/**
	 * Only stores the value; no layout margin is applied, and callers read it back through
	 * getBottomMargin.
	 */
	public void setBottomMargin(int height) {
		DebugLog.error("ccx setBottomMargin:" + height);
		bottomMargin = height;
		// endView follows the pull only in STATE_OVER, and only for heights above 30 dp and at most
		// the leg bitmap's height.
		if (state == STATE_OVER && height > DensityUtils.dpToPx(getContext(), 30)
				&& height <= legHeight) {
			endView.setVisibility(VISIBLE);
			endView.getLayoutParams().height = height;
			endView.requestLayout();
		}
	}

	public int getBottomMargin() {
		return bottomMargin;
	}
	
	public void setViewMoreHint(){
		hintText.setText("查看更多");
	}
	public void setLoadingHint(){
		hintText.setText("加载中...");
	}
	/* hide footer */
	public void hide() {
		// Collapses only contentView to height 0; root and this footer stay attached. show
		// restores wrap_content.
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = 0;
		contentView.setLayoutParams(lp);
	}

	/* show footer */
	public void show() {
		LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		contentView.setLayoutParams(lp);
	}
	
	private void initView(Context context) {
		this.context = context;
		
		// Inflating with a null parent drops the layout root's own params, so width and height
		// params are set explicitly after adding.
		root = (FrameLayout) LayoutInflater.from(this.context).inflate(R.layout.home_xlistview_footer, null);
		addView(root);
		
		root.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		
		contentView = root.findViewById(R.id.xlistview_footer_content);
		loadingView = root.findViewById(R.id.xlistview_footer_load);
		progressBar = (ImageView) root.findViewById(R.id.xlistview_footer_progressbar);
		hintText = (TextView) root.findViewById(R.id.xlistview_footer_hint_textview);
		endView = root.findViewById(R.id.ll_end);
		// The bitmap is decoded only to read its height, which caps how far setBottomMargin
		// stretches endView.
		Bitmap legBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.pull_leg_bottom);
		legHeight = legBitmap.getHeight();
		// The animation-list resource becomes an AnimationDrawable, and setOneShot(false) makes it
		// loop until setState stops it.
		progressBar.setImageResource(R.anim.refresh_animation);
		progressAnimation = (AnimationDrawable)progressBar.getDrawable();
		progressAnimation.setOneShot(false);		
	}

	/**
	 * The measured height of the whole inflated root, unlike getBottomMargin, which holds the
	 * stored pull value.
	 */
	public int getVisiableHeight() {
		return root.getHeight();
	}

}
