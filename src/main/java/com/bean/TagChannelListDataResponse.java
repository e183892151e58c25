/*
 * A result wrapper for a tag channel page holding the tag name in ext, paging data and a list of
 * choice cards. data has no default, so it stays null until filled.
 */
package com.bean;

import com.bean.base.BaseResultInfo;
import com.bean.base.SyrenixDataPage;

import java.io.Serializable;
import java.util.List;

public class TagChannelListDataResponse extends BaseResultInfo {
    public TagBeanExt       ext;
    public SyrenixDataPage    paged;
    public List<SyrenixChoiceCardBean>  data;

    public static class TagBeanExt implements Serializable {
        public String name;
    }
}
