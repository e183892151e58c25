/*
 * Sword practice screen whose layout comes from getContentLayoutId; onCreate only wires the back
 * image and sets the title text.
 */
package com.home.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import com.base.SyreNixBaseActivity;
import com.letv.android.young.client.R;

/**
 * 剑法修行
 */

public class SwordActivity extends SyreNixBaseActivity
{

    /**
     * Layout for this screen, returned to SyreNixBaseActivity.
     */
    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_sword_practice;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The back image's click goes to a PageChangeListener built with this activity.
        findViewByIdExt(R.id.info_back_image).setOnClickListener(new PageChangeListener(this));
        ((TextView)findViewById(R.id.tv_title)).setText(R.string.sword);
    }
}
