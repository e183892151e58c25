/*
 * Has two buttons; each one dismisses the dialog and then reports through the BlockDialogCallback
 * which button was hit. The callback must be set before a click for it to be told.
 */
package com.letv.android.client.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.letv.android.young.client.R;

/**
 * Asked when the video keeps stalling: go on watching, or go on and be asked no more.
 */
public class BlockDialog extends Dialog implements View.OnClickListener {

    private BlockDialogCallback mCallback;

    public interface BlockDialogCallback {
        void clickButton(boolean isContinue);
    }

    public BlockDialog(Context context) {
        super(context, R.style.dialog_style_default);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.letv_block_dialog);
        findViewById(R.id.block_dialog_continue).setOnClickListener(this);
        findViewById(R.id.block_dialog_no_remind).setOnClickListener(this);
    }

    public void setCallback(BlockDialogCallback callback) {
        mCallback = callback;
    }

    @Override
    public void onClick(View v) {
        // Dismissing comes first, so the dialog closes even when no callback is set.
        dismiss();
        if (mCallback != null) {
            // True for the continue button and false for the no-remind button; any other id would
            // also give false.
            mCallback.clickButton(v.getId() == R.id.block_dialog_continue);
        }
    }
}
