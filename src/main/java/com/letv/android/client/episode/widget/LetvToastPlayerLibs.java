/*
 * A toast with a custom layout that shows a message and an icon, and is centered vertically on the
 * screen. The caller sets the text with setMsg, picks the icon with setErr, and then calls show.
 */
package com.letv.android.client.episode.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.letv.android.young.client.R;
import com.letv.core.utils.UIsUtils;

public class LetvToastPlayerLibs extends Toast {

	private View view;
	private TextView msgView;
	private ImageView iconView;
	
	public LetvToastPlayerLibs(Context context) {
        super(context);
        // The layout is inflated once per toast. Its message and icon views are found by ids from
        // the SDK resource class, not from the app's own R.
        view = UIsUtils.inflate(context, R.layout.letv_ok_toast_layout_playerlibs, null, false);
        msgView = ((TextView) view.findViewById(com.letv.android.sdk.R.id.tosat_msg));
        iconView = (ImageView) view.findViewById(com.letv.android.sdk.R.id.tosat_icon);
        // Zero x and y offsets keep the toast at the vertical center.
        setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        setView(view);
    }
	
	/**
     * 设置文本内容
     * @param str
     */
    public void setMsg(String str) {
        msgView.setText(str);
    }

    /**
     * 设置文本内容
     * @param strId
     */
    public void setMsg(int strId) {
        msgView.setText(strId);
    }
    
    /**
     * 设置错误图标
     * @param isErr
     */
    public void setErr(boolean isErr) {
    	// true selects the error icon from the SDK resources, and false selects the app's normal
    	// toast icon.
    	if (isErr)
    		iconView.setImageResource(com.letv.android.sdk.R.drawable.letv_err_toast_icon);
    	else
    		iconView.setImageResource(R.drawable.letv_tosat_icon);
    }
    
    @Override
    public void show() {
        // Adds nothing to Toast.show.
        super.show();
    }
    
}
