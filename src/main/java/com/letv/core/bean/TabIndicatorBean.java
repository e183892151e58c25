/*
 * One tab indicator on the video details page: a type, an isCurrent flag kept as a String rather
 * than a boolean, and the data shown for that tab.
 */
package com.letv.core.bean;

/**
 * 视频details中相关信息相关Indicator data bean
 */
public class TabIndicatorBean implements LetvBaseBean {

    private static final long serialVersionUID = 2773971370060097021L;
    private String type;
    private String isCurrent;
    /**
     * Starts as an empty TabIndicatorDataBean, so getTabIndicatorData returns non-null unless a
     * null is set.
     */
    private TabIndicatorDataBean tabIndicatorData = new TabIndicatorDataBean();

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getIsCurrent() {
        return isCurrent;
    }

    public void setIsCurrent(String isCurrent) {
        this.isCurrent = isCurrent;
    }

    public TabIndicatorDataBean getTabIndicatorData() {
        return tabIndicatorData;
    }

    public void setTabIndicatorData(TabIndicatorDataBean tabIndicatorData) {
        this.tabIndicatorData = tabIndicatorData;
    }

}
