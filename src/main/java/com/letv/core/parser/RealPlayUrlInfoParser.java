/*
 * Reads the real playback URL and region from the "location" and "geo" fields of a plain JSON
 * response. It always marks the bean with code 200.
 */
package com.letv.core.parser;

import com.letv.core.bean.RealPlayUrlInfoBean;

import org.json.JSONObject;

public class RealPlayUrlInfoParser extends LetvNormalParser<RealPlayUrlInfoBean> {

    @Override
    protected RealPlayUrlInfoBean parse(String data) throws Exception {
        // This override builds the bean by hand, so mClz is not needed, but the text must be valid
        // JSON or this throws.
        JSONObject object = new JSONObject(data);
        RealPlayUrlInfoBean realPlayUrlInfoBean = new RealPlayUrlInfoBean();
        realPlayUrlInfoBean.setRealUrl(object.optString("location"));
        realPlayUrlInfoBean.setGeo(object.optString("geo"));
        realPlayUrlInfoBean.setCode(200);
        realPlayUrlInfoBean.setCode(200);
        return realPlayUrlInfoBean;
    }
}
