/*
 * Data holder filled through setters. Only mobilePic, nameCn, subTitle, cid and singer have
 * getters, so the other fields are stored but nothing in this class reads them back. Most field
 * names match HomeMetaData's, but is_rec is a boolean here and a String there.
 */
package com.letv.core.bean;

/**
 * One CMS row of the half-screen related tab (the "cmsdata" array of the related-videos reply).
 */
public class CmsBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    private String cmsid;
    private int at;
    /**
     * A boolean here, while HomeMetaData keeps is_rec as a String, so moving a value between the
     * two needs a conversion.
     */
    private boolean is_rec;
    private String mobilePic;
    private String nameCn;
    /**
     * padPic has a setter only and no counterpart field in HomeMetaData.
     */
    private String padPic;
    private String subTitle;
    private String webViewUrl;
    /**
     * pid, vid and cid are ints and read 0 when never set, while zid is a String and reads null.
     */
    private int pid;
    private int vid;
    private String zid;
    private int cid;
    private int type;
    private String albumType;
    private String videoType;
    /**
     * A boolean, whereas AlbumNew keeps varietyShow as an int.
     */
    private boolean varietyShow;
    private String episode;
    private String nowEpisodes;
    private int isEnd;
    /**
     * pay and isEnd are ints that read 0 until set; nothing here interprets them.
     */
    private int pay;
    private String tag;
    private String streamCode;
    private String webUrl;
    private String streamUrl;
    private String tm;
    /**
     * Kept as a String, as tm is, so no number parsing happens in this class.
     */
    private String duration;
    private String singer;

    public void setCmsid(String cmsid) {
        this.cmsid = cmsid;
    }

    public void setAt(int at) {
        this.at = at;
    }

    public void setIs_rec(boolean is_rec) {
        this.is_rec = is_rec;
    }

    public String getMobilePic() {
        return mobilePic;
    }

    public void setMobilePic(String mobilePic) {
        this.mobilePic = mobilePic;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public void setPadPic(String padPic) {
        this.padPic = padPic;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setWebViewUrl(String webViewUrl) {
        this.webViewUrl = webViewUrl;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public void setZid(String zid) {
        this.zid = zid;
    }

    /**
     * Returns 0 when setCid was never called.
     */
    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setAlbumType(String albumType) {
        this.albumType = albumType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public void setVarietyShow(boolean varietyShow) {
        this.varietyShow = varietyShow;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public void setNowEpisodes(String nowEpisodes) {
        this.nowEpisodes = nowEpisodes;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    public void setPay(int pay) {
        this.pay = pay;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setStreamCode(String streamCode) {
        this.streamCode = streamCode;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }
}
