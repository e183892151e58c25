/*
 * Serializable video descriptor in which every field, including play count and duration, is a
 * string.
 */
package com.syrenix.bean;

import java.io.Serializable;

public class SyrenixVideoBean  implements Serializable{

	public String category;
	public String vid;
	public String aid;
	public String src;
	public String name;
	public String playCount;
	public String duration;
	public String source;
	public String url;
	public String videoType;

}
