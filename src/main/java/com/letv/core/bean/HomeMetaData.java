/*
 * Data holder for one item: every private field has a plain getter and setter with no checks, so
 * values stay exactly as they were set. Each instance also builds its own gotoList from
 * Arrays.asList, so its elements can be replaced but add or remove throws
 * UnsupportedOperationException. The fields match CmsBean's except for padPic, which this class
 * lacks, and extras such as id, shorDesc, pageid, liveid, the image urls and showTagList.
 */
package com.letv.core.bean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One item of a home block or of the recommend list.
 */
public class HomeMetaData implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * id is a String while pid, vid and cid are ints, so an unset id is null but an unset pid is
     * 0.
     */
    private String id;
    /**
     * at is 0 until set, and 0 is not in gotoList, so an unset item matches none of the accepted
     * values.
     */
    private int at;
    private int pid;
    private int vid;
    private String zid;
    private int cid;
    private int type;
    private String cmsid;
    private String nameCn;
    private String subTitle;
    private String shorDesc;
    private String albumType;
    private String videoType;
    /**
     * A boolean, while AlbumNew keeps varietyShow as an int; isVarietyShow returns false until
     * set.
     */
    private boolean varietyShow;
    private String episode;
    private String nowEpisodes;
    private int isEnd;
    private int pay;
    private String tag;
    private String streamCode;
    private String webUrl;
    private String webViewUrl;
    private String streamUrl;
    private String tm;
    /**
     * duration and tm are Strings, so no number parsing happens here.
     */
    private String duration;
    private String mobilePic;
    private String pageid;
    private String liveid;
    private String homeImgUrl;
    private String guestImgUrl;
    private String singer;
    /**
     * A String here but a boolean in CmsBean, so copying a value between the two needs a
     * conversion.
     */
    private String is_rec;
    /**
     * Null until setShowTagList. After that the getter returns the list as stored, so edits made
     * through it change this item.
     */
    private ArrayList<SiftKVP> showTagList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * A check such as gotoList.contains(getAt()) autoboxes the int: at 5 gives true, while at 0 or
     * 11 gives false.
     */
    public int getAt() {
        return at;
    }

    public void setAt(int at) {
        this.at = at;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public int getVid() {
        return vid;
    }

    public void setVid(int vid) {
        this.vid = vid;
    }

    public String getZid() {
        return zid;
    }

    public void setZid(String zid) {
        this.zid = zid;
    }

    /**
     * Reads 0 when unset; HomeBlock keeps its own cid as a String.
     */
    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCmsid() {
        return cmsid;
    }

    public void setCmsid(String cmsid) {
        this.cmsid = cmsid;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getShorDesc() {
        return shorDesc;
    }

    public void setShorDesc(String shorDesc) {
        this.shorDesc = shorDesc;
    }

    public String getAlbumType() {
        return albumType;
    }

    public void setAlbumType(String albumType) {
        this.albumType = albumType;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public boolean isVarietyShow() {
        return varietyShow;
    }

    public void setVarietyShow(boolean varietyShow) {
        this.varietyShow = varietyShow;
    }

    public String getEpisode() {
        return episode;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public String getNowEpisodes() {
        return nowEpisodes;
    }

    public void setNowEpisodes(String nowEpisodes) {
        this.nowEpisodes = nowEpisodes;
    }

    public int getIsEnd() {
        return isEnd;
    }

    public void setIsEnd(int isEnd) {
        this.isEnd = isEnd;
    }

    /**
     * pay and isEnd are plain ints returned as stored; nothing here maps them to meanings.
     */
    public int getPay() {
        return pay;
    }

    public void setPay(int pay) {
        this.pay = pay;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getStreamCode() {
        return streamCode;
    }

    public void setStreamCode(String streamCode) {
        this.streamCode = streamCode;
    }

    public String getWebUrl() {
        return webUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }

    /**
     * webViewUrl, webUrl and streamUrl are separate fields, each returned as stored; none of them
     * falls back to another when null.
     */
    public String getWebViewUrl() {
        return webViewUrl;
    }

    public void setWebViewUrl(String webViewUrl) {
        this.webViewUrl = webViewUrl;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    public String getTm() {
        return tm;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getMobilePic() {
        return mobilePic;
    }

    public void setMobilePic(String mobilePic) {
        this.mobilePic = mobilePic;
    }

    /**
     * pageid and liveid are Strings returned unchanged, and they are null until set.
     */
    public String getPageid() {
        return pageid;
    }

    public void setPageid(String pageid) {
        this.pageid = pageid;
    }

    public String getLiveid() {
        return liveid;
    }

    public void setLiveid(String liveid) {
        this.liveid = liveid;
    }

    /**
     * homeImgUrl and guestImgUrl are independent; neither getter chooses between them.
     */
    public String getHomeImgUrl() {
        return homeImgUrl;
    }

    public void setHomeImgUrl(String homeImgUrl) {
        this.homeImgUrl = homeImgUrl;
    }

    public String getGuestImgUrl() {
        return guestImgUrl;
    }

    public void setGuestImgUrl(String guestImgUrl) {
        this.guestImgUrl = guestImgUrl;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getIs_rec() {
        return is_rec;
    }

    /**
     * Stores the string as given; nothing here parses it into a boolean.
     */
    public void setIs_rec(String is_rec) {
        this.is_rec = is_rec;
    }

    public ArrayList<SiftKVP> getShowTagList() {
        return showTagList;
    }

    public void setShowTagList(ArrayList<SiftKVP> showTagList) {
        this.showTagList = showTagList;
    }

    /** The "at" (action type) values this client can open; items with another one are skipped. */
    public final List<Integer> gotoList = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10);
}
