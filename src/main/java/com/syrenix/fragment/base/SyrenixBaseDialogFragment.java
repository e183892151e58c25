/*
 * Base dialog fragment that applies a default bottom, frameless style unless setDialogStyle ran,
 * inflates the subclass layout, lets the subclass edit the window attributes, and guards show and
 * dismiss against repeated or late calls. isCancelableOnTouchOutside drives both outside taps and
 * the back key.
 */
package com.syrenix.fragment.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import app.util.CardUtils;

import com.letv.android.young.client.R;

public abstract class SyrenixBaseDialogFragment extends DialogFragment implements View.OnClickListener {

    @Override
    public void onClick(View v) {

    }

    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        setCancelable(isCancelableOnTouchOutside());
        View view = inflater.inflate(getLayoutId(), container, false);
        // The subclass receives the window's attributes before initView builds the content.
        setWindowParams(getDialog().getWindow().getAttributes());
        initView(view);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setDialogStyle must be called before onCreate to replace this default, which is applied
        // only on first creation.
        if (!mCustomStyle && savedInstanceState == null) {
            setStyle(DialogFragment.STYLE_NO_FRAME,
                    R.style.dialog_bottom);
        }
    }

    public abstract void setWindowParams(WindowManager.LayoutParams attributes);

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public void showDialog(FragmentManager manager) {
        if (!isAdded()) {
            // isAdded blocks a second show while the dialog is already added.
            show(manager, "SyrenixBaseDialogFragment" + CardUtils.getTagSuffix());
        }
    }

    public void dismissDialog() {
        if (isAdded()) {
            // Allowing state loss avoids the exception a plain dismiss throws after the host has
            // saved its state.
            dismissAllowingStateLoss();
        }
    }

    private boolean mCustomStyle;

    public void setDialogStyle(int style, int theme) {
        mCustomStyle = true;
        setStyle(style, theme);
    }
}
