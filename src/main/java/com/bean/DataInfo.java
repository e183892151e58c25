/*
 * Simple id and content pair; the constructor sets only content and leaves id null.
 */
package com.bean;

import java.io.Serializable;

public class DataInfo implements Serializable {
	public String id;
	public String content;
	
	public DataInfo(String content) {
		this.content = content;
	}

}
