/*
 * A serializable holder for a single session token string.
 */
package com.bean;

import java.io.Serializable;

public class SyrenixUserSessionBean implements Serializable {
    public String token;
}
