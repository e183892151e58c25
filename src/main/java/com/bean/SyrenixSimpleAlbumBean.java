/*
 * A serializable album summary with text episode, rating and play count fields, a category map and
 * an is_end flag.
 */
package com.bean;

import java.io.Serializable;
import java.util.HashMap;

/**
 * SyrenixSimpleAlbumBean
 * Syrenix 专辑信息
 */
public class SyrenixSimpleAlbumBean implements Serializable {
    public String  album_id;
    public String  name;
    public String  episode;
    //当前更新到第几集
    public String now_episodes;
    //首播信息
    public String now_issue;
    public String  rating;
    public String play_count;

    public HashMap<Integer, String> category;
    public String duration;

    public int is_end;

}
