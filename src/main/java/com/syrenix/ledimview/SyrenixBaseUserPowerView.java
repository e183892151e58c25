/*
 * Shows a user's gold amount and sword progress as a profile panel. setGoldInfo maps gold as a
 * share of a total into one of four bands. Each band sets the icon, labels and an animation
 * resource that startAnimation plays later, and the method also stores the count and label that
 * onClick passes to the gold screen. setLevel picks a tier bound for the sword value and shifts
 * the label layout, then updateProgress fills the bar, shows a "value/bound" label on one side and
 * moves the rocket icon. setReadOnly blocks both click targets, and the context is cast to
 * Activity to read the screen width and set transitions.
 */
package com.syrenix.ledimview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.DensityUtils;

import com.syrenix.activity.MyGoldActivity;
import com.syrenix.activity.SwordActivity;
import com.letv.android.young.client.R;

/**
 * 个人主页、主播个人主页基类view
 */

public class SyrenixBaseUserPowerView extends FrameLayout implements View.OnClickListener{

    /**
     * Raw count string from the last setGoldInfo call that got past its empty check; it is null
     * before that and is sent to the gold screen on click.
     */
    private String goldCount;
    /**
     * Copy of the start label text chosen by setGoldInfo; it is sent with the count on click.
     */
    private String goldCountDesc;
    /**
     * Stays 0 until setGoldInfo lands in a band; startAnimation does nothing while it is 0.
     */
    private int levelAnimRes;
    private Context context;
    private boolean readOnly;

    private TextView goldSumText;

    private ImageView goldLevelIcon;
    private TextView goldLevelStartText;
    private TextView goldLevelEndText;

    private ImageView rocketIcon;
    private TextView swordLevelEndText;
    private TextView swordLevelStartText;
    /**
     * Only one of the left and right progress labels is visible at a time; updateProgress chooses
     * which one by the fill percentage.
     */
    private TextView leftGoldLevelText;
    private TextView rightGoldLevelText;
    private FrameLayout leftGoldLevelLayout;
    private LinearLayout swordLayout;
    private ProgressBar progressBar;

    public SyrenixBaseUserPowerView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SyrenixBaseUserPowerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SyrenixBaseUserPowerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    /**
     * Drawable taken from the gold icon when startAnimation runs.
     */
    private AnimationDrawable animDrawable = null;

    /**
     * 初始化布局view
     */

