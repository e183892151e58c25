package com.syrenix.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import in.srain.cube.views.ptr.PtrHandler;

/**
 * The pull-to-refresh frame of ultra-ptr (in.srain.cube:ultra-ptr), taking the app's own
 * PtrRefreshHandler.
 */
public class PtrFrameLayout extends in.srain.cube.views.ptr.PtrFrameLayout {

	public PtrFrameLayout(Context context) {
		super(context);
	}

	public PtrFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setPtrHandler(final PtrRefreshHandler handler) {
		super.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(in.srain.cube.views.ptr.PtrFrameLayout frame, View content, View header) {
				return handler.checkCanDoRefresh(PtrFrameLayout.this, content, header);
			}

			@Override
			public void onRefreshBegin(in.srain.cube.views.ptr.PtrFrameLayout frame) {
				handler.onRefreshBegin(PtrFrameLayout.this);
			}
		});
	}
}
