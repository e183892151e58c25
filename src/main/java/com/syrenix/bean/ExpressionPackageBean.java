/*
 * Serializable pairing of an integer package_id with the url of an expression package.
 */
package com.syrenix.bean;

import java.io.Serializable;

public class ExpressionPackageBean implements Serializable {

    public int package_id;
    public String url;

}
