/*
 * Topic video list for a tab, read from the same three JSON keys as TabIndicatorDataBean
 * (videoList, style, textLink) but stored under different Java names.
 */
package com.letv.core.bean;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * @ClassName: TabTopicVideoListBean
 * @Description: 获取tab栏目的专题视频列表数据实体
 */
public class TabTopicVideoListBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;
    /**
     * The annotation binds the JSON key videoList to this differently named field. Unlike
     * TabIndicatorDataBean, neither bean field has a default, so a response without videoList or
     * textLink leaves its getter returning null.
     */
    @JSONField(name = "videoList")
    private TabVideoListBean tabVideoListBean;
    @JSONField(name = "style")
    private String style;
    @JSONField(name = "textLink")
    private TabTextLinkBean tabTextLinkBean;

    public TabVideoListBean getTabVideoListBean() {
        return tabVideoListBean;
    }

    public void setTabVideoListBean(TabVideoListBean tabVideoListBean) {
        this.tabVideoListBean = tabVideoListBean;
    }

    public TabTextLinkBean getTabTextLinkBean() {
        return tabTextLinkBean;
    }

    public void setTabTextLinkBean(TabTextLinkBean tabTextLinkBean) {
        this.tabTextLinkBean = tabTextLinkBean;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

}
