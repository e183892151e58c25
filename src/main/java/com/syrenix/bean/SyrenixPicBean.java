/*
 * Image record mapped to table PHOTO with thumb and large string columns plus integer width and
 * height; none of its columns is marked as primary key.
 */
package com.syrenix.bean;

import com.syrenix.db.ExcludedEntity;

import com.syrenix.db.annotation.Column;
import com.syrenix.db.annotation.TableName;

import java.io.Serializable;

@TableName(name = "PHOTO")
public class SyrenixPicBean extends ExcludedEntity implements Serializable {

    @Column(name = "thumb")
    public String thumb;

    @Column(name = "large")
    public String large;

    @Column(name = "width")
    public int width;

    @Column(name = "height")
    public int height;
}
