package com.letv.core.bean;

import java.util.ArrayList;

/**
 * The recommended items of the related list.
 */
public class RecommendInfoListBean extends ArrayList<RecommendBean> implements LetvBaseBean {

    private static final long serialVersionUID = 1L;
}
