package com.letv.android.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The layer a controller lays over the player when the network changes.
 */
public class BaseNetChangeLayer extends FrameLayout {

    public BaseNetChangeLayer(Context context) {
        super(context);
    }

    public BaseNetChangeLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
