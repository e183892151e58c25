/*
 * Groups the /channels/:channel GET path with its filter-and-page request and card-list response.
 */
package com.home.protocol;

import network.HttpResponse;

public class ChannelsChannelGetApi extends HttpResponse {
    public String path = "/channels/:channel";
    public ChannelsChannelGetRequest request = new ChannelsChannelGetRequest();
    public ChannelsChannelGetResponse response = new ChannelsChannelGetResponse();
}
