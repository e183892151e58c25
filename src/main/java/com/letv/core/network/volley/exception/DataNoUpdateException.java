package com.letv.core.network.volley.exception;

/**
 * The server says the data has not changed since the mark id sent.
 */
public class DataNoUpdateException extends Exception {

    public DataNoUpdateException() {
    }

    public DataNoUpdateException(String message) {
        super(message);
    }
}
