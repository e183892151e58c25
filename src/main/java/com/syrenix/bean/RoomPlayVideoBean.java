package com.syrenix.bean;

import java.io.Serializable;

/**
 * submedia is an int here but a String on SyrenixChoiceCardBean.
 */
public class RoomPlayVideoBean implements Serializable {

    public String id;
    public String title;
    public String subtitle;
    public String media;
    public String link;
    public int submedia;
    public String sort;
    public int copyright;
    public int play_status;
    public String duration;

}
