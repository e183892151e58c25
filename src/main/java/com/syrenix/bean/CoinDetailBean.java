/*
 * Serializable record of one coin entry: an operation date string plus integer coin, status and
 * type values.
 */
package com.syrenix.bean;

import java.io.Serializable;

public class CoinDetailBean implements Serializable{
    public String op_date;
    public int coin;
    public int status;
    public int type;
}
