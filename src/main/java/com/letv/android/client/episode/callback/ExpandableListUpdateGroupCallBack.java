package com.letv.android.client.episode.callback;

import com.letv.core.bean.AlbumNewListByDateBean;

/**
 * Gets the episodes of a month of a by-date album.
 */
public interface ExpandableListUpdateGroupCallBack {

    void updateExpandList(AlbumNewListByDateBean bean);
}
