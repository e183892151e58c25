/*
 * Keeps every field of a related album as a public string, apart from the int at and the nested
 * picture set. Readers reach fields directly and convert them as needed; stringToLong does that
 * conversion, mapping text that does not parse to 0.
 */
package com.letv.core.bean;

/**
 * One related album of the half-screen related tab (the "relate" array of the related-videos reply).
 */
public class RelateBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public String albumType;
    public String albumTypeKey;
    public String alias;
    public String area;
    public String cast;
    public String cid;
    public String compere;
    public String controlAreas;
    public String description;
    public String directory;
    public String disableType;
    public String download;
    public String dub;
    public String duration;
    public String episode;
    public String fitAge;
    public String instructor;
    public String isEnd;
    public String isHomemade;
    public String language;
    public String nameCn;
    public String nowEpisodes;
    public String originator;
    public String pid;
    public String platformVideoInfo;
    public String platformVideoNum;
    public String play;
    public String playCount;
    public String playStatus;
    public String playTv;
    public String rCompany;
    public String relationAlbumId;
    public String relationId;
    public String releaseDate;
    public String school;
    public String score;
    public String starring;
    public String style;
    public String subCategory;
    public String subcid;
    public String subTitle;
    public String supervise;
    public String tag;
    public String type;
    public String pidsubtitle;
    public String cornerMark;
    public int at;
    /**
     * Null until assigned. Its four picture sizes are separate public strings, and any of them may
     * be null, so callers pick a size and check it.
     */
    public PicCollections picCollections;

    public static class PicCollections implements LetvBaseBean {

        private static final long serialVersionUID = 1L;

        public String pic150;
        public String pic300;
        public String pic400;
        public String pic320;
    }

    /**
     * Catches every Exception, not just NumberFormatException. "1001" gives 1001, while null, "",
     * "1e3" or an out-of-range value all give 0, so 0 also means no usable number.
     */
    public long stringToLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        }
    }
}
