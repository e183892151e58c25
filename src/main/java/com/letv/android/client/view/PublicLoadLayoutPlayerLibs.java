/*
 * Overlays a loading indicator and an error or empty-data panel on top of caller-supplied content
 * inside one FrameLayout. init inflates the fixed layout, resolves the default texts and looks up
 * the child views. addContent picks which of two containers holds the content, and getContentView
 * returns that choice for every state method to show or hide. The state methods (loading, finish,
 * netError, dataError, error and the rest) only toggle visibility, text, image and background of
 * these shared views, so anything one call leaves set carries into the next. Tapping the error
 * view runs a static network check: with no network the spinner flashes for one second through the
 * Handler and mRunnable, otherwise the RefreshData callback fires.
 */
package com.letv.android.client.view;

import android.content.Context;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.android.young.client.R;

/**
 * 封装加载界面
 * 
 */
public class PublicLoadLayoutPlayerLibs extends FrameLayout {
    /**
     * Shared by all instances and overwritten by every init(), so the static network check uses
     * the application Context taken from the most recently built instance.
     */
    private static Context context;
    private RelativeLayout publicLoadLayout;

    private ImageView errorImage;

    private LinearLayout content;
    private View loading;
    private TextView loadingText;
    private View error;
    private TextView errorTxt1;
    private TextView errorTxt2;

    private RelativeLayout frameContent;
    /**
     * Stays false until addContent(id, true), so getContentView returns the LinearLayout container
     * by default.
     */
    private boolean contentIsFramelayout = false;
    /**
     * All three texts are resolved once in init; since getTextFromServer returns its default, they
     * equal the string resources passed in.
     */
    private String mDefaultTextTabNoNetTextUrl;
    private String mDefaultTextTabNoDataTextUrl;
    private String mDefaultTextTabLoadingTextUrl;
    /**
     * Created in init with no Looper argument, so it posts to the thread that built the view; the
     * retry flash depends on it.
     */
    private Handler mHandler;

    /**
     * Invoked by the error view's click listener, but only when a network is available and the
     * error view is visible.
     */
    public interface RefreshData {
        public void refreshData();
    }

    private RefreshData mRefreshData;

    public RefreshData getmRefreshData() {
        return mRefreshData;
    }

    public void setmRefreshData(RefreshData mRefreshData) {
        this.mRefreshData = mRefreshData;
    }

    public PublicLoadLayoutPlayerLibs(Context context) {
        super(context);
        init(context);
    }

