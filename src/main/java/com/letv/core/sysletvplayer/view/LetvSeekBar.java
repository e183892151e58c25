package com.letv.core.sysletvplayer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.letv.core.utils.StringUtils;

/**
 * The local player's progress bar: a SeekBar (progress in seconds) that also draws the total
 * time at its right end.
 */
public class LetvSeekBar extends SeekBar {

	private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String mEndTime = "";

	public LetvSeekBar(Context context) {
		this(context, null);
	}

	public LetvSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public LetvSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mTextPaint.setColor(Color.WHITE);
		mTextPaint.setTextAlign(Paint.Align.RIGHT);
		mTextPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
	}

	/**
	 * @param msec the total time in milliseconds, e.g. 75000 shows "01:15"
	 */
	public void setEndTime(int msec) {
		mEndTime = StringUtils.stringForTimeNoHour(msec);
		invalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawText(mEndTime, getWidth() - getPaddingRight(), getPaddingTop() - mTextPaint.ascent(), mTextPaint);
	}
}
