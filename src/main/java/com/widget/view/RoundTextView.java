/*
 * A TextView that paints a rounded rectangle under its text, as an outline or filled, with one
 * reused Paint. Values come from the RoundTextView styleable attributes or from the chainable
 * setters. Each setter pushes only the changed property into the Paint, setRadius only stores its
 * value, and none of them invalidates, so callers call redraw to see a change. onDraw paints the
 * shape before the text so the text lands on top.
 */
package com.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.letv.android.young.client.R;

public class RoundTextView extends TextView {

	private static final int NO_COLOR = -2;
	private final RectF rect = new RectF();

	private Paint paint;
	private int color;
	private float alpha = 1.0f;
	private float strokeWidth;
	private boolean filled;
	private float radius;

	public RoundTextView(Context context) {
		this(context, null);
	}

	public RoundTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setTypeface(Typeface.SANS_SERIF);
		if (attrs != null) {
			// Attributes are read by index: 0 radius, 1 stroke width, 2 alpha ratio, 3 color, 4
			// filled.
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);
			color = a.getColor(3, 0);
			// A resolved color of -2 falls back to the view's current text color.
			if (color == NO_COLOR) {
				color = getCurrentTextColor();
			}
			alpha = a.getFloat(2, 1.0f);
			filled = a.getBoolean(4, false);
			strokeWidth = a.getDimensionPixelSize(1, 0);
			radius = a.getDimensionPixelSize(0, 0);
			a.recycle();
		}
		initPaint();
	}

	private void initPaint() {
		if (paint == null) {
			paint = new Paint();
			paint.setAntiAlias(true);
		}
		applyStrokeWidth();
		applyAlpha();
		// Runs after applyAlpha yet calls it again, because Paint.setColor also replaces the alpha
		// with the color's own.
		applyColor();
		applyStyle();
	}

	public RoundTextView setFilled(boolean filled) {
		if (this.filled != filled) {
			this.filled = filled;
			applyStyle();
		}
		return this;
	}

	public RoundTextView setColor(int color) {
		if (this.color != color) {
			this.color = color;
			applyColor();
		}
		return this;
	}

	public RoundTextView setAlphaRatio(float alpha) {
		if (this.alpha != alpha) {
			this.alpha = alpha;
			applyAlpha();
		}
		return this;
	}

	public RoundTextView setStrokeWidth(float strokeWidth) {
		if (this.strokeWidth != strokeWidth) {
			this.strokeWidth = strokeWidth;
			applyStrokeWidth();
		}
		return this;
	}

	public RoundTextView setRadius(float radius) {
		this.radius = radius;
		return this;
	}

	public void redraw() {
		this.invalidate();
	}

	private boolean shouldDraw() {
		// A color of 0 draws nothing. A filled shape with zero width has its stored width raised
		// to 1, which insets the rectangle by half a pixel, while an outline with zero width draws
		// nothing.
		if (color == 0) {
			return false;
		}
		if (filled) {
			if (strokeWidth == 0) {
				strokeWidth = 1;
			}
		} else {
			if (strokeWidth == 0) {
				return false;
			}
		}
		return true;
	}

	private void applyStrokeWidth() {
		paint.setStrokeWidth(strokeWidth);
	}

	private void applyColor() {
		paint.setColor(color);
		applyAlpha();
	}

	private void applyAlpha() {
		// Scales the 0 to 1 ratio to 0 to 255, truncating, so 0.5 gives 127.
		paint.setAlpha((int) (alpha * 255));
	}

	private void applyStyle() {
		paint.setStyle(filled ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (shouldDraw()) {
			updateRect();
			canvas.drawRoundRect(rect, radius, radius, paint);
		}
		super.onDraw(canvas);
	}

	private void updateRect() {
		// The stroke is centered on the path, so insetting by half its width keeps it inside the
		// view: width 4 on a 100 by 40 view gives the rectangle 2, 2, 98, 38.
		final float inset = strokeWidth / 2;
		rect.set(inset, inset, this.getWidth() - inset, this.getHeight() - inset);
	}
}
