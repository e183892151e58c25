package com.syrenix.share.ex;

/**
 * An access token and the time it expires at (ms), as ShareTokenStore keeps them.
 */
public class AccessTokenInfo {

    private final String token;
    private final long expiresTime;

    public AccessTokenInfo(String token, long expiresTime) {
        this.token = token;
        this.expiresTime = expiresTime;
    }

    public String getToken() {
        return token;
    }

    public long getExpiresTime() {
        return expiresTime;
    }
}
