/*
 * Serializable paging state: page size, page number, total and a flag for more pages.
 */
package com.syrenix.bean;

import java.io.Serializable;

public class SyrenixListPageBean implements Serializable {

    public int size;
    public int page;
    public int total;
    public boolean more;

}
