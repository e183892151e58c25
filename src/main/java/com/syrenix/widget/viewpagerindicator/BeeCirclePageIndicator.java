package com.syrenix.widget.viewpagerindicator;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The home cards' dot indicator: the same dots as CirclePageIndicator.
 */
public class BeeCirclePageIndicator extends CirclePageIndicator {

    public BeeCirclePageIndicator(Context context) {
        super(context);
    }

    public BeeCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
