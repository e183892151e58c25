/*
 * Sees each touch in dispatchTouchEvent before any child view does, so a finger going down
 * anywhere on the play screen restarts the count of the LongWatchController handed in by
 * setLongWatchController. With no controller set, touches pass on unchanged.
 */
package com.letv.android.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.letv.android.client.album.controller.LongWatchController;

/**
 * The frame around the whole play screen. Every touch in it tells the LongWatchController that
 * someone is still watching.
 */
public class AlbumPlayContainView extends FrameLayout {

    private LongWatchController mLongWatchController;

    public AlbumPlayContainView(Context context) {
        super(context);
    }

    public AlbumPlayContainView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLongWatchController(LongWatchController longWatchController) {
        mLongWatchController = longWatchController;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN counts, so one gesture restarts the count once, not on every move.
        if (mLongWatchController != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mLongWatchController.restartCount();
        }
        return super.dispatchTouchEvent(ev);
    }
}
