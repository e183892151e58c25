/*
 * Callback contract through which request results and the playing video reach an implementer.
 * Network and cache responses carry the request, the parsed bean, the DataHull and a response
 * state. Errors carry the request and a message. setPlayingVideoBean passes the video currently
 * playing.
 */
package com.letv.business.flow.album.listener;

import com.letv.core.bean.DataHull;
import com.letv.core.bean.LetvBaseBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse.CacheResponseState;
import com.letv.core.network.volley.VolleyResponse.NetworkResponseState;

/**
 * The episode list beside the player: it hears which video plays and what the requests brought.
 */
public interface AlbumPlayingControllerListener {

    void onNetworkResponse(VolleyRequest<? extends LetvBaseBean> request, LetvBaseBean data, DataHull hull, NetworkResponseState state);

    void onCacheResponse(VolleyRequest<? extends LetvBaseBean> request, LetvBaseBean data, DataHull hull, CacheResponseState state);

    void onErrorReport(VolleyRequest<? extends LetvBaseBean> request, String msg);

    void setPlayingVideoBean(VideoBean videoBean);
}
