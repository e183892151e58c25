package com.letv.tracker2.enums;

/**
 * The store an app was installed from. This app sets none.
 */
public enum AppStore {
}
