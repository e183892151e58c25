package com.letv.core.utils;

import android.os.Environment;

/**
 * State of the external storage that downloads are written to.
 */
public class StoreUtils {

    public static boolean isSdcardAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
