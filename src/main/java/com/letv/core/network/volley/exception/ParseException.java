package com.letv.core.network.volley.exception;

/**
 * The answer could not be parsed into its bean.
 */
public class ParseException extends Exception {

    public ParseException() {
    }

    public ParseException(String message) {
        super(message);
    }
}
