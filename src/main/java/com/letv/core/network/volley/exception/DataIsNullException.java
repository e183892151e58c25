/*
 * Thrown by LetvBaseParser.initialParse when the answer text is null or empty.
 */
package com.letv.core.network.volley.exception;

/**
 * The answer was empty.
 */
public class DataIsNullException extends Exception {

    public DataIsNullException() {
    }

    public DataIsNullException(String message) {
        super(message);
    }
}
