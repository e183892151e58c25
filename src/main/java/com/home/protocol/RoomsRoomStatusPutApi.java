/*
 * Bundles the status-update endpoint path with one request model and one response model, both
 * created with each instance.
 */
package com.home.protocol;

import http.HttpResponse;

public class RoomsRoomStatusPutApi extends HttpResponse {
	public String path = "/rooms/:room/status"; // url路径
	public RoomsRoomStatusPutRequest request = new RoomsRoomStatusPutRequest(); // HTTP请求参数
	public RoomsRoomStatusPutResponse response = new RoomsRoomStatusPutResponse(); // HTTP返回值
}
