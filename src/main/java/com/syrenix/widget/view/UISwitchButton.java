/*
 * A CheckBox drawn as a bitmap switch: an on or off track image, with a thumb image sliding from x
 * 0 to track width minus thumb width. Its size comes from the hosting Activity's screen width, or
 * from styled attributes trimmed to that aspect ratio. A short, still touch counts as a click and
 * animates to the opposite state. A drag animates to the half where the thumb was released. Steps
 * run through a Handler every 16 ms, and an animation changes the state only at an end, through
 * setChecked 10 ms later.
 */
package com.syrenix.widget.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;

import com.letv.android.young.client.R;

public class UISwitchButton extends CheckBox {
    private static final int MSG_RUNNABLE = 1000;
    /**
     * Delay between animation steps, also used by stepAnimation as the time each step covers.
     */
    public static final int FRAME_DELAY_MS = 16;

    /**
     * drawable
     */
    private Paint paint;
    private Bitmap bgOnBitmap;
    private Bitmap bgOffBitmap;
    private Bitmap thumbNormalBitmap;
    private Bitmap thumbPressedBitmap;
    private Bitmap thumbBitmap;
    private RectF bgRect;

    private final int enabledAlpha = 255;
    /**
     * Layer alpha for onDraw: 255 while enabled, 255 / 3 = 85 while disabled.
     */
    private int alpha = enabledAlpha;

    /**
     * status
     */
    private boolean checked;
    /**
     * Blocks nested callbacks: a listener that calls setChecked still changes the state and
     * redraws, but no second round of notifications starts.
     */
    private boolean notifying;
    private boolean targetChecked;
    /**
     * Read by AnimationRunnable; false ends the chain of posted steps.
     */
    private boolean animating;

    /**
     * press
     */
    private float downX;
    private float downY;
    /**
     * Thumb x at touch-down, taken from the end for the checked state rather than from thumbX.
     */
    private float dragStartX;
    private ClickRunnable clickRunnable;
    private int pressTimeout;
    private int touchSlop;

    /**
     * animation
     */
    private float velocity;
    private float animPos;
    /**
     * 350 dp per second in rounded pixels: at density 3 it is (int) 1050.5 = 1050.
     */
    private float speedPx;

