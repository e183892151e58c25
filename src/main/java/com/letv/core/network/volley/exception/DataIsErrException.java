package com.letv.core.network.volley.exception;

/**
 * The answer parsed to nothing.
 */
public class DataIsErrException extends Exception {

    public DataIsErrException() {
    }

    public DataIsErrException(String message) {
        super(message);
    }
}
