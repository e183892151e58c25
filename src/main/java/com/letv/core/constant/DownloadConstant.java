package com.letv.core.constant;

import android.os.Environment;

/**
 * Where downloaded videos go unless the user chose another place.
 */
public class DownloadConstant {

    public static final String DOWNLOAD_LOCATION_DIR = Environment.getExternalStorageDirectory() + "/letv/storage/download";
}
