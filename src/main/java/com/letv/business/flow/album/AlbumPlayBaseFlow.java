package com.letv.business.flow.album;

/**
 * What every play flow shares.
 */
public class AlbumPlayBaseFlow {

    /** Time the local part of a request took, added to the pay-info time. */
    public static long sRequestLocalConsumetime;
}
