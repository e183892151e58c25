package com.letv.core.network.volley.listener;

import com.letv.core.network.volley.VolleyRequest;

/**
 * Where a request keeps its last good answer.
 */
public interface VolleyCache<T> {

    T get(VolleyRequest<?> request);

    void add(VolleyRequest<?> request, T data);
}
