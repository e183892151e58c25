/*
 * Keeps the attached Context for subclasses and gives LetvFragmentListener's disappear flag and
 * show/hide hooks empty defaults; subclasses still supply getTagName() and getContainerId().
 */
package com.letv.android.client.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;

/**
 * Base of the player's tab fragments.
 */
public abstract class LetvBaseFragment extends Fragment implements LetvFragmentListener {

    protected Context mContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // mContext stays null until the fragment is attached.
        mContext = context;
    }

    @Override
    public int getDisappearFlag() {
        return 0;
    }

    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }
}
