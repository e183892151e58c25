/*
 * Floats a gold image up from this layout's lower right. showGold adds an ImageView of one shared
 * drawable, placed with one of two margin presets. It then chains a 300 ms fade-and-scale phase
 * with a 2000 ms path phase and removes the image when the chain ends. The path starts where the
 * margins place the image and ends near the top-right corner, with the evaluator given two random
 * points, while the image shrinks toward two thirds. Endpoints read the size cached in onMeasure
 * and the margins of the latest showGold.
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
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import app.util.BezierEvaluator;
import app.util.DensityUtils;

import com.letv.android.young.client.R;

import java.util.Random;

@SuppressLint("NewApi")
public class PeriscopeLayout extends RelativeLayout {
    private Interpolator linearInterpolator;
    private Interpolator accelerateInterpolator;
    private Interpolator decelerateInterpolator;
    private Interpolator accelerateDecelerateInterpolator;
    private Interpolator interpolators[];

    private Random random;
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Loaded once; every image shows this same Drawable, and its intrinsic size sizes the shared
     * LayoutParams and the path maths.
     */
    private Drawable goldDrawable;
    private int drawableHeight;
    private int drawableWidth;
    private int measuredHeight;
    private int measuredWidth;
    /**
     * Written by each showGold and read by createPathAnimator, so the path starts from the latest
     * preset.
     */
    private int marginRight;
    private int marginBottom;
    private Context context;

    public PeriscopeLayout(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    @TargetApi(Build.VERSION_CODES.BASE)
    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        linearInterpolator = new LinearInterpolator();
        accelerateInterpolator = new AccelerateInterpolator();
        decelerateInterpolator = new DecelerateInterpolator();
        accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
        random = new Random();
        goldDrawable = getResources().getDrawable(R.drawable.gold);
        drawableHeight = goldDrawable.getIntrinsicHeight();
        drawableWidth = goldDrawable.getIntrinsicWidth();
        layoutParams = new LayoutParams(drawableWidth, drawableHeight);
        // With both rules, marginRight and marginBottom are measured from this layout's right and
        // bottom edges.
        layoutParams.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        layoutParams.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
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
     * isMine picks 14 dp right and 100 dp bottom; otherwise 12 dp and 5 dp.
     */
    public void showGold(boolean isMine) {
        if (isMine){
            marginRight = DensityUtils.dpToPx(context, 14);
            marginBottom = DensityUtils.dpToPx(context, 100);
        }else {
            marginRight = DensityUtils.dpToPx(context, 12);
            marginBottom = DensityUtils.dpToPx(context, 5);
        }
        layoutParams.setMargins(0, 0, marginRight, marginBottom);
        ImageView view = new ImageView(getContext());
        view.setImageDrawable(goldDrawable);
        view.setLayoutParams(layoutParams);
        addView(view);
        Animator animator = buildAnimator(view);
        animator.addListener(new RemoveViewListener(view));
        animator.start();
    }

    private Animator buildAnimator(View target) {
        AnimatorSet alphaScaleAnim = createAlphaScaleAnimator(target);
        ValueAnimator pathAnim = createPathAnimator(target);
        AnimatorSet set = new AnimatorSet();
        set.playSequentially(alphaScaleAnim);
        // AnimatorSet.setInterpolator replaces the fade phase's linear interpolator too, so the
        // random pick shapes both phases.
        set.playSequentially(alphaScaleAnim, pathAnim);
        //随机使用一种插值器
        set.setInterpolator(interpolators[random.nextInt(4)]);
        set.setTarget(target);
        return set;
    }

    private AnimatorSet createAlphaScaleAnimator(View target) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.2f, 1f);

        AnimatorSet scaleAlphaAnimSet = new AnimatorSet();
        scaleAlphaAnimSet.setDuration(300);
        scaleAlphaAnimSet.setInterpolator(new LinearInterpolator());
        scaleAlphaAnimSet.playTogether(alpha, scaleX, scaleY);
        scaleAlphaAnimSet.setTarget(target);
        return scaleAlphaAnimSet;
    }

    /**
     * The start is the image's laid-out position when this layout has no padding, so motion begins
     * without a jump. Example: a 1080 by 1920 layout, a 60 px drawable, margins 28 and 200, and 20
     * px for 10 dp give start (992, 1660) and end (1000, 20).
     */
    private ValueAnimator createPathAnimator(View target) {
        ValueAnimator animator = ValueAnimator.ofObject(
                new BezierEvaluator(createStartPoint(2), createStartPoint(1)),
                new PointF(measuredWidth - drawableWidth - marginRight, measuredHeight - drawableHeight - marginBottom),
                new PointF(measuredWidth - drawableWidth - DensityUtils.dpToPx(context, 10), DensityUtils.dpToPx(context, 10)));
        animator.addUpdateListener(new PositionUpdateListener(target));
        animator.setTarget(target);
        animator.setDuration(2000);
        return animator;
    }

    /**
     * @param divisor 值越大，点的y就越小越靠近View的顶部
     */
    private PointF createStartPoint(int divisor) {
        // Picks a random point for BezierEvaluator. x lies in the right-most 200 dp, from
        // measuredWidth - 200 dp up to one drawable width short of the right edge. y is a random
        // row divided by divisor, so 2 keeps it in the top half.
        PointF pointF = new PointF();
        // nextInt throws IllegalArgumentException for a bound of zero or less, so this needs a
        // drawable narrower than 200 dp. Example: 400 px for 200 dp, width 1080 and a 60 px
        // drawable give x from 680 to 1019.
        pointF.x = measuredWidth - DensityUtils.dpToPx(context, 200) + random.nextInt(DensityUtils.dpToPx(context, 200) - drawableWidth);//贝塞尔曲线的控制点
        // Also needs a measured height above zero; with height 1920 and divisor 2, nextInt gives
        // 0..1919 and y ends in 0..959.
        pointF.y = random.nextInt(measuredHeight) / divisor;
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
