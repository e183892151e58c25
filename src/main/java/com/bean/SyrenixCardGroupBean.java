/*
 * A serializable group of choice cards with a title, an integer style, a photo and union fields.
 * isUnion turns the is_union flag into a boolean.
 */
package com.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 分组卡片
 */
public class SyrenixCardGroupBean implements Serializable {
    /**
     * {
     "title": "",
     "style": "",
    "cards": []
    "photo": {
    "url_1": "",
    "url_1": "",
    }
    },
     */
    public String                            id;
    public String                            title;
    public int                               style;
    public SyrenixPicBean                      photo;
    public int is_union;
    public int union_type;
    public String union_id;
    public ArrayList<SyrenixChoiceCardBean> cards = new ArrayList<SyrenixChoiceCardBean>();


    /**
     * True only when is_union is exactly 1, so 0, 2 or any other value gives false.
     */
    public boolean isUnion() {
        return is_union == 1;
    }

}
