package com.letv.tracker2.enums;

/**
 * The tracker's predefined apps (by id). This app is none of them and reports under its own name.
 */
public enum AppType {
    ;

    private String appId;

    public String getAppId() {
        return appId;
    }

    public static boolean isExsited(String appId) {
        for (AppType app : values()) {
            if (app.appId.equals(appId)) {
                return true;
            }
        }
        return false;
    }
}
