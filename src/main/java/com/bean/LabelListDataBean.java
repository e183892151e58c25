/*
 * A serializable label list entry whose six fields are private, and the class declares no
 * accessors.
 */
package com.bean;

import java.io.Serializable;

public class LabelListDataBean implements Serializable {
    private int id;
    private int play_count;
    private int category;
    private String name;
    private String url;
    private String link;
}
