package com.letv.tracker2.enums;

/**
 * The connection a play ran over.
 */
public enum NetworkModel {
    Wifi, Cellular_2G, Cellular_3G, Cellular_4G, Unknown
}
