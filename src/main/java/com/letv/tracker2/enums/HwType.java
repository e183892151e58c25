/*
 * Lists device kinds with a name and whether each is a phone; isTV is simply the opposite of
 * isPhone, so every kind is one or the other.
 */
package com.letv.tracker2.enums;

/**
 * The kind of device reporting.
 */
public enum HwType {
    PHONE_COMMON("phone_common", true);

    private final String hwname;
    private final boolean phone;

    HwType(String hwname, boolean phone) {
        this.hwname = hwname;
        this.phone = phone;
    }

    public String gethwname() {
        return hwname;
    }

    public boolean isPhone() {
        return phone;
    }

    public boolean isTV() {
        return !phone;
    }
}
