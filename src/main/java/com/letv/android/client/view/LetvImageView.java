/*
 * Shows an image that arrives through a java.util.Observable. The view registers with one bound
 * observable at a time and posts each Drawable it is notified with to the UI thread. Every image
 * setter, including the one that shows the delivered drawable, first unregisters. So each binding
 * shows at most one image, and an image set directly later replaces any pending delivery.
 */
package com.letv.android.client.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Observable;
import java.util.Observer;

public class LetvImageView extends ImageView implements Observer {
    private Observable mObservable;

    public LetvImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LetvImageView(Context context) {
        super(context);
    }

    /**
     * Left empty, so layout requests on this view never reach the superclass and never propagate
     * to parents.
     */
    @Override
    public void requestLayout() {
    }

    /**
     * The old registration is dropped only when a different observable was bound. Rebinding the
     * same one relies on Observable.addObserver ignoring an observer it already holds. A null
     * argument fails at addObserver.
     */
    final public void boundObservable(Observable observable) {
        if (mObservable != observable && mObservable != null) {
            mObservable.deleteObserver(this);
        }
        mObservable = observable;
        mObservable.addObserver(this);
    }

    @Override
    final public void update(final Observable observable, final Object data) {
        if (mObservable == observable) {
            // Notifications may arrive on any thread, so the drawable is posted through the
            // context, which must be an Activity for the cast to work.
            if (data != null) {
                ((Activity) getContext()).runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Checked again because the binding may have changed between posting and
                        // running.
                        if (mObservable == observable) {
                            setImageDrawable((Drawable) data);
                        }
                    }
                });
            } else {
                // A null notification ends the binding and leaves the current image as it is.
                if (mObservable != null) {
                    mObservable.deleteObserver(this);
                    mObservable = null;
                }
            }
        }
    }

    @Override
    final public void setImageResource(int resId) {
        if (mObservable != null) {
            mObservable.deleteObserver(this);
            mObservable = null;
        }
        super.setImageResource(resId);
    }

    @Override
    final public void setImageBitmap(Bitmap bm) {
        if (mObservable != null) {
            mObservable.deleteObserver(this);
            mObservable = null;
        }
        super.setImageBitmap(bm);
    }

    @Override
    final public void setImageDrawable(Drawable drawable) {
        if (mObservable != null) {
            mObservable.deleteObserver(this);
            mObservable = null;
        }
        super.setImageDrawable(drawable);
    }

}
