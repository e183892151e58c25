/*
 * Shows a rotating watermark image over a video player while playback runs. startWaterMark
 * schedules a fetch two seconds after playback is first seen. requestWaterMark then asks the
 * network or the disk cache for a WaterMarkBean, and display starts a self-rescheduling runnable
 * on mWaterHandler that cycles through the bean's images, showing each for its LASTTIME seconds.
 * Each image is downloaded, its width is scaled to the view's fixed height, and it is pinned to
 * one of four corners with margins taken as a percentage of the player frame. mWaterIndex,
 * mMargins and mLastBitmap are shared by the cycle and by changeWaterMarkDirection.
 */
package com.letv.android.client.album.controller;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.MediaController.MediaPlayerControl;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.letv.android.client.activity.AlbumPlayActivity;
import com.letv.android.client.activity.AlbumPlayRoomActivity;
import com.letv.business.flow.album.AlbumPlayFlow;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.MediaAssetApi;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.WaterMarkBean;
import com.letv.core.bean.WaterMarkBean.Imgs;
import com.letv.core.download.image.ImageDownloadStateListener;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyRequest.RequestManner;
import com.letv.core.network.volley.VolleyResponse.CacheResponseState;
import com.letv.core.network.volley.VolleyResponse.NetworkResponseState;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.network.volley.toolbox.VolleyDiskCache;
import com.letv.core.parser.WaterMarkParser;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.NetworkUtils;
import com.letv.core.utils.UIsUtils;

import java.util.List;

public class AlbumWaterMarkController {
    private final Context mContext;
    private final ImageView mWaterMarkImageView;
    private final View mPlayerFrame;
    /**
     * Last offset percentage used by getMargin, reused whenever the bean's offset parses to 0.
     */
    private int mOldOff = 0;
    /**
     * Set true by display; while false, the cycle runnable returns without showing anything or
     * rescheduling.
     */
    private boolean mIsWaterEnable = false;
    /**
     * Horizontal and vertical margins in pixels. Null until the first display, which also makes
     * changeWaterMarkDirection do nothing.
     */
    private int[] mMargins;
    /**
     * Index of the image last shown, used by changeWaterMarkDirection to reposition that same
     * image.
     */
    private int mIndex;
    /**
     * Bound to the constructing thread's looper; cycle steps and direction changes are posted here
     * so removeCallbacks can cancel them.
     */
    private Handler mWaterHandler = new Handler();
    /**
     * Duration in milliseconds of the image at mWaterIndex when the runnable was built; a zero
     * stops the cycle.
     */
    private int mLastTime;
    /**
     * Index of the next image to show; getWaterRunnable wraps it to 0 once it reaches the list
     * size.
     */
    private int mWaterIndex;
    private MediaPlayerControl mVideoView;
    /**
     * The pending cycle step; requestWaterMark removes it before refetching so two cycles do not
     * run at once.
     */
    private Runnable mWaterRunnable;

    private WaterMarkBean mWaterMark;
    /**
     * Set once the delayed fetch is scheduled, so later calls only re-show the view instead of
     * fetching again.
     */
    private boolean mIsAlreadyWaterStart;
    /**
     * Last downloaded bitmap, reused for aspect-ratio sizing when changeImagePosition is called
     * without one.
     */
    private Bitmap mLastBitmap;
    /**
     * When true, each cycle step shows the previous image again instead of advancing.
     */
    private boolean mIsNeedPauseWater;
    private List<Imgs> mImgList;

    /**
     * The category id is appended, giving each category its own disk cache entry.
     */
    private static final String WATER_MARK_CACHE_KEY = "waterMark";

    /**
     * The image view's layout params must be RelativeLayout.LayoutParams, since
     * changeImagePosition casts them; the frame's size sets the margins.
     */
    public AlbumWaterMarkController(Context context, ImageView waterMarkImageView, View playerFrame) {
        mContext = context;
        mWaterMarkImageView = waterMarkImageView;
        mPlayerFrame = playerFrame;
    }

    public void setNeedPauseWater(boolean needPause) {
        mIsNeedPauseWater = needPause;
    }

