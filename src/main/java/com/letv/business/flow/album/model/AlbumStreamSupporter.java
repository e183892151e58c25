package com.letv.business.flow.album.model;

import java.util.List;

/**
 * Which streams the playing video has.
 */
public class AlbumStreamSupporter {

    public boolean hasLow;
    public boolean hasStandard;
    public boolean hasHd;
    public boolean hasSuperHd;

    /** Sets the flags from play levels (1 low, 2 standard, 3 hd, 4 super hd). */
    public void init(List<Integer> levels) {
        hasLow = levels.contains(1);
        hasStandard = levels.contains(2);
        hasHd = levels.contains(3);
        hasSuperHd = levels.contains(4);
    }

    public int getStreamCount(List<Integer> levels) {
        return levels == null ? 0 : levels.size();
    }
}
