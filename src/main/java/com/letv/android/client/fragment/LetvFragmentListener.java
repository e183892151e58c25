package com.letv.android.client.fragment;

/**
 * A fragment that knows its own tag and container, so an activity can add it by itself.
 */
public interface LetvFragmentListener {

    String getTagName();

    int getContainerId();

    int getDisappearFlag();

    void onShow();

    void onHide();
}