    public PublicLoadLayoutPlayerLibs(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /***
     * TODO 网络获取文本
     */
    public static String getTextFromServer(String key, String defaultValue) {
        // The key is not read, so the result is always defaultValue.
        String text = defaultValue;
        // 获取服务器下发的文本暂时还没有这个功能
        return text;
    }

    private void init(Context context) {
        PublicLoadLayoutPlayerLibs.context = context.getApplicationContext();
        // Attaches the fixed layout as children of this view; findView must run after this because
        // it looks the ids up among those children.
        inflate(context, R.layout.letv_public_loading_layout_playerlibs, this);

        mDefaultTextTabNoNetTextUrl = getTextFromServer("500011",
                context.getString(R.string.load_data_no_net_playerlibs));
        mDefaultTextTabNoDataTextUrl = getTextFromServer("500012",
                context.getString(R.string.public_loading_net_errtxt2_datanull));

        mDefaultTextTabLoadingTextUrl = getTextFromServer("500008",
                context.getString(R.string.public_loading_text));
        mHandler = new Handler();
        findView();
        setBackgroundColor(getResources().getColor(
                com.letv.android.sdk.R.color.letv_color_fff6f6f6));

    }

    public void addContent(int layoutID) {
        addContent(layoutID, false);
    }

    /**
     * Inflates into the chosen container, shows it and hides the other one. A second call with the
     * same flag appends more children rather than replacing them.
     */
    public void addContent(int layoutID, boolean contentIsFramelayout) {
        this.contentIsFramelayout = contentIsFramelayout;
        if (this.contentIsFramelayout) {
            inflate(getContext(), layoutID, frameContent);
            frameContent.setVisibility(View.VISIBLE);
            content.setVisibility(View.GONE);
        } else {
            inflate(getContext(), layoutID, content);
            frameContent.setVisibility(View.GONE);
            content.setVisibility(View.VISIBLE);
        }
    }

    public View getContentView() {
        return contentIsFramelayout ? frameContent : content;
    }

    private void findView() {
        publicLoadLayout = (RelativeLayout) findViewById(R.id.public_load_layout);
        errorImage = (ImageView) findViewById(R.id.net_error_flag);

        content = (LinearLayout) findViewById(R.id.content);

        loading = findViewById(R.id.loading_layout);

        loadingText = (TextView) findViewById(R.id.loadingText);

        error = findViewById(R.id.error);
        errorTxt1 = (TextView) findViewById(R.id.errorTxt1);
        errorTxt2 = (TextView) findViewById(R.id.errorTxt2);

        // content_framelayout
        frameContent = (RelativeLayout) findViewById(R.id.frame_content);

        // Only the error view is clickable, so retry can happen only while an error or empty state
        // is shown.
        error.setOnClickListener(mOnClickListener);
    }

    /**
     * 加载界面
     */
    public void loading(boolean notTouch) {
        // Falls back to the resource when the resolved text is empty.
        if (!TextUtils.isEmpty(mDefaultTextTabLoadingTextUrl)) {
            loadingText.setText(mDefaultTextTabLoadingTextUrl);
        } else {
            loadingText.setText(R.string.public_loading_text);
        }

        loading.setVisibility(View.VISIBLE);
        error.setVisibility(View.GONE);

        // 点击把底层界面遮盖
        getContentView().setVisibility(notTouch ? View.VISIBLE : View.GONE);
    }

    /**
     * 加载界面
     */
    public void loadingforHot(boolean notTouch) {
        // With notTouch true both the spinner and the error are hidden and only the content shows;
        // with false the spinner shows and the content is hidden.
        if (!TextUtils.isEmpty(mDefaultTextTabLoadingTextUrl)) {
            loadingText.setText(mDefaultTextTabLoadingTextUrl);
        } else {
            loadingText.setText(R.string.public_loading_text);
        }

        error.setVisibility(View.GONE);
        loading.setVisibility(notTouch ? View.GONE : View.VISIBLE);

        // 点击把底层界面遮盖
        getContentView().setVisibility(notTouch ? View.VISIBLE : View.GONE);
    }

    /**
     * 加载界面
     * 
     * @param notTouch
     *            false的时候不会遮盖底层的点击
     */
    public void loading(boolean notTouch, boolean flag) {

        // Unlike loading(boolean), the spinner stays hidden here, so only the loading text and the
        // content visibility change.
        if (!TextUtils.isEmpty(mDefaultTextTabLoadingTextUrl)) {
            loadingText.setText(mDefaultTextTabLoadingTextUrl);
        } else {
            loadingText.setText(R.string.public_loading_text);
        }

        loading.setVisibility(View.GONE);
        error.setVisibility(View.GONE);

        // 点击把底层界面遮盖
        getContentView().setVisibility(notTouch ? View.VISIBLE : View.GONE);
    }

    /**
     * 加载完成界面
     */
    public void finish() {
        loading.setVisibility(View.GONE);
        error.setVisibility(View.GONE);
        getContentView().setVisibility(View.VISIBLE);
    }

    /**
     * Leaves the content's visibility as the earlier state set it.
     */
    public void finishError() {
        loading.setVisibility(View.GONE);
        error.setVisibility(View.GONE);
    }

    /**
     * 加载完成界面
     */
    public void finishLayout() {
        loading.setVisibility(View.GONE);
        error.setVisibility(View.GONE);
        // Hides this whole view, so the content goes away too until the caller makes this view
        // visible again.
        setVisibility(View.GONE);
    }

    /**
     * 隐藏加载中界面
     */
    public void finishLoad() {
        // Touches only the spinner; error and content keep their current visibility.
        loading.setVisibility(View.GONE);
    }

    /***
     * //网络错误界面
     * 
     * @param notTouch
     *            false的时候不会遮盖底层的点击
     */
    public void netError(boolean notTouch) {
        loading.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
        // Transparent, so with notTouch true the visible content shows through behind the error
        // view.
        error.setBackgroundColor(notTouch ? Color.TRANSPARENT : getResources().getColor(
                R.color.letv_base_bg));
        // 点击把底层界面遮盖
        getContentView().setVisibility(notTouch ? View.VISIBLE : View.GONE);
        // Text holding exactly one '#' splits across two lines, e.g. "A#B" puts A in errorTxt1 and
        // B in errorTxt2. "A#B#C" gives three parts and "A#" gives one, since split drops trailing
        // empty strings, so both are shown whole in errorTxt1.
        if (!TextUtils.isEmpty(mDefaultTextTabNoNetTextUrl)) {
            if (mDefaultTextTabNoNetTextUrl.contains("#")) {
                String[] texts = mDefaultTextTabNoNetTextUrl.split("#");
                if (texts.length == 2) {
                    errorTxt1.setText(texts[0]);
                    errorTxt2.setText(texts[1]);
                    return;
                }
            }
            errorTxt1.setText(mDefaultTextTabNoNetTextUrl);
        } else {
            errorTxt1.setText(mDefaultTextTabNoNetTextUrl);
        }
    }

    /***
     * 空数据，无搜索结果界面
     * 
     * @param notTouch
     *            false的时候不会遮盖底层的点击
     */
    public void dataError(boolean notTouch) {
        loading.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
        // netError does not set this image, so after dataError a later netError keeps showing this
        // drawable.
        errorImage.setImageResource(R.drawable.letv_data_null);
        error.setBackgroundColor(notTouch ? Color.TRANSPARENT : getResources().getColor(
                R.color.letv_base_bg));

        // 点击把底层界面遮盖
        getContentView().setVisibility(notTouch ? View.VISIBLE : View.GONE);

        if (!TextUtils.isEmpty(mDefaultTextTabNoDataTextUrl)) {
            if (mDefaultTextTabNoDataTextUrl.contains("#")) {
                String[] texts = mDefaultTextTabNoDataTextUrl.split("#");
                if (texts.length == 2) {
                    errorTxt1.setText(texts[0]);
                    errorTxt2.setText(texts[1]);
                    return;
                }
            }
            errorTxt1.setText(mDefaultTextTabNoDataTextUrl);
        } else {
            // Falls back to the resource when the resolved text is empty.
            errorTxt1.setText(R.string.public_loading_net_errtxt2_datanull);
        }

    }

    /**
     * 弹出错误界面
     */
    public void error(String text) {
        // errorTxt2 is left as it was, so text from an earlier split can remain under the new
        // message.
        error.setBackgroundColor(getResources().getColor(
                com.letv.android.sdk.R.color.letv_color_fff6f6f6));
        loading.setVisibility(View.GONE);
        // This visibility is not restored by netError, dataError, chatError or dataNull; only
        // _error makes the image visible again.
        errorImage.setVisibility(View.GONE);

        error.setVisibility(View.VISIBLE);
        errorTxt1.setText(text);

        getContentView().setVisibility(View.GONE);
    }

    /**
     * 只显示一个提示语句
     */
    public void showErrorMessage(String text) {
        loading.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);

        error.setVisibility(View.VISIBLE);
        // Transparent over visible content, so the message reads as an inline hint rather than a
        // full-screen panel.
        error.setBackgroundColor(Color.TRANSPARENT);
        errorTxt1.setText(text);

        getContentView().setVisibility(View.VISIBLE);
    }

