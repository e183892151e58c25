/*
 * Full-screen seek bar that, after the parent's init, installs a touch listener on the inner seek
 * bar. Down, up and move events go to the inherited touch listener when one is set. Every event
 * also goes to the watching-focus layout when setWatchingFocusRelativeLayout has supplied one.
 */
package com.letv.android.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class LetvSeekBarFullScreen extends LetvSeekBar {

    private WatchingFocusRelativeLayout watchingFocusRelativeLayout;

    public LetvSeekBarFullScreen(Context context) {
        this(context, null);
    }

    public LetvSeekBarFullScreen(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public LetvSeekBarFullScreen(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        this.mSeekBar.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_MOVE: {
                    if (LetvSeekBarFullScreen.this.mSeekBarTouchListener != null) {
                        LetvSeekBarFullScreen.this.mSeekBarTouchListener.onSeekBarTouch(event);
                    }
                    break;
                }
                default:
                    break;
                }
                
                // This stays null until setWatchingFocusRelativeLayout is called. Unlike the
                // switch above, it also receives cancel and any other action.
                if(watchingFocusRelativeLayout != null) {
                    watchingFocusRelativeLayout.onSeekTouch(event);
                }

                // Returning false leaves the event unconsumed, so the seek bar's own touch
                // handling still runs and dragging still moves the thumb.
                return false;
            }
        });
    }
    
    public void setWatchingFocusRelativeLayout(WatchingFocusRelativeLayout watchingFocusRelativeLayout) {
        this.watchingFocusRelativeLayout = watchingFocusRelativeLayout;
    }
}
