package com.letv.core.network.volley.exception;

/**
 * The user's token is no longer valid.
 */
public class TokenLoseException extends Exception {

    public TokenLoseException() {
    }

    public TokenLoseException(String message) {
        super(message);
    }
}
