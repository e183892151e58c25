/*
 * Groups the /logout POST path with an empty request and a status-only response.
 */
package com.home.protocol;

import network.HttpResponse;

public class LogoutPostApi extends HttpResponse {
    public String path = "/logout";
    public LogoutPostRequest request = new LogoutPostRequest();
    public LogoutPostResponse response = new LogoutPostResponse();
}
