/*
 * Shows the gold supply screen from its layout, with a back image that closes it and a title set
 * in code.
 */
package com.syrenix.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.syrenix.activity.base.SyreNixBaseActivity;
import com.letv.android.young.client.R;

/**
 * 金币补给界面
 */
public class GoldCheatsActivity extends SyreNixBaseActivity{

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_gold_supply;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewByIdExt(R.id.info_back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without setting a result.
                finish();
            }
        });
        TextView tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText("金币补给秘籍");
    }
}
