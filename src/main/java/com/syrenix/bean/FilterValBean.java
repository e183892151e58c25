/*
 * Serializable filter option with id, name, key and opposite strings.
 */
package com.syrenix.bean;

import java.io.Serializable;

public class FilterValBean implements Serializable {
    public String id;

    public String name;
    public String key;
    public String opposite;
    /**
     * Takes name before id and leaves key and opposite null.
     */
    public FilterValBean(String name,String id){
        this.name=name;
        this.id=id;
    }
}
