package com.letv.android.client.album.controller;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import android.app.Activity;
import com.letv.android.young.client.R;

import java.util.Observable;
import java.util.Observer;

/**
 * Near the end of a video, shows a tip over the player that the next one comes up.
 */
public class AlbumRoomRecommendController implements Observer {

    /** Seconds before the end at which the tip shows. */
    public static final int RECOMMEND_TIP_SECONDS = 15;

    private Activity mActivity;
    private TextView mTipView;
    /** Closed by the user or by a seek for this video; reset() opens it again. */
    private boolean mIsClosed;

    public AlbumRoomRecommendController(Activity activity) {
        mActivity = activity;
    }

    /**
     * @param currentTime the play position, ms
     * @param endTime     the end of the video, s
     */
    public void showPlayRecommendTip(long currentTime, long endTime) {
        long left = endTime - currentTime / 1000;
        if (mIsClosed || endTime <= 0 || left <= 0 || left > RECOMMEND_TIP_SECONDS) {
            hideTip();
            return;
        }
        if (mTipView == null) {
            FrameLayout frame = (FrameLayout) mActivity.findViewById(R.id.play_album_bottom_frame);
            if (frame == null) {
                return;
            }
            mTipView = new TextView(mActivity);
            mTipView.setBackgroundColor(0xb4000000);
            mTipView.setTextColor(0xffffffff);
            mTipView.setPadding(20, 10, 20, 10);
            mTipView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    hideRecommendTipView();
                }
            });
            frame.addView(mTipView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT));
        }
        mTipView.setText(mActivity.getString(R.string.play_recommend_tip, left));
        mTipView.setVisibility(View.VISIBLE);
    }

    /** Hides the tip for the rest of this video. */
    public void hideRecommendTipView() {
        mIsClosed = true;
        hideTip();
    }

    /** A new video: the tip may show again. */
    public void reset() {
        mIsClosed = false;
        hideTip();
    }

    private void hideTip() {
        if (mTipView != null) {
            mTipView.setVisibility(View.GONE);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        if ("ScreenObservable1".equals(data)) {
            hideTip();
        }
    }
}
