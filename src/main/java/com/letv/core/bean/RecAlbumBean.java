/*
 * Carries one recommended album, mostly as raw strings. Its id, pid, is the only long field and
 * can be set either as a number or as text; the text form falls back to 0 when it does not parse.
 * Only pid, nameCn, the two pictures, cornerMark and playCount have getters here. Every other
 * field has a setter and no getter in this class.
 */
package com.letv.core.bean;

public class RecAlbumBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    /**
     * 0 stands both for an id that was never set and for one whose text did not parse, so callers
     * cannot tell those two cases apart.
     */
    private long pid;
    private String nameCn;
    private String pic320;
    private String pic400;
    private String cornerMark;
    /**
     * The play count is kept as text exactly as set, with no number parsing, so any formatting or
     * sorting by count happens in the caller.
     */
    private String playCount;
    private String albumType;
    private String albumTypeKey;
    private String alias;
    private String area;
    private String at;
    private String cast;
    private String cid;
    private String compere;
    private String controlAreas;
    private String description;
    private String directory;
    private String disableType;
    private String download;
    private String dub;
    private String duration;
    private String episode;
    private String fitAge;
    private String instructor;
    private String isEnd;
    private String isHomemade;
    private String jump;
    private String language;
    private String nowEpisodes;
    private String originator;
    private String pay;
    private String platformVideoInfo;
    private String platformVideoNum;
    private String playStatus;
    private String playTv;
    private String rCompany;
    private String relationAlbumId;
    private String relationId;
    private String releaseDate;
    private String score;
    private String style;
    private String subTitle;
    private String subcid;
    private String supervise;
    private String type;

    public long getPid() {
        return pid;
    }

    /**
     * A call such as setPid(null) can only bind to the String overload, because null is not a
     * long. It therefore resets pid to 0 rather than failing to compile or throwing.
     */
    public void setPid(long pid) {
        this.pid = pid;
    }

    /**
     * Long.parseLong takes an optional sign and decimal digits only. "123" gives 123 and "-7"
     * gives -7. " 123", "12a", "", null, or a value past Long.MAX_VALUE such as
     * "9223372036854775808" all throw NumberFormatException and end in the catch.
     */
    public void setPid(String pid) {
        try {
            this.pid = Long.parseLong(pid);
        } catch (NumberFormatException e) {
            // Resetting to 0 on failure overwrites any id an earlier setPid stored, so a bad value
            // never leaves the previous id in place.
            this.pid = 0;
        }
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

    /**
     * From here on each setter only stores its argument, with no conversion. Values such as score,
     * duration or episode stay text, and this class gives them no getter.
     */
    public void setAlbumType(String albumType) {
        this.albumType = albumType;
    }

    public void setAlbumTypeKey(String albumTypeKey) {
        this.albumTypeKey = albumTypeKey;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public void setAt(String at) {
        this.at = at;
    }

    public void setCast(String cast) {
        this.cast = cast;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCompere(String compere) {
        this.compere = compere;
    }

    public void setControlAreas(String controlAreas) {
        this.controlAreas = controlAreas;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public void setDisableType(String disableType) {
        this.disableType = disableType;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setDub(String dub) {
        this.dub = dub;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEpisode(String episode) {
        this.episode = episode;
    }

    public void setFitAge(String fitAge) {
        this.fitAge = fitAge;
    }

    public void setInstructor(String instructor) {
        this.instructor = instructor;
    }

    public void setIsEnd(String isEnd) {
        this.isEnd = isEnd;
    }

    public void setIsHomemade(String isHomemade) {
        this.isHomemade = isHomemade;
    }

    public void setJump(String jump) {
        this.jump = jump;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setNowEpisodes(String nowEpisodes) {
        this.nowEpisodes = nowEpisodes;
    }

    public void setOriginator(String originator) {
        this.originator = originator;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public void setPlatformVideoInfo(String platformVideoInfo) {
        this.platformVideoInfo = platformVideoInfo;
    }

    public void setPlatformVideoNum(String platformVideoNum) {
        this.platformVideoNum = platformVideoNum;
    }

    public void setPlayStatus(String playStatus) {
        this.playStatus = playStatus;
    }

    public void setPlayTv(String playTv) {
        this.playTv = playTv;
    }

    public void setrCompany(String rCompany) {
        this.rCompany = rCompany;
    }

    public void setRelationAlbumId(String relationAlbumId) {
        this.relationAlbumId = relationAlbumId;
    }

    public void setRelationId(String relationId) {
        this.relationId = relationId;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setSubcid(String subcid) {
        this.subcid = subcid;
    }

    public void setSupervise(String supervise) {
        this.supervise = supervise;
    }

    public void setType(String type) {
        this.type = type;
    }
}
