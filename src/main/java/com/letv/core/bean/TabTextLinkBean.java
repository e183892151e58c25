/*
 * Holds a titled link and its type as three strings. All are null until set, and the address and
 * type are not parsed.
 */
package com.letv.core.bean;

public class TabTextLinkBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    private String title;
    private String url;
    private String type;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