    public void initView() {
        View view = View.inflate(context, R.layout.base_userpower_view, null);
        goldSumText  = (TextView) view.findViewById(R.id.tv_user_goldsum);
        LinearLayout levelLayout1 = (LinearLayout) view.findViewById(R.id.ll_level1);
        LinearLayout levelLayout2 = (LinearLayout) view.findViewById(R.id.ll_level2);

        goldLevelIcon = (ImageView) view.findViewById(R.id.iv_gold_level);
        // Both level rows and the gold icon have no case of their own in onClick, so they take the
        // default branch, which opens the gold screen.
        levelLayout1.setOnClickListener(this);
        levelLayout2.setOnClickListener(this);
        goldLevelIcon.setOnClickListener(this);
        goldLevelStartText = (TextView) view.findViewById(R.id.tv_gold_level_start);
        goldLevelEndText = (TextView) view.findViewById(R.id.tv_gold_level_end);
        rocketIcon = (ImageView) view.findViewById(R.id.iv_rocket);
        swordLevelEndText = (TextView) view.findViewById(R.id.tv_sword_level_end);
        swordLevelStartText = (TextView) view.findViewById(R.id.tv_sword_level_start);
        leftGoldLevelText = (TextView) view.findViewById(R.id.tv_left_gold_level);
        rightGoldLevelText = (TextView) view.findViewById(R.id.tv_right_gold_level);
        leftGoldLevelLayout = (FrameLayout) view.findViewById(R.id.ll_left_gold_level);

        swordLayout = (LinearLayout) view.findViewById(R.id.ll_sword);
        swordLayout.setOnClickListener(this);

        progressBar = (ProgressBar) view.findViewById(R.id.my_progress);

        addView(view);
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    /***
     * 设置金币的值
     * @param goldCount
     * @param goldTotal
     */
    public void setGoldInfo(String goldCount, String goldTotal) {
        // An empty argument returns before anything changes, so earlier values stay on screen.
        if(TextUtils.isEmpty(goldCount)||TextUtils.isEmpty(goldTotal)){
            return;
        }
        goldSumText.setText(goldCount + "发");
        // Non-numeric strings throw NumberFormatException. A zero total gives NaN or Infinity,
        // which matches no band, like any share below 0 or above 100. In that case the icon,
        // labels and animation keep their earlier values, while the sum text and stored fields are
        // still updated.
        Double gcount = Double.valueOf(goldCount);
        Double gtatol = Double.valueOf(goldTotal);
        // For example, count "30" and total "100" give 30.0, which falls in the second band: the
        // level3 label, the profile_gold_three icon and the sixty animation.
        Double percent = gcount / gtatol * 100.0;
        if (percent == 0) {
            goldLevelIcon.setImageResource(R.drawable.profile_gold_four);
            levelAnimRes = R.anim.gold_level_zero_animation;
            goldLevelStartText.setText(R.string.tab_profile_sword_level1);
            goldLevelEndText.setText(R.string.tab_profile_zero_behind);
        } else if (percent > 0 && percent <= 60.0) {
            if(percent <= 20.0){
                goldLevelStartText.setText(R.string.tab_profile_sword_level2);
            } else if (percent > 20.0 && percent <= 40.0){
                goldLevelStartText.setText(R.string.tab_profile_sword_level3);
            } else {
                goldLevelStartText.setText(R.string.tab_profile_sword_level4);
            }

            goldLevelEndText.setText(R.string.tab_profile_tyrant_behind);
            goldLevelIcon.setImageResource(R.drawable.profile_gold_three);
            levelAnimRes = R.anim.gold_level_sixty_animation;
        } else if (percent > 60.0 && percent <= 90.0) {
            if(percent <= 80.0){
                goldLevelStartText.setText(R.string.tab_profile_sword_level5);
            } else {
                goldLevelStartText.setText(R.string.tab_profile_sword_level6);
            }

            goldLevelIcon.setImageResource(R.drawable.profile_gold_two);
            levelAnimRes = R.anim.gold_level_eighty_animation;
            goldLevelEndText.setText(R.string.tab_profile_tyrant_behind);
        } else if  (percent > 90.0 && percent <= 100.0) {
            goldLevelIcon.setImageResource(R.drawable.profile_gold_one);
            levelAnimRes = R.anim.gold_level_hundred_animation;
            goldLevelStartText.setText(R.string.tab_profile_sword_level7);
            goldLevelEndText.setText(R.string.tab_profile_tyrant_behind);
        }
        // Read after the branches so that the stored description matches the band just chosen.
        goldCountDesc = goldLevelStartText.getText().toString();
        this.goldCount = goldCount;
    }

    /**
     * 设置宝剑的等级
     * @param swordLevel 等级
     */
    public void setLevel(String swordLevel){
        // A null or non-numeric string throws here. The label margin is set first, from the raw
        // value, before a tier is picked.
        Double sLevel = Double.valueOf(swordLevel);
        setLeftLeveMargin(sLevel);
        // Each range sets the current and next level labels and passes the range's upper bound as
        // the total. For example, 150 falls in 101 to 250, so it shows LV2 to LV3 and calls
        // updateProgress(150, 250). Negative values, values above 300000 and fractions between two
        // ranges, such as 100.5, reach the final else.
        if(sLevel>=0&&sLevel<=100){
            swordLevelStartText.setText("LV1");
            swordLevelEndText.setText("LV2");
            updateProgress(sLevel,100);
        }else if(sLevel>=101&&sLevel<=250){
            swordLevelStartText.setText("LV2");
            swordLevelEndText.setText("LV3");
            updateProgress(sLevel,250);
        }else if(sLevel>=251&&sLevel<=500){
            swordLevelStartText.setText("LV3");
            swordLevelEndText.setText("LV4");
            updateProgress(sLevel,500);
        }else if(sLevel>=501&&sLevel<=800){
            swordLevelStartText.setText("LV4");
            swordLevelEndText.setText("LV5");
            updateProgress(sLevel,800);
        }else if(sLevel>=801&&sLevel<=1200){
            swordLevelStartText.setText("LV5");
            swordLevelEndText.setText("LV6");
            updateProgress(sLevel,1200);
        }else if(sLevel>=1201&&sLevel<=1800){
            swordLevelStartText.setText("LV6");
            swordLevelEndText.setText("LV7");
            updateProgress(sLevel,1800);
        }else if(sLevel>=1801&&sLevel<=2500){
            swordLevelStartText.setText("LV7");
            swordLevelEndText.setText("LV8");
            updateProgress(sLevel,2500);
        }else if(sLevel>=2501&&sLevel<=5000){
            swordLevelStartText.setText("LV8");
            swordLevelEndText.setText("LV9");
            updateProgress(sLevel,5000);
        }else if(sLevel>=5001&&sLevel<=8000){
            swordLevelStartText.setText("LV9");
            swordLevelEndText.setText("LV10");
            updateProgress(sLevel,8000);
        }else if(sLevel>=8001&&sLevel<=12000){
            swordLevelStartText.setText("LV10");
            swordLevelEndText.setText("LV11");
            updateProgress(sLevel,12000);
        }else if(sLevel>=12001&&sLevel<=16000){
            swordLevelStartText.setText("LV11");
            swordLevelEndText.setText("LV12");
            updateProgress(sLevel,16000);
        }else if(sLevel>=16001&&sLevel<=20000){
            swordLevelStartText.setText("LV12");
            swordLevelEndText.setText("LV13");
            updateProgress(sLevel,20000);
        }else if(sLevel>=20001&&sLevel<=30000){
            swordLevelStartText.setText("LV13");
            swordLevelEndText.setText("LV14");
            updateProgress(sLevel,30000);
        }else if(sLevel>=30001&&sLevel<=50000){
            swordLevelStartText.setText("LV14");
            swordLevelEndText.setText("LV15");
            updateProgress(sLevel,50000);
        }else if(sLevel>=50001&&sLevel<=80000){
            swordLevelStartText.setText("LV15");
            swordLevelEndText.setText("LV16");
            updateProgress(sLevel,80000);
        }else if(sLevel>=80001&&sLevel<=120000){
            swordLevelStartText.setText("LV16");
            swordLevelEndText.setText("LV17");
            updateProgress(sLevel,120000);
        }else if(sLevel>=120001&&sLevel<=180000){
            swordLevelStartText.setText("LV17");
            swordLevelEndText.setText("LV18");
            updateProgress(sLevel,180000);
        }else if(sLevel>=180001&&sLevel<=220000){
            swordLevelStartText.setText("LV18");
            swordLevelEndText.setText("LV19");
            updateProgress(sLevel,220000);
        }else if(sLevel>=220001&&sLevel<=260000){
            swordLevelStartText.setText("LV19");
            swordLevelEndText.setText("LV20");
            updateProgress(sLevel,260000);
        }else if(sLevel>=260001&&sLevel<=300000){
            swordLevelStartText.setText("LV20");
            swordLevelEndText.setText("LV21");
            updateProgress(sLevel,300000);
        }else {
            // Reuses the last tier's labels with a bound of 300001, so 400000 gives a fill of 133,
            // which is above 100.
            swordLevelStartText.setText("LV20");
            swordLevelEndText.setText("LV21");
            updateProgress(sLevel,300001);
        }
    }

    /***
     * 设置剑进度
      * @param level
     * @param totalLevel
     */
    private void updateProgress(double level, double totalLevel) {
        // Truncated percentage of the bound; 150 of 250 gives 60 and 10 of 100 gives 10. At 20 or
        // more the label sits on the left, and below 20 it sits on the right, where the fill is
        // short.
        int mLevel = (int) (level / totalLevel * 100);
        if (mLevel >= 20) {
            leftGoldLevelText.setVisibility(VISIBLE);
            rightGoldLevelText.setVisibility(GONE);
            leftGoldLevelText.setText((int) level + "/" + (int) totalLevel);
        } else {
            leftGoldLevelText.setVisibility(GONE);
            rightGoldLevelText.setVisibility(VISIBLE);
            rightGoldLevelText.setText((int) level + "/" + (int) totalLevel);
        }
        // Reading the screen size this way needs an Activity context; any other context makes the
        // cast throw.
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        // Track width is the screen width less 104dp. The rocket's left margin is that width times
        // the fill fraction, plus the 52dp start gap, minus the 16dp rocket width. For a fill of
        // 60 that is 0.6 × track + 36dp.
        int mWidth = screenWidth - DensityUtils.dip2px(getContext(), 104.0F);
        int mRocketWidth = DensityUtils.dip2px(getContext(), 16.0F); // 火箭图片的宽度
        int mStartSpace = DensityUtils.dip2px(getContext(), 52.0F); // 开始跟进度条的距离
        int allWidth = (int) (mWidth * (mLevel * 0.01) + mStartSpace - mRocketWidth);
        progressBar.setProgress(mLevel);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rocketIcon
                .getLayoutParams();
        // Changes the existing params object in place; the rocket picks up the new margin the next
        // time it is laid out.
        params.leftMargin = allWidth;
    }

    /**
     * 开启动画效果
     */
    public void startAnimation() {
        if (levelAnimRes != 0){
            goldLevelIcon.setImageResource(levelAnimRes);
            animDrawable = (AnimationDrawable) goldLevelIcon.getDrawable();
            animDrawable.setOneShot(true);
            animDrawable.start();
        }

    }

    /**
     * 根据等级数值的大小,使用不同的左边距
     * */
    private void setLeftLeveMargin(Double level){
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftGoldLevelLayout
                .getLayoutParams();
        if (level >= 80.0 && level < 100.0) {
            params.leftMargin = DensityUtils.dip2px(getContext(), -43.0F);
        } else if (level >= 100.0 && level < 800.0) {
            params.leftMargin = DensityUtils.dip2px(getContext(), -48.0F);
        } else if (level >= 800.0 && level < 1000.0) {
            params.leftMargin = DensityUtils.dip2px(getContext(), -53.0F);
        } else if (level >= 1000.0 && level < 8000.0) {
            params.leftMargin = DensityUtils.dip2px(getContext(), -58.0F);
        } else if (level >= 8000.0 && level <= 10000.0) {
            params.leftMargin = DensityUtils.dip2px(getContext(), -63.0F);
        } else if (level >= 10000.0 && level <= 80000.0) {
            params.leftMargin = DensityUtils.dip2px(getContext(), -68.0F);
        } else if (level >= 80000.0 && level <= 100000.0) {
            params.leftMargin = DensityUtils.dip2px(getContext(), -78.0F);
        } else if (level >= 100000.0 && level <= 800000.0) {
            params.leftMargin = DensityUtils.dip2px(getContext(), -88.0F);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the sword row has its own case. Every other registered view opens the gold screen
        // with the stored count and description, which are null if setGoldInfo has never stored
        // them.
        switch (v.getId()) {
            case R.id.ll_sword:
                if (!readOnly) {
                    openSwordPage();
                }
                break;
            default:
                if(!readOnly){
                    Intent intent = new Intent(context, MyGoldActivity.class);
                    intent.putExtra("mGoldCount", goldCount);
                    intent.putExtra("mGoldCountDes", goldCountDesc);
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                break;
        }
    }

    /**
     * 打开宝剑页面
     */
    public void openSwordPage() {
        Intent intent = new Intent(context, SwordActivity.class);
        context.startActivity(intent);
        ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }
}
