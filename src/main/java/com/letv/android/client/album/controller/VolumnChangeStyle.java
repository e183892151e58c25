package com.letv.android.client.album.controller;

/**
 * How a volume change came about: by the volume keys (UP/DOWN) or by a gesture (NONE).
 */
public enum VolumnChangeStyle {
    NONE, UP, DOWN
}
