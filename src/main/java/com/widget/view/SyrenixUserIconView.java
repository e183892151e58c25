package com.widget.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import utils.DpUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.letv.android.young.client.R;

/**
 * Avatar with a small badge placed over its right side.
 */
public class SyrenixUserIconView extends FrameLayout {

    private SimpleDraweeView iconView;

    private ImageView typeView;

    private ViewGroup.LayoutParams iconParams;

    private LayoutParams typeParams;

    private View iconBackground;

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
        // The layout is inflated with no root and then added. typeView's parent in the layout must
        // be a FrameLayout for the cast below to succeed.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.user_icon_layout, null);
        iconView = (SimpleDraweeView) v.findViewById(R.id.iv_user);
        typeView = (ImageView) v.findViewById(R.id.iv_user_type);
        iconParams = iconView.getLayoutParams();
        typeParams = (LayoutParams) typeView.getLayoutParams();
        iconBackground = v.findViewById(R.id.ll_icon_bg);
        addView(v);
    }

    /**
     * Resizes the existing params objects in place; the new sizes apply at the next layout pass.
     * Example for isMe: a 40dp icon and a 14dp badge at left 28dp put the badge edge at 42dp, 2dp
     * past the icon.
     */
    public void setUserIcon(String icon, boolean isMe) {
        // icon must be non-null, because Uri.parse rejects null.
        iconView.setImageURI(Uri.parse(icon));
        typeView.setImageResource(R.drawable.user_type_me);

        if (isMe) {
            iconParams.height = DpUtils.dip2px(getContext(), 40);
            iconParams.width = DpUtils.dip2px(getContext(), 40);
            typeParams.height = DpUtils.dip2px(getContext(), 14);
            typeParams.width = DpUtils.dip2px(getContext(), 14);
            typeParams.leftMargin = DpUtils.dip2px(getContext(), 28);
        } else {
            typeParams.height = DpUtils.dip2px(getContext(), 12);
            typeParams.width = DpUtils.dip2px(getContext(), 12);
            iconParams.height = DpUtils.dip2px(getContext(), 30);
            iconParams.width = DpUtils.dip2px(getContext(), 30);
            typeParams.leftMargin = DpUtils.dip2px(getContext(), 22);
        }
    }

    /**
     * The non-me branch hides the badge and clears the background. Neither method restores them,
     * so a reused view keeps the badge hidden.
     */
    public void setCompactUserIcon(String icon, boolean isMe) {
        iconView.setImageURI(Uri.parse(icon));
        typeView.setImageResource(R.drawable.user_type_me);

        if (isMe) {
            iconParams.height = DpUtils.dip2px(getContext(), 30);
            iconParams.width = DpUtils.dip2px(getContext(), 30);
            typeParams.height = DpUtils.dip2px(getContext(), 12);
            typeParams.width = DpUtils.dip2px(getContext(), 12);
            typeParams.leftMargin = DpUtils.dip2px(getContext(), 22);
        } else {
            iconBackground.setBackgroundResource(com.letv.android.sdk.R.color.transparent);
            iconParams.height = DpUtils.dip2px(getContext(), 20);
            iconParams.width = DpUtils.dip2px(getContext(), 20);
            typeView.setVisibility(View.GONE);
        }
    }

}
