/*
 * A single-line TextView that scrolls its text horizontally by hand, posting itself as a Runnable
 * every 30 ms and moving the scroll offset by stepX pixels each tick. Scrolling goes on only while
 * the measured text is at least as wide as the view. After the text has fully scrolled out REPEAT
 * times, the view snaps back to the start and switches to end ellipsizing. setData, layout,
 * visibility and screen-state changes start or stop the loop through the shared isStop flag, and
 * setText keeps textWidth current.
 */
package com.letv.android.client.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class ScrollTextView extends TextView implements Runnable {

    private int currentScrollX;

    private int textWidth;
    private String content;
    private int stepX = 4;
    /**
     * run() checks this at each tick; setting it lets the pending callback end on its next run.
     */
    private boolean isStop = false;

    private final int REPEAT = 1;
    /** Number of rolling */
    private int repeatCount = 0;

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public void init() {
        setClickable(true);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    public void setData(String data) {
        // Unchanged text returns early, so repeat calls don't reset repeatCount or restart
        // scrolling.
        if (!getText().toString().equals(data)) {
            clearValue();
            content = data;

            setText(content);
            if (TextUtils.isEmpty(content)) {
                clearValue();
                stopScroll();
            } else {
                startScroll();
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        stopScroll();
        startScroll();
    }

    public void clearValue() {
        currentScrollX = 0;
        repeatCount = 0;
        init();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        MeasureTextWidth();
    }

    @Override
    public void setVisibility(int visibility) {
        if (visibility == View.INVISIBLE || visibility == View.GONE) {
            stopScroll();
        } else {
            startScroll();
        }
        super.setVisibility(visibility);
    }

    @Override
    public void onScreenStateChanged(int screenState) { // 手机屏幕开关机状态变化
        super.onScreenStateChanged(screenState);
        if (screenState == View.SCREEN_STATE_ON) {
            startScroll();
        } else {
            stopScroll(); // 关机停止滚动
        }
    }

    /**
     * 
     * description：measure the width of text
     */
    private void MeasureTextWidth() {
        textWidth = (int) getPaint().measureText(getText().toString());
    }

    @Override
    public void run() {
        // Example: 300 px of text in a 200 px view keeps scrolling; 150 px of text returns at
        // once.
        if (textWidth < getMeasuredWidth() || isStop) {
            return;
        }
        if (isShown()) {
            // The offset only advances while shown, yet the loop still reposts when hidden.
            currentScrollX += stepX;
            scrollTo(currentScrollX, 0);
        }

        // Visual width and already sliding out of the distance, is satisfied
        // when the horizontal scroll
        if (getScrollX() >= textWidth) {
            repeatCount++;
            if (repeatCount >= REPEAT) {
                scrollTo(0, 0);
                setEllipsize(TextUtils.TruncateAt.END);
                isStop = true;
                return;
            }
            // Starting one view width to the left brings the text back in from the right edge;
            // with REPEAT at 1, the first full pass already ends the loop.
            currentScrollX = -getWidth();
            scrollTo(currentScrollX, 0);
        }
        postDelayed(this, 30);
    }

    public void startScroll() {
        isStop = false;
        removeCallbacks(this);
        post(this);
    }

    public void stopScroll() {
        isStop = true;
    }

    /**
     * Unlike stopScroll, this also removes the queued callback.
     */
    public void cancel() {
        isStop = true;
        removeCallbacks(this);
    }
}
