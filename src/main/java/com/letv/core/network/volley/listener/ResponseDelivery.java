package com.letv.core.network.volley.listener;

import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse.CacheResponseState;
import com.letv.core.network.volley.VolleyResponse.NetworkResponseState;

/**
 * Hands a request's results to its callback (on the main thread).
 */
public interface ResponseDelivery {

    void postNetworkResponse(VolleyRequest<?> request, NetworkResponseState state);

    void postCacheResponse(VolleyRequest<?> request, CacheResponseState state);
}
