/*
 * A serializable card that is also a Model mapped to the CARD table. Fields annotated with Column
 * are the persisted ones. The nested album, video, room, URL and click-state fields have no
 * annotation and live only in memory.
 */
package com.bean;

import com.framework.database.vender.activeandroid.Model;
import com.framework.database.vender.activeandroid.annotation.Column;
import com.framework.database.vender.activeandroid.annotation.Table;

import java.io.Serializable;

/**
 * 精选卡片
 */
@Table(name = "CARD")
public class SyrenixChoiceCardBean extends Model implements Serializable {

    // album，video，media or room
    @Column(name = "type")
    public int              type;

    @Column(name = "photo")
    public SyrenixPicBean     photo;



    /**
     * Has no Column annotation, so each instance, including a loaded one, starts false.
     */
    public boolean isClick = false;;
    public String url ;
    public SyrenixSimpleAlbumBean simple_album;
    //column info
    @Column(name = "title")
    public String           title;
    public SyrenixSearchAlbumBean album;
    @Column(name = "subtitle")
    // 仅用于专辑，1集，15集
    public String           subtitle;
    @Column(name = "nameCn")
    // 仅用于专辑
    public String           nameCn;
    @Column(name = "link")
    public String           link;
    // 视频
    public SyrenixVideoBean   video;

    @Column(name = "playedEpisode")
    public String playedEpisode;

    @Column(name = "playedDuration")
    public long playedDuration;
    // 媒资库播放对应的格式
    @Column(name = "media", unique = true)
    public String          media;
    @Column(name = "submedia")
    public String          submedia;
    // 房间
    public ChatRoomBean     room;
    @Column(name = "time")
    public long time;


}
