/*
 * Static screen for the activity_sword_practice layout, titled from R.string.sword, with a back
 * image that finishes it.
 */
package com.syrenix.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.syrenix.activity.base.SyreNixBaseActivity;
import com.letv.android.young.client.R;

public class SwordActivity extends SyreNixBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The back image is found with findViewByIdExt and the title with plain findViewById; both
        // come from the content layout.
        findViewByIdExt(R.id.info_back_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SwordActivity.this.finish();
            }
        });
        ((TextView)findViewById(R.id.tv_title)).setText(R.string.sword);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_sword_practice;
    }
}
