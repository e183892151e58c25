package com.letv.core.parser;

import com.letv.core.bean.VideoSchedulingAddressBean;

import org.json.JSONObject;

/**
 * Reads one stream of "videofile.infos": its main address, backups, size and store path.
 */
public class VideoSchedulingAddressParser extends CommonParser {

    /**
     * needPay: whether the video is paid. A paid stream's addresses read the same; whether the
     * user may play them is decided by the pay info (AlbumPayInfoBean), not here.
     */
    public VideoSchedulingAddressParser(boolean needPay) {
    }

    public VideoSchedulingAddressBean parse(JSONObject data) {
        if (isNull(data)) {
            return null;
        }
        VideoSchedulingAddressBean bean = new VideoSchedulingAddressBean();
        bean.setMainUrl(getString(data, "mainUrl"));
        bean.setBackUrl0(getString(data, "backUrl0"));
        bean.setBackUrl1(getString(data, "backUrl1"));
        bean.setBackUrl2(getString(data, "backUrl2"));
        bean.setFilesize(getLong(data, "filesize"));
        bean.setStorePath(getString(data, "storePath"));
        return bean;
    }
}
