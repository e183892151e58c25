/*
 * Result wrapper whose data field lists expressions, each carrying its package id.
 */
package com.bean;

import com.bean.base.BaseResultInfo;

import java.util.List;

public class ExpressionResponse extends BaseResultInfo {

	public List<ExpressionBean> data;

}
