/*
 * Singleton that fetches GIF bytes on a two-thread pool and caches them in an in-memory LRU
 * bounded at 10 MB of data. startDownload answers cache hits at once on the caller's thread.
 * Misses take a pooled task from the queue, or make one, initialise it and run its download
 * runnable. Progress is reported through handleState, which posts to a main-looper Handler that
 * calls the task's listener and, on completion or failure, recycles the task back into the queue.
 */
package com.letv.adlib.model.services;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.LruCache;
import android.view.View;

import java.util.Map;
import java.util.Queue;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.locks.ReentrantLock;

public class LetvGifDownloadManager {
    static final int HTTP_STATE_FAILED = -1;
    static final int HTTP_STATE_COMPLETED = 1;
    static final int HTTP_STATE_STARTED = 0;

    private static final int THREAD_POOL_MAX_SIZE = 2;
    private static final int GIF_CACHE_SIZE = 1024 * 1024 * 10;

    private static LetvGifDownloadManager sInstance = new LetvGifDownloadManager();
    private final Map<String, ReentrantLock> uriLocks = new WeakHashMap<String, ReentrantLock>();
    /**
     * Pool of reusable tasks, refilled only by recycleTask.
     */
    private final Queue<LetvGifTask> mGifTaskWorkQueue = new LinkedBlockingQueue<LetvGifTask>();
    private Executor mFixedThreadPoolExecutor = Executors.newFixedThreadPool(THREAD_POOL_MAX_SIZE);
    /**
     * Size is counted in bytes, so the limit of 10,485,760 bounds the total GIF data, not the
     * number of entries.
     */
    public final LruCache<String, byte[]> mGifCache = new LruCache<String, byte[]>(GIF_CACHE_SIZE) {
        protected int sizeOf(String key, byte[] bytes) {
            return bytes.length;
        }
    };

    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int state = msg.what;
            Object obj = msg.obj;
            LetvGifTask downloadTask;
            if (obj instanceof LetvGifTask) {
                downloadTask = (LetvGifTask) obj;
                LetvGifTask.GifLoadingListener callback = downloadTask.getGifLoadingListener();
                if (callback != null) {
                    switch (state) {
                    // Any state other than completed or failed, such as HTTP_STATE_STARTED, is
                    // reported as started.
                    default:
                        callback.onLoadingStarted(downloadTask.getURL(), downloadTask.getView());
                        break;
                    case HTTP_STATE_COMPLETED:
                        callback.onLoadingComplete(downloadTask.getURL(), downloadTask.getView(), downloadTask.getByteBuffer());
                        recycleTask(downloadTask);
                        break;
                    case HTTP_STATE_FAILED:
                        callback.onLoadingFailed(downloadTask.getURL(), downloadTask.getView());
                        recycleTask(downloadTask);
                        break;
                    }
                }
            }
        }
    };

    private LetvGifDownloadManager() {
    }

    public static LetvGifDownloadManager getInstance() {
        return sInstance;
    }

    /**
     * Returns one lock per URL string, created on first request; weak keys let an entry drop once
     * its key string is no longer referenced.
     */
    ReentrantLock getLockForUrl(String url) {
        ReentrantLock lock = uriLocks.get(url);
        if (null == lock) {
            lock = new ReentrantLock();
            uriLocks.put(url, lock);
        }
        return lock;
    }

    public void handleState(int state, LetvGifTask task) {
        Message msg = mHandler.obtainMessage(state, task);
        mHandler.sendMessage(msg);
    }

    public void startDownload(String url, View view, LetvGifTask.GifLoadingListener listener) {
    	// Fields are reached through sInstance, the only instance, so this matches using this
    	// object's own fields.
    	byte[] b = sInstance.mGifCache.get(url);
    	if(null == b){
    		LetvGifTask asyncTask = sInstance.mGifTaskWorkQueue.poll();
    		if (null == asyncTask) {
    			asyncTask = new LetvGifTask();
    		}
    		asyncTask.initializeDownloaderTask(sInstance, view, url, listener);
    		sInstance.mFixedThreadPoolExecutor.execute(asyncTask.getDownloadRunnable());
    	}else if (listener != null) {
    		listener.onLoadingComplete(url, view, b);
    	}
    }

    void recycleTask(LetvGifTask downloadTask) {
    	// The task is cleared through recycle before it reenters the pool that startDownload
    	// polls.
    	downloadTask.recycle();
        mGifTaskWorkQueue.offer(downloadTask);
    }
}
