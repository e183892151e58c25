package com.letv.core.network.volley.exception;

/**
 * The request could not be carried out (no connection, an HTTP error).
 */
public class VolleyException extends Exception {

    public VolleyException() {
    }

    public VolleyException(String message) {
        super(message);
    }
}
