package app.listeners;

import android.view.View;

/**
 * 确认对话框回调
 */
public interface DialogCallback {

    /**
     * 点击确认
     * @param view view
     */
    void onClickPositive(View view);

    /**
     * 点击取消
     * @param view view
     */
    void onClickNegative(View view);

    /**
     * 对话框关闭
     */
    void onDismiss();

}
