/*
 * Result extending BaseResultInfo with a list of cards, paging in paged and the tag's name in ext.
 */
package com.syrenix.bean;

import com.syrenix.bean.base.BaseResultInfo;
import com.syrenix.bean.base.SyrenixDataPage;

import java.io.Serializable;
import java.util.List;

public class TagChannelListDataResponse extends BaseResultInfo {

    public List<SyrenixChoiceCardBean> data;
    public TagBeanExt ext;
    public SyrenixDataPage paged;

    /**
     * Nested holder whose only field is the tag name.
     */
    public static class TagBeanExt implements Serializable {

        public String name;
    }
}
