/*
 * Serializable content card mapped to table CARD, holding title, photo, media ids, type, link and
 * playback progress, with related video, room and album objects attached.
 */
package com.syrenix.bean;

import com.syrenix.db.ExcludedEntity;

import com.syrenix.db.annotation.Column;
import com.syrenix.db.annotation.TableName;

import java.io.Serializable;

@SuppressWarnings("serial")
@TableName(name = "CARD")
public class SyrenixChoiceCardBean extends ExcludedEntity implements Serializable {

    @Column(name = "title")
    public String title;

    @Column(name = "subtitle")
    public String subtitle;

    @Column(name = "photo")
    public SyrenixPicBean photo;

    /**
     * media is the only field marked as the primary key column.
     */
    @Column(name = "media", primaryKey = true)
    public String media;

    public String url;

    @Column(name = "submedia")
    public String submedia;

    @Column(name = "nameCn")
    public String nameCn;

    @Column(name = "time")
    public long time;

    @Column(name = "type")
    public int type;

    @Column(name = "link")
    public String link;

    @Column(name = "playedDuration")
    public long playedDuration;

    @Column(name = "playedEpisode")
    public String playedEpisode;

    public String upName;
    public boolean isClick;
    public SyrenixVideoBean video;
    public ChatRoomBean room;
    public int source;
    public SyrenixSimpleAlbumBean simple_album;

    public SyrenixSearchAlbumBean album;
}
