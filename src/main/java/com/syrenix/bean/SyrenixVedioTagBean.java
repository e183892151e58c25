/*
 * Serializable tag on a media item with a like count, whether it is liked, its user id and its
 * title.
 */
package com.syrenix.bean;

import java.io.Serializable;

public class SyrenixVedioTagBean implements Serializable {

    public String id;
    public int type;
    public int likes_count;
    public boolean is_liked;
    public String user_id;
    public String title;
    public String media;
}
