/*
 * Groups the /channels/:channel/filters GET path with its request and response models; the
 * request's channel key shares the placeholder's name.
 */
package com.home.protocol;

import network.HttpResponse;

public class ChannelsChannelFiltersGetApi extends HttpResponse {
    public String path = "/channels/:channel/filters";
    public ChannelsChannelFiltersGetRequest request = new ChannelsChannelFiltersGetRequest();
    public ChannelsChannelFiltersGetResponse response = new ChannelsChannelFiltersGetResponse();
}
