/*
 * Result wrapper whose data field lists the available expression packages.
 */
package com.bean;

import com.bean.base.BaseResultInfo;

import java.util.List;

public class ExpressionPackageResponse extends BaseResultInfo {

	public List<ExpressionPackageBean> data;

}
