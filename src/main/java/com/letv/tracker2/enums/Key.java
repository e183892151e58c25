package com.letv.tracker2.enums;

/**
 * The tracker's predefined property keys; an app's own property may not take one of their ids.
 */
public enum Key {
    Type("type"), auid("auid");

    private final String keyId;

    Key(String keyId) {
        this.keyId = keyId;
    }

    public String getKeyId() {
        return keyId;
    }

    public static boolean isExsited(String keyId) {
        for (Key key : values()) {
            if (key.keyId.equals(keyId)) {
                return true;
            }
        }
        return false;
    }
}
