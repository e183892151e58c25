/*
 * Groups the paged /groups GET path with its request and group-list response.
 */
package com.home.protocol;

import network.HttpResponse;

public class GroupsGetApi extends HttpResponse {
    public String path = "/groups";
    public GroupsGetRequest request = new GroupsGetRequest();
    public GroupsGetResponse response = new GroupsGetResponse();
}
