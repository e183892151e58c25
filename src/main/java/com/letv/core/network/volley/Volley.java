package com.letv.core.network.volley;

import android.content.Context;

import com.jakewharton.disklrucache.DiskLruCache;
import com.letv.core.network.volley.toolbox.OkHttpNetwork;

import java.io.File;
import java.io.IOException;

/**
 * The shared request queue and the disk cache of api answers.
 */
public class Volley {

    private static final long DISK_CACHE_SIZE = 10 * 1024 * 1024;
    private static Volley sInstance;
    private static VolleyRequestQueue sQueue;

    private DiskLruCache mDiskLruCache;

    private Volley(Context context) {
        try {
            mDiskLruCache = DiskLruCache.open(new File(context.getCacheDir(), "volley"), 1, 1, DISK_CACHE_SIZE);
        } catch (IOException e) {
            // Without the disk cache, VolleyDiskCache falls back to its file cache.
            e.printStackTrace();
        }
    }

    public static synchronized Volley getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Volley(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    public static synchronized VolleyRequestQueue getQueue() {
        if (sQueue == null) {
            sQueue = new VolleyRequestQueue(new OkHttpNetwork());
        }
        return sQueue;
    }

    /**
     * A cache closed by VolleyDiskCache.clear is opened again, empty, in the same folder.
     */
    public synchronized DiskLruCache getDiskLurCache() {
        if (mDiskLruCache != null && mDiskLruCache.isClosed()) {
            try {
                mDiskLruCache = DiskLruCache.open(mDiskLruCache.getDirectory(), 1, 1, DISK_CACHE_SIZE);
            } catch (IOException e) {
                e.printStackTrace();
                mDiskLruCache = null;
            }
        }
        return mDiskLruCache;
    }
}
