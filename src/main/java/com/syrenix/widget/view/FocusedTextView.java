/*
 * A TextView that reports itself as focused at all times, so TextView behaviour gated on
 * isFocused(), such as marquee scrolling, runs as though it had real focus.
 */
package com.syrenix.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class FocusedTextView extends TextView {

	@Override
	public boolean isFocused() {
		return true;
	}

	public FocusedTextView(Context context) {
		super(context);
	}

	public FocusedTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public FocusedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
