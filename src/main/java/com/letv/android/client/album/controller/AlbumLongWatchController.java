package com.letv.android.client.album.controller;

import android.os.Handler;

import com.letv.android.client.activity.AlbumPlayActivity;
import com.letv.android.client.view.LongWatchNoticeDialog;

/**
 * After a long time of watching with no touch on the screen, pauses the video and asks whether
 * anyone is still watching; closing the notice plays on.
 */
public class AlbumLongWatchController {

    /** Time without a touch before the notice, in ms. */
    public static final long LONG_WATCH_TIME = 2 * 60 * 60 * 1000L;

    private AlbumPlayActivity mActivity;
    private Handler mHandler = new Handler();
    private Runnable mLongWatchRunnable = new Runnable() {

        @Override
        public void run() {
            showNotice();
        }
    };

    public AlbumLongWatchController(AlbumPlayActivity activity) {
        mActivity = activity;
        restartCount();
    }

    /** Counts the long watch time again from now. */
    public void restartCount() {
        mHandler.removeCallbacks(mLongWatchRunnable);
        mHandler.postDelayed(mLongWatchRunnable, LONG_WATCH_TIME);
    }

    /** Playback went on: the notice goes away and the count starts again. */
    public void cancelLongTimeWatch() {
        if (AlbumPlayActivity.sIsShowingLongwatch) {
            AlbumPlayActivity.sIsShowingLongwatch = false;
            LongWatchNoticeDialog.dismissDialog();
        }
        restartCount();
    }

    private void showNotice() {
        if (mActivity.isFinishing() || mActivity.getAlbumPlayFragment() == null
                || !mActivity.getAlbumPlayFragment().isPlaying()) {
            restartCount();
            return;
        }
        AlbumPlayActivity.sIsShowingLongwatch = true;
        if (mActivity.getController() != null) {
            mActivity.getController().pause(false);
        }
        LongWatchNoticeDialog.show(new LongWatchNoticeDialog.DismissCallBack() {

            @Override
            public void dimiss() {
                if (AlbumPlayActivity.sIsShowingLongwatch) {
                    AlbumPlayActivity.sIsShowingLongwatch = false;
                    if (mActivity.getController() != null) {
                        mActivity.getController().start();
                    }
                }
                restartCount();
            }
        }, mActivity);
    }

    public void onDestory() {
        mHandler.removeCallbacks(mLongWatchRunnable);
        LongWatchNoticeDialog.dismissDialog();
    }
}
