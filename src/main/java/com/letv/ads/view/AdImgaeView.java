/*
 * Shows a static image ad. showAD downloads the bitmap through ImageDownloader, displays it, and
 * then reports load, play state and exposure to the registered listeners and AdStatusManager. The
 * click handler is installed only after a successful load. closeAD hides the view and reports
 * completion once.
 */
package com.letv.ads.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.letv.adlib.managers.status.ad.AdStatusManager;
import com.letv.adlib.sdk.types.AdElementMime;
import com.letv.ads.util.AdsUtils;
import com.letv.ads.util.LogInfo;
import com.letv.core.download.image.ImageDownloadStateListener;
import com.letv.core.download.image.ImageDownloader;

public class AdImgaeView extends ImageView implements IAdView {
    private static final String TAG = "AdImgaeView";
    private AdElementMime mAdInfo;
    private AdViewOnclickListenr mAdViewOnclickListenr;
    private AdMaterialLoadListener mAdMaterialLoadListener;
    private AdPlayStateListener mAdPlayStateListener;
    private boolean mHasClosed = false;

    public AdImgaeView(Context context) {
        super(context);
    }

    public AdImgaeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void showAD(final AdElementMime adInfo) {
        // A null ad is ignored with no callbacks.
        if (adInfo == null) {
            return;
        }
        this.mAdInfo = adInfo;
        // Only media type 0 is downloaded; any other type stores the ad but loads nothing and
        // reports nothing.
        if (adInfo.mediaFileType == 0) {
            ImageDownloader.getInstance(getContext()).download(adInfo.mediaFileUrl, new ImageDownloadStateListener() {
                @Override
                public void loading() {
                }

                @Override
                public void loadSuccess(Bitmap result) {
                    setImageBitmap(result);
                    // Exposure is gated by the material listener's answer. With no listener it
                    // defaults to true, so exposure is still reported.
                    boolean isComplete = true;
                    if (mAdMaterialLoadListener != null) {
                        isComplete = mAdMaterialLoadListener.onLoadComplete();
                    }
                    if (mAdPlayStateListener != null) {
                        Bundle state = new Bundle();
                        state.putInt("state", 1);
                        mAdPlayStateListener.onADPlayStateChange(state);
                    }
                    LogInfo.log(TAG, "onLoadingComplete isComplete=" + isComplete);
                    if (isComplete) {
                        // Reported the first time, and on every load for an ad that is not
                        // complex; the flag is set after the report.
                        if (!adInfo.hadExposed || !adInfo.isComplexAD()) {
                            new AdStatusManager(adInfo).onAdPlayStart();
                            adInfo.hadExposed = true;
                        }
                    }
                    // Clicks work only once an image is shown. They are throttled by
                    // AdsUtils.checkClickEvent and pass mAdInfo, the latest ad given to showAD.
                    setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mAdViewOnclickListenr != null && AdsUtils.checkClickEvent()) {
                                mAdViewOnclickListenr.onADClick(mAdInfo);
                            }
                        }
                    });
                }

                @Override
                public void loadFailed() {
                    if (mAdMaterialLoadListener != null) {
                        mAdMaterialLoadListener.onLoadFailed();
                    }
                }
            });
        }
    }

    @Override
    public void closeAD() {
        // Ensures completion is reported at most once, and only if an ad was shown.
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
