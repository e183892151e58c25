/*
 * Generic paged list result: items of any type in data, and paging state in paged.
 */
package com.bean.base;

import java.util.List;

public class BaseListResponse<T> extends BaseResultInfo {

	/** 列表内容返回**/
	public List<T> data;
	/** 分页信息返回**/
	public SyrenixDataPage paged;

}
