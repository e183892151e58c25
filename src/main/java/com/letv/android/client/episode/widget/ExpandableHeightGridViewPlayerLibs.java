package com.letv.android.client.episode.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Episode grid inside a group of the half-screen expandable episode list.
 */
public class ExpandableHeightGridViewPlayerLibs extends GridView {

    public ExpandableHeightGridViewPlayerLibs(Context context) {
        super(context);
    }

    public ExpandableHeightGridViewPlayerLibs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpandableHeightGridViewPlayerLibs(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measured at its full height, so every row shows inside the list row that holds it.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
