/*
 * Serializable search result bundle of matched cards, related cards and channels, each list
 * initialised empty.
 */
package com.syrenix.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SyrenixSearchVideoResultBean implements Serializable {

    public ArrayList<SyrenixChoiceCardBean> data = new ArrayList<SyrenixChoiceCardBean>();
    public ArrayList<SyrenixChoiceCardBean> related = new ArrayList<SyrenixChoiceCardBean>();
    public ArrayList<SyrenixChannelBean> channels = new ArrayList<SyrenixChannelBean>();

}
