/*
 * Turns raw touches on the player into calls on a LetvPlayGestureCallBack. onTouchEvent handles
 * the down point, two-finger swipes and the end of a gesture itself, and feeds events to a
 * GestureDetector whose listener passes on taps, double taps and long presses and sends scrolls to
 * onDrag. onDrag fixes a scroll mode on the first move and keeps it until the finger lifts. In
 * panorama mode, once a callback is set, interception and touches go instead to a
 * LetvPanoramaGestureLayout built with the same callback.
 */
package com.letv.android.client.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The touch layer over the player. A vertical drag on the right half changes the volume, on the
 * left half the brightness, a horizontal drag seeks; taps, double taps and long presses pass on
 * as they are. Drag amounts are handed on as fractions of the layer's size, counted from the
 * point where the finger went down.
 */
public class LetvPlayGestureLayout extends FrameLayout {

    public interface LetvPlayGestureCallBack {
        void onDown();

        void onDoubleFingersDown();

        void onDoubleFingersUp();

        void onSingleTapUp();

        void onDoubleTap();

        void onRightScroll(float val);

        void onLeftScroll(float val);

        int setOneFingertouchInfomation(float previousX, float previousY, float currentX, float currentY);

        int setTwoFingertouchInfomation(float f1, float f2, float f3, float f4, float f5, float f6, float f7, float f8);

        int setTwoScale(float scale);

        void onMiddleSingleFingerUp();

        void onMiddleSingleFingerDown();

        void onLandscapeScroll(float distance);

        void onLandscapeScrollFinish(float distance);

        void onTouchEventUp();

        void onLongPress();

        void onTouch();
    }

    /**
     * The kind of drag a gesture is locked into. It is SCROLL_NONE until the first scroll decides
     * it, and it is reset on ACTION_DOWN, ACTION_UP and ACTION_CANCEL.
     */
    private static final int SCROLL_NONE = 0;
    private static final int SCROLL_VOLUME = 1;
    private static final int SCROLL_BRIGHTNESS = 2;
    private static final int SCROLL_PROGRESS = 3;
    private static final int SCROLL_TWO_FINGERS = 4;

    private LetvPlayGestureCallBack mCallBack;
    private LetvPanoramaGestureLayout mPanoramaLayout;
    private GestureDetector mGestureDetector;
    private boolean mIsPanorama;
    private int mScrollMode = SCROLL_NONE;
    private float mDownX;
    private float mDownY;
    /**
     * The last seek fraction sent, kept so that lifting the finger can report where the seek
     * ended.
     */
    private float mLastDistance;
    private float mVolume;
    private float mBrightness;

    public LetvPlayGestureLayout(Context context) {
        this(context, null);
    }

    public LetvPlayGestureLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            // onSingleTapConfirmed waits until a double tap is ruled out, so the first tap of a
            // double tap never reaches onSingleTapUp.
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mCallBack != null) {
                    mCallBack.onSingleTapUp();
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mCallBack != null) {
                    mCallBack.onDoubleTap();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mCallBack != null) {
                    mCallBack.onLongPress();
                }
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are only the step since the last scroll event. onDrag
                // measures from the down point using e2 instead.
                onDrag(e2);
                return true;
            }
        });
    }

    /**
     * The volume and brightness at the start, as fractions of their maximums.
     */
    public void initializeData(float volume, float brightness) {
        mVolume = volume;
        mBrightness = brightness;
    }

    public void setIsPanorama(boolean isPanorama) {
        mIsPanorama = isPanorama;
    }

    public void setLetvPlayGestureCallBack(LetvPlayGestureCallBack callBack, boolean isPanorama) {
        mCallBack = callBack;
        mIsPanorama = isPanorama;
        // The panorama layout is rebuilt on every call, so it always talks to the latest callback.
        mPanoramaLayout = new LetvPanoramaGestureLayout(getContext(), callBack);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mIsPanorama && mPanoramaLayout != null) {
            return mPanoramaLayout.onInterceptTouchEvent(ev);
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a callback the layout behaves as a plain FrameLayout, and the detector is not
        // fed.
        if (mCallBack == null) {
            return super.onTouchEvent(event);
        }
        // onTouch is called for every event, in both panorama and normal mode.
        mCallBack.onTouch();
        if (mIsPanorama && mPanoramaLayout != null) {
            return mPanoramaLayout.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                mScrollMode = SCROLL_NONE;
                mLastDistance = 0;
                mCallBack.onDown();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a two-finger swipe. Its Y replaces the down Y, and
                // onDrag ignores scrolls while this mode lasts.
                if (event.getPointerCount() == 2) {
                    mScrollMode = SCROLL_TWO_FINGERS;
                    mDownY = event.getY(1);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // dy is the second finger's Y at lift minus its Y at down. For example, down at
                // 300 and lift at 420 gives 120 > 0, so onDoubleFingersDown is called. No movement
                // calls neither method.
                if (mScrollMode == SCROLL_TWO_FINGERS && event.getPointerCount() == 2) {
                    float dy = event.getY(1) - mDownY;
                    if (dy > 0) {
                        mCallBack.onDoubleFingersDown();
                    } else if (dy < 0) {
                        mCallBack.onDoubleFingersUp();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The detector still needs the up event to confirm taps. The early return keeps it
                // from being fed the same event twice.
                mGestureDetector.onTouchEvent(event);
                // Only a seek reports a finish, using the last fraction; volume and brightness
                // drags just end.
                if (mScrollMode == SCROLL_PROGRESS) {
                    mCallBack.onLandscapeScrollFinish(mLastDistance);
                }
                mScrollMode = SCROLL_NONE;
                mCallBack.onTouchEventUp();
                return true;
            default:
                break;
        }
        mGestureDetector.onTouchEvent(event);
        return true;
    }

    private void onDrag(MotionEvent e) {
        // A zero width or height would divide by zero below. Two-finger mode owns the whole
        // gesture.
        if (mScrollMode == SCROLL_TWO_FINGERS || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        float dx = e.getX() - mDownX;
        float dy = e.getY() - mDownY;
        // The mode is decided once per gesture. On a layout 1000 wide, moving 40 px right and 10
        // px up locks into seeking. A mostly vertical drag that started at x=600 locks into
        // volume, and one that started at x=400 into brightness, even if the finger later crosses
        // the middle.
        if (mScrollMode == SCROLL_NONE) {
            if (Math.abs(dx) > Math.abs(dy)) {
                mScrollMode = SCROLL_PROGRESS;
            } else {
                mScrollMode = mDownX > getWidth() / 2 ? SCROLL_VOLUME : SCROLL_BRIGHTNESS;
            }
        }
        switch (mScrollMode) {
            case SCROLL_PROGRESS:
                // The fraction of the width moved since down, negative to the left. For example,
                // 250 px right on a 1000 px width gives 0.25.
                mLastDistance = dx / getWidth();
                mCallBack.onLandscapeScroll(mLastDistance);
                break;
            case SCROLL_VOLUME:
                // Up raises the volume, so the fraction is counted upwards.
                mCallBack.onRightScroll(-dy / getHeight());
                break;
            case SCROLL_BRIGHTNESS:
                // Uses the same upward sign as the volume: a 200 px rise on an 800 px height sends
                // 0.25.
                mCallBack.onLeftScroll(-dy / getHeight());
                break;
            default:
                break;
        }
    }
}
