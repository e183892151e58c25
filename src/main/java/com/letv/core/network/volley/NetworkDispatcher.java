package com.letv.core.network.volley;

import android.os.Process;

import com.letv.core.network.volley.listener.Network;
import com.letv.core.network.volley.listener.ResponseDelivery;

import java.util.concurrent.BlockingQueue;

/**
 * Provides a thread for performing network dispatch from a queue of requests.
 * Requests added to the specified queue are processed from the network via this
 * thread. Requests whose manner is NETWORK_THEN_CACHE are afterwards put on the
 * cache queue.
 */
@SuppressWarnings("rawtypes")
public class NetworkDispatcher extends Thread {
    /** The queue of requests to service. */
    private final BlockingQueue<VolleyRequest<?>> mNetworkQueue;

    /** The queue that requests are handed to after the network pass. */
    private final BlockingQueue<VolleyRequest<?>> mCacheQueue;

    /** The网络接口. */
    private final Network mNetwork;

    /** The 回调. */
    private final ResponseDelivery mDelivery;

    /** Used for telling the dispatcher to die. */
    private volatile boolean mQuit = false;

    /**
     * Instantiates a new network dispatcher.
     * @param networkQueue the network queue
     * @param cacheQueue the cache queue
     * @param network the network
     * @param delivery the delivery
     */
    public NetworkDispatcher(BlockingQueue<VolleyRequest<?>> networkQueue,
            BlockingQueue<VolleyRequest<?>> cacheQueue, Network network, ResponseDelivery delivery) {
        mNetworkQueue = networkQueue;
        mCacheQueue = cacheQueue;
        mNetwork = network;
        mDelivery = delivery;
    }

    /**
     * Forces the dispatcher to quit immediately.
     */
    public void quit() {
        // The flag is set before interrupting, so when run() wakes from take() it sees mQuit and
        // returns.
        mQuit = true;
        interrupt();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        // Background priority keeps network work from competing with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        // Loops until quit(). An interrupt while mQuit is false is ignored and the next request is
        // taken.
        while (true) {
            try {
                VolleyRequest<?> request = mNetworkQueue.take();
                // A fresh asynchronous handler is made per request, so results go through the
                // delivery instead of being returned.
                NetworkRequestData networkRequestData = new NetworkRequestData(mDelivery, mNetwork, false);
                networkRequestData.start(request);
                // The cache pass for NETWORK_THEN_CACHE is queued only after the network attempt
                // completes, whatever its outcome.
                if (request.mRequestType == VolleyRequest.RequestManner.NETWORK_THEN_CACHE) {
                    mCacheQueue.put(request);
                }
            } catch (InterruptedException e) {
                // We may have been interrupted because it was time to quit.
                if (mQuit) {
                    return;
                }
            } catch (RuntimeException e) {
                // A failing request must not stop the dispatcher; continue with the next one.
                e.printStackTrace();
            }
        }
    }
}
