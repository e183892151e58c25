// Stand-in for the page ids of Letv's statistics SDK, as the player's reports name them.
package com.letv.datastatistics.util;

public class PageIdConstant {

    public static final String halpPlayPage = "halfPlayPage";

    public static final String fullPlayPage = "fullPlayPage";

    public static final String localPage = "localPage";
}
