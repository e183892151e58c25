/*
 * A result wrapper carrying a page descriptor and a list of card groups, empty by default.
 */
package com.bean;

import com.bean.base.BaseResultInfo;
import com.home.protocol.SyrenixListPageBean;

import java.util.ArrayList;

public class SyrenixGroupsCardReponse extends BaseResultInfo {

    public SyrenixListPageBean paged;
    public ArrayList<SyrenixCardGroupBean> data = new ArrayList<SyrenixCardGroupBean>();
}
