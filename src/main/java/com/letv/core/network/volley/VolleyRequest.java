package com.letv.core.network.volley;

import android.content.Context;
import android.text.TextUtils;

import com.letv.core.bean.DataHull;
import com.letv.core.bean.LetvBaseBean;
import com.letv.core.network.volley.VolleyResponse.CacheResponseState;
import com.letv.core.network.volley.VolleyResponse.NetworkResponseState;
import com.letv.core.network.volley.VolleyResponse.ResponseSupplier;
import com.letv.core.network.volley.exception.DataIsErrException;
import com.letv.core.network.volley.exception.DataIsNullException;
import com.letv.core.network.volley.exception.DataNoUpdateException;
import com.letv.core.network.volley.exception.JsonCanNotParseException;
import com.letv.core.network.volley.exception.ParseException;
import com.letv.core.network.volley.exception.TokenLoseException;
import com.letv.core.network.volley.listener.OnEntryResponse;
import com.letv.core.network.volley.listener.VolleyCache;
import com.letv.core.network.volley.toolbox.VolleyDbCache;
import com.letv.core.network.volley.toolbox.VolleyDiskCache;
import com.letv.core.parser.LetvBaseParser;
import com.letv.core.parser.LetvMobileParser;

import java.util.Map;

/**
 * One request of the player: its url, how it uses the cache (RequestManner), the parser that
 * makes its bean and the callback that gets the results on the main thread.
 */
public class VolleyRequest<T extends LetvBaseBean> {

    /** Whether the cache is read and whether before or after the network. */
    public enum RequestManner {
        NETWORK_ONLY, CACHE_ONLY, CACHE_THEN_NETROWK, NETWORK_THEN_CACHE
    }

    protected final Context mContext;
    protected RequestManner mRequestType = RequestManner.CACHE_THEN_NETROWK;
    protected final DataHull mNetWorkDataHull = new DataHull();
    protected final DataHull mCacheDataHull = new DataHull();

    private String mUrl;
    private String mTag;
    private Class<T> mClz;
    private LetvBaseParser<T, ?> mParser;
    private VolleyCache<?> mCache;
    private OnEntryResponse<T> mCallback;
    private Map<String, String> mPostParams;
    private final RetryPolicy mRetryPolicy = new RetryPolicy();

    private T mNetworkEntry;
    private T mCacheEntry;
    private String mMessage;
    private boolean mCacheSuccess;
    private boolean mNeedPostErrorReport;
    private volatile boolean mCanceled;
    private VolleyRequestQueue mQueue;

    public VolleyRequest(Context context) {
        this(context, null);
    }

    public VolleyRequest(Context context, Class<T> clz) {
        mContext = context;
        mClz = clz;
    }

    public VolleyRequest<T> setUrl(String url) {
        mUrl = url;
        return this;
    }

    public String getUrl() {
        return mUrl;
    }

    public VolleyRequest<T> setTag(String tag) {
        mTag = tag;
        return this;
    }

    public String getTag() {
        return mTag;
    }

    @SuppressWarnings("unchecked")
    public VolleyRequest<T> setParser(LetvBaseParser<?, ?> parser) {
        mParser = (LetvBaseParser<T, ?>) parser;
        if (mClz != null && mParser != null) {
            mParser.setClz(mClz);
        }
        return this;
    }

    public VolleyRequest<T> setCache(VolleyCache<?> cache) {
        mCache = cache;
        return this;
    }

    public VolleyCache<?> getVolleyCache() {
        return mCache;
    }

    public VolleyRequest<T> setCallback(OnEntryResponse<T> callback) {
        mCallback = callback;
        return this;
    }

    public VolleyRequest<T> setRequestType(RequestManner requestType) {
        mRequestType = requestType;
        return this;
    }

