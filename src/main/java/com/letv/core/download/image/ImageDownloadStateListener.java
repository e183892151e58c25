package com.letv.core.download.image;

import android.graphics.Bitmap;

/**
 * Told how loading one picture goes.
 */
public interface ImageDownloadStateListener {

    void loading();

    void loadSuccess(Bitmap bitmap);

    void loadFailed();
}
