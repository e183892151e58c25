/*
 * Holds two children, a loading view and an error view. showLoading and showError each make the
 * layer visible, show one child and hide the other. mErrState records which error is up, so a
 * button click can go to onRequestErr or onJumpErr. The public loading and error methods mostly
 * choose texts from resources and pass them to these two helpers, while finish hides everything
 * and resets the state. The static mIsShowBlock, shared by every instance, decides whether the
 * spinner coming up or going away is also reported to the LoadingCallBack.
 */
package com.letv.android.client.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.letv.android.young.client.R;

/**
 * The player's loading and error layer. Loading shows a spinner with a text; an error shows its
 * message, its code and a button whose click goes to the PlayLoadLayoutCallBack.
 */
public class PlayLoadLayout extends FrameLayout implements View.OnClickListener {

    /** No error is shown. */
    public static final int ERR_NONE = 0;
    /** A request for the video failed; the button retries it. */
    public static final int ERR_REQUEST = 1;
    /** The video plays elsewhere (web or TV); the button jumps there. */
    public static final int ERR_JUMP = 2;
    /** The video may not be played from this address. */
    public static final int ERR_IP = 3;
    /** The video may not be played. */
    public static final int ERR_NOT_PLAY = 4;
    /** There is no live video. */
    public static final int ERR_NO_LIVE = 5;

    /**
     * True while the video plays, so a loading shown now is a stall the block logic counts.
     */
    public static boolean mIsShowBlock = false;

    private View mLoadingView;
    private TextView mLoadingText;
    private View mErrorView;
    private TextView mErrorText;
    private TextView mErrorCode;
    private TextView mErrorButton;
    /**
     * ERR_NONE while loading or hidden. Only showLoading, showError and finish set this field.
     */
    private int mErrState = ERR_NONE;
    private PlayLoadLayoutCallBack mCallBack;
    private LoadingCallBack mLoadingCallBack;

    public interface PlayLoadLayoutCallBack {
        void onRequestErr();

        void onVipErr(boolean isShowVip);

        void onJumpErr();

        void onDemandErr();

        void onPlayFailed();

        void calledInError();

        void calledInFinish();

        void closeDlna(boolean isSeek);

        void commitErrorInfo();
    }

    public interface LoadingCallBack {
        void loading(boolean isCache);
    }

    public PlayLoadLayout(Context context) {
        this(context, null);
    }

