/*
 * Describes a redirect: a numeric redirect type beside category, page, address and video-type
 * strings, plus an extra string map. The type reads 0 and every other field reads null until set.
 * The map is stored and returned as the same object, so changes made through getRedField show in
 * the bean.
 */
package com.letv.core.bean;

import java.util.HashMap;

public class RedirectData implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    private String redirectCid;
    private String redirectPageId;
    private int redirectType;
    private String redirectUrl;
    private String redirectVideoType;
    private HashMap<String,String> redField;

    public String getRedirectCid() {
        return redirectCid;
    }

    public void setRedirectCid(String redirectCid) {
        this.redirectCid = redirectCid;
    }

    public String getRedirectPageId() {
        return redirectPageId;
    }

    public void setRedirectPageId(String redirectPageId) {
        this.redirectPageId = redirectPageId;
    }

    public int getRedirectType() {
        return redirectType;
    }

    public void setRedirectType(int redirectType) {
        this.redirectType = redirectType;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public String getRedirectVideoType() {
        return redirectVideoType;
    }

    public void setRedirectVideoType(String redirectVideoType) {
        this.redirectVideoType = redirectVideoType;
    }

    public HashMap<String,String> getRedField() {
        return redField;
    }

    public void setRedField(HashMap<String,String> redField) {
        this.redField = redField;
    }
}
