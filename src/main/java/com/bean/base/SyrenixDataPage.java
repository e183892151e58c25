/*
 * Paging state: current page, page size, total item count, and whether another page follows.
 */
package com.bean.base;

import java.io.Serializable;

public class SyrenixDataPage implements Serializable {

	/** 当前页码 **/
	public int page;
	/** 每页条数 **/
	public int size;
	/** 总条数 **/
	public int total;
	/** 是否有下一页 **/
	public boolean more;
	
}
