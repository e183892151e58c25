/*
 * Loads the combined episode-tab data for one video, either as album data or as topic data, and
 * passes every result to two optional callbacks. A caller creates the task, sets the callbacks,
 * the parameters and the launch mode, and then calls start once. start picks a bean type and
 * parser by launch mode and keys the disk cache on the four ids. Each network result, cache result
 * or error report goes first to the controller callback and then to the page callback, and either
 * one may be null.
 */
package com.letv.android.client.episode.request;

import android.content.Context;

import com.syrenix.app.SyreNixApplication;
import com.letv.android.client.episode.PlayAlbumController;
import com.letv.android.client.episode.parser.TabCombineEpisodeParser;
import com.letv.android.client.episode.parser.TabTopicCombineEpisodeParser;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.MediaAssetApi;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.TabAllDataBean;
import com.letv.core.bean.TabTopicAllDataBean;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.network.volley.toolbox.VolleyDiskCache;

/**
 * 综合api
 */
public class RequestCombineDataTask {


    /**
     * Used to build the request, its disk cache and the network URL.
     */
    private Context mContext;
    /**
     * Compared with PlayAlbumController.LAUNCH_MODE_ALBUM in start; the int default of 0 falls to
     * the topic branch.
     */
    private int mLaunchMode;
    private String mZid;
    private String mVid;
    private String mPid;
    private String mCid;
    /**
     * Receives each event after mControllerCallback; when null, it is skipped.
     */
    private ICommonRequestCallback mCallback;
    /**
     * Receives each event before mCallback, so the controller sees a result before the page does.
     */
    private ICommonRequestCallback mControllerCallback;
    
    public RequestCombineDataTask(Context context) {
        mContext = context;
    }
    
    public void setCallBack(ICommonRequestCallback cb) {
        mCallback = cb;
    }
    
    public void setControllerCallback(ICommonRequestCallback controllerCallback) {
        mControllerCallback = controllerCallback;
    }
    
    /**
     * The arguments come in the order cid, zid, vid, pid. start reads these fields for the cache
     * key, and the cache callback reads them again when it builds the URL, so a change made after
     * start can still change that URL.
     */
    public void setParams(String cid, String zid, String vid, String pid) {
        mZid = zid;
        mVid = vid;
        mPid = pid;
        mCid = cid;
    }

    public void setLaunchMode(int launchMode) {
        mLaunchMode = launchMode;
    }

    /**
     * Launch mode 2 requests the album data as TabAllDataBean; any other value, including the
     * default 0, requests the topic data as TabTopicAllDataBean. The disk cache key joins cid,
     * zid, vid and pid with "_" between them, so a null parameter shows up as "null" in the key.
     */
    public void start() {
        if (mLaunchMode == PlayAlbumController.LAUNCH_MODE_ALBUM) {
            new LetvRequest<TabAllDataBean>(mContext, TabAllDataBean.class)
            .setCache(new VolleyDiskCache(mContext, "requestTabAlbumAllData" + mCid + "_" + mZid + "_" + mVid + "_" + mPid))
            .setParser(new TabCombineEpisodeParser())
            .setCallback(new SimpleResponse<TabAllDataBean>() {

                @Override
                public void onNetworkResponse(VolleyRequest<TabAllDataBean> request, TabAllDataBean result,
                        DataHull dataHull, VolleyResponse.NetworkResponseState state) {
                    // Both callbacks get the same request, result and state objects, controller
                    // first.
                    if (mControllerCallback != null) {
                        mControllerCallback.onNetworkResponse(request, result, dataHull, state);
                    }
                    if (mCallback != null) {
                        mCallback.onNetworkResponse(request, result, dataHull, state);
                    }
                }

                @Override
                public void onCacheResponse(VolleyRequest<TabAllDataBean> request, TabAllDataBean result,
                        DataHull dataHull, VolleyResponse.CacheResponseState state) {
                    if (mControllerCallback != null) {
                        mControllerCallback.onCacheResponse(request, result, dataHull, state);
                    }
                    if (mCallback != null) {
                        mCallback.onCacheResponse(request, result, dataHull, state);
                    }

                    // The request gets no URL when it is built, and it is assigned only here,
                    // after both callbacks have seen the cached result. The URL is built from the
                    // fields as they stand at this moment.
                    request.setUrl(MediaAssetApi.getInstance(SyreNixApplication.getInstance()).getCombineTabDataUrl(mContext, "0", mCid, mZid, mVid, mPid));
                }

                @Override
                public void onErrorReport(VolleyRequest<TabAllDataBean> request, String warnInfo) {
                    // The base SimpleResponse handling runs before either callback hears of the
                    // error.
                    super.onErrorReport(request, warnInfo);
                    if (mControllerCallback != null) {
                        mControllerCallback.onErrorReport(request, warnInfo);
                    }
                    if (mCallback != null) {
                        mCallback.onErrorReport(request, warnInfo);
                    }
                }

            }).add();
        } else {
            // Same flow as the album branch, with the topic bean, parser and cache-key prefix.
            new LetvRequest<TabTopicAllDataBean>(mContext, TabTopicAllDataBean.class)
                    .setCache(new VolleyDiskCache(mContext, "requestTabTopicAllData" + mCid + "_" + mZid + "_" + mVid + "_" + mPid))
                    .setParser(new TabTopicCombineEpisodeParser())
                    .setCallback(new SimpleResponse<TabTopicAllDataBean>() {

                        @Override
                        public void onNetworkResponse(VolleyRequest<TabTopicAllDataBean> request, TabTopicAllDataBean result,
                                DataHull dataHull, VolleyResponse.NetworkResponseState state) {
                            if (mControllerCallback != null) {
                                mControllerCallback.onNetworkResponse(request, result, dataHull, state);
                            }
                            if (mCallback != null) {
                                mCallback.onNetworkResponse(request, result, dataHull, state);
                            }
                        }

                        @Override
                        public void onCacheResponse(VolleyRequest<TabTopicAllDataBean> request, TabTopicAllDataBean result,
                                DataHull dataHull, VolleyResponse.CacheResponseState state) {
                            if (mControllerCallback != null) {
                                mControllerCallback.onCacheResponse(request, result, dataHull, state);
                            }
                            if (mCallback != null) {
                                mCallback.onCacheResponse(request, result, dataHull, state);
                            }
                            // Builds the same combine-tab URL with the same arguments as the album
                            // branch.
                            request.setUrl(MediaAssetApi.getInstance().getCombineTabDataUrl(mContext, "0", mCid, mZid, mVid, mPid));
                        }

                        @Override
                        public void onErrorReport(VolleyRequest<TabTopicAllDataBean> request, String warnInfo) {
                            super.onErrorReport(request, warnInfo);
                            if (mControllerCallback != null) {
                                mControllerCallback.onErrorReport(request, warnInfo);
                            }
                            if (mCallback != null) {
                                mCallback.onErrorReport(request, warnInfo);
                            }
                        }

                    }).add();
        }
    }
    
    
}
