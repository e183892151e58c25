/*
 * Subclasses VolleyRequest only to narrow each setter's return type to LetvRequest<T>. Every
 * override calls the same super setter and returns this, so the chain keeps the subclass type and
 * adds no behaviour of its own.
 */
package com.letv.core.api;

import android.content.Context;

import com.letv.core.bean.LetvBaseBean;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.listener.OnEntryResponse;
import com.letv.core.network.volley.listener.VolleyCache;
import com.letv.core.parser.LetvBaseParser;

import java.util.Map;

/**
 * The player's request, built in a chain: new LetvRequest&lt;Bean&gt;(context).setUrl(..)
 * .setParser(..).setCallback(..).add().
 */
public class LetvRequest<T extends LetvBaseBean> extends VolleyRequest<T> {

    public LetvRequest(Context context) {
        super(context);
    }

    /**
     * Also hands the bean's Class<T> to VolleyRequest; the context-only constructor gives none.
     */
    public LetvRequest(Context context, Class<T> clz) {
        super(context, clz);
    }

    /**
     * Without this covariant override, setUrl would return VolleyRequest<T>, and the rest of the
     * chain would carry that type instead of LetvRequest<T>.
     */
    @Override
    public LetvRequest<T> setUrl(String url) {
        super.setUrl(url);
        return this;
    }

    @Override
    public LetvRequest<T> setTag(String tag) {
        super.setTag(tag);
        return this;
    }

    @Override
    public LetvRequest<T> setParser(LetvBaseParser<?, ?> parser) {
        super.setParser(parser);
        return this;
    }

    @Override
    public LetvRequest<T> setCache(VolleyCache<?> cache) {
        super.setCache(cache);
        return this;
    }

    @Override
    public LetvRequest<T> setCallback(OnEntryResponse<T> callback) {
        super.setCallback(callback);
        return this;
    }

    @Override
    public LetvRequest<T> setRequestType(RequestManner requestType) {
        super.setRequestType(requestType);
        return this;
    }

    @Override
    public LetvRequest<T> setMaxRetries(int maxRetries) {
        super.setMaxRetries(maxRetries);
        return this;
    }

    /**
     * Like the setters, this passes the map on as given and returns this for chaining.
     */
    @Override
    public LetvRequest<T> addPostParams(Map<String, String> params) {
        super.addPostParams(params);
        return this;
    }
}
