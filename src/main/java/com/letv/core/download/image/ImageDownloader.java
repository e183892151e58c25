/*
 * Wraps the shared universal-image-loader ImageLoader behind a lazily made singleton and
 * initializes that loader once with its default configuration. Both download methods use the same
 * options, which cache each picture in memory and on disk. One method shows the picture straight
 * into an ImageView, and the other turns the loader's callbacks into ImageDownloadStateListener
 * calls.
 */
package com.letv.core.download.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Loads the player's pictures (stream logos, watermarks, posters) through universal-image-loader,
 * kept in memory and on disk.
 */
public class ImageDownloader {

    private static ImageDownloader sInstance;

    private final DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    private ImageDownloader(Context context) {
        // Only the first initialization takes effect. If something else already set up ImageLoader
        // with its own configuration, that configuration is kept.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));
        }
    }

    public static synchronized ImageDownloader getInstance(Context context) {
        if (sInstance == null) {
            // Prefers the application context, and falls back to the given one when
            // getApplicationContext() returns null.
            sInstance = new ImageDownloader(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return sInstance;
    }

    /** Shows the picture at url in the view. */
    public void download(ImageView view, String url) {
        // A null view or a null or empty url returns quietly, leaving whatever the view showed
        // before.
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        ImageLoader.getInstance().displayImage(url, view, mOptions);
    }

    /** Loads the picture at url and hands it to the listener. */
    public void download(String url, final ImageDownloadStateListener listener) {
        // Fails at once, on the calling thread, without calling loading() first.
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.loadFailed();
            }
            return;
        }
        ImageLoader.getInstance().loadImage(url, mOptions, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (listener != null) {
                    listener.loading();
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (listener != null) {
                    listener.loadFailed();
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (listener != null) {
                    listener.loadSuccess(loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // Cancellation also reports loadFailed, so the listener cannot tell a cancelled
                // load from a failed one.
                if (listener != null) {
                    listener.loadFailed();
                }
            }
        });
    }
}
