/*
 * Serializable search suggestion: name, vid, aid, episode count and a category string.
 */
package com.syrenix.bean;

import java.io.Serializable;

public class SyrenixSearchSuggestion implements Serializable {

    public String name;
    public String vid;

    public int aid;
    public int episodes;
    public String category;
}
