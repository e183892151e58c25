/*
 * Builds a dialog from the letv_common_dialog layout, with setters for the title, the message, the
 * button texts and the button listeners. The two button-text overloads switch between the
 * two-button and the one-button layout by showing some buttons and hiding the others. Each
 * listener setter replaces the button's default handler, which only closes the dialog.
 */
package com.letv.core.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.letv.android.young.client.R;

/**
 * The player's dialog of one fixed look: a title, a message, and either two buttons (left and
 * right) or one (center). A button closes the dialog, then tells its listener.
 */
public class LetvCommonDialog extends Dialog {

    private final TextView mTitle;
    private final TextView mContent;
    private final Button mLeft;
    private final Button mRight;
    private final Button mCenter;

    public LetvCommonDialog(Activity activity) {
        // The style and layout come from app resources; the five views are looked up once here and
        // kept in final fields for all the setters.
        super(activity, R.style.dialog_style_default);
        setContentView(R.layout.letv_common_dialog);
        mTitle = (TextView) findViewById(R.id.common_dialog_title);
        mContent = (TextView) findViewById(R.id.common_dialog_content);
        mLeft = (Button) findViewById(R.id.common_dialog_left);
        mRight = (Button) findViewById(R.id.common_dialog_right);
        mCenter = (Button) findViewById(R.id.common_dialog_center);
        // A button with no listener only closes the dialog.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        mLeft.setOnClickListener(close);
        mRight.setOnClickListener(close);
        mCenter.setOnClickListener(close);
    }

    @Override
    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setContent(String content) {
        mContent.setText(content);
    }

    /** Two buttons. */
    public void setButtonText(CharSequence left, CharSequence right) {
        mLeft.setText(left);
        mRight.setText(right);
        // Showing left and right and hiding center means the overload called last decides which
        // layout is shown.
        mLeft.setVisibility(View.VISIBLE);
        mRight.setVisibility(View.VISIBLE);
        mCenter.setVisibility(View.GONE);
    }

    /** One button. */
    public void setButtonText(CharSequence center) {
        mCenter.setText(center);
        mCenter.setVisibility(View.VISIBLE);
        mLeft.setVisibility(View.GONE);
        mRight.setVisibility(View.GONE);
    }

    /**
     * Left maps to BUTTON_NEGATIVE, right to BUTTON_POSITIVE and center to BUTTON_NEUTRAL, so one
     * DialogInterface listener can serve all three buttons by its which argument.
     */
    public void setLeftOnClickListener(DialogInterface.OnClickListener listener) {
        setListener(mLeft, listener, DialogInterface.BUTTON_NEGATIVE);
    }

    public void setRightOnClickListener(DialogInterface.OnClickListener listener) {
        setListener(mRight, listener, DialogInterface.BUTTON_POSITIVE);
    }

    public void setCenterOnClickListener(DialogInterface.OnClickListener listener) {
        setListener(mCenter, listener, DialogInterface.BUTTON_NEUTRAL);
    }

    /**
     * The new handler replaces the close-only one set in the constructor. dismiss runs before the
     * listener, so the dialog is already closing when the listener runs and may open another one.
     */
    private void setListener(Button button, final DialogInterface.OnClickListener listener, final int which) {
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                listener.onClick(LetvCommonDialog.this, which);
            }
        });
    }
}
