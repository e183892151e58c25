package com.letv.core.network.volley;

/**
 * The raw text a request got, and where it came from.
 */
public class VolleyResponse {

    public final ResponseSupplier supplier;
    public String data;

    public VolleyResponse(ResponseSupplier supplier) {
        this.supplier = supplier;
    }

    public VolleyResponse(ResponseSupplier supplier, String data) {
        this.supplier = supplier;
        this.data = data;
    }

    public enum ResponseSupplier {
        NETWORK, CACHE
    }

    /** How a network pass ended. */
    public enum NetworkResponseState {
        SUCCESS, IGNORE, PRE_FAIL, NETWORK_ERROR, NETWORK_NOT_AVAILABLE, RESULT_ERROR, RESULT_NOT_UPDATE, UNKONW
    }

    /** How a cache pass ended. */
    public enum CacheResponseState {
        SUCCESS, ERROR, IGNORE
    }
}
