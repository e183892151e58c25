/*
 * Notice dialog with one acknowledge button, built and shown through the static show method. show
 * keeps the newest instance in a static field so dismissDialog can close it later. Every dismissal
 * runs the caller's DismissCallBack, while a tap on the button also posts a statistics event for
 * the full-play page. Touches outside the dialog do not close it.
 */
package com.letv.android.client.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.letv.android.young.client.R;
import com.letv.core.utils.StatisticsUtils;
import com.letv.datastatistics.util.PageIdConstant;

public class LongWatchNoticeDialog extends Dialog {

    /**
     * Holds only the dialog from the latest show call; each call overwrites it, so dismissDialog
     * can close just that one.
     */
    private static LongWatchNoticeDialog dialog = null;
    private Context mContext;

    public LongWatchNoticeDialog(Context context, int theme) {
        super(context, theme);
        this.mContext = context;
        initView();
    }

    private void initView() {
        setCanceledOnTouchOutside(false);
        View layout = View.inflate(getContext(), R.layout.letv_layout_long_watch, null);
        setContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView mKnow = (TextView) layout.findViewById(R.id.textView_i_know);
        mKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The statistic is posted only on a button tap, not when the dialog closes by
                // dismissDialog or the back key.
                StatisticsUtils.staticticsInfoPost(mContext, "0", "c686", null, 1, null, PageIdConstant.fullPlayPage,
                        null, null, null, null, null);
            }
        });
    }

    public interface DismissCallBack {
        void dimiss();
    }

    /**
     * 展示对话框
     */
    public static void show(final DismissCallBack callBack, Context context) {
        dialog = new LongWatchNoticeDialog(context, R.style.first_push_style);
        // Cancel by the back key also ends in a dismiss, so the callback fires on every route out
        // of the dialog.
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (callBack != null) {
                    callBack.dimiss();
                }
            }
        });
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 取消对话框
     */
    public static void dismissDialog() {
        // Any exception from isShowing or dismiss is printed and swallowed, so callers never see
        // it.
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
