/*
 * Full-screen progress dialog whose label comes from either a string resource id or plain text,
 * chosen in onCreate. It consumes every touch event.
 */
package com.letv.android.client.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.TextView;

import com.letv.android.young.client.R;

public class LoadingDialog extends ProgressDialog {

	private int msgId;

	private String msgText;

	public LoadingDialog(Context context, int msgId) {
		super(context, R.style.LoadingDialog_Fullscreen);
		this.msgId = msgId;
	}
	
	public LoadingDialog(Context context, String msgText) {
		super(context, R.style.LoadingDialog_Fullscreen);
		this.msgText = msgText;
	}
	
	public LoadingDialog(Context context,int msgId,boolean isBlackBg) {
		super(context, isBlackBg ? R.style.Dialog_Fullscreen : R.style.LoadingDialog_Fullscreen);
		this.msgId = msgId;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.letv_loadingdialog);
		TextView msg = (TextView) this.findViewById(R.id.msg);
		// A msgId of 0 means the text constructor was used, so msgText is shown. A null msgText
		// leaves the label empty.
		if (msgId == 0) {
			msg.setText(msgText);
		} else {
			msg.setText(msgId);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true marks each touch as handled, so Dialog's default touch handling, such as
		// cancel on outside touch, does not run.
		return true;
	}
}
