/*
 * Turns touch events into panorama gestures reported through a LetvPlayGestureCallBack: one-finger
 * drags as previous and current points, pinches as a clamped cumulative scale, and quick short
 * touches as single taps. It is not a view itself, so a host must forward both its intercept and
 * touch events here. The intercept call must see ACTION_DOWN first, because only it records the
 * down point and time used for drags and tap detection. mState is shared by the touch path and the
 * scale listener, and while it is ZOOM every intercept returns true.
 */
package com.letv.android.client.view;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

public class LetvPanoramaGestureLayout {


    public final static boolean PANORAMA_ENABLE = false;

    /**
     * Cumulative zoom, kept between MIN_SCALE and MAX_SCALE and passed whole to setTwoScale.
     */
    private float mSaveScale = 1.0f;
    private int mState;
    private final static float MIN_SCALE = 0.5f;
    private final static float MAX_SCALE = 2.0f;
    private final static float DEFAULT_SCALE = 1.0f;
    private ScaleGestureDetector mScaleDetector;
    private final static int NONE = 0;
    private final static int DRAG = 1;
    private final static int ZOOM = 2;

    private float mLastX;
    private float mLastY;
    private float mPreviousX;
    private float mPreviousY;

    private float mX;
    private float mY;
    private long mDownTime;

    protected LetvPlayGestureLayout.LetvPlayGestureCallBack mCallbacks;

    public LetvPanoramaGestureLayout(Context context, LetvPlayGestureLayout.LetvPlayGestureCallBack callbacks) {
        mCallbacks = callbacks;
        mScaleDetector = new ScaleGestureDetector(context, new OnScaleListener());
    }

    public boolean onInterceptTouchEvent(MotionEvent ev) {

        boolean intercepted = false;
        // Once a pinch is under way the host stops passing events to children; otherwise this
        // method returns false.
        if (mState == ZOOM) {
            intercepted = true;
        } else {
            // ACTION_MASK strips the pointer index, so a second finger going down also resets the
            // start point and time.
            int action = ev.getAction() & MotionEvent.ACTION_MASK;
            float x = ev.getX();
            float y = ev.getY();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    mPreviousX = x;
                    mPreviousY = y;

                    mX = x;
                    mY = y;
                    mDownTime = System.currentTimeMillis();
                    break;
            }
        }
        return intercepted;
    }

    public boolean onTouchEvent(MotionEvent event) {

        // Fed every event so it can track pinches and call OnScaleListener.
        mScaleDetector.onTouchEvent(event);
        int action = event.getAction() & MotionEvent.ACTION_MASK;
        float x = event.getX();
        float y = event.getY();

        if (action == MotionEvent.ACTION_DOWN) {
            mState = DRAG;
        } else if (action == MotionEvent.ACTION_POINTER_DOWN) {
            mState = ZOOM;
        } else if (action == MotionEvent.ACTION_MOVE) {
            mLastX = x;
            mLastY = y;

            if (mState == DRAG && mCallbacks != null) {
                mCallbacks.setOneFingertouchInfomation(mPreviousX, mPreviousY, mLastX, mLastY);
            }

            // Advancing the previous point makes each callback carry only the movement since the
            // last ACTION_MOVE.
            mPreviousX = mLastX;
            mPreviousY = mLastY;
        } else if (action == MotionEvent.ACTION_UP) {
            mState = NONE;
            // A tap needs under 500 ms and under 15 px on each axis from the recorded down point.
            // For example, down at (100,100) and up at (110,95) after 300 ms counts as a tap.
            if ((System.currentTimeMillis() - mDownTime < 500) && (Math.abs(mX - event.getX()) < 15) && (Math.abs(mY - event.getY()) < 15)) {
                if (mCallbacks != null) {
                    mCallbacks.onSingleTapUp();
                }
            }
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            // The remaining finger does not drag again until a new ACTION_DOWN sets DRAG.
            mState = NONE;
        }

        return true;
    }

    private class OnScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Each step is limited to a 5% change before the product is clamped. For example, 1.98
            // times 1.05 gives 2.079, which is stored as 2.0.
            float mScaleFactor = Math.min(1.05f, Math.max(0.95f, detector.getScaleFactor()));
            float origScale = mSaveScale;
            mSaveScale *= mScaleFactor;
            if (mSaveScale > MAX_SCALE) {
                mSaveScale = MAX_SCALE;
                mScaleFactor = MAX_SCALE / origScale;
            } else if (mSaveScale < MIN_SCALE) {
                mSaveScale = MIN_SCALE;
                mScaleFactor = MIN_SCALE / origScale;
            }
            if(mCallbacks != null){
                mCallbacks.setTwoScale(mSaveScale);
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            mState = ZOOM;
            return true;
        }

    }


}
