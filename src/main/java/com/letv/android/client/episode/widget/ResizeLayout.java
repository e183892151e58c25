/*
 * A RelativeLayout that passes each size change to one optional listener, after the superclass has
 * handled it, so callers can react to changes in height. Calling setOnKeyBordResizeListener again
 * replaces the listener, and null removes it.
 */
package com.letv.android.client.episode.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ResizeLayout extends RelativeLayout {
    public static final byte KEYBOARD_STATE_INIT = -1;
    public static final byte KEYBOARD_STATE_HIDE = -2;
    public static final byte KEYBOARD_STATE_SHOW = -3;

    private OnResizeListener mResizeListener = null;

    public ResizeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ResizeLayout(Context context) {
        this(context, null);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // With no listener set, size changes are simply ignored.
        if (mResizeListener != null) {
            mResizeListener.onResize(w, h, oldw, oldh);
        }
    }

    public void setOnKeyBordResizeListener(OnResizeListener l) {
        mResizeListener = l;
    }

    public interface OnResizeListener {
        void onResize(int w, int h, int oldw, int oldh);
    }
}
