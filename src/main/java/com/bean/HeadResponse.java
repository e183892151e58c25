/*
 * A result wrapper that adds a HeadBean payload to the BaseResultInfo fields.
 */
package com.bean;

import com.bean.base.BaseResultInfo;

public class HeadResponse extends BaseResultInfo {
    public HeadBean data;
}
