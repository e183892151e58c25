package com.home.protocol;

import java.io.Serializable;

/**
 * Paging info from a list response: page number, page size, whether more pages exist, and the
 * total.
 */
public class SyrenixListPageBean implements Serializable {
    public int page;
    public int size;
    public boolean more;
    public int total;
}
