/*
 * Callback contract through which a request's outcome is reported: a network result and a cache
 * result each arrive with the parsed model, a DataHull and a state value, and errors arrive as a
 * raw string.
 */
package com.letv.core.network.volley.listener;

import com.letv.core.bean.DataHull;
import com.letv.core.bean.LetvBaseBean;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;

public interface OnEntryResponse<T extends LetvBaseBean> {

    void onNetworkResponse(VolleyRequest<T> request, T model, DataHull cacheList, VolleyResponse.NetworkResponseState state);

    void onCacheResponse(VolleyRequest<T> request, T model, DataHull cacheList, VolleyResponse.CacheResponseState state);

    void onErrorReport(VolleyRequest<T> request, String data);
}
