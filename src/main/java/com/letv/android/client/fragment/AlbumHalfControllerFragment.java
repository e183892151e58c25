/*
 * Drives the half-screen playback controller. It binds the half-layout views before the base
 * controller initializes, then wires the fullscreen and back clicks to the activity's controller.
 * Gesture notices arrive through update: volume changes call delayHide, and in portrait a tap
 * toggles the controller and a double tap toggles playback. The brightness, seek and volume
 * overlays hide the play button and clear mIsHideLayout until hideLayout sets it again. Pause,
 * resume, back and seek release each post a half play page statistics event.
 */
package com.letv.android.client.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.letv.android.client.controller.AlbumGestureObservable;
import com.letv.android.client.view.LetvSeekBar;
import com.letv.android.client.widget.ScrollTextView;
import com.letv.android.young.client.R;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.util.PageIdConstant;

import java.util.Observable;

public class AlbumHalfControllerFragment extends AlbumBaseControllerFragment {

    private ImageView mBack;

    /**
     * Cleared by the brightness, seek and volume overlays and set again only by hideLayout;
     * showLoad(false) re-shows the play button only while it is true.
     */
    private boolean mIsHideLayout = true;
    private android.view.View.OnClickListener mSwitchClick = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            mActivity.getController().full();
        }
    };


    /**
     * initView runs after the base constructor, so the views are looked up in mContentView as the
     * base class set it.
     */
    public AlbumHalfControllerFragment(Context context, View rootView) {
        super(context, rootView);
        initView();
    }

    @Override
    protected void initView() {
        mIsHalf = true;
        mTitleTextView = (ScrollTextView) mContentView.findViewById(R.id.player_half_controller_title);
        mPlayImageView = (ImageView) mContentView.findViewById(R.id.player_half_controller_play);
        mSwitchImageView = (ImageView) mContentView.findViewById(R.id.player_half_controller_full);
        mSeekBar = (LetvSeekBar) mContentView.findViewById(R.id.player_half_controller_seekbar);

        mScreenOrientationLock = (ImageView) mContentView.findViewById(R.id.half_controller_lock);
        mInterceptClickView = mContentView.findViewById(R.id.player_half_controller_intercept_click_view);
        // The half-layout views are assigned before the base initView is called, so that call sees
        // them rather than null; initClick comes last because it attaches listeners to
        // mSwitchImageView.
        super.initView();
        initClick();
    }

    /**
     * For example, after showVolume with no hideLayout call, showLoad(false) leaves the play
     * button gone.
     */
    public void showLoad(boolean show) {
        if (show) {
            mPlayImageView.setVisibility(View.GONE);
        } else if (mIsHideLayout) {
                mPlayImageView.setVisibility(View.VISIBLE);
        }
    }

    public void showBrightness() {
        mIsHideLayout = false;
        mPlayImageView.setVisibility(View.GONE);
    }

    public void showSeekProgress() {
        mIsHideLayout = false;
        mPlayImageView.setVisibility(View.GONE);
    }

    public void showVolume() {
        mIsHideLayout = false;
        mPlayImageView.setVisibility(View.GONE);
    }

    public void hideLayout() {
        mIsHideLayout = true;
    }

    private void initClick() {
        mSwitchImageView.setOnClickListener(mSwitchClick);
        // The back button is looked up in the activity, not in mContentView, so it must exist in
        // the activity's layout; it and mBackForeverView both route to clickBack.
        mBack = (ImageView) mActivity.findViewById(R.id.player_half_controller_back);
        mBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickBack();
            }
        });
        mBackForeverView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clickBack();
            }
        });

    }

    /**
     * Stores the back-tap time both as a clock string and as epoch milliseconds before asking the
     * controller to go back.
     */
    public void clickBack() {
        mUserClickBackTime = StringUtils.timeClockString("yyyyMMdd_HH:mm:ss");
        mUserClickBackStartTime = System.currentTimeMillis();
        mActivity.getController().back();
        StatisticsUtils.staticticsInfoPost(mActivity, "0", "h22", "0005", 1, null, PageIdConstant.halpPlayPage, null, null, null, null, null);
    }

    @Override
    protected void onSeekBarTouchListener(MotionEvent event) {
        super.onSeekBarTouchListener(event);
        // Only the finger-up event is counted, so one drag posts one seek statistic, after the
        // base handler has run.
        if (event.getAction() == MotionEvent.ACTION_UP) {// 松手快进
            StatisticsUtils.staticticsInfoPost(mActivity, "0", "c67", "1001", 4, null, PageIdConstant.halpPlayPage, null, null, null, null, null);
        }
    }

    @Override
    public void initProcess(int total, int cache, int duration) {
        super.initProcess(total, cache, duration);

    }

    @Override
    public void hideAllControllerLayout() {
        removeHideHandler();

    }
    @Override
    public void initSeekBarBeginTextView() {
        mSeekBar.initBeginTextView();

    };


    @Override
    public void update(Observable observable, Object data) {
        super.update(observable, data);
        // Non-String notices other than volume changes are ignored here.
        if (data instanceof AlbumGestureObservable.VolumeChangeNotify) {
            delayHide();
        } else {
            if (data instanceof String) {
                String notice = (String) data;
                if (TextUtils.equals(AlbumGestureObservable.ON_CLICK, notice)) {
                    // Taps in landscape do nothing here; in portrait, isVisible decides whether
                    // the controller flips to GONE or VISIBLE.
                    if (UIsUtils.isLandscape(mActivity)) {
                    } else {
                        boolean visibility = isVisible();
                        setControllerVisibility((visibility ? View.GONE : View.VISIBLE), true);
                    }
                } else if (TextUtils.equals(AlbumGestureObservable.DOUBLE_CLICK, notice)) {
                    // Double taps toggle playback only in portrait.
                    if (UIsUtils.isLandscape(mActivity)) {

                    } else {
                        clickPauseOrPlay();
                    }
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    protected void clickPauseOrPlay() {
        super.clickPauseOrPlay();
        // mIsPlaying is read after the base call, so the branch follows whatever state that call
        // leaves: if playing, pause; otherwise start and show the half controller.
        if (mIsPlaying) {
            mActivity.getController().pause(true);
            StatisticsUtils.staticticsInfoPost(mActivity, "0", "c67", "1000", 2, null, PageIdConstant.halpPlayPage, null, null, null, null, null);
        } else {
            mActivity.getController().start();
            setControllerVisibility(View.VISIBLE, true, Style.HALF);// 显示控制器
            StatisticsUtils.staticticsInfoPost(mActivity, "0", "c67", "1004", 1, null, PageIdConstant.halpPlayPage, null, null, null, null, null);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // In portrait, any non-visible state also hides mBackForeverView; in landscape that view
        // is left as it is.
        if (visibility != View.VISIBLE) {
            if (!UIsUtils.isLandscape(mActivity)) {
                mBackForeverView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * INVISIBLE keeps the back button's space in the layout.
     */
    public void isHalf(boolean isHalf) {
        if (isHalf) {
            mBack.setVisibility(View.VISIBLE);
        } else {
            mBack.setVisibility(View.INVISIBLE);
        }

    }

}
