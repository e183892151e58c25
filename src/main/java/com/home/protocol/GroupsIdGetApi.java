/*
 * Groups the /groups/:id GET path with its string-id request and single-group response.
 */
package com.home.protocol;

import network.HttpResponse;

public class GroupsIdGetApi extends HttpResponse {
    public String path = "/groups/:id";
    public GroupsIdGetRequest request = new GroupsIdGetRequest();
    public GroupsIdGetResponse response = new GroupsIdGetResponse();
}
