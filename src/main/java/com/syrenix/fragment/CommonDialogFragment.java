/*
 * Shows a message dialog with up to two buttons, configured only through its arguments bundle. The
 * factories pack the type, message, button labels and optional cancel flag into the arguments, and
 * onCreate reads them back into fields before the layout is chosen and initView fills it. A button
 * click dismisses the dialog and then calls the listener chosen by the clicked view's id, and
 * every dismissal also reaches the listener. The listener is kept in a field, not in the
 * arguments, so an instance rebuilt from its arguments alone has none, and the null checks then
 * skip every callback.
 */
package com.syrenix.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.listeners.DialogCallback;

import com.syrenix.fragment.base.SyrenixBaseDialogFragment;
import com.letv.android.young.client.R;

public class CommonDialogFragment extends SyrenixBaseDialogFragment {
    private String title;
    private String positiveText;
    private String negativeText;
    private int commonType;
    /**
     * Starts true and is overwritten in onCreate with the "cancel" argument, which also defaults
     * to true, so the five-argument factory gives a dialog that closes on an outside touch.
     */
    private boolean cancelable = true;
    private DialogCallback listener;

    private void setListener(DialogCallback listener) {
        this.listener = listener;
    }

    public static CommonDialogFragment newInstance(int commonType, String title, String positiveText, String negativeText, DialogCallback listener) {
        CommonDialogFragment dialogFrag = new CommonDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("commontype", commonType);
        bundle.putString("positive", positiveText);
        bundle.putString("negative", negativeText);
        bundle.putString("title", title);
        dialogFrag.setArguments(bundle);
        dialogFrag.setListener(listener);
        return dialogFrag;
    }

    /**
     * Adds the cancel flag to the same bundle the base factory already attached, so onCreate still
     * finds it there.
     */
    public static CommonDialogFragment newInstance(int commonType, String title, String positiveText, String negativeText, DialogCallback listener, boolean cancelable) {
        CommonDialogFragment dialogFrag = newInstance(commonType, title, positiveText, negativeText, listener);
        dialogFrag.getArguments().putBoolean("cancel", cancelable);
        return dialogFrag;
    }

    @Override
    protected boolean isCancelableOnTouchOutside() {
        return this.cancelable;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null only for an instance built without a factory; the fields then keep
        // their defaults, for example type 0, which picks the vertical layout.
        Bundle bundle = getArguments();
        if (bundle != null) {
            this.commonType = bundle.getInt("commontype");
            this.title = bundle.getString("title");
            this.positiveText = bundle.getString("positive");
            this.negativeText = bundle.getString("negative");
            this.cancelable = bundle.getBoolean("cancel", true);
        }
    }

    /**
     * Any value other than 1, including the default 0, falls through to the vertical layout.
     */
    @Override
    public int getLayoutId() {
        // type 1 uses the horizontal button layout
        return commonType == 1 ? R.layout.dialog_layout_horizontal : R.layout.dialog_layout_vertical;
    }

    @Override
    public void initView(View container) {
        TextView textView = (TextView) container.findViewById(R.id.dialog_message);
        textView.setText(title);

        TextView positiveView = (TextView) container.findViewById(R.id.yes);
        // isEmpty is true for both null and "", so passing null as a label hides that button; the
        // click listener is still attached but a GONE view cannot be clicked.
        if (TextUtils.isEmpty(positiveText)) {
            positiveView.setVisibility(View.GONE);
        } else {
            positiveView.setText(positiveText);
        }
        positiveView.setOnClickListener(this);

        TextView negativeView = (TextView) container.findViewById(R.id.no);
        if (TextUtils.isEmpty(negativeText)) {
            negativeView.setVisibility(View.GONE);
        } else {
            negativeView.setText(negativeText);
        }
        negativeView.setOnClickListener(this);
    }

    @Override
    public void setWindowParams(WindowManager.LayoutParams lp) {
        lp.gravity = Gravity.CENTER;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
    }

    /**
     * The dialog is dismissed before the listener runs, and clicks on views other than yes and no
     * only dismiss.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        dismissDialog();

        if (listener != null) {
            switch (v.getId()) {
                case R.id.yes:
                    listener.onClickPositive(v);
                    break;
                case R.id.no:
                    listener.onClickNegative(v);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Runs on any dismissal, including an outside touch when cancelable, so onDismiss can follow
     * onClickPositive or onClickNegative for the same dialog.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
