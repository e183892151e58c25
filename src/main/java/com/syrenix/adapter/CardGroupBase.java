package com.syrenix.adapter;

import android.app.Activity;

import com.syrenix.bean.SyrenixCardGroupBean;

import app.util.CardUtils;
import app.util.ViewHolder;

/**
 * Base for a card group that fills its views from a holder.
 */
public abstract class CardGroupBase {
    /**
     * Shared state for a card group. spacing is read once at construction, and group may be null.
     */
    protected Activity activity;
    protected int spacing = 0;
    protected SyrenixCardGroupBean group;

    public CardGroupBase(Activity activity, SyrenixCardGroupBean group) {
        this.activity = activity;
        spacing = CardUtils.getSpacing();
        this.group = group;
    }

    /**
     * Fetches views from the holder and fills them from group. Called on every bind.
     */
    public abstract void bindHolder(ViewHolder holder);
}
