/*
 * Animates a gold image up from the bottom-right corner of this layout: showBubble adds an
 * ImageView sized to the drawable, pinned bottom-right with margins chosen by its flag, fades and
 * scales it in over 300 ms, moves it along a BezierEvaluator path for 2000 ms while shrinking it,
 * then removes it. The path starts where the layout rules already place the image and ends near
 * the top-right corner, with two random points from createRandomPoint. Layout size comes from
 * onMeasure, so showBubble must run after a measure. marginRight and marginBottom are rewritten by
 * each call and read by createPathAnimator in that call.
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
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import tools.BezierEvaluator;
import tools.DisplayUtils;

import com.letv.android.young.client.R;

import java.util.Random;

public class PeriscopeLayout extends RelativeLayout {

    /**
     * Cached in onMeasure; zero until the first measure.
     */
    private int width;
    private int height;

    private int marginRight;
    private int marginBottom;

    private Drawable drawable;

    private int drawableWidth;
    private int drawableHeight;

    private android.widget.RelativeLayout.LayoutParams params;

    private Interpolator linearInterpolator = new LinearInterpolator();
    private Interpolator accelerateInterpolator = new AccelerateInterpolator();
    private Interpolator decelerateInterpolator = new DecelerateInterpolator();
    private Interpolator accelerateDecelerateInterpolator = new AccelerateDecelerateInterpolator();
    private Interpolator[] interpolators;

    private Random random = new Random();

    /**
     * Same context as getContext(), kept for the dp conversions.
     */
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

    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        init();
    }

    @TargetApi(1)
    public PeriscopeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        drawable = getResources().getDrawable(R.drawable.gold);
        drawableHeight = drawable.getIntrinsicHeight();
        // The intrinsic size of the drawable sizes every image and enters all path points.
        drawableWidth = drawable.getIntrinsicWidth();

        params = new LayoutParams(drawableWidth, drawableHeight);
        params.addRule(ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        params.addRule(ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        interpolators = new Interpolator[4];
        interpolators[0] = linearInterpolator;
        interpolators[1] = accelerateInterpolator;
        interpolators[2] = decelerateInterpolator;
        interpolators[3] = accelerateDecelerateInterpolator;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();//爆炸效果所在父布局宽度
        height = getMeasuredHeight();
    }

    @SuppressLint("NewApi")
    public void showBubble(boolean b) {
        // The flag only picks the start margins; e.g. true starts the image 100dp above the bottom
        // instead of 5dp.
        if(b){
            marginRight = DisplayUtils.dip2px(context, 14);
            marginBottom = DisplayUtils.dip2px(context, 100);
        }else{
            marginRight = DisplayUtils.dip2px(context, 12);//气泡距离屏幕右侧的边距
            marginBottom = DisplayUtils.dip2px(context, 5);
        }
        params.setMargins(0, 0, marginRight, marginBottom);
        ImageView iv = new ImageView(getContext());
        iv.setImageDrawable(drawable);
        iv.setLayoutParams(params);
        addView(iv);

        Animator animator = createAnimator(iv);
        animator.addListener(new BubbleRemoveListener(iv));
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
        set.playSequentially(scaleAnimator, bezierValueAnimator);

        // A random choice of four interpolators per image varies the pacing between images.
        set.setInterpolator(interpolators[random.nextInt(4)]);
        //设置属性动画的view
        set.setTarget(target);
        return set;
    }

    @SuppressLint("NewApi")
    private AnimatorSet createFadeScaleAnimator(View target) {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, View.ALPHA, 0.2f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(target, View.SCALE_X, 0.2f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(target, View.SCALE_Y, 0.2f, 1f);

        set.setDuration(300);
        set.setInterpolator(new LinearInterpolator());
        set.playTogether(alpha, scaleX, scaleY);
        set.setTarget(target);
        return set;
    }

    /**
     * BezierEvaluator 用于构造一个贝塞尔曲线的评估者 再用ObjectAnimator/ValueAnimator的ofObject方法
     * 使用贝塞尔曲线作为动画的路径
     * @return ValueAnimator
     */
    @SuppressLint("NewApi")
    private ValueAnimator createPathAnimator(View target) {
        // 初始化一个BezierEvaluator,这里最好画个图理解一下,传入了起点和终点
        BezierEvaluator evaluator = new BezierEvaluator(createRandomPoint(2), createRandomPoint(1));
        // The start point, (width − drawableWidth − marginRight, height − drawableHeight −
        // marginBottom), is the top-left corner the layout rules give the image, so the path
        // begins without a jump; it ends with the image's right edge 10dp from the right and its
        // top 10dp from the top.
        ValueAnimator animator = ValueAnimator.ofObject(evaluator, new PointF(width - drawableWidth - marginRight, height
                        - drawableHeight - marginBottom), new PointF(width - drawableWidth - DisplayUtils.dip2px(context, 10),
                        DisplayUtils.dip2px(context, 10)));
        animator.addUpdateListener(new BubbleUpdateListener(target));
        animator.setTarget(target);
        animator.setDuration(2000);
        return animator;
    }

    /**
     * 用于获取一个随机的PointF
     * @return PointF
     */
    private PointF createRandomPoint(int index) {
        PointF pointF = new PointF();
        // x falls in [width − 200dp, width − drawableWidth − 1], leaving room for the image at the
        // right end; e.g. width 1080, 200dp = 400px and a 60px drawable give x from 680 to 1019.
        int start = width - DisplayUtils.dip2px(context, 200);
        int end = DisplayUtils.dip2px(context, 200) - drawableWidth;
        pointF.x = start + random.nextInt(end);
        // index 2 keeps y in the upper half and index 1 spans the full height; e.g. height 800
        // gives y below 400 for the first point and below 800 for the second. nextInt needs a
        // positive bound, so height must be above zero and 200dp must exceed drawableWidth.
        pointF.y = random.nextInt(height) / index;
        return pointF;
    }

    @SuppressLint("NewApi")
    private class BubbleUpdateListener implements ValueAnimator.AnimatorUpdateListener {

        private View target;

        public BubbleUpdateListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            PointF pointF = (PointF) animation.getAnimatedValue();
            target.setX(pointF.x);
            target.setY(pointF.y);
            // Scale falls from 1 to about 0.67 over the path.
            target.setScaleX(1f - animation.getAnimatedFraction() / 3);
            target.setScaleY(1f - animation.getAnimatedFraction() / 3);
        }
    }

    @SuppressLint("NewApi")
    private class BubbleRemoveListener extends AnimatorListenerAdapter {

        private View target;

        public BubbleRemoveListener(View target) {
            this.target = target;
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Also runs after cancel, so each image leaves the layout once its animation stops.
            removeView(target);
        }
    }
}
