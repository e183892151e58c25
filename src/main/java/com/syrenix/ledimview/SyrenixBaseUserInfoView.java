/*
 * Builds a profile header card by inflating one layout into this frame and keeping references to
 * its sign-in, name and gender, identity, avatar and follow and fan count widgets. setUserInfo
 * fills these widgets from a user bean and stores that bean. onClick later uses the stored user
 * and the count text on screen to decide whether to open the profile screen or a follow list.
 * showDetails, hideDetails and hideSign switch sections on and off, and setSignInfo replaces the
 * sign-in button with the day count. Navigation casts the context to Activity for the transition
 * animation, so the view needs an Activity context wherever it can be clicked.
 */
package com.syrenix.ledimview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.Constants;
import app.util.ImageLoader;
import app.util.SyrenixUtils;
import app.util.UserPrefs;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrenix.activity.SyrenixFollowUsersActivity;
import com.syrenix.activity.UserInformationActivity;
import com.syrenix.bean.SyrenixPicBean;
import com.syrenix.bean.SyrenixUserBean;
import com.syrenix.bean.UserSignDataBean;
import com.letv.android.young.client.R;

public class SyrenixBaseUserInfoView extends FrameLayout implements View.OnClickListener {

    /**
     * Context passed to the constructor; it is used to inflate the layout, start activities, and
     * is cast to Activity when a click navigates.
     */
    private Context context;
    /**
     * Holds the Intent most recently built by onClick; it is replaced on each navigation.
     */
    private Intent intent;

    private LinearLayout signLayout;
    private TextView signCountText;

    private LinearLayout nameSexLayout;
    private TextView nameText;
    private ImageView sexIcon;

    private LinearLayout levelLayout;
    private TextView identityText;
    private ImageView identityIcon;

    private LinearLayout focusFanLayout;
    private SimpleDraweeView photo;
    private TextView fanCountText;
    private TextView focusCountText;

    /**
     * Set only by setUserInfo; while it is null, avatar and count clicks do nothing.
     */
    private SyrenixUserBean user;

    private View.OnClickListener clickListener;

    /**
     * Checked only for the avatar click; count and sign-in clicks ignore it.
     */
    private boolean readOnly;

