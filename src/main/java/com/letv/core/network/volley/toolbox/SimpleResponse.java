/*
 * No-op OnEntryResponse: every callback has an empty body, so a subclass overrides only the
 * callbacks it needs. Network results, cache results and error reports that are not overridden are
 * ignored.
 */
package com.letv.core.network.volley.toolbox;

import com.letv.core.bean.DataHull;
import com.letv.core.bean.LetvBaseBean;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.listener.OnEntryResponse;

public class SimpleResponse<T extends LetvBaseBean> implements OnEntryResponse<T> {

    @Override
    public void onNetworkResponse(VolleyRequest<T> request, T model, DataHull cacheList,
                                  VolleyResponse.NetworkResponseState state) {
    }

    @Override
    public void onCacheResponse(VolleyRequest<T> request, T model, DataHull cacheList,
                                VolleyResponse.CacheResponseState state) {
    }

    @Override
    public void onErrorReport(VolleyRequest<T> request, String data) {
    }

}
