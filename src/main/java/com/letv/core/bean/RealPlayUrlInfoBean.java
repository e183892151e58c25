/*
 * Holds the resolved address, a geo string and a numeric code side by side. code reads 0 and the
 * strings read null until set, so a 0 code alone does not show the bean was filled.
 */
package com.letv.core.bean;

/**
 * The playable address the scheduling server gave for a stream.
 */
public class RealPlayUrlInfoBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    private String realUrl;
    private String geo;
    private int code;

    public String getRealUrl() {
        return realUrl;
    }

    public void setRealUrl(String realUrl) {
        this.realUrl = realUrl;
    }

    public String getGeo() {
        return geo;
    }

    public void setGeo(String geo) {
        this.geo = geo;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }
}
