/*
 * Result extending BaseResultInfo carrying a list of card groups, empty by default, and paging
 * info.
 */
package com.syrenix.bean;

import com.syrenix.bean.base.BaseResultInfo;

import java.util.ArrayList;

@SuppressWarnings("serial")
public class SyrenixGroupsCardReponse extends BaseResultInfo {

    public SyrenixListPageBean paged;
    public ArrayList<SyrenixCardGroupBean> data = new ArrayList<SyrenixCardGroupBean>();

}
