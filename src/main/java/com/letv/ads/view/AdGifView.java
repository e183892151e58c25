/*
 * Plays an animated GIF as an ad inside a custom View. It decodes the GIF with
 * android.graphics.Movie and redraws it on a 100 ms tick driven by a Handler. Movie data can come
 * from the styled gif attribute, a raw resource, a stream, a file or bytes. setMovie stores it,
 * unpauses and requests layout, onMeasure stretches it to the measured size, and onDraw starts the
 * tick chain and draws the current frame. Pausing, hiding or detaching removes the pending tick.
 * showAD downloads the GIF, feeds the bytes back through setMovieData and reports load, play state
 * and exposure; closeAD hides the view and reports completion once.
 */
package com.letv.ads.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.letv.adlib.managers.status.ad.AdStatusManager;
import com.letv.adlib.model.services.LetvGifDownloadManager;
import com.letv.adlib.model.services.LetvGifTask;
import com.letv.adlib.sdk.types.AdElementMime;
import com.letv.ads.util.LogInfo;
import com.letv.android.sdk.R;

import java.io.IOException;
import java.io.InputStream;

public class AdGifView extends View implements IAdView {
    private static final String TAG = "AdGifView";
    /**
     * 默认显示时间
     */
    private static final int DEFAULT_MOVIE_DURATION = 1000;

    /**
     * Serves both as the delay between ticks and as the step added to the animation clock, so
     * animation time follows the tick count rather than wall-clock time.
     */
    private static final int INTERVAL_MOVIE_DURATION = 100;

    private Movie mMovie;

    /**
     * Accumulated animation clock in milliseconds, advanced by 100 on every tick and never reset;
     * it is not a start timestamp.
     */
    private long mMovieStart;

    private int mCurrentAnimationTime = 0;

    /**
     * Size the movie is stretched to, taken from the measure specs; onLayout centers this box
     * inside the view.
     */
    private int mMeasuredMovieWidth;

    private int mMeasuredMovieHeight;

    /**
     * Scale from movie pixels to measured pixels, applied to the canvas in drawMovieFrame.
     */
    private float mScaleX;

    private float mScaleY;

    /**
     * Offset of the stretched movie inside the view, in view pixels.
     */
    private float mLeft;

    private float mTop;

    /**
     * 动画时长
     */
    private int mDuration;

    /**
     * 控件是否可见
     */
    private boolean mVisible = true;

    private AdElementMime mAdInfo;

    private AdViewOnclickListenr mAdViewOnclickListenr;

    private AdMaterialLoadListener mAdMaterialLoadListener;

    private AdPlayStateListener mAdPlayStateListener;

    /**
     * Lets closeAD act only once.
     */
    private boolean mHasClosed = false;

    /**
     * When true, the tick chain is not started or continued.
     */
    private volatile boolean mPaused = false;

    public AdGifView(Context context) {
        this(context, null);
    }

