package com.letv.core.bean;

/**
 * One channel of the live list (LiveBeanLeChannelList).
 */
public class LiveBeanLeChannel implements LetvBaseBean {

    private static final long serialVersionUID = 1L;
}
