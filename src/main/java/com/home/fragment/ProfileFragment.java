/*
 * Shows the signed-in user's profile tab: name, gender, identity badge, a gold-coin tier and a
 * power ("sword") level bar with a rocket marker, sign-in state and avatar, or a login prompt when
 * the "isLogin" flag in the "user_info" preferences is false. onCreateView inflates the layout and
 * bindViews caches every view and registers this fragment as their click listener, so bindViews
 * must run before onResume or onHiddenChanged touch any view. Each time the tab becomes visible,
 * the login state is re-read, the user detail is fetched on an IO thread, and an exposure event is
 * reported. updateUserView fills the views through updateGoldLevel and updateLevelText, which also
 * leave the gold count and its description for the gold screen opened from onClick.
 */
package com.home.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import data.RoomInfoApi;

import report.PlayReporter;
import net.CoinDetailApi;
import net.HttpClient;
import util.DpUtils;
import util.NetworkUtils;
import util.ToastUtil;

import com.app.SyreNixApplication;
import com.home.activity.MyGoldActivity;
import com.home.activity.SwordActivity;
import com.home.protocol.PHOTO;
import com.home.protocol.USER;
import com.letv.android.young.client.R;
import com.letv.tracker2.enums.EventType;
import com.letv.tracker2.enums.Key;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.user.activity.SettingActivity;
import com.user.activity.UserInformationActivity;
import com.user.activity.UserLoginActivity;
import com.user.view.HadGoneCardView;
import com.user.view.HadGoneRoomView;
import com.widget.view.RoundedWebImageView;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfileFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    LinearLayout signLayout;
    private LinearLayout usernameSexLayout;
    private TextView usernameText;
    TextView goldSumText;
    private ImageView sexImage;
    private LinearLayout userLevelLayout;
    private LinearLayout unloginLayout;
    private RelativeLayout loginBgLayout;
    private RoundedWebImageView userPhoto;
    private View settingLayout;
    private HadGoneRoomView goneRoomsView;
    private HadGoneCardView cardsHistoryView;
    private RelativeLayout rocketLayout;

    TextView signCountText;

    private ImageView rocketImage;
    private ImageView tempImage;

    /**
     * Only set to null here; while null, tapping the avatar does nothing.
     */
    USER user;
    SharedPreferences userInfoPrefs;
    ImageView goldLevelImage;
    /**
     * Animation resource chosen by updateGoldLevel for the current coin tier, suitable for
     * playLevelAnimation.
     */
    int goldAnimationRes;
    private TextView goldLevelStart;
    private TextView goldLevelEnd;
    private LinearLayout swordLayout;
    private RoomInfoApi dataHelper;

    private TextView identityText;
    private ImageView identityIcon;

    TextView leftGoldLevelText;
    TextView rightGoldLevelText;
    TextView swordLevelStart;
    TextView swordLevelEnd;

    private ProgressBar progressBar;
    /**
     * Raw coin string and its tier label, both written only by updateGoldLevel and sent as extras
     * to the gold screen; null until that method has run past its empty-input check.
     */
    private String goldCount;
    private String goldCountDesc;

    private ScrollView scrollView;

    private AnimationDrawable levelAnimation = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        tempImage = new ImageView(getContext());
        rootView = View.inflate(getActivity(), R.layout.tab_profile, null);
        // Setting even a null listener makes the root clickable, so taps on blank areas are
        // consumed here instead of reaching views beneath the fragment.
        rootView.setOnClickListener(null);
        userInfoPrefs = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        bindViews(rootView);
        return rootView;
    }

    private void trackExpose() {
        HashMap<String, String> paramsData = new HashMap<String, String>();
        paramsData.put(Key.Type.name(), "mine");
        // Tags the event with type "mine" so this tab's exposures can be told apart from other
        // screens reporting the same event code.
        PlayReporter.report("033", EventType.Expose, paramsData);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts the tab scrolled to the top, whatever position was left before.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        // Logged-out branch hides every user-specific section, shows the login prompt and resets
        // the avatar to the default icon.
        if (!userInfoPrefs.getBoolean("isLogin", false)) {
            usernameSexLayout.setVisibility(View.GONE);
            userLevelLayout.setVisibility(View.GONE);
            unloginLayout.setVisibility(View.VISIBLE);
            loginBgLayout.setVisibility(View.GONE);

            signLayout.setVisibility(View.GONE);
            signCountText.setVisibility(View.GONE);

            userPhoto.setImageResource(R.drawable.profile_user_default_icon);
            user = null;
        } else {

            usernameSexLayout.setVisibility(View.VISIBLE);
            userLevelLayout.setVisibility(View.VISIBLE);
            unloginLayout.setVisibility(View.GONE);
            loginBgLayout.setVisibility(View.VISIBLE);

            // Visibility is switched before the fetch, so the logged-in sections show their old
            // contents until the request's subscriber updates them.
            loadUser();
        }

        goneRoomsView.refresh();

        cardsHistoryView.refresh();

        // A hidden fragment is still resumed along with its activity; reporting only when visible
        // avoids counting an exposure the user never saw, and onHiddenChanged reports when the tab
        // is later shown.
        if (!isHidden()) {
            trackExpose();
        }
    }

    private void loadUser() {
        // The login check is repeated here because onHiddenChanged calls this method without
        // checking it.
        if (userInfoPrefs.getBoolean("isLogin", false)) {
            // subscribeOn puts the request on the IO scheduler wherever it sits in the chain,
            // while observeOn delivers the result on the main thread so the subscriber can touch
            // views.
            HttpClient.create(CoinDetailApi.class).getDetail().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                    .subscribe(new CloseDialogConfirmListener(ProfileFragment.this));
        }
    }

    private void bindViews(View view) {
        Button userLoginButton = (Button) view.findViewById(R.id.bt_user_login);
        userLoginButton.setOnClickListener(this);
        signLayout = (LinearLayout) view.findViewById(R.id.ll_user_sign);
        signLayout.setOnClickListener(this);
        signCountText = (TextView) view.findViewById(R.id.tv_user_sign_count);
        goldSumText = (TextView) view.findViewById(R.id.tv_user_goldsum);
        usernameSexLayout = (LinearLayout) view.findViewById(R.id.ll_username_sex);
        usernameText = (TextView) view.findViewById(R.id.tv_username);
        sexImage = (ImageView) view.findViewById(R.id.iv_user_sex);
        userLevelLayout = (LinearLayout) view.findViewById(R.id.ll_user_level);
        unloginLayout = (LinearLayout) view.findViewById(R.id.ll_user_unlogin_bg);
        loginBgLayout = (RelativeLayout) view.findViewById(R.id.rl_user_login_bg);
        userPhoto = (RoundedWebImageView) view.findViewById(R.id.user_photo);
        userPhoto.setOnClickListener(this);
        settingLayout = view.findViewById(R.id.setting_layout);
        settingLayout.setOnClickListener(this);
        goneRoomsView = (HadGoneRoomView) view.findViewById(R.id.gone_rooms_view);
        cardsHistoryView = (HadGoneCardView) view.findViewById(R.id.cards_histories_view);
        rocketImage = (ImageView) view.findViewById(R.id.iv_rocket);
        rocketLayout = (RelativeLayout) view.findViewById(R.id.rl_rocket);
        identityIcon = (ImageView) view.findViewById(R.id.iv_user_identity_icon);
        identityText = (TextView) view.findViewById(R.id.tv_user_identity_content);
        LinearLayout levelLayout1 = (LinearLayout) view.findViewById(R.id.ll_level1);
        LinearLayout levelLayout2 = (LinearLayout) view.findViewById(R.id.ll_level2);
        goldLevelImage = (ImageView) view.findViewById(R.id.iv_gold_level);
        // These three views have no case of their own in onClick, so their taps fall through to
        // the default branch and open the gold screen.
        levelLayout1.setOnClickListener(this);
        levelLayout2.setOnClickListener(this);
        goldLevelImage.setOnClickListener(this);
        goldLevelStart = (TextView) view.findViewById(R.id.tv_gold_level_start);
        goldLevelEnd = (TextView) view.findViewById(R.id.tv_gold_level_end);
        swordLevelEnd = (TextView) view.findViewById(R.id.tv_sword_level_end);
        swordLevelStart = (TextView) view.findViewById(R.id.tv_sword_level_start);
        leftGoldLevelText = (TextView) view.findViewById(R.id.tv_left_gold_level);
        rightGoldLevelText = (TextView) view.findViewById(R.id.tv_right_gold_level);
        swordLayout = (LinearLayout) view.findViewById(R.id.ll_sword);
        swordLayout.setOnClickListener(this);
        dataHelper = new RoomInfoApi(getActivity());
        progressBar = (ProgressBar) view.findViewById(R.id.my_progress);
        scrollView = (ScrollView) view.findViewById(R.id.sv_myscrollview);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_photo:
                if (user != null) {
                    Intent intent = new Intent(getActivity(), UserInformationActivity.class);
                    // Sent only when user is non-null, so the information screen always receives a
                    // user object.
                    intent.putExtra("user_info", this.user);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                break;
            case R.id.ll_user_sign:
                signIn();
                break;
            case R.id.bt_user_login:
                // Without a connection the login screen is not opened; a toast is shown instead.
                if (NetworkUtils.isNetworkConnected(getActivity()) == false) {
                    ToastUtil.show(R.string.net_error);
                } else {
                    startActivity(new Intent(getActivity(), UserLoginActivity.class));
                    getActivity().overridePendingTransition(R.anim.push_buttom_in, R.anim.push_buttom_out);
                }
                break;
            case R.id.ll_sword:
                openSword();
                break;
            case R.id.setting_layout:
                startActivity(new Intent(getActivity(), SettingActivity.class));
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
            default:
                // Reached by the level layouts and the gold level image; goldCount and
                // goldCountDesc may still be null if no user data has been shown yet.
                Intent intent = new Intent(getActivity(), MyGoldActivity.class);
                intent.putExtra("mGoldCount", goldCount);
                intent.putExtra("mGoldCountDes", goldCountDesc);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                break;
        }
    }

    private void signIn() {
        // Same threading as loadUser; the sign-in result goes to a separate subscriber that is
        // given this fragment.
        HttpClient.create(CoinDetailApi.class).sign().observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new CloseDialogCancelListener(this));
    }

    public void openSword() {
        startActivity(new Intent(getActivity(), SwordActivity.class));
        getActivity().overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
    }

    private void updateUserView(USER user) {
        usernameText.setText(user.nickname);
        // Gender codes "1", "2" and "0" pick the man, woman and agender icons; any other code
        // leaves the previous icon, and a null gender throws.
        if (user.gender.equals("1")) {
            sexImage.setImageResource(R.drawable.profile_man);
        } else if (user.gender.equals("2")) {
            sexImage.setImageResource(R.drawable.profile_woman);
        } else if (user.gender.equals("0")) {
            sexImage.setImageResource(R.drawable.profile_agender);
        }
        // Status codes "0", "1" and "2" pick the identity icon and text together; other codes
        // leave both unchanged.
        if (user.status.equals("0")) {
            identityIcon.setImageResource(R.drawable.profile_user_level_normal);
            identityText.setText(R.string.user_id1);
        } else if (user.status.equals("1")) {
            identityIcon.setImageResource(R.drawable.profile_user_level_authority);
            identityText.setText(R.string.user_id2);
        } else if (user.status.equals("2")) {
            identityIcon.setImageResource(R.drawable.profile_user_level_biggod);
            identityText.setText(R.string.user_id3);
        }
        // The gold start and end labels are passed as the left and right texts, so the tier name
        // lands in goldLevelStart.
        updateGoldLevel(user.coin, user.max_coin, goldLevelImage, goldLevelStart, goldLevelEnd);
        updateLevelText(user.power, swordLevelStart, swordLevelEnd, leftGoldLevelText, rightGoldLevelText);
        if (user.is_signed) {
            // The count sits between the three-character prefix and the one-character suffix, so
            // the span from index 3 to length minus 1 covers just the digits: for a count of 12
            // the text has six characters and indices 3 to 5 hold "12", drawn at 60 pixels.
            String str = "已签到" + user.sign_count + "天";
            Spannable wordtoSpan = new SpannableString(str);
            wordtoSpan.setSpan(new AbsoluteSizeSpan(60), 3, wordtoSpan.length() - 1, 33);
            signCountText.setText(wordtoSpan);

            signLayout.setVisibility(View.GONE);
            signCountText.setVisibility(View.VISIBLE);

            updateLevelText(user.power, swordLevelStart, swordLevelEnd, leftGoldLevelText, rightGoldLevelText);
            goldSumText.setText(user.coin + "发");
        } else {
            signLayout.setVisibility(View.VISIBLE);
            signCountText.setVisibility(View.GONE);
        }
        goldSumText.setText(user.coin + "发");
        PHOTO avatar = user.avatar;
        // A missing avatar, thumb URL or empty URL all fall back to the default icon.
        if (avatar != null && avatar.thumb != null && avatar.thumb.length() > 0) {
            // The URL is kept as the view's tag alongside the image request.
            userPhoto.setTag(avatar.thumb);
            ImageLoader.getInstance().displayImage(avatar.thumb, userPhoto, SyreNixApplication.headImageOptions);
        } else {
            userPhoto.setImageResource(R.drawable.profile_user_default_icon);
        }
    }

    /**
     * Picks the level band for a numeric power string and draws its progress; a non-numeric string
     * throws NumberFormatException.
     */
    private void updateLevelText(String power, TextView levelStart, TextView levelEnd, TextView leftLevelText,
                                 TextView rightLevelText) {
        Double swordLevel = Double.valueOf(power);
        // Bands use whole-number bounds, so a fractional value between bands (such as 100.5), a
        // negative value or anything above 5000 matches no branch and leaves the labels, bar and
        // rocket unchanged.
        if (swordLevel >= 0 && swordLevel <= 100) {
            levelStart.setText("LV1");
            levelEnd.setText("LV2");
            // The band's upper bound is the denominator, so progress is measured from zero rather
            // than from the band start: power 180 falls in LV2 to LV3 and is shown as 180 of 250,
            // 72 percent.
            updateProgress(swordLevel, 100, leftLevelText, rightLevelText);
        } else if (swordLevel >= 101 && swordLevel <= 250) {
            levelStart.setText("LV2");
            levelEnd.setText("LV3");
            updateProgress(swordLevel, 250, leftLevelText, rightLevelText);
        } else if (swordLevel >= 251 && swordLevel <= 500) {
            levelStart.setText("LV3");
            levelEnd.setText("LV4");
            updateProgress(swordLevel, 500, leftLevelText, rightLevelText);
        } else if (swordLevel >= 501 && swordLevel <= 800) {
            levelStart.setText("LV4");
            levelEnd.setText("LV5");
            updateProgress(swordLevel, 800, leftLevelText, rightLevelText);
        } else if (swordLevel >= 801 && swordLevel <= 1200) {
            levelStart.setText("LV5");
            levelEnd.setText("LV6");
            updateProgress(swordLevel, 1200, leftLevelText, rightLevelText);
        } else if (swordLevel >= 1201 && swordLevel <= 1800) {
            levelStart.setText("LV6");
            levelEnd.setText("LV7");
            updateProgress(swordLevel, 1800, leftLevelText, rightLevelText);
        } else if (swordLevel >= 1801 && swordLevel <= 2500) {
            levelStart.setText("LV7");
            levelEnd.setText("LV8");
            updateProgress(swordLevel, 2500, leftLevelText, rightLevelText);
        } else if (swordLevel >= 2501 && swordLevel <= 5000) {
            levelStart.setText("LV8");
            levelEnd.setText("LV9");
            updateProgress(swordLevel, 5000, leftLevelText, rightLevelText);
        }
    }
    /**
     * Converts a value and its band ceiling to a whole percentage, shows the "value/ceiling" label
     * on one of two sides, then moves the bar and the rocket marker to that percentage.
     */
    private void updateProgress(double currentSwordLevel, double leftSword,TextView leftLevelText, TextView rightLevelText) {
        // The cast truncates: 180 / 250 * 100 = 72, while 49 / 250 * 100 = 19.6 becomes 19.
        int progress = (int) (currentSwordLevel / leftSword * 100);
        // At 20 percent or more the label goes to the left text view; below that, to the right
        // one, and the unused view is hidden.
        if (progress >= 20) {
            leftLevelText.setVisibility(View.VISIBLE);
            rightLevelText.setVisibility(View.GONE);
            leftLevelText.setText((int) currentSwordLevel + "/" + (int) leftSword);
        } else {
            leftLevelText.setVisibility(View.GONE);
            rightLevelText.setVisibility(View.VISIBLE);
            rightLevelText.setText((int) currentSwordLevel + "/" + (int) leftSword);
        }

        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Rocket offset: progress share of the bar width (screen minus 52dp on each side), shifted by 16dp
        int jinDu = (int) ((dm.widthPixels - DpUtils.dpToPx(getContext(), 104.0F)) * (progress * 0.01)
                + DpUtils.dpToPx(getContext(), 52.0F) - DpUtils.dpToPx(getContext(), 16.0F));

        progressBar.setProgress(progress);
        // Reassigning the layout params after changing the margin makes the rocket relayout at its
        // new offset.
        RelativeLayout.LayoutParams rrparams = (RelativeLayout.LayoutParams) rocketImage.getLayoutParams();
        rrparams.leftMargin = jinDu;
        rocketImage.setLayoutParams(rrparams);
    }

    /**
     * Maps the coin to max-coin ratio to a tier image, animation and left and right labels, then
     * records the coin string and the tier label for the gold screen.
     */
    private void updateGoldLevel(String mCoin, String mMaxCoin, ImageView mGoldLevelImage, TextView mLeftLevelText, TextView mRightLevelText) {
        // Either string empty or null returns before goldCount and goldCountDesc are updated, so
        // they keep their last values.
        if (TextUtils.isEmpty(mCoin) || TextUtils.isEmpty(mMaxCoin)) {
            return;
        }
        Double coin = Double.valueOf(mCoin);
        Double maxCoin = Double.valueOf(mMaxCoin);
        // A max coin of zero gives an infinite or NaN rate, and a coin above the max gives more
        // than 100; neither matches any branch below, so the views keep their old text.
        Double rate = (coin / maxCoin * 100);
        // Example: coin 30 of max 100 gives a rate of 30, which takes the second branch with the
        // third sword label, the gold_three image and the sixty animation.
        if (rate.doubleValue() == 0.0) {
            mGoldLevelImage.setImageResource(R.drawable.profile_gold_four);
            goldAnimationRes = R.anim.gold_level_zero_animation;
            mLeftLevelText.setText(R.string.tab_profile_sword_level1);
            mRightLevelText.setText(R.string.tab_profile_zero_behind);
        } else if (rate > 0.0 && rate <= 60) {
            if (rate <= 20) {
                mLeftLevelText.setText(R.string.tab_profile_sword_level2);
            } else if (rate > 20 && rate <= 40) {
                mLeftLevelText.setText(R.string.tab_profile_sword_level3);
            } else {
                mLeftLevelText.setText(R.string.tab_profile_sword_level4);
            }
            mRightLevelText.setText(R.string.tab_profile_tyrant_behind);
            mGoldLevelImage.setImageResource(R.drawable.profile_gold_three);
            goldAnimationRes = R.anim.gold_level_sixty_animation;
        } else if (rate > 60 && rate <= 90) {
            if (rate <= 80) {
                mLeftLevelText.setText(R.string.tab_profile_sword_level5);
            } else {
                mLeftLevelText.setText(R.string.tab_profile_sword_level6);
            }
            mGoldLevelImage.setImageResource(R.drawable.profile_gold_two);
            goldAnimationRes = R.anim.gold_level_eighty_animation;
            mRightLevelText.setText(R.string.tab_profile_tyrant_behind);
        } else if (rate > 90 && rate <= 100) {
            mGoldLevelImage.setImageResource(R.drawable.profile_gold_one);
            goldAnimationRes = R.anim.gold_level_hundred_animation;
            mLeftLevelText.setText(R.string.tab_profile_sword_level7);
            mRightLevelText.setText(R.string.tab_profile_tyrant_behind);
        }
        // Reads the label back from the view, so it matches the branch just taken, or the earlier
        // text when no branch matched.
        goldCountDesc = mLeftLevelText.getText().toString();
        goldCount = mCoin;
    }

    /**
     * A resource id of zero, as goldAnimationRes holds before any tier is chosen, plays nothing.
     */
    final void playLevelAnimation(ImageView imageView, int drawableResId) {
        if (drawableResId != 0) {
            imageView.setImageResource(drawableResId);
            // The resource must inflate to an AnimationDrawable or this cast throws
            // ClassCastException; the reference is kept in levelAnimation.
            levelAnimation = (AnimationDrawable) imageView.getDrawable();
            // One-shot playback runs the frames once and stops on the last one instead of looping.
            levelAnimation.setOneShot(true);
            levelAnimation.start();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the tab reports an exposure and refetches the user, but unlike onResume it does
        // not re-read the login flag to switch between the logged-in and logged-out layouts.
        if (!hidden) {
            trackExpose();
            loadUser();
        }
        if (!hidden) {
            scrollView.fullScroll(ScrollView.FOCUS_UP);
        }
    }
}
