/*
 * Serializable titled group of SyrenixChoiceCardBean cards, with photo, style and union fields.
 */
package com.syrenix.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SyrenixCardGroupBean implements Serializable {

    public String id;
    public String title;
    public int is_union;
    public int style;
    public SyrenixPicBean photo;
    public ArrayList<SyrenixChoiceCardBean> cards = new ArrayList<SyrenixChoiceCardBean>();
    public int union_type;
    public String union_id;

    /**
     * True only when is_union equals 1; 0, 2 or any other value reads as false.
     */
    public boolean isUnion() {
        return is_union == 1;
    }

}
