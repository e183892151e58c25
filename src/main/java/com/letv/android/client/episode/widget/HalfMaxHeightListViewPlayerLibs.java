/*
 * A ListView that adds nothing of its own: each of its three constructors passes its arguments
 * straight to ListView, so it measures, scrolls and lays out exactly as a plain ListView.
 */
package com.letv.android.client.episode.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * List of the half-screen videos tab.
 */
public class HalfMaxHeightListViewPlayerLibs extends ListView {

    public HalfMaxHeightListViewPlayerLibs(Context context) {
        super(context);
    }

    public HalfMaxHeightListViewPlayerLibs(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HalfMaxHeightListViewPlayerLibs(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