    /**
     * size
     */
    private float minThumbX;
    private float maxThumbX;
    private float thumbX;
    private float bgWidth;
    private float bgHeight;
    private float thumbWidth;
    private Bitmap backgroundBitmap;
    private final float baseSpeedDp = 350.0f;
    private OnCheckedChangeListener onCheckedChangeListener;
    private OnCheckedChangeListener widgetCheckedListener;
    private int screenWidth;
    private int switchWidth = 82;
    private int switchHeight = 50;
    /**
     * Runs the Runnable in each MSG_RUNNABLE message on the thread whose Looper it was created on.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_RUNNABLE: {
                    if (msg.obj != null) {
                        ((Runnable) msg.obj).run();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    public UISwitchButton(Context context) {
        this(context, null);
    }

    public UISwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public UISwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        paint = new Paint();
        paint.setColor(Color.WHITE);

        final Resources res = context.getResources();
        // context must be an Activity; any other Context fails this cast with ClassCastException.
        Display display = ((Activity) context).getWindow().getWindowManager().getDefaultDisplay();
        screenWidth = display.getWidth();
        // Example: a 1080 px screen gives 135 by 77 (1080 / 14 = 77.14, truncated).
        switchWidth = screenWidth / 8;
        switchHeight = screenWidth / 14;
        final TypedArray attr = context.obtainStyledAttributes(attributeSet, R.styleable.SwitchButton);
        int bmpWidth = attr.getDimensionPixelSize(0, 0);
        int bmpHeight = attr.getDimensionPixelSize(1, 0);
        attr.recycle();

        // Without both size attributes the screen size is used; otherwise the side too large for
        // the switchWidth:switchHeight ratio is trimmed. Example: ratio 1.753 and attributes 200
        // by 80 give r2 2.5, so the width becomes (int) (80 * 1.753) = 140.
        if (bmpWidth <= 0 || bmpHeight <= 0) {
            bmpWidth = switchWidth;
            bmpHeight = switchHeight;
        } else {
            float r1 = switchWidth / (float) switchHeight;
            float r2 = bmpWidth / (float) bmpHeight;
            if (r2 > r1) {
                bmpWidth = (int) (bmpHeight * r1);
            } else if (r2 < r1) {
                bmpHeight = (int) (bmpWidth / r1);
            }
        }

        pressTimeout = ViewConfiguration.getPressedStateDuration() + ViewConfiguration.getTapTimeout();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        bgOnBitmap = BitmapFactory.decodeResource(res, R.drawable.switchbg);
        bgOffBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_bg_white);
        thumbNormalBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_normal);
        thumbPressedBitmap = BitmapFactory.decodeResource(res, R.drawable.switch_btn_pressed);

        bgOnBitmap = Bitmap.createScaledBitmap(bgOnBitmap, bmpWidth, bmpHeight, true);
        bgOffBitmap = Bitmap.createScaledBitmap(bgOffBitmap, bmpWidth, bmpHeight, true);
        // Thumbs are squares as tall as the track, so with a 135 by 77 track maxThumbX is 58.
        thumbNormalBitmap = Bitmap.createScaledBitmap(thumbNormalBitmap, bmpHeight, bmpHeight, true);
        thumbPressedBitmap = Bitmap.createScaledBitmap(thumbPressedBitmap, bmpHeight, bmpHeight, true);

        thumbBitmap = thumbNormalBitmap;
        backgroundBitmap = checked ? bgOnBitmap : bgOffBitmap;

        bgWidth = bgOnBitmap.getWidth();
        bgHeight = bgOnBitmap.getHeight();
        thumbWidth = thumbNormalBitmap.getWidth();
        minThumbX = 0;
        maxThumbX = bgWidth - thumbWidth;
        thumbX = checked ? maxThumbX : minThumbX;

        /**
         * Animation speed in pixels per second
         */
        speedPx = (int) (baseSpeedDp * res.getDisplayMetrics().density + 0.5f);

