/*
 * Groups the /medias/:media GET path with its media-key request and an ALBUM-bearing response.
 */
package com.home.protocol;

import network.HttpResponse;

public class MediasMediaGetApi extends HttpResponse {
    public String path = "/medias/:media";
    public MediasMediaGetRequest request = new MediasMediaGetRequest();
    public MediasMediaGetResponse response = new MediasMediaGetResponse();
}
