/*
 * Shows a text ad synchronously. showAD sets the text and straight away reports load complete,
 * play state 1 and exposure, then installs a throttled click handler. closeAD hides the view and
 * reports completion at most once.
 */
package com.letv.ads.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.letv.adlib.managers.status.ad.AdStatusManager;
import com.letv.adlib.sdk.types.AdElementMime;
import com.letv.ads.util.AdsUtils;

public class AdTextView extends TextView implements IAdView {
    private static final String TAG = "AdTextView";
    private AdElementMime mAdInfo;
    private AdViewOnclickListenr mAdViewOnclickListenr;
    private AdMaterialLoadListener mAdMaterialLoadListener;
    private AdPlayStateListener mAdPlayStateListener;
    private boolean mHasClosed = false;

    public AdTextView(Context context) {
        super(context);
    }

    public AdTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showAD(AdElementMime adInfo) {
        // A null ad is ignored and no listener is called.
        if (adInfo == null) {
            return;
        }
        this.mAdInfo = adInfo;
        setText(adInfo.text);

        // The boolean returned by onLoadComplete is ignored here, so exposure does not depend on
        // it.
        if (mAdMaterialLoadListener != null) {
            mAdMaterialLoadListener.onLoadComplete();
        }

        if (mAdPlayStateListener != null) {
            Bundle state = new Bundle();
            state.putInt("state", 1);
            mAdPlayStateListener.onADPlayStateChange(state);
        }
        // Reported the first time, and on every call for an ad that is not complex.
        if (!adInfo.hadExposed || !adInfo.isComplexAD()) {
            adInfo.hadExposed = true;
            new AdStatusManager(adInfo).onAdPlayStart();
        }
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes mAdInfo, the latest ad shown; clicks are dropped when
                // AdsUtils.checkClickEvent refuses them.
                if (mAdViewOnclickListenr != null && AdsUtils.checkClickEvent()) {
                    mAdViewOnclickListenr.onADClick(mAdInfo);
                }
            }
        });

    }

    @Override
    public void closeAD() {
        // The guard keeps the completion report to one.
        if (!mHasClosed) {
            mHasClosed = true;
            setVisibility(View.GONE);
            if (mAdInfo != null) {
                new AdStatusManager(mAdInfo).onAdPlayComplete();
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
}