    public void error(int text) {
        loading.setVisibility(View.GONE);
        errorImage.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
        errorTxt1.setText(text);
        // Later calls that split text into errorTxt2 set its text but do not make it visible
        // again.
        errorTxt2.setVisibility(View.GONE);

        getContentView().setVisibility(View.GONE);
    }

    /** 错误界面 */
    public void _error(int text) {
        loading.setVisibility(View.GONE);
        // Re-shows the image hidden by error(...) or showErrorMessage, but leaves background and
        // content visibility unchanged.
        errorImage.setVisibility(View.VISIBLE);
        error.setVisibility(View.VISIBLE);
        errorTxt1.setText(text);
    }

    /** 聊天错误界面 */
    public void chatError(int text) {
        loading.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
        errorImage.setImageResource(R.drawable.letv_chat_error_normal);
        errorTxt1.setText(text);
        errorTxt2.setVisibility(View.GONE);
        error.setBackgroundColor(getResources().getColor(R.color.letv_base_bg));

        getContentView().setVisibility(View.VISIBLE);
    }

    /**
     * 数据为空
     * 
     * @param resId
     *            图片
     */
    public void dataNull(int text, int resId) {
        loading.setVisibility(View.GONE);
        error.setVisibility(View.VISIBLE);
        errorImage.setImageResource(resId);
        errorTxt1.setText(text);
        errorTxt2.setVisibility(View.GONE);
        error.setBackgroundColor(getResources().getColor(R.color.letv_base_bg));

        getContentView().setVisibility(View.VISIBLE);
    }

