package com.letv.core.bean;

import com.letv.core.utils.MD5;

/**
 * The server's clock as the client knows it (seconds). No time api is called in this app, so the
 * device's clock stands for it.
 */
public class TimestampBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;
    private static final TimestampBean sTm = new TimestampBean();

    public static TimestampBean getTm() {
        return sTm;
    }

    public long getCurServerTime() {
        return System.currentTimeMillis() / 1000;
    }

    /** The key that signs a download address: the MD5 of the stream id and the time it is asked at. */
    public static String generateVideoFileKey(String mmsid, String tm) {
        return MD5.MD5Encode(mmsid + "," + tm);
    }
}
