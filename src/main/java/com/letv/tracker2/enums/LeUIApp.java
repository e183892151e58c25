package com.letv.tracker2.enums;

/**
 * The system apps of the maker's own phones (by id). This app is none of them and reports under its own name.
 */
public enum LeUIApp {
    ;

    private String id;

    public String getId() {
        return id;
    }

    public static boolean isExsited(String id) {
        for (LeUIApp app : values()) {
            if (app.id.equals(id)) {
                return true;
            }
        }
        return false;
    }
}
