/*
 * Floats a "+num" label up the right side of this layout: showGold adds a black 15sp TextView,
 * fades and scales it in over 200 ms, moves it along a BezierEvaluator path for 1500 ms while
 * shrinking it, and removes it when the animation ends. Positions come from this layout's size
 * cached in onMeasure and from the size of the view passed to showGold, so both must have been
 * laid out, or the values are zero. goldWidth, goldHeight and textWidth are rewritten by each
 * showGold and read by the path builders during that call, while earlier labels keep animating on
 * their own.
 */
package com.widget.view;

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

import tools.BezierEvaluator;
import tools.DisplayUtils;

import java.util.Random;

/**
 * 金币
 */
public class PeriscopeGoldLayout extends RelativeLayout {

    /**
     * Cached in onMeasure; zero until the first measure.
     */
    private int width;
    private int height;

    private int goldWidth;
    private int goldHeight;
    private float textWidth;

    private RelativeLayout.LayoutParams params;

    private Interpolator linearInterpolator = new LinearInterpolator();
    private Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    private Interpolator[] interpolators;

    private Random random = new Random();

    public PeriscopeGoldLayout(Context context) {
        super(context);
        init();
    }

    public PeriscopeGoldLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PeriscopeGoldLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @TargetApi(1)
    public PeriscopeGoldLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);

        interpolators = new Interpolator[4];
        interpolators[0] = linearInterpolator;
        interpolators[1] = accelerateInterpolator;
        interpolators[2] = decelerateInterpolator;
        interpolators[3] = accelerateDecelerateInterpolator;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
    }

    @SuppressLint("NewApi")
    public void showGold(int num, View wrap) {
        goldWidth = wrap.getWidth();
        goldHeight = wrap.getHeight();

        // Top margin is the wrap height less 10dp and right margin the wrap width less 55dp,
        // counted from the right edge; the path animator later sets X and Y directly.
        params.setMargins(0, goldHeight - DisplayUtils.dip2px(getContext(), 10), goldWidth
                - DisplayUtils.dip2px(getContext(), 55), 0);
        TextView goldView = new TextView(getContext());
        goldView.setText("+" + num);
        goldView.setGravity(Gravity.CENTER);
        goldView.setLayoutParams(params);
        goldView.setTextColor(Color.BLACK);
        goldView.setTextSize(15);
        // Measured after setTextSize so the path can shift the label left by its own width.
        textWidth = goldView.getPaint().measureText("+" + num);
        addView(goldView);

        Animator animator = createAnimator(goldView);
        animator.addListener(new GoldRemoveListener(goldView));
        animator.start();
    }

    /**
     * @param target the view to animate on
     * @return animator set
     */
    @SuppressLint("NewApi")
    private Animator createAnimator(View target) {
        AnimatorSet set = new AnimatorSet();
        AnimatorSet scaleAnimator = createFadeScaleAnimator(target);
        ValueAnimator bezierValueAnimator = createPathAnimator(target);

        set.playSequentially(scaleAnimator);
        // The fade-scale set runs first, then the path.
        set.playSequentially(scaleAnimator, bezierValueAnimator);

        // One of four interpolators is picked at random per label, so labels differ in pacing.
        set.setInterpolator(interpolators[random.nextInt(4)]);
        set.setTarget(target);
        return set;
    }

    @SuppressLint("NewApi")
    private AnimatorSet createFadeScaleAnimator(View target) {
        AnimatorSet set = new AnimatorSet();
        // Alpha and both scales rise together from 0.2 to 1.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.2f, 1f);
        set.setDuration(200);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(alpha, scaleX, scaleY);
        set.setTarget(target);
        return set;
    }

    /**
     * Starts at x = width − 55dp − textWidth, y = height − goldHeight/2 − 10dp and ends at the
     * same x with y = height/2 − 10dp, so the label rises; the two points from createStartPoint,
     * both on the top edge, go to BezierEvaluator as its other points.
     */
    @SuppressLint("NewApi")
    private ValueAnimator createPathAnimator(View target) {
        // 初始化一个BezierEvaluator
        BezierEvaluator evaluator = new BezierEvaluator(createStartPoint(2), createStartPoint(1));
        // 这里最好画个图理解一下,传入了起点和终点
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, new PointF(width - DisplayUtils.dip2px(getContext(), 55)
                - textWidth, height - goldHeight / 2 - DisplayUtils.dip2px(getContext(), 10)), new PointF(width
                - DisplayUtils.dip2px(getContext(), 55) - textWidth, height / 2 - DisplayUtils.dip2px(getContext(), 10)));
        animator.addUpdateListener(new GoldUpdateListener(target));
        animator.setTarget(target);
        animator.setDuration(1500);
        return animator;
    }

    private PointF createStartPoint(int index) {
        PointF pointF = new PointF();
        // Both points get x = width − goldWidth/2 − textWidth and y = 0; e.g. width 720, goldWidth
        // 200 and textWidth 40 give (580, 0).
        pointF.x = (width - goldWidth / 2 - textWidth);
        pointF.y = 0;
        return pointF;
    }

    @SuppressLint("NewApi")
    private class GoldUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private View target;

        public GoldUpdateListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();
            target.setX(pointF.x);
            target.setY(pointF.y);
            // Scale falls from 1 to about 0.67 as the fraction goes from 0 to 1, after the
            // fade-scale ended at 1.
            target.setScaleX(1f - animation.getAnimatedFraction() / 3);
            target.setScaleY(1f - animation.getAnimatedFraction() / 3);
        }
    }

    @SuppressLint("NewApi")
    private class GoldRemoveListener extends AnimatorListenerAdapter {

        private View target;

        public GoldRemoveListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // onAnimationEnd also runs after cancel, so a cancelled label is removed too.
            removeView(target);
        }
    }
}
