/*
 * Serializable position of the next episode as page number, position and total count.
 */
package com.syrenix.bean;

import java.io.Serializable;

public class SyrenixNextEpisode implements Serializable {
    public int pagenum;
    public int position;
    public int totalNum;
}
