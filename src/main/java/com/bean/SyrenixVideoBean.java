/*
 * A serializable video record with ids, name, URL, source, category and duration, all kept as
 * strings.
 */
package com.bean;

import java.io.Serializable;

/**
 * SyrenixVideoBean
 * Syrenix 视频网址
 */
public class SyrenixVideoBean implements Serializable {
    public String aid;
    public String name;
    public String url;
    public String src;
    public String duration;
    public String playCount;
    public String source;
    public String category;
    public String videoType;
    public String vid;

}
