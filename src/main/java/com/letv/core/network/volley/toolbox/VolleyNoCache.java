package com.letv.core.network.volley.toolbox;

import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.listener.VolleyCache;

/**
 * For requests whose answers must not be kept (play addresses, tickets): stores and finds nothing.
 */
public class VolleyNoCache implements VolleyCache<Object> {

    @Override
    public Object get(VolleyRequest<?> request) {
        return null;
    }

    @Override
    public void add(VolleyRequest<?> request, Object data) {
    }
}