    public SyrenixBaseUserInfoView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public SyrenixBaseUserInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView();
    }

    public SyrenixBaseUserInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * The layout is inflated without a parent, then attached with addView so the inflated tree
     * becomes a child of this frame.
     */
    private void initView() {
        View view = View.inflate(context, R.layout.base_userinfo_view, null);

        signLayout = (LinearLayout) view.findViewById(R.id.ll_user_sign);
        signLayout.setOnClickListener(this);
        signCountText = (TextView) view.findViewById(R.id.tv_user_sign_count);

        nameSexLayout = (LinearLayout) view.findViewById(R.id.ll_username_sex);
        nameText = (TextView) view.findViewById(R.id.tv_username);
        sexIcon = (ImageView) view.findViewById(R.id.iv_user_sex);

        levelLayout = (LinearLayout) view.findViewById(R.id.ll_user_level);
        identityIcon = (ImageView) view.findViewById(R.id.iv_user_identity_icon);
        identityText = (TextView) view.findViewById(R.id.tv_user_identity_content);

        focusFanLayout = (LinearLayout) view.findViewById(R.id.ll_focus_fan);
        photo = (SimpleDraweeView) view.findViewById(R.id.user_photo);
        photo.setOnClickListener(this);

        // The fan and focus containers, not their count texts, take the clicks; onClick tells them
        // apart by id.
        LinearLayout fanLayout = (LinearLayout) view
                .findViewById(R.id.ll_fan_layout);
        LinearLayout focusLayout = (LinearLayout) view
                .findViewById(R.id.ll_focus_layout);
        fanLayout.setOnClickListener(this);
        focusLayout.setOnClickListener(this);
        focusCountText = (TextView) view.findViewById(R.id.tv_focus_count);
        fanCountText = (TextView) view.findViewById(R.id.tv_fan_count);

        addView(view);
    }

    /**
     * Replaces the displayed counts only. onClick parses these texts back into integers, so they
     * must stay plain numbers.
     */
    public void setCounts(int focus, int fan) {
        if(focusCountText != null && fanCountText != null){
            focusCountText.setText(String.valueOf(focus));
            fanCountText.setText(String.valueOf(fan));
        }
    }

    public void showDetails() {
        nameSexLayout.setVisibility(View.VISIBLE);
        levelLayout.setVisibility(View.VISIBLE);
        focusFanLayout.setVisibility(View.VISIBLE);
    }

    public void hideSign() {
        signLayout.setVisibility(View.GONE);
        signCountText.setVisibility(View.GONE);
    }

    /**
     * Also resets the avatar to the default icon. showDetails does not restore the image; only
     * setUserInfo loads it again, and only when a thumb URL is present.
     */
    public void hideDetails() {
        nameSexLayout.setVisibility(View.GONE);
        levelLayout.setVisibility(View.GONE);
        photo.setImageResource(R.drawable.profile_user_default_icon);
        focusFanLayout.setVisibility(View.GONE);
    }

    /**
     * The listener receives only sign-in clicks; readOnly only blocks opening the profile from the
     * avatar.
     */
    public void setClickListener(OnClickListener listener, boolean readOnly) {
        this.clickListener = listener;
        this.readOnly = readOnly;
    }

    /**
     * gender and status are compared by calling equals on the bean's fields, so a null value
     * throws. Any value other than the listed codes leaves the previous icon and text in place.
     */
    public void setUserInfo(SyrenixUserBean user) {
        this.user = user;
        nameText.setText(user.nickname);
        if (user.gender.equals("1")){
            sexIcon.setImageResource(R.drawable.profile_man);
        }else if (user.gender.equals("2")){
            sexIcon.setImageResource(R.drawable.profile_woman);
        }else if (user.gender.equals("0")){
            sexIcon.setImageResource(R.drawable.profile_agender);
        }

        SyrenixUtils.getUserLevelIcon(user.status);
        if (user.status.equals("0")){
            identityIcon.setImageResource(R.drawable.profile_user_level_normal);
            identityText.setText(R.string.user_id1);
        }else if (user.status.equals("1")){
            identityIcon.setImageResource(R.drawable.user_level_biggod);
            identityText.setText(R.string.user_id2);
        }else if (user.status.equals("2")){
            identityIcon.setImageResource(R.drawable.user_level_authority);
            identityText.setText(R.string.user_id3);
        }

        // The span covers the count between the three-character prefix and the one-character
        // suffix. For sign_count 12 the string has length 6, and the 60 px size applies to indices
        // 3 to 5, which is "12".
        if(user.is_signed){
            String s = "已签到" + user.sign_count + "天";
            Spannable ssb = new SpannableString(s);
            ssb.setSpan(new AbsoluteSizeSpan(60), 3, ssb.length() - 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            signCountText.setText(ssb);
            signLayout.setVisibility(View.GONE);
            signCountText.setVisibility(View.VISIBLE);
        } else {
            signLayout.setVisibility(View.VISIBLE);
            signCountText.setVisibility(View.GONE);
        }
        // Without a non-empty thumb URL the avatar keeps whatever image it already shows.
        SyrenixPicBean bean = user.avatar;
        if (bean != null && !TextUtils.isEmpty(bean.thumb)) {
            ImageLoader.displayImage(bean.thumb, photo);
        }
        fanCountText.setText(String.valueOf(user.fan));
        focusCountText.setText(String.valueOf(user.focus));
    }

    /**
     * Uses the same formatting as the signed-in branch of setUserInfo but leaves the stored user
     * unchanged.
     */
    public void setSignInfo(UserSignDataBean bean) {
        String s = "已签到" + bean.sign_count + "天";
        Spannable ssb = new SpannableString(s);
        ssb.setSpan(new AbsoluteSizeSpan(60), 3, ssb.length() - 1, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        signCountText.setText(ssb);
        signLayout.setVisibility(View.GONE);
        signCountText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_photo:
                // Opens the profile screen with the whole stored bean under the "user_info" extra,
                // unless this view is read-only.
                if(!readOnly && user != null){
                    intent = new Intent(context, UserInformationActivity.class);
                    intent.putExtra("user_info", user);
                    context.startActivity(intent);
                    ((Activity)context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                break;
            case R.id.ll_focus_layout:
                // The count is read back from the TextView, so a zero count opens nothing and
                // non-numeric text throws NumberFormatException.
                if (user != null && Integer.valueOf(focusCountText.getText().toString()) > 0) {
                    intent = new Intent(context, SyrenixFollowUsersActivity.class);
                    // The title shows the viewer's own list when the stored id belongs to the
                    // current user; otherwise it is prefixed with that user's nickname.
                    if (UserPrefs.isCurrentUser(user.id)) {
                        intent.putExtra(Constants.KEY_TITLE, "我的关注");
                    } else {
                        intent.putExtra(Constants.KEY_TITLE, user.nickname + "的关注");
                    }
                    // Relation "1" asks the list screen for follows; the fan branch below sends
                    // "2".
                    intent.putExtra(Constants.KEY_RELATION, "1");
                    intent.putExtra(Constants.KEY_ID, user.id);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                break;
            case R.id.ll_fan_layout:
                if (user != null && Integer.valueOf(fanCountText.getText().toString()) > 0) {
                    intent = new Intent(context, SyrenixFollowUsersActivity.class);
                    if (UserPrefs.isCurrentUser(user.id)) {
                        intent.putExtra(Constants.KEY_TITLE, "我的粉丝");
                    } else {
                        intent.putExtra(Constants.KEY_TITLE, user.nickname + "的粉丝");
                    }
                    intent.putExtra(Constants.KEY_RELATION, "2");
                    intent.putExtra(Constants.KEY_ID, user.id);
                    context.startActivity(intent);
                    ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
                }
                break;
            // The sign-in tap is only forwarded; this view does not sign in itself or update its
            // own state.
            case R.id.ll_user_sign:
                if(clickListener != null){
                    clickListener.onClick(view);
                }
                break;
            default:
                break;
        }
    }
}
