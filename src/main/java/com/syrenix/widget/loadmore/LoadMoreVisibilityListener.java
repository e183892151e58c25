/*
 * Callback pair for reacting when a load-more footer is hidden or shown.
 */
package com.syrenix.widget.loadmore;

public interface LoadMoreVisibilityListener {
    
    public void onFooterHide();
    
    public void onFooterShow();
}
