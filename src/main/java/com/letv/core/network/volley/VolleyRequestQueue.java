/*
 * Routes each request between a cache pass and a network pass and hands every result to the main
 * thread. add registers the request and queues it by its RequestManner; one daemon thread takes
 * from the cache queue, and NETWORK_THREADS NetworkDispatchers share both queues. Results go
 * through mDelivery, which posts to the main looper so deliverCacheResponse or
 * deliverNetworkResponse runs there. A CACHE_THEN_NETROWK request comes back through addToNetwork
 * after its cache pass, and finish drops it from mCurrentRequests. Cancelling only sets a flag,
 * which the later steps check.
 */
package com.letv.core.network.volley;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.letv.core.network.volley.VolleyResponse.CacheResponseState;
import com.letv.core.network.volley.VolleyResponse.NetworkResponseState;
import com.letv.core.network.volley.listener.Network;
import com.letv.core.network.volley.listener.ResponseDelivery;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The queue the player's requests run through: one thread reads caches, NetworkDispatchers
 * fetch from the network, and every result reaches its callback on the main thread.
 */
public class VolleyRequestQueue {

    /**
     * Three NetworkDispatcher threads are started, all taking from the same network queue.
     */
    private static final int NETWORK_THREADS = 3;

    /** Chooses requests to cancel. */
    public interface RequestFilter {
        boolean apply(VolleyRequest<?> request);
    }

    /**
     * Requests between add and finish; every access locks the set itself, so cancelAll's loop
     * never meets a concurrent add or remove.
     */
    private final Set<VolleyRequest<?>> mCurrentRequests = new HashSet<VolleyRequest<?>>();
    private final BlockingQueue<VolleyRequest<?>> mCacheQueue = new LinkedBlockingQueue<VolleyRequest<?>>();
    private final BlockingQueue<VolleyRequest<?>> mNetworkQueue = new LinkedBlockingQueue<VolleyRequest<?>>();
    private final ResponseDelivery mDelivery;

    public VolleyRequestQueue(Network network) {
        // Bound to the main looper, so callbacks run on the main thread whatever thread posts
        // them.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        mDelivery = new ResponseDelivery() {
            @Override
            public void postNetworkResponse(final VolleyRequest<?> request, final NetworkResponseState state) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        request.deliverNetworkResponse(state);
                    }
                });
            }

            @Override
            public void postCacheResponse(final VolleyRequest<?> request, final CacheResponseState state) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        request.deliverCacheResponse(state);
                    }
                });
            }
        };
        // The threads start in the constructor, so the queue works as soon as it is built.
        for (int i = 0; i < NETWORK_THREADS; i++) {
            new NetworkDispatcher(mNetworkQueue, mCacheQueue, network, mDelivery).start();
        }
        Thread cacheThread = new Thread("letv-volley-cache") {
            @Override
            public void run() {
                // take blocks until a request arrives; an interrupt is the only way out of the
                // loop.
                while (true) {
                    try {
                        readCache(mCacheQueue.take());
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        // As a daemon, this thread never keeps the process alive.
        cacheThread.setDaemon(true);
        cacheThread.start();
    }

    public void add(VolleyRequest<?> request) {
        // Set before queueing, so finish and addToNetwork reach this queue from any thread.
        request.setQueue(this);
        synchronized (mCurrentRequests) {
            mCurrentRequests.add(request);
        }
        // CACHE_ONLY and CACHE_THEN_NETROWK start on the cache queue; NETWORK_ONLY and
        // NETWORK_THEN_CACHE start on the network queue.
        switch (request.mRequestType) {
            case CACHE_ONLY:
            case CACHE_THEN_NETROWK:
                mCacheQueue.add(request);
                break;
            default:
                mNetworkQueue.add(request);
                break;
        }
    }

    /** The network pass after the cache pass of a CACHE_THEN_NETROWK request. */
    void addToNetwork(VolleyRequest<?> request) {
        // Not added to mCurrentRequests again: the request stayed there through its cache pass.
        mNetworkQueue.add(request);
    }

    void finish(VolleyRequest<?> request) {
        synchronized (mCurrentRequests) {
            mCurrentRequests.remove(request);
        }
    }

    private void readCache(VolleyRequest<?> request) {
        // A request cancelled before its turn gets no cache read and no callback.
        if (request.isCanceled()) {
            request.finish();
            return;
        }
        // After a good network pass (NETWORK_THEN_CACHE) the cache has nothing to add.
        if (request.mRequestType == VolleyRequest.RequestManner.NETWORK_THEN_CACHE && request.getNetworkEntry() != null) {
            request.finish();
            return;
        }
        // The cache is read on this thread; only the delivery runs on the main thread.
        mDelivery.postCacheResponse(request, request.readCache());
    }

    public void cancelAll(RequestFilter filter) {
        synchronized (mCurrentRequests) {
            // cancel only sets the flag, so the set is not changed while it is iterated.
            for (VolleyRequest<?> request : mCurrentRequests) {
                if (filter.apply(request)) {
                    request.cancel();
                }
            }
        }
    }

    public void cancelWithTag(final String tag) {
        cancelAll(new RequestFilter() {
            @Override
            public boolean apply(VolleyRequest<?> request) {
                // TextUtils.equals handles null, so a null tag cancels every request that has no
                // tag.
                return TextUtils.equals(tag, request.getTag());
            }
        });
    }
}
