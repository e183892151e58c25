package com.letv.core.bean;

public class RecAlbumBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    private long pid;
    private String nameCn;
    private String pic320;
    private String pic400;
    private String cornerMark;
    private String playCount;

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public String getPic320() {
        return pic320;
    }

    public void setPic320(String pic320) {
        this.pic320 = pic320;
    }

    public String getPic400() {
        return pic400;
    }

    public void setPic400(String pic400) {
        this.pic400 = pic400;
    }

    public String getCornerMark() {
        return cornerMark;
    }

    public void setCornerMark(String cornerMark) {
        this.cornerMark = cornerMark;
    }

    public String getPlayCount() {
        return playCount;
    }

    public void setPlayCount(String playCount) {
        this.playCount = playCount;
    }
}
