/*
 * Holds one stream's main address, three backup addresses numbered 0 to 2, a file size and a store
 * path. Each is set and read as given, with no checks.
 */
package com.letv.core.bean;

/**
 * The addresses of one stream of a video: the main one and its backups.
 */
public class VideoSchedulingAddressBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    private String mainUrl;
    /**
     * The backups are separate fields rather than a list. Nothing here orders them or skips empty
     * ones, so any fallback order is up to the caller.
     */
    private String backUrl0;
    private String backUrl1;
    private String backUrl2;
    /**
     * filesize is a long, so sizes above 2147483647 bytes fit, and it is 0 when never set.
     */
    private long filesize;
    private String storePath;

    public String getMainUrl() {
        return mainUrl;
    }

    public void setMainUrl(String mainUrl) {
        this.mainUrl = mainUrl;
    }

    public String getBackUrl0() {
        return backUrl0;
    }

    public void setBackUrl0(String backUrl0) {
        this.backUrl0 = backUrl0;
    }

    public String getBackUrl1() {
        return backUrl1;
    }

    public void setBackUrl1(String backUrl1) {
        this.backUrl1 = backUrl1;
    }

    public String getBackUrl2() {
        return backUrl2;
    }

    public void setBackUrl2(String backUrl2) {
        this.backUrl2 = backUrl2;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public String getStorePath() {
        return storePath;
    }

    public void setStorePath(String storePath) {
        this.storePath = storePath;
    }
}