    public AdGifView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdGifView(final Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs, defStyleAttr);
    }

    private void initAttr(Context context, AttributeSet attrs, int defStyleAttr) {
        // Layer types exist from API 11; this view is set to draw its Movie frames through a
        // software layer.
        if (Build.VERSION.SDK_INT >= 11) {
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        TypedArray a = context.obtainStyledAttributes(
                attrs, R.styleable.AdGifView, 0, 0
        );
        // A value of -1 means the gif attribute is absent: no movie is decoded, and the view
        // measures to its suggested minimum until setMovie is called.
        int resourceId = a.getResourceId(R.styleable.AdGifView_gif, -1);
        // Only sets the flag; no tick is posted from here.
        mPaused = a.getBoolean(R.styleable.AdGifView_paused, false);
        a.recycle();
        if (resourceId != -1) {
            mMovie = decodeRawResource(resourceId);
            if (mMovie != null) {
                mDuration = mMovie.duration();
                if (mDuration == 0) {
                    mDuration = DEFAULT_MOVIE_DURATION;
                }
            }
        }
    }

    public void setMovieInputStream(InputStream is) {
        setMovie(Movie.decodeStream(is));
    }

    public void setMovieResourceId(int rid) {
        setMovie(decodeRawResource(rid));
    }

    private Movie decodeRawResource(int resourceId) {
        // The stream is closed in finally even when decoding throws. A close failure is only
        // logged and the decoded Movie is still returned.
        InputStream is = getResources().openRawResource(resourceId);
        try {
            return Movie.decodeStream(is);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                LogInfo.log(TAG, "decodeRawResource close failed " + e);
            }
        }
    }

    public void setMovie(Movie movie) {
        // A null decode result is ignored, so the previous movie keeps playing.
        if (movie == null) {
            return;
        }
        this.mMovie = movie;
        if (mMovie != null) {
            mDuration = mMovie.duration();
            if (mDuration == 0) {
                mDuration = DEFAULT_MOVIE_DURATION;
            }
        }
        // Posts a tick only if the view was paused; otherwise the onDraw that follows
        // requestLayout starts the chain.
        setPaused(false);
        requestLayout();
    }

    public void setMovieFile(String file) {
        setMovie(Movie.decodeFile(file));
    }

    public void setMovieData(byte[] movieData, int offset, int length) {
        setMovie(Movie.decodeByteArray(movieData, offset, length));
    }

    public Movie getMovie() {
        return mMovie;
    }

    public void setPaused(boolean paused) {
        // Only a real change acts, so repeated calls do not queue duplicate ticks. Pausing removes
        // the pending tick, and unpausing posts one at once if a movie is set.
        if (this.mPaused != paused) {
            this.mPaused = paused;
            LogInfo.log(TAG, "setPaused paused=" + paused);
            if (null != mHandler) {
                if (paused) {
                    mHandler.removeMessages(0);
                } else if (mMovie != null) {
                    mHandler.sendEmptyMessage(0);
                }
            }
        }
    }

    /**
     * @return true if the animation is paused
     */
    public boolean isPaused() {
        return mPaused;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        LogInfo.log(TAG, "onMeasure widthMeasureSpec=" + widthMeasureSpec + "  heightMeasureSpec=" + heightMeasureSpec
                + " mMovie="
                + mMovie);
        if (mMovie != null) {
            final int movieWidth = mMovie.width();
            final int movieHeight = mMovie.height();
            // Spec sizes are used whatever the measure mode, so the movie fills the offered space
            // and may stretch unevenly: a 200x100 GIF in a 400x300 spec gives mScaleX 2 and
            // mScaleY 3.
            mMeasuredMovieWidth = MeasureSpec.getSize(widthMeasureSpec);
            mMeasuredMovieHeight = MeasureSpec.getSize(heightMeasureSpec);
            mScaleX = (float) mMeasuredMovieWidth / (float) movieWidth;
            mScaleY = (float) mMeasuredMovieHeight / (float) movieHeight;
            setMeasuredDimension(mMeasuredMovieWidth, mMeasuredMovieHeight);
        } else {
            // Without a movie the view reserves only its suggested minimum size.
            setMeasuredDimension(getSuggestedMinimumWidth(), getSuggestedMinimumHeight());
        }
        LogInfo.log(TAG, "onMeasure mScaleX=" + mScaleX + "  mScaleY=" + mScaleY + " mMeasuredMovieHeight=" +
                mMeasuredMovieHeight + "  mMeasuredMovieHeight=" + mMeasuredMovieHeight);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Centers the stretched box. A view 500 wide with a measured width of 400 gives mLeft 50;
        // when the view matches its measured size, both offsets are 0.
        mLeft = (getWidth() - mMeasuredMovieWidth) / 2.0f;
        mTop = (getHeight() - mMeasuredMovieHeight) / 2.0f;
        mVisible = getVisibility() == View.VISIBLE;
        LogInfo.log(TAG, "onLayout mLeft=" + mLeft + " mTop=" + mTop + " mScaleX=" + mScaleX + "  mScaleY=" + mScaleY +
                " getWidth()=" + getWidth() + "  getHeight()=" + getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mMovie != null) {
            // 未暂停时启动帧刷新
            if (!mPaused) {
                // The hasMessages check keeps a single tick chain. onDraw runs after every
                // invalidate, and without the check each frame would post another immediate tick.
                if (null != mHandler && !mHandler.hasMessages(0)) {
                    mHandler.sendEmptyMessage(0);
                }
            }
            drawMovieFrame(canvas);
        }
    }

    /**
     * 根据可见性来判断是否需要刷新
     */
    private void invalidateView() {
        // A hidden view drops its pending tick. When it is shown again, onVisibilityChanged
        // invalidates, and the resulting onDraw restarts the chain.
        if (mVisible) {
            invalidate();
        } else if (null != mHandler) {
            mHandler.removeMessages(0);
        }
    }

    /**
     * Calculate current animation time
     */
    private void updateAnimationTime() {
        mMovieStart += INTERVAL_MOVIE_DURATION;
        // With a 350 ms GIF the clock runs 100, 200, 300, 400, giving frame times 100, 200, 300,
        // 50.
        mCurrentAnimationTime = (int) (mMovieStart % mDuration);
        mMovie.setTime(mCurrentAnimationTime);
    }

    /**
     * Draw current GIF frame
     */
    private void drawMovieFrame(Canvas canvas) {
        // restore then undoes only the scale applied below.
        canvas.save(Canvas.MATRIX_SAVE_FLAG);
        canvas.scale(mScaleX, mScaleY);
        // The offsets are divided by the scale because the canvas is already scaled: mLeft 50 with
        // mScaleX 2 passes 25, which the scale maps back to 50 pixels.
        mMovie.draw(canvas, mLeft / mScaleX, mTop / mScaleY);
        canvas.restore();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        mVisible = visibility == View.VISIBLE;
        LogInfo.log(TAG, "onVisibilityChanged changedView=" + changedView + "  visibility=" + visibility);
        invalidateView();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LogInfo.log(TAG, "onDetachedFromWindow ");
        // Stops ticking once detached; a later onDraw after reattaching restarts the chain.
        if (null != mHandler) {
            mHandler.removeMessages(0);
        }
    }

    @Override
    public void showAD(final AdElementMime adInfo) {
        mAdInfo = adInfo;
        // This view is passed to the download manager, comes back as the callback's view argument,
        // and is cast back to AdGifView.
        LetvGifDownloadManager.getInstance().startDownload(adInfo.mediaFileUrl, this, new LetvGifTask.GifLoadingListener() {
            @Override
            public void onLoadingComplete(String gifUri, View view, byte[] data) {
                // Only media type 4 is handled; other types complete with no callbacks at all.
                if (4 == adInfo.mediaFileType) {
                    if (mAdMaterialLoadListener != null) {
                        // Load completion is reported before the data null check, so the listener
                        // hears it even when no bytes arrived.
                        mAdMaterialLoadListener.onLoadComplete();
                    }
                    LogInfo.log(TAG, "onLoadingComplete gifUri=" + gifUri + "  view=" + view + " data=" + data);
                    if (view != null && data != null) {
                        if (mAdPlayStateListener != null) {
                            Bundle state = new Bundle();
                            state.putInt("state", 1);
                            mAdPlayStateListener.onADPlayStateChange(state);
                        }
                        ((AdGifView) view).setMovieData(data, 0, data.length);
                        // Exposure is reported the first time, and on every load for an ad that is
                        // not complex.
                        if (!adInfo.hadExposed || !adInfo.isComplexAD()) {
                            adInfo.hadExposed = true;
                            new AdStatusManager(adInfo).onAdPlayStart();
                        }

                    }
                }
            }

            @Override
            public void onLoadingFailed(String uri, View view) {
                // Failure is reported for any media type.
                if (mAdMaterialLoadListener != null) {
                    mAdMaterialLoadListener.onLoadFailed();
                }
            }
        });
        // Installed at once, before the download finishes, and not throttled through
        // AdsUtils.checkClickEvent.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAdViewOnclickListenr != null) {
                    mAdViewOnclickListenr.onADClick(adInfo);
                }
            }
        });
    }

    @Override
    public void closeAD() {
        // Ensures onAdPlayComplete is reported at most once.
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

    /**
     * Created without a looper, so it runs on the thread that built the view. Each message 0
     * queues the next delayed tick unless one is already pending, then advances time and redraws.
     * Ticks are posted only while mMovie is set, so updateAnimationTime never sees a null movie.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (!mHandler.hasMessages(0)) {
                mHandler.sendEmptyMessageDelayed(0, INTERVAL_MOVIE_DURATION);
            }
            updateAnimationTime();
            invalidateView();
        }
    };
}
