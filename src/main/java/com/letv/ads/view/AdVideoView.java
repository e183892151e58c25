/*
 * Plays a video ad from a local file through VideoView, once per instance. showAD sets the path,
 * starts playback and stores the ad as the view tag for clicks. It also registers player callbacks
 * that report play states 1 (prepared), -1 (error) and 2 (completed). AdStatusManager is created
 * only when playback is prepared. closeAD detaches those callbacks, hides the view, reports the
 * close if playback was prepared, and stops playback.
 */
package com.letv.ads.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.VideoView;

import com.letv.adlib.managers.status.ad.AdStatusManager;
import com.letv.adlib.sdk.types.AdElementMime;
import com.letv.ads.util.LogInfo;

public class AdVideoView extends VideoView implements View.OnClickListener, IAdView {
    private static final String TAG = "AdVideoView";
    private AdViewOnclickListenr mAdViewOnclickListenr;
    private AdMaterialLoadListener mAdMaterialLoadListener;
    private AdPlayStateListener mAdPlayStateListener;
    private AdStatusManager mAdStatusManager;
    /**
     * Set by the first showAD call even when its ad is null, so every later call returns early.
     */
    private boolean mHasPlayed = false;
    private boolean mHasClosed = false;

    public AdVideoView(Context context) {
        super(context);
    }

    public AdVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showAD(final AdElementMime adInfo) {
        LogInfo.log(TAG, "showAD hasPlayed=" + mHasPlayed);
        if (!mHasPlayed) {
            mHasPlayed = true;
        } else {
            return;
        }
        if (adInfo != null) {
            setVideoPath(adInfo.localPath);
            requestFocus();
            start();
            // The tag carries the ad to onClick.
            setTag(adInfo);
            setOnClickListener(this);
            setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    LogInfo.log(TAG, "onPrepared hasPlayed=" + mHasPlayed);
                    // Created on the first prepare only; if playback never prepares, closeAD
                    // reports no close.
                    if (mAdStatusManager == null) {
                        mAdStatusManager = new AdStatusManager(adInfo);
                    }
                    if (mAdPlayStateListener != null) {
                        Bundle state = new Bundle();
                        state.putInt("state", 1);
                        mAdPlayStateListener.onADPlayStateChange(state);
                    }
                    if (mAdMaterialLoadListener != null) {
                        mAdMaterialLoadListener.onLoadComplete();
                    }
                }
            });

            setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    if (mAdPlayStateListener != null) {
                        Bundle state = new Bundle();
                        state.putInt("state", -1);
                        mAdPlayStateListener.onADPlayStateChange(state);
                    }
                    // Returning true tells VideoView the error is handled, so the completion
                    // listener is not called for it.
                    return true;
                }
            });
            setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mAdPlayStateListener != null) {
                        Bundle state = new Bundle();
                        state.putInt("state", 2);
                        mAdPlayStateListener.onADPlayStateChange(state);
                    }
                }
            });
        }

    }

    @Override
    public void closeAD() {
        LogInfo.log(TAG, "closeAD mHasClosed:" + mHasClosed);
        if (!mHasClosed) {
            mHasClosed = true;
            // Listeners are cleared first so that stopping playback sends no further state events.
            setOnPreparedListener(null);
            setOnCompletionListener(null);
            setOnErrorListener(null);
            setVisibility(View.GONE);
            if (mAdStatusManager != null) {
                mAdStatusManager.onAdClosed();
            }
            // Playback is stopped only if showAD ran.
            if (mHasPlayed) {
                stopPlayback();
            }
        }
    }

    @Override
    public void setAdOnClickListener(AdViewOnclickListenr listener) {
        mAdViewOnclickListenr = listener;
    }

    @Override
    public void setAdMaterialLoadListener(AdMaterialLoadListener listener) {
        this.mAdMaterialLoadListener = listener;
    }

    @Override
    public void setAdPlayStateListener(AdPlayStateListener listener) {
        this.mAdPlayStateListener = listener;
    }

    @Override
    public void onClick(View view) {
        // The ad comes from the view tag; a missing or foreign tag is ignored, and clicks here are
        // not throttled.
        Object tag = view.getTag();
        AdElementMime adElemnInfo = null;
        if (tag instanceof AdElementMime) {
            adElemnInfo = (AdElementMime) tag;
        }
        if (adElemnInfo != null && mAdViewOnclickListenr != null) {
            mAdViewOnclickListenr.onADClick(adElemnInfo);
        }
    }
}
