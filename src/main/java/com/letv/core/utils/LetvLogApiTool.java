package com.letv.core.utils;

/**
 * Logs the failures of api requests (the error type NetworkRequestData sets, its message, the
 * url and the answer that failed).
 */
public class LetvLogApiTool {

    private static final String TAG = "LetvApi";

    public static void createExceptionInfo(int errorType, String message, String url, String response) {
        LogInfo.log(TAG, "error " + errorType + " (" + message + ") url=" + url + " response=" + response);
    }
}
