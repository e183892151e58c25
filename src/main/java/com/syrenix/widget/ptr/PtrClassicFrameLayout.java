/*
 * Subclass of PtrFrameLayout that holds a PtrClassicDefaultHeader reference, exposes it through
 * getHeader, and forwards the last-update-time key and related object to it. Both setters do
 * nothing while the header field is null, so the forwarded values reach a header only when one is
 * held.
 */
package com.syrenix.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrFrameLayout;

public class PtrClassicFrameLayout extends PtrFrameLayout {
	private PtrClassicDefaultHeader header;

	public PtrClassicFrameLayout(Context context) {
		super(context);
		init();
	}

	public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PtrClassicFrameLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
	}

	public PtrClassicDefaultHeader getHeader() {
		return header;
	}

	public void setLastUpdateTimeKey(String key) {
		if (this.header != null) {
			header.setLastUpdateTimeKey(key);
		}
	}

	public void setLastUpdateTimeRelateObject(Object object) {
		if (this.header != null) {
			header.setLastUpdateTimeRelateObject(object);
		}
	}
}