        bgRect = new RectF(0, 0, bgWidth, bgHeight);
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.alpha = enabled ? enabledAlpha : enabledAlpha / 3;
        super.setEnabled(enabled);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    private void setCheckedDelayed(final boolean checked) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                setChecked(checked);
            }
        }, 10);
    }

    @Override
    public void setChecked(boolean checked) {
        // Only a real change snaps the thumb, swaps the track and notifies; repeating the current
        // state does nothing.
        if (this.checked != checked) {
            this.checked = checked;
            thumbX = checked ? maxThumbX : minThumbX;
            backgroundBitmap = checked ? bgOnBitmap : bgOffBitmap;

            invalidate();

            if (!notifying) {
                notifying = true;
                if (onCheckedChangeListener != null) {
                    onCheckedChangeListener.onCheckedChanged(this, this.checked);
                }
                if (widgetCheckedListener != null) {
                    widgetCheckedListener.onCheckedChanged(this, this.checked);
                }
                notifying = false;
            }
        }
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.onCheckedChangeListener = listener;
    }

    void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
        this.widgetCheckedListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float x = event.getX();
        float y = event.getY();
        float deltaX = Math.abs(x - downX);
        float deltaY = Math.abs(y - downY);
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                ViewParent parent = getParent();
                if (parent != null) {
                    // Keeps a scrolling parent from taking the gesture while the thumb is dragged.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                downX = x;
                downY = y;
                thumbBitmap = thumbPressedBitmap;
                dragStartX = checked ? maxThumbX : minThumbX;
                targetChecked = checked;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                float time = event.getEventTime() - event.getDownTime();
                // The thumb follows the finger relative to the down point and is then clamped to
                // [minThumbX, maxThumbX].
                thumbX = dragStartX + event.getX() - downX;

                if (thumbX >= maxThumbX) {
                    thumbX = maxThumbX;
                }
                if (thumbX <= minThumbX) {
                    thumbX = minThumbX;
                }
                // A thumb left edge past the middle counts as on: a 135 px track and 77 px thumb
                // give a threshold of 67.5 - 38.5 = 29.
                targetChecked = thumbX > (bgWidth / 2f - thumbWidth / 2f);
                break;
            }
            case MotionEvent.ACTION_UP: {
                thumbBitmap = thumbNormalBitmap;
                float diff = event.getEventTime() - event.getDownTime();
                // A tap stays under touchSlop on both axes and lasts under pressTimeout. It is
                // posted so the click runs after this event, and performClick runs directly only
                // if post returns false. Anything else is a drag that settles on targetChecked.
                if (deltaY < touchSlop && deltaX < touchSlop && diff < pressTimeout) {
                    if (clickRunnable == null)
                        clickRunnable = new ClickRunnable();
                    if (!post(clickRunnable)) {
                        performClick();
                    }
                } else {
                    /**
                     * Drag state
                     */
                    animateTo(targetChecked);
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL: {
                thumbBitmap = thumbNormalBitmap;
                // Cancel sends the thumb back to the end for the current state.
                animateTo(checked);
                break;
            }
            default:
                break;
        }
        invalidate();
        // Consumes the gesture only while enabled; returning false on ACTION_DOWN means the rest
        // of that gesture is not delivered here.
        return isEnabled();
    }

    @Override
    public boolean performClick() {
        // Animates toward the opposite state; checked changes only once the animation reaches an
        // end.
        animateTo(!checked);
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing both bitmaps into one alpha layer dims track and thumb together when disabled.
        canvas.saveLayerAlpha(bgRect, alpha, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG |
                Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                Canvas.CLIP_TO_LAYER_SAVE_FLAG);
        canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
        canvas.drawBitmap(thumbBitmap, thumbX, 0, paint);
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Always the scaled track size, whatever the parent's specs allow.
        setMeasuredDimension((int) bgWidth, (int) bgHeight);
    }

    /**
     * The first step runs at once from the current thumb position; later ones follow every
     * FRAME_DELAY_MS.
     */
    private void animateTo(boolean checked) {
        animating = true;
        velocity = checked ? speedPx : -speedPx;
        animPos = thumbX;
        new AnimationRunnable().run();
    }

    private void stopAnimation() {
        animating = false;
    }

    private void stepAnimation() {
        // At 1050 px per second each step moves 1050 * 16 / 1000 = 16.8 px, so 58 px of travel
        // takes 4 steps.
        animPos += velocity * FRAME_DELAY_MS / 1000;

        // The end reached, set by the sign of velocity, decides the new state, which
        // setCheckedDelayed applies 10 ms later.
        if (animPos <= minThumbX) {
            stopAnimation();
            animPos = minThumbX;
            setCheckedDelayed(false);
        } else if (animPos >= maxThumbX) {
            stopAnimation();
            animPos = maxThumbX;
            setCheckedDelayed(true);
        }

        thumbX = animPos;
        invalidate();
    }

    @SuppressWarnings("deprecation")
    public void postRunnable(Runnable runnable) {
        Message msg = new Message();
        msg.what = MSG_RUNNABLE;
        msg.obj = runnable;
        // One frame apart, as the step size in stepAnimation assumes.
        handler.sendMessageDelayed(msg, FRAME_DELAY_MS);
    }

    private final class AnimationRunnable implements Runnable {
        @Override
        public void run() {
            // Reposts itself only while animating, so stopAnimation ends the loop after the
            // current step.
            if (animating) {
                stepAnimation();
                postRunnable(this);
            }
        }
    }

    /**
     * Reused across taps; posting it defers performClick until the current touch event has
     * finished.
     */
    private class ClickRunnable implements Runnable {
        @Override
        public void run() {
            performClick();
        }
    }
}
