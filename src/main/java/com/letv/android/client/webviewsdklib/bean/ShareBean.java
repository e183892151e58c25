/*
 * Plain data holder for share details and whether the share succeeded.
 */
package com.letv.android.client.webviewsdklib.bean;

public class ShareBean {
	public String type;
	public String title;
	public String desc;
	public String webImage;
	public String webUrl;
	public boolean success;
}
