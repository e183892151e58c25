/*
 * Paging fields sent with a list response: total, size, page and a flag telling whether more
 * follow.
 */
package com.syrenix.bean.base;

import java.io.Serializable;

public class SyrenixDataPage implements Serializable {
	public int total;
	public int size;
	public int page;
	public boolean more;
}
