/*
 * Carries one video's metadata as plain fields, filled through setters and read back through
 * getters with no checks or conversions. Ids and times are numbers, while many codes and counts
 * such as episode, porder and score are kept as text exactly as received. needPay and canDownload
 * turn the int pay and download codes into yes/no answers, and both treat only the value 1 as yes.
 * A video may also carry a list of WatchingFocusItem points, which is held by reference and is
 * null until set.
 */
package com.letv.core.bean;

import java.util.ArrayList;

/**
 * One video (an episode of an album, a clip, a topic item) as the video-info API describes it.
 */
public class VideoBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * id, vid and pid are longs, so values past Integer.MAX_VALUE (2147483647) fit, while cid,
     * type and at are ints.
     */
    private long id;
    private long vid;
    private long pid;
    private int cid;
    private int type;
    private int at;
    /**
     * nameCn, title and subTitle are separate fields, and no getter falls back from one to another
     * when a value is null.
     */
    private String nameCn;
    private String title;
    private String subTitle;
    private String singer;
    private String guest;
    private String releaseDate;
    private String style;
    /**
     * btime, etime, playCount and duration are longs that stay 0 when never set, so a stored 0
     * cannot be told apart from a missing value.
     */
    private long btime;
    private long etime;
    private long playCount;
    private long duration;
    /**
     * play, jump, openby, pay, download and disableType are int codes, and only pay and download
     * are read inside this class, by needPay and canDownload.
     */
    private int play;
    private int jump;
    /**
     * jumpLink and jumptype are text stored apart from the int jump, and nothing here keeps the
     * three consistent.
     */
    private String jumpLink;
    private String jumptype;
    private int openby;
    private int pay;
    private int download;
    /**
     * controlAreas and brList are each one String rather than a list, so any splitting into parts
     * is left to callers.
     */
    private String controlAreas;
    private int disableType;
    private String mid;
    private String brList;
    /**
     * episode, createYear, createMonth and porder are text, so String.compareTo orders "10" before
     * "9". Parse them to numbers before sorting by them.
     */
    private String episode;
    private String createYear;
    private String createMonth;
    /**
     * videoTypeKey and videoType are two separate strings, and setting one leaves the other
     * unchanged.
     */
    private String videoTypeKey;
    private String videoType;
    private String porder;
    /**
     * There are several picture address fields, one per size or shape. Each is null until its
     * setter runs, and nothing here picks another one when the wanted one is missing.
     */
    private String pic;
    private String pic300;
    private String pic320;
    private String pic320_200;
    private String pidname;
    private String subname;
    private String picHT;
    private String picST;
    /**
     * nowEpisodes is text like episode, so the same parse-before-compare rule holds.
     */
    private String nowEpisodes;
    private String director;
    private String starring;
    /**
     * score is kept as text, so a blank or non-numeric value passes through unchanged.
     */
    private String score;
    private String reid;
    private String bucket;
    private String area;
    private String cornerMark;
    private String subCategory;
    /**
     * This is null until setWatchingFocusList runs. The setter keeps the caller's list itself and
     * the getter returns that same list, so a change on either side shows on both.
     */
    private ArrayList<WatchingFocusItem> watchingFocusList;
    /**
     * Neither itemType nor haveSurrVideo has a setter in this class, so on a bean built only
     * through its setters they read 0 and false.
     */
    private int itemType;
    private boolean haveSurrVideo;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public long getPid() {
        return pid;
    }

    public void setPid(long pid) {
        this.pid = pid;
    }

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

    public int getAt() {
        return at;
    }

    public void setAt(int at) {
        this.at = at;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public String getGuest() {
        return guest;
    }

    public void setGuest(String guest) {
        this.guest = guest;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public long getBtime() {
        return btime;
    }

    public void setBtime(long btime) {
        this.btime = btime;
    }

    public long getEtime() {
        return etime;
    }

    public void setEtime(long etime) {
        this.etime = etime;
    }

    public long getPlayCount() {
        return playCount;
    }

    public void setPlayCount(long playCount) {
        this.playCount = playCount;
    }

    /** Row kind in the half-screen videos list (HalfPlayVideosFragment.VIDEO_EPISODE_*); 0 when unset. */
    public int getItemType() {
        return itemType;
    }

    /** Whether the album has surround (loop-play) videos. */
    public boolean isHaveSurrVideo() {
        return haveSurrVideo;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getPlay() {
        return play;
    }

    public void setPlay(int play) {
        this.play = play;
    }

    public int getJump() {
        return jump;
    }

    public void setJump(int jump) {
        this.jump = jump;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public void setJumpLink(String jumpLink) {
        this.jumpLink = jumpLink;
    }

    public String getJumptype() {
        return jumptype;
    }

    public void setJumptype(String jumptype) {
        this.jumptype = jumptype;
    }

    public int getOpenby() {
        return openby;
    }

    public void setOpenby(int openby) {
        this.openby = openby;
    }

    public int getPay() {
        return pay;
    }

    public void setPay(int pay) {
        this.pay = pay;
    }

    public int getDownload() {
        return download;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    public String getControlAreas() {
        return controlAreas;
    }

    public void setControlAreas(String controlAreas) {
        this.controlAreas = controlAreas;
    }

    public int getDisableType() {
        return disableType;
    }

    public void setDisableType(int disableType) {
        this.disableType = disableType;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getBrList() {
        return brList;
    }

    public void setBrList(String brList) {
        this.brList = brList;
    }

    public String getEpisode() {
        return episode;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public String getCreateYear() {
        return createYear;
    }

    public void setCreateYear(String createYear) {
        this.createYear = createYear;
    }

    public String getCreateMonth() {
        return createMonth;
    }

    public void setCreateMonth(String createMonth) {
        this.createMonth = createMonth;
    }

    public String getVideoTypeKey() {
        return videoTypeKey;
    }

    public void setVideoTypeKey(String videoTypeKey) {
        this.videoTypeKey = videoTypeKey;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getPorder() {
        return porder;
    }

    public void setPorder(String porder) {
        this.porder = porder;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPic300() {
        return pic300;
    }

    public void setPic300(String pic300) {
        this.pic300 = pic300;
    }

    public String getPic320() {
        return pic320;
    }

    public void setPic320(String pic320) {
        this.pic320 = pic320;
    }

    public String getPic320_200() {
        return pic320_200;
    }

    public void setPic320_200(String pic320_200) {
        this.pic320_200 = pic320_200;
    }

    public String getPidname() {
        return pidname;
    }

    public void setPidname(String pidname) {
        this.pidname = pidname;
    }

    public String getSubname() {
        return subname;
    }

    public void setSubname(String subname) {
        this.subname = subname;
    }

    public String getPicHT() {
        return picHT;
    }

    public void setPicHT(String picHT) {
        this.picHT = picHT;
    }

    public String getPicST() {
        return picST;
    }

    public void setPicST(String picST) {
        this.picST = picST;
    }

    public String getNowEpisodes() {
        return nowEpisodes;
    }

    public void setNowEpisodes(String nowEpisodes) {
        this.nowEpisodes = nowEpisodes;
    }

    public String getDirector() {
        return director;
    }

    public void setDirector(String director) {
        this.director = director;
    }

    public String getStarring() {
        return starring;
    }

    public void setStarring(String starring) {
        this.starring = starring;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getReid() {
        return reid;
    }

    public void setReid(String reid) {
        this.reid = reid;
    }

    public String getBucket() {
        return bucket;
    }

    public void setBucket(String bucket) {
        this.bucket = bucket;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getCornerMark() {
        return cornerMark;
    }

    public void setCornerMark(String cornerMark) {
        this.cornerMark = cornerMark;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public ArrayList<WatchingFocusItem> getWatchingFocusList() {
        return watchingFocusList;
    }

    /**
     * Accepts null, which leaves the bean with no focus points.
     */
    public void setWatchingFocusList(ArrayList<WatchingFocusItem> watchingFocusList) {
        this.watchingFocusList = watchingFocusList;
    }

    /** A paid video: "pay" is 1. */
    public boolean needPay() {
        // Only the exact value 1 counts, so a pay of 0, 2 or -1 gives false.
        return pay == 1;
    }

    /** The video may be downloaded: "download" is 1. */
    public boolean canDownload() {
        // Follows the same rule as needPay: a download of 1 gives true, and 0, the default when
        // never set, gives false.
        return download == 1;
    }

    /** One point of interest on the seek bar: its time ("time") and what happens there. */
    public static class WatchingFocusItem implements LetvBaseBean {

        private static final long serialVersionUID = 1L;

        /**
         * id is an int here, unlike the long ids of VideoBean.
         */
        private int id;
        private String desc;
        /**
         * desc and picUrl are null until set, and the getters return null rather than an empty
         * string.
         */
        private String picUrl;
        /**
         * timeDot is kept as text and nothing here parses or checks it. A caller that needs a
         * number must parse it and handle a blank or non-numeric value.
         */
        private String timeDot;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getTimeDot() {
            return timeDot;
        }

        public void setTimeDot(String timeDot) {
            this.timeDot = timeDot;
        }
    }
}