    public PlayLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot is true, so the inflated views end up inside this frame and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.letv_play_load_layout, this, true);
        mLoadingView = findViewById(R.id.loadlayout_loading);
        mLoadingText = (TextView) findViewById(R.id.loadlayout_loading_text);
        mErrorView = findViewById(R.id.loadlayout_error);
        mErrorText = (TextView) findViewById(R.id.loadlayout_error_text);
        mErrorCode = (TextView) findViewById(R.id.loadlayout_error_code);
        mErrorButton = (TextView) findViewById(R.id.loadlayout_error_btn);
        mErrorButton.setOnClickListener(this);
    }

    public void setCallBack(PlayLoadLayoutCallBack callBack) {
        mCallBack = callBack;
    }

    public void setLoadingCallBack(LoadingCallBack loadingCallBack) {
        mLoadingCallBack = loadingCallBack;
    }

    /**
     * Shows the spinner; isCache marks a stall while playing rather than the first load.
     */
    public void loading(boolean isCache) {
        showLoading(null);
        // The loading callback is told only while a video plays, so the first load is never
        // counted as a stall.
        if (mIsShowBlock && mLoadingCallBack != null) {
            mLoadingCallBack.loading(isCache);
        }
    }

    public void loadingVideo(String videoName) {
        // A null or empty name shows the plain loading text. Otherwise the tag text is placed
        // before the name.
        showLoading(TextUtils.isEmpty(videoName) ? getContext().getString(R.string.player_loading)
                : getContext().getString(R.string.play_record_loading_tag) + videoName);
    }

    public void loadingStart(String msg, String code) {
        showLoading(msg);
    }

    /** Hides both the spinner and the error. */
    public void finish() {
        // This is read before hiding, because isLoadingShow depends on the visibility that is
        // about to change.
        boolean wasLoading = isLoadingShow();
        setVisibility(View.GONE);
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.GONE);
        mErrState = ERR_NONE;
        // Pairs with loading(): a spinner that was up during play reports its end as
        // loading(false).
        if (wasLoading && mIsShowBlock && mLoadingCallBack != null) {
            mLoadingCallBack.loading(false);
        }
        if (mCallBack != null) {
            // calledInFinish runs on every finish, even when nothing was shown.
            mCallBack.calledInFinish();
        }
    }

    public void requestError() {
        // The default message is the no-network text, and no code is shown.
        requestError(getContext().getString(R.string.load_data_no_net), null);
    }

    public void requestError(String msg) {
        requestError(msg, null);
    }

    public void requestError(String msg, String code) {
        showError(ERR_REQUEST, msg, code, getContext().getString(R.string.syrenix_notice_retry));
    }

    public void jumpError() {
        jumpError(null, getContext().getString(R.string.play_load_jump_error), true);
    }

    public void jumpError(int code) {
        showError(ERR_JUMP, getContext().getString(R.string.play_load_jump_error), String.valueOf(code),
                getContext().getString(R.string.dialog_understand_screen_projection));
    }

    public void jumpError(String videoName, String msg, boolean showButton) {
        // With a video name, the message goes on a second line, as "name\nmsg". When showButton is
        // false the button stays hidden, so no click can reach onJumpErr.
        showError(ERR_JUMP, TextUtils.isEmpty(videoName) ? msg : videoName + "\n" + msg, null,
                showButton ? getContext().getString(R.string.dialog_understand_screen_projection) : null);
    }

    public void ipError() {
        ipError(null, false);
    }

    public void ipError(String state) {
        showError(ERR_IP, getContext().getString(R.string.play_load_ip_error), state, null);
    }

    public void ipError(String requestId, boolean isBlackIp) {
        showError(ERR_IP, getContext().getString(R.string.play_load_ip_error), requestId, null);
    }

    public void notPlay() {
        showError(ERR_NOT_PLAY, getContext().getString(R.string.play_load_not_play), null, null);
    }

    public void noLiveVideo() {
        showError(ERR_NO_LIVE, getContext().getString(R.string.play_load_no_live), null, null);
    }

    public boolean isLoadingShow() {
        // Both the layer and the child must be visible; a visible child inside a hidden layer
        // counts as not showing.
        return getVisibility() == View.VISIBLE && mLoadingView.getVisibility() == View.VISIBLE;
    }

    public boolean isErrorTagShow() {
        return getVisibility() == View.VISIBLE && mErrorView.getVisibility() == View.VISIBLE;
    }

    public int getErrState() {
        return mErrState;
    }

    public String getJumpBtnText() {
        // Returns an empty string when the error on screen has no button, because showError sets
        // the text to "".
        return mErrorButton.getText().toString();
    }

    @Override
    public void onClick(View v) {
        if (mCallBack == null) {
            return;
        }
        // Only request and jump errors react to a click. The IP, not-play and no-live errors are
        // shown without a button, and a click while in ERR_NONE does nothing.
        switch (mErrState) {
            case ERR_REQUEST:
                // The spinner comes up before the retry starts, so the callback can replace it
                // with a new error.
                showLoading(null);
                mCallBack.onRequestErr();
                break;
            case ERR_JUMP:
                mCallBack.onJumpErr();
                break;
            default:
                break;
        }
    }

    private void showLoading(String text) {
        setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
        mLoadingView.setVisibility(View.VISIBLE);
        mErrState = ERR_NONE;
        mLoadingText.setText(text == null ? getContext().getString(R.string.player_loading) : text);
    }

    private void showError(int state, String msg, String code, String button) {
        setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mErrorView.setVisibility(View.VISIBLE);
        mErrState = state;
        mErrorText.setText(msg);
        // A null or empty code hides the code line. Otherwise the code is shown after the
        // error-code prefix string, for example the prefix followed by 0101.
        mErrorCode.setVisibility(TextUtils.isEmpty(code) ? View.GONE : View.VISIBLE);
        mErrorCode.setText(TextUtils.isEmpty(code) ? "" : getContext().getString(R.string.play_error_code) + code);
        mErrorButton.setVisibility(TextUtils.isEmpty(button) ? View.GONE : View.VISIBLE);
        mErrorButton.setText(button == null ? "" : button);
        if (mCallBack != null) {
            // calledInError runs for every error shown, after its views have been set.
            mCallBack.calledInError();
        }
    }
}
