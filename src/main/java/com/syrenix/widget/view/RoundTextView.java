/*
 * A TextView that paints a rounded rectangle behind its text, as an outline or a filled shape.
 * Color, alpha factor, radius and stroke width come from styled attributes or chainable setters.
 * Setters touch the Paint only on a real change and none invalidates, so call refresh to redraw.
 */
package com.syrenix.widget.view;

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

    /**
     * An attribute color equal to this value makes the background follow the current text color.
     */
    private static final int NO_COLOR = -2;

    private int color;
    private float radius;
    private float strokeWidth;
    private Paint paint;
    private float alphaFactor = 1;
    private boolean filled;
    private final RectF rect = new RectF();

    public RoundTextView(Context context) {
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.SANS_SERIF);
        if (attrs != null) {
            TypedArray attributeArray = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);
            // Attributes are read by index (0 radius, 1 stroke width, 2 alpha factor, 3 color, 4
            // filled), which must match the entry order of the RoundTextView styleable.
            color = attributeArray.getColor(3, 0);
            if (color == NO_COLOR) {
                color = getCurrentTextColor();
            }
            alphaFactor = attributeArray.getFloat(2, 1);
            filled = attributeArray.getBoolean(4, false);
            strokeWidth = attributeArray.getDimensionPixelSize(1, 0);
            radius = attributeArray.getDimensionPixelSize(0, 0);
            attributeArray.recycle();
        }
        // Runs even without attrs; color then stays 0, so nothing is drawn until setColor.
        initPaint();
    }

    private void initPaint() {
        if (paint == null) {
            paint = new Paint();
            paint.setAntiAlias(true);
        }
        updateStrokeWidth();
        updateAlpha();
        updateColor();
        updateStyle();
    }

    public RoundTextView setFilled(boolean filled) {
        if (this.filled != filled) {
            this.filled = filled;
            updateStyle();
        }
        return this;
    }

    public RoundTextView setColor(int color) {
        if (this.color != color) {
            this.color = color;
            updateColor();
        }
        return this;
    }

    public RoundTextView setAlphaFactor(float alphaFactor) {
        if (this.alphaFactor != alphaFactor) {
            this.alphaFactor = alphaFactor;
            updateAlpha();
        }
        return this;
    }

    public RoundTextView setStrokeWidth(float strokeWidth) {
        if (this.strokeWidth != strokeWidth) {
            this.strokeWidth = strokeWidth;
            updateStrokeWidth();
        }
        return this;
    }

    public RoundTextView setRadius(float radius) {
        this.radius = radius;
        return this;
    }

    public void refresh() {
        invalidate();
    }

    private void updateStrokeWidth() {
        paint.setStrokeWidth(strokeWidth);
    }

    /**
     * Paint.setColor also replaces the alpha with the color's own, so the alpha factor is
     * reapplied after it.
     */
    private void updateColor() {
        paint.setColor(color);
        updateAlpha();
    }

    private void updateAlpha() {
        // The cast truncates: a factor of 0.5 gives 127.
        paint.setAlpha((int) (255 * alphaFactor));
    }

    private void updateStyle() {
        paint.setStyle(filled ? Paint.Style.FILL_AND_STROKE : Paint.Style.STROKE);
    }

    private void updateRect() {
        // The stroke is centred on the rect, so insetting by half of it keeps the stroke inside
        // the view: width 4 on a 100 by 40 view gives (2, 2, 98, 38).
        float inset = strokeWidth / 2;
        rect.set(inset, inset, getWidth() - inset, getHeight() - inset);
    }

    /**
     * Color 0 is fully transparent and skips drawing; a filled shape with zero stroke width gets
     * 1, while an outline with zero width is skipped.
     */
    private boolean shouldDraw() {
        if (color == 0)
            return false;
        else if (filled) {
            if (strokeWidth == 0)
                strokeWidth = 1;
        } else if (strokeWidth == 0) {
            return false;
        }
        return true;
    }

    protected void onDraw(Canvas canvas) {
        if (shouldDraw()) {
            updateRect();
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        // The shape is drawn before super so the text lands on top.
        super.onDraw(canvas);
    }
}
