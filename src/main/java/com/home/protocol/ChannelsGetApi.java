/*
 * Groups the /channels GET path with a field-less request and a channel-list response.
 */
package com.home.protocol;

import network.HttpResponse;

public class ChannelsGetApi extends HttpResponse {
    public String path = "/channels";
    public ChannelsGetRequest request = new ChannelsGetRequest();
    public ChannelsGetResponse response = new ChannelsGetResponse();
}
