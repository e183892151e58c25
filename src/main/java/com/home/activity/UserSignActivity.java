package com.home.activity;

import com.syrenix.activity.base.SyreNixBaseActivity;

/**
 * Screen built on SyreNixBaseActivity, with its content layout id given by getContentLayoutId.
 */
public class UserSignActivity extends SyreNixBaseActivity
{

    @Override
    protected int getContentLayoutId() {
        return 1;
    }
}
