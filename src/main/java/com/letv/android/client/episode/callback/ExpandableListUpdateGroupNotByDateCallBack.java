package com.letv.android.client.episode.callback;

import com.letv.core.bean.VideoListBean;

import java.util.HashMap;

/**
 * Gets a page of an album's episodes (the pages loaded so far, by page number).
 */
public interface ExpandableListUpdateGroupNotByDateCallBack {

    void updateExpandList(int curPage, int groupPosition, HashMap<Integer, VideoListBean> videos);
}
