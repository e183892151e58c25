package com.letv.core.network.volley.exception;

/**
 * The parser refused the answer (no header, or a status it can't read).
 */
public class JsonCanNotParseException extends Exception {

    public JsonCanNotParseException() {
    }

    public JsonCanNotParseException(String message) {
        super(message);
    }
}
