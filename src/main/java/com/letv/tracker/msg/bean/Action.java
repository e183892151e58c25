package com.letv.tracker.msg.bean;

/**
 * Something the app did (run, ready, exit, login, ...), with an optional description.
 */
public class Action {

    private final String name;
    private String des;

    public Action(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }
}
