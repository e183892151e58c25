/*
 * Binds the seven text views and the delete image of the yan_view2 layout into the fields
 * inherited from YanInputFullBaseView once inflation has finished.
 */
package com.home.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.android.young.client.R;

public class YanInputFullView2 extends YanInputFullBaseView {

	public YanInputFullView2(Context context) {
		super(context);
	}

	public YanInputFullView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public YanInputFullView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Called after super.onFinishInflate, so the children declared in XML exist when they are
		// looked up.
		initTextViews();
	}

	// 初始化控件
	@Override
	protected void initTextViews() {
		// The fields are assigned before the super call, so they are already set when the base
		// class's initTextViews runs.
		text1 = (TextView) findViewById(R.id.yan_view2_text1);
		text2 = (TextView) findViewById(R.id.yan_view2_text2);
		text3 = (TextView) findViewById(R.id.yan_view2_text3);
		text4 = (TextView) findViewById(R.id.yan_view2_text4);
		text5 = (TextView) findViewById(R.id.yan_view2_text5);
		text6 = (TextView) findViewById(R.id.yan_view2_text6);
		text7 = (TextView) findViewById(R.id.yan_view2_text7);
		deleteView = (ImageView) findViewById(R.id.yan_view2_del);
		super.initTextViews();
	}

}
