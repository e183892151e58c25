/*
 * Shows a looping loading animation by adding an inflated view, centered, straight into the
 * activity's content FrameLayout instead of opening a window. show removes the view first if it is
 * already shown, so it is never added twice, then starts the animation and adds it. dismiss stops
 * the animation and removes the view. The showing flag records which of the two ran last.
 */
package com.syrenix.widget.view;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.letv.android.young.client.R;

public class LoadingDialog2 {
	private FrameLayout container;
	private View progressView;
	private boolean showing;
	private FrameLayout.LayoutParams layoutParams;
	private AnimationDrawable progressAnimation = null;
	
	public LoadingDialog2(Activity context) {
		this(context, false);
	}
	
	public LoadingDialog2(Activity context, boolean cancelable) {
		// android.R.id.content is the FrameLayout that holds the activity's layout, so the
		// progress view is drawn over it.
		container = (FrameLayout) context.getWindow().getDecorView().findViewById(android.R.id.content);
		// progressView is still null in a new instance, so each dialog inflates its own view
		// exactly once here.
		if(progressView == null){
			progressView = LayoutInflater.from(context).inflate(R.layout.progress_view, null);
			ImageView progressBar = (ImageView) progressView.findViewById(R.id.progress_view);
			progressBar.setImageResource(R.anim.loading_animation);
			progressAnimation = (AnimationDrawable)progressBar.getDrawable();
			progressAnimation.setOneShot(false);
			layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		}
	}
	
	public void dismiss() {
		if(progressAnimation != null)
			progressAnimation.stop();
		showing = false;
		container.removeView(progressView);
	}

	public boolean isShowing() {
		return showing;
	}

	public void show() {
		if (showing) {
			container.removeView(progressView);
		}
		if(progressAnimation != null && !progressAnimation.isRunning()){
			progressAnimation.start();
		}
		showing = true;
		container.addView(progressView, layoutParams);
	}

}
