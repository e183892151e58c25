/*
 * Builds an OkHttp request from the request's url and post params, runs it on the calling thread,
 * and returns the body text as a NETWORK response. Only an IOException leads to another try; the
 * retry counter lives on the request and is never reset.
 */
package com.letv.core.network.volley.toolbox;

import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.exception.VolleyException;
import com.letv.core.network.volley.listener.Network;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Carries out the player's requests with OkHttp: a GET, or a form POST when the request has post
 * params; a failed connection is tried again as often as the request allows.
 */
public class OkHttpNetwork implements Network {

    private static final MediaType FORM = MediaType.parse("application/x-www-form-urlencoded; charset=UTF-8");

    private final OkHttpClient mClient = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    @Override
    public VolleyResponse performRequest(VolleyRequest<?> request) throws VolleyException {
        Request httpRequest;
        try {
            Request.Builder builder = new Request.Builder().url(request.getUrl());
            if (!BaseTypeUtils.isMapEmpty(request.getPostParams())) {
                byte[] body = ParameterBuilder.getByteArrayParams(request.getPostParams());
                // A null encoded body still makes a POST, with an empty body.
                builder.post(RequestBody.create(FORM, body == null ? new byte[0] : body));
            }
            httpRequest = builder.build();
        } catch (IllegalArgumentException e) {
            throw new VolleyException("bad url: " + request.getUrl());
        }
        while (true) {
            // try-with-resources closes each attempt's response, including the ones that fail.
            try (Response response = mClient.newCall(httpRequest).execute()) {
                // This VolleyException is not an IOException, so an HTTP error ends the call at
                // once without a retry.
                if (!response.isSuccessful()) {
                    throw new VolleyException("HTTP " + response.code() + " " + request.getUrl());
                }
                return new VolleyResponse(VolleyResponse.ResponseSupplier.NETWORK, response.body().string());
            } catch (IOException e) {
                LogInfo.log("LetvHttp", "request failed: " + request.getUrl() + " " + e);
                // With setMaxRetries(2), failures one and two return true (count 1, then 2) and
                // failure three returns false, so there are three attempts; the default of 0
                // allows a single attempt.
                if (!request.getRetryPolicy().retry()) {
                    throw new VolleyException(e.getMessage());
                }
            }
        }
    }
}
