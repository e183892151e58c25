package com.syrenix.bean;

import java.io.Serializable;

/**
 * coin, power and max_coin are Strings here, as on SyrenixUserBean.
 */
public class UserSignDataBean implements Serializable {

    public String max_coin;
    public String sign_count;
    public String coin;
    public String power;
}
