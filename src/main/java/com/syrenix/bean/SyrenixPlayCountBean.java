/*
 * Serializable play counter: a long playlist play count plus integer up and down tallies.
 */
package com.syrenix.bean;

import java.io.Serializable;

public class SyrenixPlayCountBean implements Serializable {

    public long plist_play_count;
    public int up;
    public int down;

}
