/*
 * Measures every item at full height inside a scrolling parent, so the list itself has nothing to
 * scroll.
 */
package com.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** 重写listview 使其不可滚动 **/

public class NoScrollListView extends ListView {

    public NoScrollListView(Context context) {
        super(context);
    }

    public NoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 fits the 30-bit MeasureSpec size field, so AT_MOST sets no
        // practical cap.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
