package com.letv.core.network.volley.listener;

import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.exception.VolleyException;

/**
 * Carries out a request over the network and returns the answer's text.
 */
public interface Network {

    VolleyResponse performRequest(VolleyRequest<?> request) throws VolleyException;
}
