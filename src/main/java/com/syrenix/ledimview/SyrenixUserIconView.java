/*
 * Shows a user's avatar with a small badge over it, using views from user_icon_layout that are
 * found once at construction. setUserIcon and setCompactUserIcon load the avatar, restore the
 * default badge and background, then write a size preset into the cached layout params. bindUser
 * and its wrappers build on the first setter, and bindRoomUser builds on the second and adds a tap
 * handler for other users. The same views and params are reused on every bind, so each setter
 * first resets what an earlier bind changed.
 */
package com.syrenix.ledimview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import api.AuthExpiredObserver;
import api.RetrofitClient;
import api.SyrenixApi;
import app.util.DensityUtils;
import app.util.SyrenixUtils;
import app.util.UserPrefs;

import com.facebook.drawee.view.SimpleDraweeView;
import com.letv.android.young.client.R;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.SyrenixUserBean;
import com.syrenix.bean.base.BaseResultDataInfo;
import com.syrenix.fragment.SyrenixUserFragment;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SyrenixUserIconView extends FrameLayout {

    private SimpleDraweeView iconView;

    private ImageView typeView;

    private ViewGroup.LayoutParams iconParams;

    /**
     * Cast to this FrameLayout's LayoutParams type, which holds only if the badge's parent in
     * user_icon_layout is a FrameLayout; its leftMargin places the badge.
     */
    private LayoutParams typeParams;

    private View iconBackground;

    /**
     * Container background as inflated, saved so the setters can put it back after the compact
     * preset swaps it for transparent.
     */
    private Drawable iconBackgroundDrawable;

    public SyrenixUserIconView(Context context) {
        super(context);
        init();
    }

    public SyrenixUserIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SyrenixUserIconView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // Inflated with no parent, so the root's XML layout size is not applied; addView below
        // gives it this FrameLayout's default params.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.user_icon_layout, null);
        iconView = (SimpleDraweeView) v.findViewById(R.id.iv_user);
        typeView = (ImageView) v.findViewById(R.id.iv_user_type);
        iconParams = iconView.getLayoutParams();
        typeParams = (LayoutParams) typeView.getLayoutParams();
        iconBackground = v.findViewById(R.id.ll_icon_bg);
        iconBackgroundDrawable = iconBackground.getBackground();
        addView(v);
    }

    public void setUserIcon(String icon, boolean isMe) {
        // icon must not be null, since Uri.parse throws on null.
        iconView.setImageURI(Uri.parse(icon));
        // Reset to the own-user badge on every call so a status icon set by an earlier bindUser
        // does not carry over; bindUser replaces it afterwards for other users.
        typeView.setImageResource(R.drawable.user_type_me);
        typeView.setVisibility(View.VISIBLE);
        iconBackground.setBackgroundDrawable(iconBackgroundDrawable);

        // Measured from the left, the badge spans 28 to 42dp against a 40dp avatar here, and 22 to
        // 34dp against a 30dp avatar in the other preset.
        if (isMe) {
            iconParams.height = DensityUtils.dip2px(getContext(), 40);
            iconParams.width = DensityUtils.dip2px(getContext(), 40);
            typeParams.height = DensityUtils.dip2px(getContext(), 14);
            typeParams.width = DensityUtils.dip2px(getContext(), 14);
            typeParams.leftMargin = DensityUtils.dip2px(getContext(), 28);
        } else {
            typeParams.height = DensityUtils.dip2px(getContext(), 12);
            typeParams.width = DensityUtils.dip2px(getContext(), 12);
            iconParams.height = DensityUtils.dip2px(getContext(), 30);
            iconParams.width = DensityUtils.dip2px(getContext(), 30);
            typeParams.leftMargin = DensityUtils.dip2px(getContext(), 22);
        }
    }

    /**
     * The non-me branch hides the badge and clears the background. Both methods restore them
     * first, so a reused view shows the badge again.
     */
    public void setCompactUserIcon(String icon, boolean isMe) {
        iconView.setImageURI(Uri.parse(icon));
        typeView.setImageResource(R.drawable.user_type_me);
        typeView.setVisibility(View.VISIBLE);
        iconBackground.setBackgroundDrawable(iconBackgroundDrawable);

        if (isMe) {
            iconParams.height = DensityUtils.dip2px(getContext(), 30);
            iconParams.width = DensityUtils.dip2px(getContext(), 30);
            typeParams.height = DensityUtils.dip2px(getContext(), 12);
            typeParams.width = DensityUtils.dip2px(getContext(), 12);
            typeParams.leftMargin = DensityUtils.dip2px(getContext(), 22);
        } else {
            // Badge params are left unchanged in this branch because the badge is hidden below;
            // the 20dp avatar is the smallest preset.
            iconBackground.setBackgroundResource(com.letv.android.sdk.R.color.transparent);
            iconParams.height = DensityUtils.dip2px(getContext(), 20);
            iconParams.width = DensityUtils.dip2px(getContext(), 20);
            typeView.setVisibility(View.GONE);
        }
    }

    /**
     * Avatar with the badge of the user's status (see SyrenixUtils.getUserLevelIcon); my own
     * avatar keeps the "me" badge.
     */
    public void bindUser(String userId, String status, String avatarUrl, boolean isMe) {
        setUserIcon(avatarUrl, isMe);
        if (!isMe) {
            // Runs after setUserIcon so it overrides the own-user badge; a null status is looked
            // up as "0".
            typeView.setImageResource(SyrenixUtils.getUserLevelIcon(status == null ? "0" : status));
        }
    }

    public void setUserInfo(String userId, String status, String avatarUrl, boolean isMe) {
        bindUser(userId, status, avatarUrl, isMe);
    }

    public void bindFollowUser(String userId, String status, String thumb) {
        bindUser(userId, status, thumb, false);
    }

    /**
     * A chat avatar. When clickable, a tap on another user's avatar loads that user's state in
     * the room and opens the user card, with the silence/kick controls for the room's owner.
     */
    public void bindRoomUser(final FragmentActivity activity, String iconUrl, final String uid,
                             boolean clickable, boolean isMine, final ChatRoomBean room) {
        setCompactUserIcon(iconUrl, isMine);
        // Clearing the listener does not clear clickability, so setClickable(false) follows;
        // without it a view reused from a clickable bind would still take taps.
        if (!clickable || isMine) {
            setOnClickListener(null);
            setClickable(false);
            return;
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs on the io scheduler and delivers on the main thread, where the dialog can
                // be shown; room is read only at tap time, so it must be non-null then.
                RetrofitClient.createService(SyrenixApi.class)
                        .getRoomUserChatStatus(room.id, uid)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new AuthExpiredObserver<BaseResultDataInfo<SyrenixUserBean>>() {
                            @Override
                            public void onNext(BaseResultDataInfo<SyrenixUserBean> response) {
                                super.onNext(response);
                                // A null, failed or data-less response, or an activity already
                                // finishing, drops the tap without a dialog.
                                if (response != null && response.success && response.data != null
                                        && !activity.isFinishing()) {
                                    // room.user null means not owner; UserPrefs.getUid() is the
                                    // receiver of equals, so it must be non-null.
                                    boolean owner = room.user != null && UserPrefs.getUid().equals(room.user.id);
                                    SyrenixUserFragment.newInstance(response.data, owner, room.id)
                                            .showDialog(activity.getSupportFragmentManager());
                                }
                            }
                        });
            }
        });
    }

}