    public VolleyRequest<T> setMaxRetries(int maxRetries) {
        mRetryPolicy.mMaxRetries = maxRetries;
        return this;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    /** Form fields: a request with any is sent as a POST. */
    public VolleyRequest<T> addPostParams(Map<String, String> params) {
        mPostParams = params;
        return this;
    }

    public Map<String, String> getPostParams() {
        return mPostParams;
    }

    /** Puts the request on the shared queue. */
    public VolleyRequest<T> add() {
        Volley.getQueue().add(this);
        return this;
    }

    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    void setQueue(VolleyRequestQueue queue) {
        mQueue = queue;
    }

    /** The request is done: it leaves the queue. */
    public void finish() {
        if (mQueue != null) {
            mQueue.finish(this);
        }
    }

    public T getNetworkEntry() {
        return mNetworkEntry;
    }

    public boolean isCacheSuccess() {
        return mCacheSuccess;
    }

    /**
     * Whether a failed network pass is reported even after the cache gave a result; it isn't
     * (the cached result stands).
     */
    public boolean isAlwaysCallbackNetworkResponse() {
        return false;
    }

    public void setNeedPostErrorReport() {
        mNeedPostErrorReport = true;
    }

    public boolean shouldPostErrorReport() {
        return mNeedPostErrorReport;
    }

    /** The error info slots (url, -, milliseconds, -) joined by '|'. */
    public String getErrorInfo() {
        return TextUtils.join("|", mNetWorkDataHull.getErrorInfo());
    }

    public int getErrCode() {
        return mParser == null ? 0 : mParser.getErrCode();
    }

    /** Why the last parse failed, null when it did not. */
    public String getMessage() {
        return mMessage;
    }

    /** The mark id the server sent in its header (answers of a LetvMobileParser). */
    public String getMarkId() {
        return mParser instanceof LetvMobileParser ? ((LetvMobileParser<?>) mParser).getMarkId() : null;
    }

    /**
     * Makes the bean of an answer's text; the supplier tells the network's from the cache's.
     * (TokenLoseException is the outcome NetworkRequestData expects for a lost sign-in; none of
     * the player's parsers reports one.)
     */
    public void parse(VolleyResponse response, ResponseSupplier supplier) throws ParseException, DataIsNullException,
            JsonCanNotParseException, DataIsErrException, DataNoUpdateException, TokenLoseException {
        if (mParser == null) {
            throw new ParseException("no parser");
        }
        T entry;
        try {
            entry = mParser.initialParse(response.data);
        } catch (ParseException | DataIsNullException | JsonCanNotParseException | DataIsErrException
                | DataNoUpdateException e) {
            mMessage = e.getClass().getSimpleName() + ": " + e.getMessage();
            throw e;
        }
        if (supplier == ResponseSupplier.NETWORK) {
            mNetworkEntry = entry;
        } else {
            mCacheEntry = entry;
        }
    }

    /** Reads the cache (on the queue's cache thread). */
    @SuppressWarnings("unchecked")
    CacheResponseState readCache() {
        try {
            if (mCache instanceof VolleyDiskCache) {
                String data = ((VolleyDiskCache) mCache).get(this);
                mCacheDataHull.setSourceData(data);
                if (!TextUtils.isEmpty(data)) {
                    parse(new VolleyResponse(ResponseSupplier.CACHE, data), ResponseSupplier.CACHE);
                }
            } else if (mCache instanceof VolleyDbCache) {
                mCacheEntry = ((VolleyDbCache<T>) mCache).get(this);
            }
        } catch (Exception e) {
            mCacheEntry = null;
        }
        mCacheSuccess = mCacheEntry != null;
        return mCacheSuccess ? CacheResponseState.SUCCESS : CacheResponseState.ERROR;
    }

    /** Gives the callback the network result (main thread). */
    void deliverNetworkResponse(NetworkResponseState state) {
        if (mCallback != null && !mCanceled) {
            mCallback.onNetworkResponse(this, state == NetworkResponseState.SUCCESS ? mNetworkEntry : null,
                    mNetWorkDataHull, state);
            if (mNeedPostErrorReport) {
                mCallback.onErrorReport(this, getErrorInfo());
            }
        }
        if (mRequestType != RequestManner.NETWORK_THEN_CACHE) {
            finish();
        }
    }

    /** Gives the callback the cache result (main thread), then goes on to the network if asked. */
    void deliverCacheResponse(CacheResponseState state) {
        if (mCallback != null && !mCanceled) {
            mCallback.onCacheResponse(this, mCacheEntry, mCacheDataHull, state);
        }
        if (mRequestType == RequestManner.CACHE_THEN_NETROWK && !mCanceled && mQueue != null) {
            mQueue.addToNetwork(this);
        } else {
            finish();
        }
    }

    /** How often a request is tried again after the connection failed, and how often it was. */
    public static class RetryPolicy {

        private int mMaxRetries;
        private int mRetries;

        public int getRetries() {
            return mRetries;
        }

        /** Counts one more try; false when none is left. */
        public boolean retry() {
            if (mRetries >= mMaxRetries) {
                return false;
            }
            mRetries++;
            return true;
        }
    }
}
