/*
 * Defines the transport contract: an implementation takes a VolleyRequest and returns the Apache
 * HttpResponse for it.
 */
package com.letv.core.network.volley.listener;

import com.letv.core.network.volley.VolleyRequest;

import org.apache.http.HttpResponse;

public interface HttpStack {
    HttpResponse performRequest(VolleyRequest<?> request);

    static final String HEADER_CONTENT_TYPE = "Content-Type";


}