    public void setErrorBackgroundColor(int color) {
        error.setBackgroundColor(color);
    }

    public TextView getLoadingText() {
        return loadingText;
    }

    /*** 半屏播放时的等待 */
    public void finishHalfPlay() {
        loading.setVisibility(View.GONE);

        getContentView().setVisibility(View.VISIBLE);
    }

    /**
     * Ends the one-second retry flash by swapping the spinner back for the error view.
     */
    final Runnable mRunnable = new Runnable() {

        @Override
        public void run() {
            loading.setVisibility(View.GONE);
            error.setVisibility(View.VISIBLE);
            // Clears any further queued posts of this runnable, so several quick taps end in a
            // single restore.
            mHandler.removeCallbacks(mRunnable);
        }
    };
    OnClickListener mOnClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {

            // isNetUnavailable() is true when no usable network is found. In that case the spinner
            // shows for one second and the error view then returns. Only with a network, a
            // listener set and the error showing is a refresh requested.
            if (isNetUnavailable()) {
                loading.setVisibility(View.VISIBLE);
                error.setVisibility(View.GONE);
                // Each tap without a network posts one more delayed run; the first to fire removes
                // the rest.
                mHandler.postDelayed(mRunnable, 1000);
            } else if (mRefreshData != null
                    && error.getVisibility() == View.VISIBLE) {
                // The callback must itself switch to loading or content; the listener changes no
                // visibility on this path.
                mRefreshData.refreshData();
            }

        }
    };

    /**
     * 判断网络是否可用
     * 
     * @return 返回null为网络不可用,不等于null则为能用
     */
    public static NetworkInfo getAvailableNetWorkInfo() {
        NetworkInfo netWorkInfo = null;
        try {
            // The static context comes from the latest instance's init; before any instance exists
            // it is null, the call throws, the catch swallows it and null is returned.
            ConnectivityManager connectivitymanager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            netWorkInfo = connectivitymanager.getActiveNetworkInfo();
            // An active network that reports itself unavailable is treated the same as no network.
            if ((netWorkInfo != null) && (netWorkInfo.isAvailable())) {
                return netWorkInfo;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 检查网络信息是否为空
     * 
     * @return 网络不可用时为true，否则为false
     */
    public static boolean isNetUnavailable() {
        // True whenever getAvailableNetWorkInfo returns null, including when it caught an
        // exception.
        return getAvailableNetWorkInfo() == null ? true : false;
    }

}
