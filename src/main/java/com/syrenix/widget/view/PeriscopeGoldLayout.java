/*
 * Floats a black "+num" label up this layout. showPlusText adds a TextView whose margins come from
 * a reference view's size. It then chains a fade-and-scale phase with a path phase and removes the
 * label when the chain ends. The path runs from near this layout's bottom to about mid-height,
 * with the evaluator given a point on the top edge, and the label shrinks toward two thirds of its
 * size. Path points read the size cached in onMeasure plus the text width and reference-view size
 * stored by the latest showPlusText, so labels need this layout to be measured first.
 */
package com.syrenix.widget.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.BezierEvaluator;
import app.util.DensityUtils;

import java.util.Random;

@SuppressLint("NewApi")
public class PeriscopeGoldLayout extends RelativeLayout {
    private Interpolator linearInterpolator;
    private Interpolator accelerateInterpolator;
    private Interpolator decelerateInterpolator;
    private Interpolator accelerateDecelerateInterpolator;
    /**
     * Indexed by random.nextInt(4) in buildAnimator, so it must keep exactly the four slots filled
     * in init.
     */
    private Interpolator interpolators[];

    private Random random;
    /**
     * One instance is given to every label; showPlusText rewrites its margins before each addView.
     */
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * viewWidth, viewHeight and textWidth are written by each showPlusText and read later when the
     * path is built, so they describe the latest call.
     */
    private int viewWidth;
    private int viewHeight;
    private float textWidth;
    private int measuredHeight;
    private int measuredWidth;

    public PeriscopeGoldLayout(Context context) {
        super(context);
        init();
    }

    public PeriscopeGoldLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PeriscopeGoldLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.BASE)
    public PeriscopeGoldLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        linearInterpolator = new LinearInterpolator();
        accelerateInterpolator = new AccelerateInterpolator();
        decelerateInterpolator = new DecelerateInterpolator();
        accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
        random = new Random();
        layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Labels are anchored to the right edge.
        layoutParams.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        interpolators = new Interpolator[4];
        interpolators[0] = linearInterpolator;
        interpolators[1] = accelerateInterpolator;
        interpolators[2] = decelerateInterpolator;
        interpolators[3] = accelerateDecelerateInterpolator;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
    }

    /**
     * view must already be laid out, since its width and height set the margins. Example: for a
     * 300 by 120 px view, with dpToPx giving 20 for 10 and 110 for 55, the top margin is 100 and
     * the right margin 190.
     */
    public void showPlusText(int num, View view) {
        viewWidth = view.getWidth();
        viewHeight = view.getHeight();
        layoutParams.setMargins(0, viewHeight - DensityUtils.dpToPx(getContext(), 10), viewWidth - DensityUtils.dpToPx(getContext(), 55), 0);
        TextView tv = new TextView(getContext());
        tv.setText("+" + num);
        tv.setGravity(Gravity.CENTER);
        tv.setLayoutParams(layoutParams);
        tv.setTextColor(Color.BLACK);
        tv.setTextSize(15);
        // Measured with the label's own paint after setTextSize. The path x of measuredWidth - 55
        // dp - textWidth then puts the label's right edge 55 dp in from this layout's right.
        textWidth = tv.getPaint().measureText("+" + num);//获取文本宽度
        addView(tv);
        Animator animator = buildAnimator(tv);
        // Each call adds one child and this listener removes exactly that one, so finished labels
        // do not pile up.
        animator.addListener(new RemoveViewListener(tv));
        animator.start();
    }

    /**
     * AnimatorSet.setInterpolator replaces every child's interpolator, including the fade phase's
     * linear one, so the random pick shapes both phases.
     */
    private Animator buildAnimator(View target) {
        AnimatorSet alphaScaleAnim = createAlphaScaleAnimator(target);
        ValueAnimator pathAnim = createPathAnimator(target);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(alphaScaleAnim);
        set.playSequentially(alphaScaleAnim, pathAnim);
        //随机使用一种插值器
        set.setInterpolator(interpolators[random.nextInt(4)]);
        set.setTarget(target);
        return set;
    }

    /**
     * Alpha and both scales rise together from 0.2 to 1 over 200 ms as the label appears.
     */
    private AnimatorSet createAlphaScaleAnimator(View target) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.2f, 1f);

        AnimatorSet scaleAlphaAnimSet = new AnimatorSet();
        scaleAlphaAnimSet.setDuration(200);
        scaleAlphaAnimSet.setInterpolator(new LinearInterpolator());
        scaleAlphaAnimSet.playTogether(alpha, scaleX, scaleY);
        scaleAlphaAnimSet.setTarget(target);
        return scaleAlphaAnimSet;
    }

    /**
     * Both endpoints share one x, so any sideways motion comes from the evaluator's points.
     * Example: measuredHeight 800, viewHeight 120 and 20 px for 10 dp give start y 720 and end y
     * 380, an upward path.
     */
    private ValueAnimator createPathAnimator(View target) {
        ValueAnimator animator = ValueAnimator.ofObject(
                new BezierEvaluator(createStartPoint(2), createStartPoint(1)),
                new PointF(measuredWidth - DensityUtils.dpToPx(getContext(), 55) - textWidth, measuredHeight - viewHeight / 2 - DensityUtils.dpToPx(getContext(), 10)),
                new PointF(measuredWidth - DensityUtils.dpToPx(getContext(), 55) - textWidth, measuredHeight / 2 - DensityUtils.dpToPx(getContext(), 10)));
        animator.addUpdateListener(new PositionUpdateListener(target));
        animator.setTarget(target);
        animator.setDuration(1500);
        return animator;
    }

    /**
     * Builds a point on the top edge (y 0) at x = measuredWidth - viewWidth / 2 - textWidth; with
     * 1080, 300 and 40 it is (890, 0).
     */
    private PointF createStartPoint(int divisor) {
        PointF pointF = new PointF();
        pointF.x = measuredWidth - viewWidth / 2 - textWidth;//贝塞尔曲线的控制点
        pointF.y = 0;
        return pointF;
    }

    @SuppressLint("NewApi")
    private class RemoveViewListener extends AnimatorListenerAdapter {
        private View target;

        public RemoveViewListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            removeView(target);
        }
    }

    @SuppressLint("NewApi")
    private class PositionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        private View target;

        public PositionUpdateListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF point = (PointF) animation.getAnimatedValue();
            target.setX(point.x);
            target.setY(point.y);
            target.setScaleX(1 - animation.getAnimatedFraction() / 3);
            target.setScaleY(1 - animation.getAnimatedFraction() / 3);
        }
    }
}
