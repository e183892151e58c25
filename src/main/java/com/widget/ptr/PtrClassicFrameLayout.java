/*
 * A pull-to-refresh frame layout that exposes a classic header and passes last-update-time
 * settings on to it.
 */
package com.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

	private PtrClassicHeader header;

	public PtrClassicFrameLayout(Context context) {
		super(context);
		init();
	}

	public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
	}

	public PtrClassicHeader getHeader() {
		return header;
	}

	public void setLastUpdateTimeKey(String key) {
		// Both setters forward only when the header field is non-null; otherwise the key or object
		// is dropped rather than stored for later.
		if (header != null) {
			header.setLastUpdateTimeKey(key);
		}
	}

	public void setLastUpdateTimeRelateObject(Object object) {
		if (header != null) {
			header.setLastUpdateTimeRelateObject(object);
		}
	}
}
