package com.letv.tracker.msg.bean;

import android.text.TextUtils;

/**
 * The reporting app's version; sent once it is known.
 */
public class Version {

    private String version;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean hasRequiredFields() {
        return !TextUtils.isEmpty(version);
    }
}
