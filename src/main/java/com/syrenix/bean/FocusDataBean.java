/*
 * Serializable counts of fans and follows together with an integer type.
 */
package com.syrenix.bean;

import java.io.Serializable;

public class FocusDataBean implements Serializable {

    public int type;
    public int fans;
    public int follow;

}