    /**
     * Hides a visible watermark, then after 200 ms recomputes margins from the frame's size at
     * that moment and repositions the last image with mLastBitmap, restoring visibility only if it
     * was visible before.
     */
    public void changeWaterMarkDirection() {
        try {
            if (mWaterMarkImageView != null) {
                final boolean isShow = mWaterMarkImageView.getVisibility() == View.VISIBLE;
                if (isShow) {
                    mWaterMarkImageView.setVisibility(View.GONE);
                }
                mWaterHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mWaterMark != null
                                && mMargins != null
                                && mWaterMark.getImgses() != null
                                && mWaterMarkImageView != null) {
                            // Recomputing here means a resized frame gets margins that match its
                            // new width and height.
                            mMargins = getMargin(BaseTypeUtils.stoi(mWaterMark.getOFFSET()));
                            changeImagePosition(mWaterMark.getImgses().get(mIndex), null, mMargins);
                            if (isShow) {
                                mWaterMarkImageView.setVisibility(View.VISIBLE);
                            }
                        }

                    }

                }, 200);
            }
        } catch (Exception e) {
            // Any failure is only printed, so a bad offset or position string leaves the watermark
            // hidden or unmoved.
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when it scheduled something: the first playing call schedules a fetch, and
     * later calls re-show a hidden view. It returns false when not playing or when the view is
     * already visible. videoView must not be null.
     */
    public boolean startWaterMark(MediaPlayerControl videoView) {
        mVideoView = videoView;
        if (mVideoView.isPlaying()) {
            if (!mIsAlreadyWaterStart) {
                // A fresh Handler is used here, not mWaterHandler, so this delayed fetch is not
                // cancelled by removeCallbacks.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        requestWaterMark();
                    }
                }, 2000);
                // Set before the fetch runs, so a second call within the two seconds does not
                // schedule another fetch.
                mIsAlreadyWaterStart = true;
                return true;
            } else {
                if (mWaterMarkImageView != null && mWaterMarkImageView.getVisibility() != View.VISIBLE) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mWaterMarkImageView.setVisibility(View.VISIBLE);
                        }
                    }, 2000);
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gives up without fetching when the host is not one of the two player activities, the flow,
     * video or view is missing, the launch mode is 0, or the screen is at most 200 pixels wide.
     */
    private void requestWaterMark() {
        if (mContext instanceof AlbumPlayActivity) {
            if (((AlbumPlayActivity) mContext).getFlow() == null || mVideoView == null || mWaterMarkImageView == null
                    || ((AlbumPlayActivity) mContext).getFlow().getLaunchMode() == 0 || UIsUtils.getScreenWidth(mContext) <= 200) {
                return;
            }
            // Cancels the pending cycle step so a new result starts one clean cycle.
            if (mWaterRunnable != null) {
                mWaterHandler.removeCallbacks(mWaterRunnable);
            }
        } else if (mContext instanceof AlbumPlayRoomActivity) {
            if (((AlbumPlayRoomActivity) mContext).getFlow() == null || mVideoView == null || mWaterMarkImageView == null
                    || ((AlbumPlayRoomActivity) mContext).getFlow().getLaunchMode() == 0 || UIsUtils.getScreenWidth(mContext) <= 200) {
                return;
            }
            if (mWaterRunnable != null) {
                mWaterHandler.removeCallbacks(mWaterRunnable);
            }
        } else {
            return;
        }
        // Wi-Fi goes to the network first, and any other type goes to the disk cache first. Each
        // falls back to the other once.
        if (NetworkUtils.getNetworkType(mContext) == NetworkUtils.NETTYPE_WIFI) {
            requestWaterMarkFromNetwork(true);
        } else {
            requestWaterMarkFromCache(true);
        }
    }

    /**
     * Network-only request whose result the disk cache object stores under the category key.
     * requestWaterMark passes true; the fallback from the cache passes false, so a failing network
     * and cache stop after two tries. Example: on Wi-Fi the network fails, the cache is tried with
     * false, the cache fails, and nothing more happens.
     */
    private void requestWaterMarkFromNetwork(final boolean isNeedFromDiskCache) {

        if (mContext instanceof AlbumPlayActivity) {
            if (((AlbumPlayActivity) mContext).getFlow() != null) {
                AlbumPlayFlow flow = ((AlbumPlayActivity) mContext).getFlow();
                new LetvRequest(mContext).setUrl(MediaAssetApi.getInstance().getWaterMarkUrl(mContext, (int) flow.getCid(), flow.getAid())).setCache(new VolleyDiskCache(mContext, WATER_MARK_CACHE_KEY + flow.getCid())).setParser(new WaterMarkParser()).setRequestType(RequestManner.NETWORK_ONLY).setCallback(new SimpleResponse<WaterMarkBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<WaterMarkBean> request, WaterMarkBean result, DataHull dataHull, NetworkResponseState state) {
                        if (state == NetworkResponseState.SUCCESS) {
                            displayWaterMark(result);
                        } else {
                            if (isNeedFromDiskCache) {
                                requestWaterMarkFromCache(false);
                            }
                        }
                    }
                }).add();
            }
        } else if (mContext instanceof AlbumPlayRoomActivity) {
            if (((AlbumPlayRoomActivity) mContext).getFlow() != null) {
                AlbumPlayFlow flow = ((AlbumPlayRoomActivity) mContext).getFlow();
                new LetvRequest(mContext).setUrl(MediaAssetApi.getInstance().getWaterMarkUrl(mContext, (int) flow.getCid(), flow.getAid())).setCache(new VolleyDiskCache(mContext, WATER_MARK_CACHE_KEY + flow.getCid())).setParser(new WaterMarkParser()).setRequestType(RequestManner.NETWORK_ONLY).setCallback(new SimpleResponse<WaterMarkBean>() {
                    @Override
                    public void onNetworkResponse(VolleyRequest<WaterMarkBean> request, WaterMarkBean result, DataHull dataHull, NetworkResponseState state) {
                        if (state == NetworkResponseState.SUCCESS) {
                            displayWaterMark(result);
                        } else {
                            if (isNeedFromDiskCache) {
                                requestWaterMarkFromCache(false);
                            }
                        }
                    }
                }).add();
            }
        }
    }

    /**
     * Cache-only counterpart of requestWaterMarkFromNetwork; on failure it tries the network once
     * when isNeedFromNetwork is true.
     */
    private void requestWaterMarkFromCache(final boolean isNeedFromNetwork) {
        if (mContext instanceof AlbumPlayActivity) {
            if (((AlbumPlayActivity) mContext).getFlow() != null) {
                AlbumPlayFlow flow = ((AlbumPlayActivity) mContext).getFlow();
                new LetvRequest(mContext).setUrl(MediaAssetApi.getInstance().getWaterMarkUrl(mContext, (int) flow.getCid(), flow.getAid())).setCache(new VolleyDiskCache(mContext, WATER_MARK_CACHE_KEY + flow.getCid())).setParser(new WaterMarkParser()).setRequestType(RequestManner.CACHE_ONLY).setCallback(new SimpleResponse<WaterMarkBean>() {
                    @Override
                    public void onCacheResponse(VolleyRequest<WaterMarkBean> request, WaterMarkBean result, DataHull dataHull, CacheResponseState state) {
                        if (state == CacheResponseState.SUCCESS) {
                            displayWaterMark(result);
                        } else {
                            if (isNeedFromNetwork) {
                                requestWaterMarkFromNetwork(false);
                            }
                        }
                    }
                }).add();
            }
        } else if (mContext instanceof AlbumPlayRoomActivity) {
            if (((AlbumPlayRoomActivity) mContext).getFlow() != null) {
                AlbumPlayFlow flow = ((AlbumPlayRoomActivity) mContext).getFlow();
                new LetvRequest(mContext).setUrl(MediaAssetApi.getInstance().getWaterMarkUrl(mContext, (int) flow.getCid(), flow.getAid())).setCache(new VolleyDiskCache(mContext, WATER_MARK_CACHE_KEY + flow.getCid())).setParser(new WaterMarkParser()).setRequestType(RequestManner.CACHE_ONLY).setCallback(new SimpleResponse<WaterMarkBean>() {
                    @Override
                    public void onCacheResponse(VolleyRequest<WaterMarkBean> request, WaterMarkBean result, DataHull dataHull, CacheResponseState state) {
                        if (state == CacheResponseState.SUCCESS) {
                            displayWaterMark(result);
                        } else {
                            if (isNeedFromNetwork) {
                                requestWaterMarkFromNetwork(false);

                            }
                        }
                    }
                }).add();
            }
        }
    }

    /**
     * Drops the result if playback stopped while the request was in flight; mVideoView is set by
     * startWaterMark before any request.
     */
    private void displayWaterMark(WaterMarkBean data) {
        if (mVideoView.isPlaying()) {
            if (data != null) {
                display(data);
            }
        }
    }

    /**
     * Ignores a null bean or an empty image list. Otherwise it stores the bean and runs the first
     * cycle step at once on the calling thread.
     */
    private void display(WaterMarkBean data) {
        if (data != null && !BaseTypeUtils.isListEmpty(data.getImgses())) {
            mWaterMark = data;
            mImgList = data.getImgses();
            mMargins = getMargin(BaseTypeUtils.stoi(data.getOFFSET()));
            mIsWaterEnable = true;
            // getWaterRunnable reads mImgList, so the list must be assigned first.
            mWaterRunnable = getWaterRunnable();
            mWaterRunnable.run();
        }
    }

    /**
     * Converts a percentage into pixel margins with integer division. Example: a 1280x720 frame
     * with offset 5 gives {64, 36}. An offset of 0 reuses the previous one, and on first use that
     * gives {0, 0}.
     */
    private int[] getMargin(int offSet) {
        if (offSet == 0) {
            offSet = mOldOff;
        }
        int[] margins = new int[]{mPlayerFrame.getWidth() * offSet / 100, mPlayerFrame.getHeight() * offSet / 100};
        mOldOff = offSet;
        return margins;
    }

    /**
     * Wraps mWaterIndex, records the duration of the image there, and returns a step that shows
     * the image, advances the index and posts the next step. Example with LASTTIME 5, 10, 3: image
     * 0 shows for 5000 ms, image 1 for 10000 ms, image 2 for 3000 ms, then the index wraps to 0.
     * LASTTIME must be a numeric string or parseInt throws.
     */
    private Runnable getWaterRunnable() {
        if (mImgList.size() == mWaterIndex) {
            mWaterIndex = 0;
        }
        mLastTime = Integer.parseInt(mImgList.get(mWaterIndex).getLASTTIME()) * 1000;
        return new Runnable() {
            @Override
            public void run() {
                // Drops any queued copy of this step so it does not run twice.
                mWaterHandler.removeCallbacks(this);
                if (mMargins == null || mLastTime == 0 || !mIsWaterEnable) {
                    return;
                }
                // while paused, step back so the same image stays shown
                if (mIsNeedPauseWater) {
                    // Undoes the increment from the last step. Example: after showing image 1 the
                    // index is 2, so it returns to 1 and image 1 shows again; from 0 it wraps to
                    // the last image.
                    mWaterIndex--;
                    if (mWaterIndex < 0) {
                        mWaterIndex = mImgList.size() - 1;
                    }
                }
                mIndex = mWaterIndex;
                displayPic(mImgList.get(mWaterIndex), mMargins);
                final int showTime = Integer.parseInt(mImgList.get(mWaterIndex).getLASTTIME()) * 1000;
                mWaterIndex++;
                // Recomputed every step so a change in frame size applies to the next image.
                mMargins = getMargin(BaseTypeUtils.stoi(mWaterMark.getOFFSET()));
                mWaterRunnable = getWaterRunnable();
                // The delay is the duration of the image just shown.
                mWaterHandler.postDelayed(mWaterRunnable, showTime);
            }
        };
    }

    /**
     * Downloads asynchronously. The bitmap is always set, but the view is shown and positioned
     * only if playback is still running; a failed download leaves the previous image.
     */
    private void displayPic(final Imgs img, final int[] margins) {
        if (img != null) {
            ImageDownloader.getInstance(mContext).download(img.getURL100(), new ImageDownloadStateListener() {

                @Override
                public void loading() {
                }

                @Override
                public void loadSuccess(Bitmap bitmap) {
                    mWaterMarkImageView.setImageBitmap(bitmap);
                    if (mVideoView.isPlaying()) {
                        mWaterMarkImageView.setVisibility(View.VISIBLE);
                        changeImagePosition(img, bitmap, margins);
                    }

                }

                @Override
                public void loadFailed() {

                }
            });
        }

    }

    /**
     * Skipped when the image has no URL. A null bitmap falls back to mLastBitmap, and a non-null
     * one replaces it.
     */
    private void changeImagePosition(Imgs img, Bitmap bitmap, int[] margins) {
        if (!TextUtils.isEmpty(img.getURL100())) {
            if (bitmap != null) {
                mLastBitmap = bitmap;
            } else {
                bitmap = mLastBitmap;
            }
            if (mWaterMarkImageView != null && bitmap != null) {
                // POSITION must be a numeric string; only 1 to 4 move the view.
                int position = Integer.parseInt(img.getPOSITION());
                // scale width to the bitmap's aspect ratio
                LayoutParams params = (LayoutParams) mWaterMarkImageView.getLayoutParams();

                // Keeps the height from the layout and scales the width to the bitmap's ratio.
                // Example: height 60 with a 200x100 bitmap gives width 120.
                int height = params.height;
                params.width = (height * bitmap.getWidth()) / bitmap.getHeight();
                // set rules
                setWaterMarkMars(position, params, margins);
                mWaterMarkImageView.setLayoutParams(params);
            }
        }

    }

    /**
     * Pins the view to a corner with margins[0] on the horizontal side and margins[1] on the
     * vertical side. addRule with 0 clears the opposite alignments left by an earlier corner; any
     * other position leaves the rules and margins unchanged.
     */
    private void setWaterMarkMars(int position, LayoutParams params, int[] margins) {
        switch (position) {
        case 1:// left top
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.setMargins(margins[0], margins[1], 0, 0);
            break;
        // Top right.
        case 2:
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0, margins[1], margins[0], 0);
            break;
        // Bottom left.
        case 3:
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            params.setMargins(margins[0], 0, 0, margins[1]);
            break;
        // Bottom right.
        case 4:
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.setMargins(0, 0, margins[0], margins[1]);
            break;

        default:
            break;
        }
    }
}
