package com.letv.tracker2.enums;

/**
 * The operators a tracker may report for instead of an area. This app reports by area (Area.CN)
 * and names none.
 */
public enum CrOpr {
    ;

    private String oprId;

    public String getOprId() {
        return oprId;
    }

    /** Like Area.buildUrls: the report addresses belong to the stand-in sender. */
    public static void buildUrls() {
    }
}
