package com.letv.tracker2.enums;

/**
 * The service area the tracker reports for.
 */
public enum Area {
    CN("CN");

    private final String areaId;

    Area(String areaId) {
        this.areaId = areaId;
    }

    public String getAreaId() {
        return areaId;
    }

    /**
     * Prepares the areas' report addresses. They belong to the sending of reports, which this
     * app leaves to MessageProcessor's stand-in, so there is nothing to prepare here.
     */
    public static void buildUrls() {
    }
}
