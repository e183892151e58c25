/*
 * A RelativeLayout whose height follows its width, which makes it square.
 */
package com.widget.keyboard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout{

	public SquareLayout(Context context) {
		super(context);
		
	}

	public SquareLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The width spec is reused as the height spec, so an exact width of 300 px also measures
		// the height at 300 px.
		super.onMeasure(widthMeasureSpec, widthMeasureSpec);
	}

}
