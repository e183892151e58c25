package com.home.protocol;

import com.bean.SyrenixChannelBean;
import com.bean.SyrenixChoiceCardBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A search result made of matched cards, related cards and channels; each list starts empty, so a
 * freshly built result has no null lists.
 */
public class SyrenixSearchVideoResultBean implements Serializable {

    public ArrayList<SyrenixChoiceCardBean> data = new ArrayList();
    public ArrayList<SyrenixChoiceCardBean> related = new ArrayList();
    public ArrayList<SyrenixChannelBean> channels = new ArrayList();

}
