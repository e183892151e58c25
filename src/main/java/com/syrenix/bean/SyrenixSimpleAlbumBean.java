/*
 * Serializable short album summary; most counts arrive as strings, category as a map keyed by
 * integer, and is_end as an integer.
 */
package com.syrenix.bean;

import java.io.Serializable;
import java.util.HashMap;

public class SyrenixSimpleAlbumBean implements Serializable {
    public String album_id;
    public String name;
    public HashMap<Integer,String> category;
    public String now_issue;
    public String episode;
    public String rating;
    public String now_episodes;
    public String play_count;
    public String duration;
    public int is_end;

}
