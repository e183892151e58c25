/*
 * Groups the /login POST path with its credentials request and session response.
 */
package com.home.protocol;

import network.HttpResponse;

public class LoginPostApi extends HttpResponse {
    public String path = "/login";
    public LoginPostRequest request = new LoginPostRequest();
    public LoginPostResponse response = new LoginPostResponse();
}
