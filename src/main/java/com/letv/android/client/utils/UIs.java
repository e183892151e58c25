/*
 * Static Android UI helpers: they build loading pages and inflate layouts, measure the screen,
 * scale sizes, switch window and orientation modes, show dialogs, play scale animations, remove
 * launcher shortcuts and load or resize bitmaps. Most dialog helpers build an AlertDialog and show
 * it only when the Activity is non-null, not finishing and not restricted. The showDialog
 * overloads share one static LetvCommonDialog, so opening a new one dismisses the previous one if
 * it is still showing. The favourite-style animations run as a chain: animCollection plays one
 * keyframe segment through animFrames, and that segment's end callback starts the next index until
 * the scale table is used up.
 */
package com.letv.android.client.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.letv.android.client.view.PublicLoadLayoutPlayerLibs;
import com.letv.android.young.client.R;
import com.letv.core.bean.TipMapBean;
import com.letv.core.utils.LetvCommonDialog;
import com.letv.core.utils.TipUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

@SuppressWarnings({ "rawtypes", "unchecked" })
public class UIs {
    // Total time budget in milliseconds for a whole keyframe scale sequence in animFrames. It is
    // divided by the number of 0.1 scale steps in the table to get the time per step.
    private static final int animTotallTime = 220;
    static Handler handler;
    // Holds the last dialog built by showDialog so that the next showDialog call can dismiss it
    // first. This keeps at most one of these dialogs showing at a time.
    private static LetvCommonDialog mCommonDialog;
    private static String packageName;
    private static String packageSearchName = "com.letv.lesophoneclient";

    // Delegates with hasAnim false.
    public static PublicLoadLayoutPlayerLibs createLoadPage(Context context, int layoutId) {
        return createLoadPage(context, layoutId, false);
    }

    // Wraps the given layout in a new PublicLoadLayoutPlayerLibs. addContent receives hasAnim
    // unchanged, so this helper has no animation logic of its own.
    public static PublicLoadLayoutPlayerLibs createLoadPage(Context context, int layoutId, boolean hasAnim) {
        PublicLoadLayoutPlayerLibs loadLayout = new PublicLoadLayoutPlayerLibs(context);
        loadLayout.addContent(layoutId, hasAnim);
        return loadLayout;
    }

    // Delegates with hasAnim false.
    public static PublicLoadLayoutPlayerLibs createPage(Context context, int layoutId) {
        return createPage(context, layoutId, false);
    }

    // Builds the page in the same way as createLoadPage: a new PublicLoadLayoutPlayerLibs with the
    // layout added through addContent.
    public static PublicLoadLayoutPlayerLibs createPage(Context context, int layoutId, boolean hasAnim) {
        PublicLoadLayoutPlayerLibs loadLayout = new PublicLoadLayoutPlayerLibs(context);
        loadLayout.addContent(layoutId, hasAnim);
        return loadLayout;
    }

    // A null root gives a view with no parent layout params. With attachToRoot true, the inflater
    // returns the root rather than the inflated view.
    public static View inflate(Context context, int layoutId, ViewGroup root, boolean attachToRoot) {
        return LayoutInflater.from(context).inflate(layoutId, root, attachToRoot);
    }

    // Uses the two-argument LayoutInflater call, which attaches the result to root whenever root
    // is non-null.
    public static View inflate(Context context, int layoutId, ViewGroup root) {
        return LayoutInflater.from(context).inflate(layoutId, root);
    }

    /**
     * 获取view的长和宽
     * 
     * @param view
     * @return
     */
    public static int[] measure(View view) {
        // UNSPECIFIED with size 0 puts no limit on the view, so it reports its wanted size. This
        // works before the view has been laid out. The result is {measuredWidth, measuredHeight}.
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        return new int[] { view.getMeasuredWidth(), view.getMeasuredHeight() };
    }

    public static View inflate(LayoutInflater inflater, int layoutId, ViewGroup root, boolean attachToRoot) {
        return inflater.inflate(layoutId, root, attachToRoot);
    }

