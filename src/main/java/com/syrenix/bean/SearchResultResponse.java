/*
 * Result extending BaseResultInfo carrying search results in data and page info in paged.
 */
package com.syrenix.bean;

import com.syrenix.bean.base.BaseResultInfo;

public class SearchResultResponse extends BaseResultInfo {

    public SyrenixSearchVideoResultBean data;
    public SyrenixListPageBean paged;
}
