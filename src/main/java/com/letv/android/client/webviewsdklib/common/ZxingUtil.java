/*
 * Supplies a one-argument startCapture that reads the scan title and bottom text from string
 * resources and passes them to the three-argument overload.
 */
package com.letv.android.client.webviewsdklib.common;

import android.content.Context;

import com.letv.android.client.webviewsdklib.R;

public class ZxingUtil {

    /**
     * Both strings are resolved through the given context, so that context must be able to look up
     * this library's R.string ids.
     */
    public static void startCapture(Context context) {
        startCapture(context,
                context.getString(R.string.more_setting_scan_qr_code),
                context.getString(R.string.more_setting_scan_qr_code_bottom));
    }

    public static void startCapture(Context context, String notiTitle,
            String notiText) {
    }

}