    /**
     * 根据相对px大小来计算相应的真实px值(长度单位)
     * 
     * @param px
     * @return
     */
    public static int zoomWidth(Context context, int px) {
        // Scales against the shorter screen side so the result is the same in portrait and
        // landscape. For example, a 720×1280 screen with px 10 gives 720*10/320 = 22.5, plus 0.5
        // is 23.0, which rounds to 23. Because 0.5 is added before Math.round, exact .0 results
        // can move up by one.
        int width = UIs.getScreenWidth(context);
        int height = UIs.getScreenHeight(context);
        int min = Math.min(width, height);
        return Math.round(min * px / 320.0f + 0.5f);
    }

    /**
     * 根据相对px大小宽高来缩放控件的大小
     * 
     * @param w
     * @param h
     * @param v
     */
    public static void zoomView(Context context, int w, int h, View v) {
        // Changes only the existing LayoutParams object in place. With a null view or null params
        // nothing happens. The caller still has to trigger a relayout for the new size to show.
        if (v != null && v.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            params.width = zoomWidth(context, w);
            params.height = zoomWidth(context, h);
        }
    }

    /**
     * dip(device independent pixel)to px
     * 
     * @param context
     * @param dp
     * @return
     */
    public static int dipToPx(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to nearest. For example, density 1.5 and dp 3 give
        // 4.5 + 0.5 = 5.0, which becomes 5. Density 2.0 and dp 10 give 20.5, which truncates to
        // 20.
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * 动态获得状态栏高度
     * 
     * @param act
     * @return
     */
    public static int getStatusBarHeight(Activity act) {
        // The top of the window's visible display frame is taken as the status bar height. The
        // frame is filled by the decor view, so the window must already be attached and laid out,
        // or the value may be 0.
        Rect rect = new Rect();
        act.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    /**
     * 动态获得标题栏高度
     * 
     * @param act
     * @return
     */
    public static int getTitleBarHeight(Activity act) {
        // Takes the top of the content view and subtracts the status bar height from
        // getStatusBarHeight. Both values come from layout, so before the first layout pass this
        // can be 0 or negative.
        int contentTop = act.getWindow().findViewById(Window.ID_ANDROID_CONTENT).getTop();
        int statusHeight = getStatusBarHeight(act);
        // statusHeight是上部状态栏高度，contentTop是包括标题栏和状态栏的高度
        return contentTop - statusHeight;
    }

    /**
     * 获取屏幕宽度
     * 
     * @param context
     * @return
     */
    public static int getScreenWidth(Context context) {
        // Uses the default display's current width, which swaps with height when the device
        // rotates. zoomWidth avoids that by taking the smaller of the two.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    /**
     * 获取屏幕高度
     * 
     * @param context
     * @return
     */
    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * 是否是横屏
     * 
     * @param m_Context
     * @return
     */
    public static boolean isLandscape(Context m_Context) {
        // Returns false for a null context as well as for portrait or an undefined orientation.
        if (m_Context != null
                && m_Context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            return true;
        else
            return false;
    }

    /**
     * 全屏
     * 
     * @param activity
     */
    public static void fullScreen(Activity activity) {
        // setFlags with the same value and mask turns FLAG_FULLSCREEN on without changing other
        // window flags.
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 取消全屏
     * 
     * @param activity
     */
    public static void notFullScreen(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 设置横屏
     * 
     * @param activity
     */
    public static void screenLandscape(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    /**
     * 设置竖屏
     * 
     * @param activity
     */
    public static void screenPortrait(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    // Shows a toast-like popup centred over the parent's window and dismisses it itself after 2000
    // ms. When useAnim is true, the progress indicator is hidden and touches outside the popup are
    // allowed. When it is false, the progress indicator stays visible. The layout must contain
    // toast_text and progress views.
    private static void showPopWin(View parent, int layout, String pop_text, boolean useAnim) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View popView = inflater.inflate(layout, null);
        TextView textView = (TextView) popView.findViewById(R.id.toast_text);
        textView.setText(pop_text);
        View progressBar = popView.findViewById(R.id.progress);
        if (useAnim) {
            progressBar.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.VISIBLE);
        }
        final PopupWindow popWin = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        popWin.setOutsideTouchable(useAnim);
        // Gives the popup a transparent background so that only the inflated layout is visible.
        popWin.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popWin.showAtLocation(parent, Gravity.CENTER, 0, 0);
        // The Handler is bound to the main looper so the dismiss runs on the UI thread even if
        // this is called from elsewhere. isShowing stops a second dismiss when the popup has
        // already closed.
        Handler handler = new Handler(parent.getContext().getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popWin.isShowing()) {
                    popWin.dismiss();
                }
            }
        }, 2000);
    }

    public static void showToast2(int view) {
    }

    // Two-button confirm dialog with the default title, icon and OK/No texts. The show call is
    // wrapped in try/catch so that an exception from show is printed instead of being thrown to
    // the caller.
    public static void call(Activity activity, int stringId, DialogInterface.OnClickListener ok,
            DialogInterface.OnClickListener no) {
        if (activity != null) {
            AlertDialog dlg = new AlertDialog.Builder(activity).setTitle(R.string.dialog_default_title)
                    .setIcon(R.drawable.letv_dialog_icon).setMessage(stringId)
                    .setPositiveButton(R.string.dialog_default_ok, ok).setNegativeButton(R.string.dialog_default_no, no)
                    .create();
            // Showing a dialog on a finishing Activity can fail with a bad window token. Every
            // dialog helper here checks for this and quietly skips the dialog.
            if (!activity.isFinishing() && !activity.isRestricted()) {
                try {
                    dlg.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void hideSoftkeyboard(Activity activity) {
        // Needs a focused view because its window token identifies the window whose keyboard is
        // hidden. With no focus the call does nothing. HIDE_NOT_ALWAYS does not close a keyboard
        // that was opened with SHOW_FORCED.
        if (activity != null && activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 通用固定样式Dialog 两个按钮
     */
    public static void showDialog(Activity activity, CharSequence title, CharSequence leftButton,
            CharSequence rightButton, DialogInterface.OnClickListener leftListener,
            DialogInterface.OnClickListener rightListener) {
        // Passes an empty content string, because the full overload calls content.toString() and
        // would fail on null.
        showDialog(activity, title, "", leftButton, rightButton, leftListener, rightListener);
    }

    /**
     * 通用固定样式Dialog 两个按钮 有提示文字
     */
    public static void showDialog(Activity activity, CharSequence title, CharSequence content, CharSequence leftButton,
            CharSequence rightButton, DialogInterface.OnClickListener leftListener,
            DialogInterface.OnClickListener rightListener) {
        // Dismisses the previous shared dialog before replacing the reference. Otherwise it could
        // stay on screen with no way left to close it from here.
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
        }
        mCommonDialog = new LetvCommonDialog(activity);
        mCommonDialog.setTitle(title);
        mCommonDialog.setContent(content.toString());
        mCommonDialog.setButtonText(leftButton, rightButton);
        // Null listeners are skipped, so LetvCommonDialog keeps whatever default click handling it
        // has.
        if (leftListener != null) {
            mCommonDialog.setLeftOnClickListener(leftListener);
        }
        if (rightListener != null) {
            mCommonDialog.setRightOnClickListener(rightListener);
        }
        if (!activity.isFinishing() && !activity.isRestricted()) {
            mCommonDialog.show();
        }
    }

    /**
     * 通用固定样式Dialog 一个按钮
     */
    public static void showDialog(Activity activity, CharSequence title, CharSequence button,
            DialogInterface.OnClickListener listener) {
        // Same replace-and-show order as the two-button version, but with a single centre button.
        if (mCommonDialog != null && mCommonDialog.isShowing()) {
            mCommonDialog.dismiss();
        }
        mCommonDialog = new LetvCommonDialog(activity);
        mCommonDialog.setTitle(title);
        mCommonDialog.setButtonText(button);
        if (listener != null) {
            mCommonDialog.setCenterOnClickListener(listener);
        }
        if (!activity.isFinishing() && !activity.isRestricted()) {
            mCommonDialog.show();
        }
    }

    // Like the default two-button call, but with caller-chosen button texts and no try/catch
    // around show.
    public static void call(Activity activity, int stringId, int okResource, int noResource,
            DialogInterface.OnClickListener ok, DialogInterface.OnClickListener no) {
        if (activity != null) {
            AlertDialog dlg = new AlertDialog.Builder(activity).setTitle(R.string.dialog_default_title)
                    .setIcon(R.drawable.letv_dialog_icon).setMessage(stringId).setPositiveButton(okResource, ok)
                    .setNegativeButton(noResource, no).create();
            if (!activity.isFinishing() && !activity.isRestricted()) {
                dlg.show();
            }
        }
    }

    // Adds a custom view between the message and the buttons.
    public static void call(Activity activity, int stringId, int okResource, int noResource,
            DialogInterface.OnClickListener ok, DialogInterface.OnClickListener no, View view) {
        if (activity != null) {
            AlertDialog dlg = new AlertDialog.Builder(activity).setTitle(R.string.dialog_default_title)
                    .setIcon(R.drawable.letv_dialog_icon).setMessage(stringId).setView(view)
                    .setPositiveButton(okResource, ok).setNegativeButton(noResource, no).create();
            if (!activity.isFinishing() && !activity.isRestricted()) {
                dlg.show();
            }
        }
    }

    // Returns true only if show() was actually called. It returns false when the Activity is null,
    // finishing or restricted.
    public static boolean call(Activity activity, int stringId, int okResource, int noResource,
            DialogInterface.OnClickListener ok, DialogInterface.OnClickListener no, View view, boolean cancelable) {
        boolean showed = false;
        if (activity != null) {
            AlertDialog dlg = new AlertDialog.Builder(activity).setTitle(R.string.dialog_default_title)
                    .setIcon(R.drawable.letv_dialog_icon).setMessage(stringId).setCancelable(cancelable).setView(view)
                    .setPositiveButton(okResource, ok).setNegativeButton(noResource, no).create();
            if (!activity.isFinishing() && !activity.isRestricted()) {
                dlg.show();
                showed = true;
            }
        }
        return showed;
    }

    // Takes a Context, but the dialog is shown only when that Context is an Activity that is still
    // usable. For any other Context the dialog is built and then dropped.
    public static void call(Context context, String title, String message, int okResource, int noResource,
            DialogInterface.OnClickListener ok, DialogInterface.OnClickListener no, boolean cancelable) {
        if (context != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            AlertDialog dlg = builder.setTitle(title).setIcon(R.drawable.letv_dialog_icon).setMessage(message)
                    .setCancelable(cancelable).setPositiveButton(okResource, ok).setNegativeButton(noResource, no)
                    .create();
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing() && !activity.isRestricted()) {
                    dlg.show();
                }
            }
        }
    }

    // Builds the dialog inside the try block, so a failure while building it (for example an
    // invalid resource id) is printed as well.
    public static void call(Activity activity, int title, int stringId, DialogInterface.OnClickListener ok,
            DialogInterface.OnClickListener no) {
        if (activity != null) {
            try {
                AlertDialog dlg = new AlertDialog.Builder(activity).setTitle(title)
                        .setIcon(R.drawable.letv_dialog_icon).setMessage(stringId)
                        .setPositiveButton(R.string.dialog_default_ok, ok).setNegativeButton(R.string.dialog_default_no, no)
                        .create();
                if (!activity.isFinishing() && !activity.isRestricted()) {
                    dlg.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Single OK-button alert with the default title.
    public static void call(Activity activity, int stringId, DialogInterface.OnClickListener ok) {
        if (activity != null) {
            AlertDialog dlg = new AlertDialog.Builder(activity).setTitle(R.string.dialog_default_title)
                    .setIcon(R.drawable.letv_dialog_icon).setMessage(stringId)
                    .setPositiveButton(R.string.dialog_default_ok, ok).create();
            if (!activity.isFinishing() && !activity.isRestricted()) {
                dlg.show();
            }
        }
    }

    // Single-button alert with a caller-chosen title and button text. When cancelable is false,
    // Back does not close it.
    public static void call(Activity activity, int title, int message, int okResource,
            DialogInterface.OnClickListener ok, boolean cancelable) {
        if (activity != null) {
            AlertDialog dlg = new AlertDialog.Builder(activity).setTitle(title)
                    .setIcon(R.drawable.letv_dialog_icon).setMessage(message).setCancelable(cancelable)
                    .setPositiveButton(okResource, ok).create();
            if (!activity.isFinishing() && !activity.isRestricted()) {
                dlg.show();
            }
        }
    }

    // Single OK-button alert whose message is a String rather than a resource id.
    public static void call(Activity activity, String message, DialogInterface.OnClickListener ok) {
        if (activity != null) {
            AlertDialog dlg = new AlertDialog.Builder(activity).setTitle(R.string.dialog_default_title)
                    .setIcon(R.drawable.letv_dialog_icon).setMessage(message)
                    .setPositiveButton(R.string.dialog_default_ok, ok).create();
            if (!activity.isFinishing() && !activity.isRestricted()) {
                dlg.show();
            }
        }
    }

    // Cancelable is set on the built dialog rather than on the builder. It still takes effect
    // because it is set before show().
    public static void call(Activity activity, String message, DialogInterface.OnClickListener ok, boolean cancelable) {
        if (activity != null) {
            AlertDialog dlg = new AlertDialog.Builder(activity).setTitle(R.string.dialog_default_title)
                    .setIcon(R.drawable.letv_dialog_icon).setMessage(message)
                    .setPositiveButton(R.string.dialog_default_ok, ok).create();
            dlg.setCancelable(cancelable);
            if (!activity.isFinishing() && !activity.isRestricted()) {
                dlg.show();
            }
        }
    }

    // Message-only dialog with no title or icon.
    public static void call(Activity activity, int messageId, int okId, int noId, DialogInterface.OnClickListener ok,
            DialogInterface.OnClickListener no, boolean cancelable) {
        if (activity != null) {
            AlertDialog dlg = new AlertDialog.Builder(activity).setMessage(messageId).setCancelable(cancelable)
                    .setPositiveButton(okId, ok).setNegativeButton(noId, no).create();
            if (!activity.isFinishing() && !activity.isRestricted()) {
                dlg.show();
            }
        }
    }

    // Icon but no title. The parameter messageId is used directly as the message text.
    public static void call(Activity activity, String messageId, DialogInterface.OnClickListener ok,
            DialogInterface.OnClickListener no) {
        if (activity != null) {
            AlertDialog dlg = new AlertDialog.Builder(activity).setIcon(R.drawable.letv_dialog_icon)
                    .setMessage(messageId).setPositiveButton(R.string.dialog_default_ok, ok)
                    .setNegativeButton(R.string.dialog_default_no, no).create();
            if (!activity.isFinishing() && !activity.isRestricted()) {
                dlg.show();
            }
        }
    }

    // Same as the previous overload but with caller-chosen button texts.
    public static void call(Activity activity, String messageId, int okId, int noId, DialogInterface.OnClickListener ok,
            DialogInterface.OnClickListener no) {
        if (activity != null) {
            AlertDialog dlg = new AlertDialog.Builder(activity).setIcon(R.drawable.letv_dialog_icon)
                    .setMessage(messageId).setPositiveButton(okId, ok).setNegativeButton(noId, no).create();
            if (!activity.isFinishing() && !activity.isRestricted()) {
                dlg.show();
            }
        }
    }

    // Forwards to the single-button overload with the default OK text.
    public static void call(Activity activity, int title, int message, DialogInterface.OnClickListener ok,
            boolean cancelable) {
        if (activity != null) {
            call(activity, title, message, R.string.dialog_default_ok, ok, cancelable);
        }
    }

    // Resolves both button texts from resources and routes to the shared two-button showDialog.
    // The message becomes that dialog's title.
    public static void call(Activity activity, int title, String message, int okId, int noId,
            DialogInterface.OnClickListener ok, DialogInterface.OnClickListener no, boolean cancelable) {
        if (activity != null) {
            showDialog(activity, message, activity.getResources().getString(okId), activity.getResources()
                    .getString(noId), ok, no);
        }
    }

    /**
     * 显示dialog,只有一个positiveButton。
     * 
     * @param activity
     * @param plankMsgCode
     *            提示信息的编码。
     * @param positiveButtonId
     *            只有一个按钮时显示的文字的resId。
     * @param onClickListener
     *            按钮的监听器。
     * @param onKeyListener
     *            按键的监听器。
     */
    public static void callDialogMsgPositiveButton(Activity activity, String plankMsgCode, int positiveButtonId,
            DialogInterface.OnClickListener onClickListener, DialogInterface.OnKeyListener onKeyListener) {
        // Looks up the tip text by its code. If no tip is found, no dialog appears. A null or
        // empty tip title falls back to the default dialog title. The key listener lets the caller
        // handle keys such as Back.
        TipMapBean.TipBean tipBean = TipUtils.getTipBean(activity, plankMsgCode);
        if (activity != null && tipBean != null) {
            AlertDialog dlg = new AlertDialog.Builder(activity)
                    .setTitle(
                            (("".equals(tipBean.getTitle()) || tipBean.getTitle() == null) ? activity
                                    .getString(R.string.dialog_default_title) : tipBean.getTitle())).setOnKeyListener(onKeyListener)
                    .setIcon(R.drawable.letv_dialog_icon).setMessage(tipBean.getMessage())
                    .setPositiveButton(positiveButtonId, onClickListener).create();
            if (!activity.isFinishing() && !activity.isRestricted())
                dlg.show();
        }
    }

    /**
     * 置顶动画
     */
    private static float[] collectionAniScaleRec = new float[] { 1.0f, 0.6f, 1.5f, 0.8f, 1.0f };
    // Keyframe scale tables for the favourite and unfavourite animations. Each adjacent pair is
    // one segment, for example 1.0 to 0.6, then 0.6 to 1.5, and so on, ending back at 1.0. The
    // tables differ only in the fourth frame.
    private static float[] unConllectionAniScalRec = new float[] { 1.0f, 0.6f, 1.5f, 0.6f, 1.0f };
    // Size of one animation step in scale units. The frame time and each segment's duration are
    // counted in these steps.
    private static float scaleRate = 0.1f;

    // Plays the favourite keyframe bounce. The guard skips the call if an earlier animation on the
    // view has not ended, so taps cannot restart it mid-way. Posting to the view runs it on the UI
    // thread after pending layout.
    public static void animTop(final Context context, final View view) {
        TipUtils.getTipBean(context, "100062");
        if (view != null && (view.getAnimation() == null || view.getAnimation().hasEnded())) {
            view.post(new Runnable() {
                public void run() {
                    animCollection(view, collectionAniScaleRec, 0);
                }
            });
        }
    }

    /**
     * 收藏动画
     * 
     * @param context
     * @param view
     */
    public static void animCollection(Context context, final View view) {
        // Same guard and the same keyframe table as animTop.
        if (view != null && (view.getAnimation() == null || view.getAnimation().hasEnded())) {
            view.post(new Runnable() {
                public void run() {
                    animCollection(view, collectionAniScaleRec, 0);
                }
            });
        }
    }

    /**
     * 取消收藏动画
     * 
     * @param contex
     * @param view
     */
    public static void animUncollection(Context contex, final View view) {
        // Shows the tip message for code 20010 in the auto-dismissing popup, or the built-in
        // "已取消收藏" text when that tip is missing. It then plays the unfavourite keyframes.
        TipMapBean.TipBean tipBean = TipUtils.getTipBean(contex, "20010");
        if (tipBean == null) {
            showPopWin(view, R.layout.letv_layout_popwindow, "已取消收藏", true);
        } else {
            showPopWin(view, R.layout.letv_layout_popwindow, tipBean.getMessage(), true);
        }
        if (view != null && (view.getAnimation() == null || view.getAnimation().hasEnded())) {
            view.post(new Runnable() {
                public void run() {
                    animCollection(view, unConllectionAniScalRec, 0);
                }
            });
        }
    }

    // Plays segment index through animFrames. When that segment ends, it calls itself with index +
    // 1 while index + 1 < length - 1. With the 5-entry tables this plays segments 0 to 3 and then
    // stops. playtime is copied to a final local so the anonymous Runnable can read it.
    private static void animCollection(final View view, final float[] aniScaleRec, int index) {
        final int playtime = index;
        animFrames(view, index, aniScaleRec, new Runnable() {
            public void run() {
                if (playtime + 1 < aniScaleRec.length - 1) {
                    animCollection(view, aniScaleRec, playtime + 1);
                }
            }
        });
    }

    private static void animFrames(View view, int playtime, float[] recScale, final Runnable nextAnim) {
        float sumRate = 0;
        // Adds up the absolute scale changes over the whole table. For collectionAniScaleRec that
        // is 0.4 + 0.9 + 0.7 + 0.2 = 2.2, which is about 22 steps of 0.1.
        for (int i = 0; i < recScale.length - 1; i++) {
            sumRate += Math.abs(recScale[i + 1] - recScale[i]);
        }
        // Per-step time: 220 / 22 = 10 ms for the collection table. The unfavourite table has 2.6,
        // about 26 steps, which gives 220 / 26 = 8 ms.
        int frameTime = animTotallTime / (int) (sumRate / scaleRate);
        float fScale = recScale[playtime + 1];
        float iScale = recScale[playtime];
        // Segment time is the number of 0.1 steps times the frame time, worked in hundredths to
        // stay in integers. For 1.0 to 0.6: |60 − 100| / 10 = 4 steps × 10 ms = 40 ms. For 0.6 to
        // 1.5 it is 9 steps, so 90 ms.
        int totallTime = Math.abs(((int) (fScale * 100) - (int) (iScale * 100)) / (int) (scaleRate * 100)) * frameTime;
        ScaleAnimation animation = new ScaleAnimation(iScale, fScale, iScale, fScale, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // Fill-after keeps the view at the segment's end scale until the next segment starts from
        // that same value, which avoids a visible jump.
        animation.setFillAfter(true);
        animation.setDuration(totallTime);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation anim) {
            }

            @Override
            public void onAnimationRepeat(Animation anim) {
            }

            @Override
            public void onAnimationEnd(Animation anim) {
                // Starting the next segment from onAnimationEnd is what sequences the keyframes
                // one after another.
                nextAnim.run();
            }
        });
        view.startAnimation(animation);
    }

    /**
     * 收藏弹出动画
     * 
     * @param view
     */
    public static void animCollectionPop(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
            // Grows the view from 0 to full size, pivoting on its bottom-left corner (x 0, y 1
            // relative to itself), over 400 ms. The view is made visible first so the animation
            // can be seen.
            ScaleAnimation scaleAnim = new ScaleAnimation(0f, 1f, 0f, 1f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 1f);
            scaleAnim.setDuration(400);
            view.startAnimation(scaleAnim);
        }
    }

    /**
     * 删除桌面快捷方式
     * 
     * @param context
     * @param resId
     *            快捷方式名称ID
     * @param className
     *            要删除的应用程序类名和包名
     */
    public static void deleteShortCutIcon(Context context, int resId, String className) {
        // Rebuilds the launch intent with action, class, launcher category and flags, because the
        // launcher's uninstall broadcast identifies the shortcut by its name together with this
        // intent. className must be a component in the given context's package.
        Intent appIntent = new Intent(Intent.ACTION_MAIN);
        appIntent.setClassName(context, className);
        appIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        appIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        appIntent.addFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        Intent remove = new Intent();
        remove.setAction("com.android.launcher.action.UNINSTALL_SHORTCUT");
        remove.putExtra(Intent.EXTRA_SHORTCUT_NAME, context.getResources().getString(resId));
        remove.putExtra(Intent.EXTRA_SHORTCUT_INTENT, appIntent);
        context.sendBroadcast(remove);
    }

    /**
     * 将资源图片缩放为144*144像素的BitMap
     * 
     * @param context
     * @param resid
     * @return
     */
    private static Bitmap getNormalBitMapForP7(Context context, int resid) {
        // Stretches the drawable's bitmap to exactly 144×144, changing width and height
        // independently, so the aspect ratio can change. For example, a 72×96 source uses scales
        // 2.0 and 1.5. The resource must be a BitmapDrawable, or the cast throws.
        Bitmap basebitmap = ((BitmapDrawable) context.getResources().getDrawable(resid)).getBitmap();
        int bmpWidthGen = basebitmap.getWidth();
        int bmpHeightGen = basebitmap.getHeight();
        float scaleW = (float) 144 / bmpWidthGen;
        float scaleH = (float) 144 / bmpHeightGen;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleW, scaleH);
        Bitmap resizeBmp = Bitmap.createBitmap(basebitmap, 0, 0, bmpWidthGen, bmpHeightGen, matrix, false);
        return resizeBmp;
    }

    /**
     * 获取资源图片的BitMap
     * 
     * @param context
     * @param resid
     * @return
     */
    private static Bitmap getNormalBitMap(Context context, int resid) {
        // The cast requires the resource to be a BitmapDrawable.
        return ((BitmapDrawable) context.getResources().getDrawable(resid)).getBitmap();
    }

    /**
     * 读取本地资源的图片
     * 
     * @param context
     * @param resId
     * @return
     */
    public static Bitmap loadResourcesBitmap(Context context, int resId) {
        // 获取资源图片
        InputStream is = context.getResources().openRawResource(resId);
        // BitmapFactory returns null when the stream cannot be decoded. The finally block closes
        // the raw resource stream whether decoding works or not.
        try {
            return BitmapFactory.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void recycleBitmap(Bitmap bmp) {
        // The guard skips null and already-recycled bitmaps so recycle runs at most once per
        // bitmap.
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
    }

    public static Bitmap resizeBitmap(Bitmap src, int dstWidth, int dstHeight) {
        // Draws the whole source into a new RGB_565 bitmap of the given size, stretched to fit.
        // RGB_565 has no alpha channel, so transparent areas do not stay transparent.
        Bitmap dstBmp = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(dstBmp);
        Rect srcRect = new Rect(0, 0, src.getWidth(), src.getHeight());
        Rect dstRect = new Rect(0, 0, dstWidth, dstHeight);
        Paint paint = new Paint();
        canvas.drawBitmap(src, srcRect, dstRect, paint);
        return dstBmp;
    }

    public static void overridePendingTransition(Activity activity) {
        Class clazz = activity.getClass();
        Method method = null;
        try {
            // Finds the public overridePendingTransition(int, int) at runtime and calls it with 0,
            // 0, which asks for no enter or exit animation. Each reflection failure is only
            // printed, so the transition is simply left unchanged.
            method = clazz.getMethod("overridePendingTransition", new Class[] { Integer.TYPE, Integer.TYPE });
            method.invoke(activity, 0, 0);
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
    }
}
