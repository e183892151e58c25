/*
 * Response carrying a list of T in data, plus paging details in paged.
 */
package com.syrenix.bean.base;

import java.util.List;

/**
 * 拿到的数据是一个数组
 */
public class BaseListResponse<T> extends BaseResultInfo {
    public List<T> data;
    public SyrenixDataPage paged;
}
