/*
 * Image bean with thumbnail and full-size addresses plus the full-size width and height,
 * convertible to the protocol PHOTO type.
 */
package com.bean;

import com.home.protocol.PHOTO;

import java.io.Serializable;

public class SyrenixPicBean implements Serializable {
	/** 缩略图url **/
	public String thumb;
	/** 高分辨率图url **/
	public String large;
	/** 高分辨率图的宽度 **/
	public int width;
	/** 高分辨率图的高度 **/
	public int height;
	
	/**
	 * Each call returns a new PHOTO holding the same four values.
	 */
	public PHOTO getPhoto() {
		PHOTO photo = new PHOTO();
		photo.height = height;
		photo.large = large;
		photo.thumb = thumb;
		photo.width = width;
		return photo;
	}
}
