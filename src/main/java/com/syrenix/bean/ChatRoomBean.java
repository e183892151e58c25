/*
 * Chat room record, mapped through @TableName to table ROOM with room_id as its primary key
 * column; cover and user are bean-typed columns.
 */
package com.syrenix.bean;

import com.syrenix.db.ExcludedEntity;

import com.syrenix.db.annotation.Column;
import com.syrenix.db.annotation.TableName;

import java.io.Serializable;

@TableName(name = "ROOM")
public class ChatRoomBean extends ExcludedEntity implements Serializable {
    @Column(name = "room_id", primaryKey = true)
    public String id;

    @Column(name = "name")
    public String name;

    @Column(name = "cover")
    public SyrenixPicBean cover;

    @Column(name = "intro")
    public String intro;

    @Column(name = "user")
    public SyrenixUserBean user;

    @Column(name = "created_at")
    public String created_at;

    @Column(name = "time")
    public long time;

    @Column(name = "status")
    public int status;

    public String announcement;
    public int announcement_type;
    public int cosplay;
    public String background;
    public String current;

}
