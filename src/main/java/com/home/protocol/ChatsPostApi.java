/*
 * Groups the /chats POST path with an empty request and a chat response.
 */
package com.home.protocol;

import network.HttpResponse;

public class ChatsPostApi extends HttpResponse {
    public String path = "/chats";
    public ChatsPostRequest request = new ChatsPostRequest();
    public ChatsPostResponse response = new ChatsPostResponse();
}
