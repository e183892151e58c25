/*
 * Data holder for one recommended item, with public fields for ids, titles, picture URLs, episode
 * counts, credits and paging flags. Callers either create it empty and assign fields directly, or
 * use the 23-argument constructor, which leaves subTitle, subCategory, cornerMark, pidsubtitle,
 * dataArea, releaseDate, videoType, playCount, Plist_play_count, guest and style at null or 0.
 */
package com.letv.core.bean;

public class RecommendBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;
    public int id;
    public int pid;
    public String title;
    public String bucket;
    public String subname;
    public String starring;
    public String subTitle;
    public String subCategory;
    public String cornerMark;
    public int nowEpisodes;
    public String picHT;
    public String picST;
    public String pic320;
    public int type;
    public int jump;
    public int isEnd;
    public int episode;
    public String pidsubtitle;
    public String pidname;
    public String dataArea;
    public String releaseDate;
    public String videoType;
    public String duration;
    public String playCount;
    public int Plist_play_count;
    public String director;
    public String guest;
    public String style;
    public String singer;
    public String score;
    public int cid;
    public String area;
    public String reid;
    public String pay;

    /**
     * Leaves every field at the Java default, null or 0, for callers that fill fields afterwards.
     */
    public RecommendBean() {
    }

    /**
     * The parameter order differs from the field order (nowEpisodes follows episode, bucket comes
     * near the end), so positional arguments must follow this list, not the declarations.
     */
    public RecommendBean(int id, int pid, String title, String subname, String picHT, String picST, String pic320,
            int type, int jump, int isEnd, int episode, int nowEpisodes, String pidname, String director,
            String starring, String singer, String score, int cid, String duration, String area, String bucket,
            String reid, String pay) {
        this.id = id;
        this.pid = pid;
        this.title = title;
        this.subname = subname;
        this.picHT = picHT;
        this.picST = picST;
        this.pic320 = pic320;
        this.type = type;
        this.jump = jump;
        this.isEnd = isEnd;
        this.episode = episode;
        this.nowEpisodes = nowEpisodes;
        this.pidname = pidname;
        this.director = director;
        this.starring = starring;
        this.singer = singer;
        this.score = score;
        this.cid = cid;
        this.duration = duration;
        this.area = area;
        this.bucket = bucket;
        this.reid = reid;
        this.pay = pay;
    }
}
