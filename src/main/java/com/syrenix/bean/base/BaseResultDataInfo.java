/*
 * Response whose data field holds a single object of type T.
 */
package com.syrenix.bean.base;

/**
 * 拿到的数据是一个对象   ------*-----------
 */
public class BaseResultDataInfo<T> extends BaseResultInfo
{
    public T data;
}
