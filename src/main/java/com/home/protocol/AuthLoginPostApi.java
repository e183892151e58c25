/*
 * Pairs the static /auth-login path, shared by every instance, with fresh request and response
 * models.
 */
package com.home.protocol;

import network.HttpResponse;

public class AuthLoginPostApi extends HttpResponse {
    public static String path = "/auth-login";
    public AuthLoginPostRequest request = new AuthLoginPostRequest();
    public AuthLoginPostResponse response = new AuthLoginPostResponse();
}
