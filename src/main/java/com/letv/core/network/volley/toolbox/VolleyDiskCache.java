/*
 * Caches a request's response text under a single key, in the DiskLruCache handed out by Volley,
 * with FileUtils' API file cache as a backup store. get, add and remove each resolve the key
 * through checkKey first. They then use the disk cache and fall back to the file cache when the
 * disk cache, the entry or an editor is unavailable. The key and cache reference are the state
 * these methods share. The methods are synchronized on the instance, so calls on one instance do
 * not interleave.
 */
package com.letv.core.network.volley.toolbox;

import android.content.Context;
import android.text.TextUtils;

import com.jakewharton.disklrucache.DiskLruCache;
import com.letv.core.network.volley.Volley;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.listener.VolleyCache;
import com.letv.core.utils.FileUtils;
import com.letv.core.utils.MD5;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;

public class VolleyDiskCache implements VolleyCache<String> {

    /**
     * Refreshed from Volley on each checkKey call. If it is null, get reads the file cache, add
     * stores nothing, and remove deletes only the file copy.
     */
    private DiskLruCache mDiskLruCache;
    private Context mContext;
    private String mCacheKey;

    /**
     * With no key given, checkKey derives the key from the first request's URL.
     */
    public VolleyDiskCache(Context context) {
        this(context, null);
    }

    public VolleyDiskCache(Context context, String cacheKey) {
        mContext = context;
        mCacheKey = cacheKey;
        mDiskLruCache = Volley.getInstance(mContext).getDiskLurCache();
    }

    /**
     * The key is fixed on first use. With no key given, it becomes the MD5 of the request URL. A
     * given key containing '/' is replaced by its MD5. Once set, later requests reuse it whatever
     * their URL. The shared cache is first taken again from Volley, which reopens it empty after
     * clear has closed it.
     */
    private void checkKey(VolleyRequest<?> request) {
        mDiskLruCache = Volley.getInstance(mContext).getDiskLurCache();
        if (TextUtils.isEmpty(mCacheKey)) {
            if (!TextUtils.isEmpty(request.getUrl())) {
                mCacheKey = MD5.MD5Encode(request.getUrl());
            }
        } else {
            if (mCacheKey.contains("/")) {
                mCacheKey = MD5.MD5Encode(mCacheKey);
            }
        }
    }

    @Override
    public synchronized String get(VolleyRequest<?> request) {
        checkKey(request);
        // With no key or no disk cache, the value is read from the file cache instead.
        if (TextUtils.isEmpty(mCacheKey) || mDiskLruCache == null) {
            return FileUtils.getApiFileCache(mContext, mCacheKey);
        }
        DiskLruCache.Snapshot snapShot = null;
        try {
            // An IOException leaves snapShot null, so it falls through to the file cache like a
            // miss.
            snapShot = mDiskLruCache.get(mCacheKey);
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (snapShot == null) {
            return FileUtils.getApiFileCache(mContext, mCacheKey);
        }

        FileInputStream is = null;
        ByteArrayOutputStream temp = null;
        try {
            is = (FileInputStream) snapShot.getInputStream(0);
            if (is == null) {
                return FileUtils.getApiFileCache(mContext, mCacheKey);
            }

            byte[] buff = new byte[1024];
            int len;
            temp = new ByteArrayOutputStream();
            // Copies the whole entry in 1024-byte chunks. A read error returns null without trying
            // the file cache.
            while ((len = is.read(buff)) != -1) {
                temp.write(buff, 0, len);
            }
            byte[] data = temp.toByteArray();
            if (data == null) {
                return null;
            }
            // Decodes with the platform default charset.
            return new String(data);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Both streams are closed whatever the outcome, and a failure closing one does not
            // skip the other.
            try {
                if (temp != null) {
                    temp.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public synchronized void add(VolleyRequest<?> request, String data) {
        checkKey(request);
        // Nothing is stored for an empty key, empty data or a missing disk cache, and the file
        // cache is not used in these cases.
        if (TextUtils.isEmpty(mCacheKey) || TextUtils.isEmpty(data) || mDiskLruCache == null) {
            return;
        }
        DiskLruCache.Editor diskEditor = null;
        try {
            // diskEditor 是在DiskLruCache文件中写入缓存值的关键
            diskEditor = mDiskLruCache.edit(mCacheKey);
            // DiskLruCache's edit returns null while another edit of the same entry is open, so
            // the data goes to the file cache instead.
            if (diskEditor != null) {
                diskEditor.set(0, data);
                // Only after commit do later get calls see the new value. Failures are only
                // logged, and the caller gets no signal.
                diskEditor.commit();
            } else {
                FileUtils.saveApiFileCache(mContext, mCacheKey, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void remove(VolleyRequest<?> request) {
        checkKey(request);
        if (TextUtils.isEmpty(mCacheKey)) {
            return;
        }
        // The file-cache copy is always deleted, since get falls back to it.
        FileUtils.deleteApiFileCache(mContext, mCacheKey);
        // Without a disk cache, only the file copy is removed.
        if (mDiskLruCache == null) {
            return;
        }
        try {
            mDiskLruCache.remove(mCacheKey);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public synchronized void clear() {
        // Deletes every entry in the DiskLruCache and closes it, not only this key. File-cache
        // copies written by add's fallback are left in place.
        if (mDiskLruCache != null) {
            try {
                mDiskLruCache.delete();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
