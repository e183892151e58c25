/*
 * Groups the /chats/:id GET path with its numeric-id request and single-chat response.
 */
package com.home.protocol;

import network.HttpResponse;

public class ChatsIdGetApi extends HttpResponse {
    public String path = "/chats/:id";
    public ChatsIdGetRequest request = new ChatsIdGetRequest();
    public ChatsIdGetResponse response = new ChatsIdGetResponse();
}
