/*
 * An ImageView that can take its image from an Observable. boundObservable subscribes it, and a
 * non-null update from that Observable is posted to the UI thread as the new drawable. Only the
 * most recently bound Observable is honoured. Any direct image setter or a null update drops the
 * subscription, so a late asynchronous result cannot overwrite an image set afterwards.
 */
package com.letv.android.client.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.Observable;
import java.util.Observer;

public class LetvImageView extends ImageView implements Observer
{
    private volatile Observable mObservable;


    public LetvImageView(Context context, AttributeSet attrs)
    {
	super(context, attrs);
    }

    public LetvImageView(Context context)
    {
	super(context);
    }

    /**
     * Left empty so image changes never trigger a layout pass.
     */
    @Override
    public void requestLayout()
    {
    }

    public final void boundObservable(Observable observable)
    {
	if (mObservable != observable && mObservable != null) {
	    mObservable.deleteObserver(this);
	}

	mObservable = observable;
	mObservable.addObserver(this);
    }

    @Override
    public final void update(final Observable observable, final Object data)
    {
	if (mObservable != observable) {
	    return;
	}

	if (data != null) {
	    ((Activity) getContext()).runOnUiThread(new Runnable()
	    {
		@Override
		public void run()
		{
		    // Checked again on the UI thread because the binding may change before the runnable
		    // runs.
		    if (mObservable == observable) {
			setImageDrawable((Drawable) data);
		    }
		}
	    });
	} else if (mObservable != null) {
	    mObservable.deleteObserver(this);
	    mObservable = null;
	}
    }

    @Override
    public final void setImageResource(int resId)
    {
	if (mObservable != null) {
	    mObservable.deleteObserver(this);
	    mObservable = null;
	}

	super.setImageResource(resId);
    }

    @Override
    public final void setImageBitmap(Bitmap bitmap)
    {
	if (mObservable != null) {
	    mObservable.deleteObserver(this);
	    mObservable = null;
	}

	super.setImageBitmap(bitmap);
    }

    @Override
    public final void setImageDrawable(Drawable drawable)
    {
	if (mObservable != null) {
	    mObservable.deleteObserver(this);
	    mObservable = null;
	}

	super.setImageDrawable(drawable);
    }



}
