package com.letv.core.bean;

/**
 * One row of the related list: the playing video itself, a recommended item, or a title.
 */
public class RelateSetBean implements LetvBaseBean {

    private static final long serialVersionUID = 1L;

    public int type;
    public VideoBean tabVideoInfoBean;
    public RecommendBean rect;
    public Title title;
    public RelateBean relate;
    public CmsBean cms;

    public static class Title implements LetvBaseBean {

        private static final long serialVersionUID = 1L;

        public String titleName;
        public int count;
    }
}
