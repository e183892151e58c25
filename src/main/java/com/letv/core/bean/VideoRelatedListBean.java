/*
 * Keeps an ordered list of RelateSetBean entries for a video's related panel, each tagged with an
 * int type code, and looks entries up by that code. Each method walks the list from the start. One
 * finds the current video, one gathers the recommended items, one finds a list position by video
 * id, and one drops the recommended-title row. All of them share this one list, so removing a row
 * shifts the positions that later lookups return.
 */
package com.letv.core.bean;

import com.letv.core.utils.LogInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

public class VideoRelatedListBean extends ArrayList<RelateSetBean> implements LetvBaseBean,Serializable {
    public static final int VIDEO_RELATED_COUNT = 7;
    public static final int RELATE_CONTENT_TYPE = 1;
    public static final int RELATE_TITLE_TYPE = 2;
    public static final int RECT_TITLE_TYPE = 3;
    public static final int RECT_CONTENT_TYPE = 4;
    public static final int CMS_CONTENT_TYPE = 5;
    /**
     * These are type codes matched against RelateSetBean.type; the methods below pick entries by
     * these values.
     */
    public static final int SELF_VIDEO_TYPE = 6;
    public RecAlbumBean recAlbumInfo;
    private static final long serialVersionUID = 3695482698809595366L;
    private static final String TAG = VideoRelatedListBean.class.getSimpleName();

    /**
     * Returns the tabVideoInfoBean of the first SELF_VIDEO_TYPE entry, or null if the list has
     * none.
     */
    public VideoBean getSelfVideo() {
        VideoBean video = null;
        Iterator iterator = this.iterator();
        RelateSetBean item;

        while (iterator.hasNext()) {
            item = (RelateSetBean) iterator.next();
            if (item.type == SELF_VIDEO_TYPE) {
                video = item.tabVideoInfoBean;
                break;
            }
        }
        return video;
    }

    /**
     * Builds a new list from the rect item of every RECT_CONTENT_TYPE entry, in list order. If
     * nothing matches, an empty list comes back, not null.
     */
    public RecommendInfoListBean getRecommendPlayerLibsList() {
        RecommendInfoListBean recPLDatas = new RecommendInfoListBean();
        Iterator iterator = this.iterator();
        RelateSetBean item;

        while (iterator.hasNext()) {
            item = (RelateSetBean) iterator.next();
            if (item.type == RECT_CONTENT_TYPE) {
                recPLDatas.add(item.rect);
            }
        }
        LogInfo.log(TAG, "getRecommendPlayerLibsList size : " + recPLDatas.size());
        return recPLDatas;
    }

    public RecommendBean videoPlayerLibsToRecommendPlayerLibs(VideoBean videoRecPlayerLibsBean) {
        RecommendBean PLItem;
        if (videoRecPlayerLibsBean == null) {
            PLItem = null;
        }
        else{
            PLItem = new RecommendBean();
            // Id and pid are narrowed with int casts, and the play and duration values are turned
            // into strings.
            PLItem.id = (int) videoRecPlayerLibsBean.getId();
            PLItem.title = videoRecPlayerLibsBean.getNameCn();
            PLItem.pid = (int) videoRecPlayerLibsBean.getPid();
            PLItem.cid = videoRecPlayerLibsBean.getCid();
            PLItem.pay=String.valueOf(videoRecPlayerLibsBean.getPlay());
            PLItem.duration=String.valueOf(videoRecPlayerLibsBean.getDuration());
            PLItem.type=videoRecPlayerLibsBean.getType();
            PLItem.pic320=videoRecPlayerLibsBean.getPic320();
            PLItem.videoType=videoRecPlayerLibsBean.getVideoType();
        }
        return PLItem;
    }

    // Returns 0 when no matching recommended item is found
    public int getListViewSelectionByVid(long vid) {
        int selection=0;
        Iterator iterator = this.iterator();
        RelateSetBean item;

        while (iterator.hasNext()) {
            item = (RelateSetBean) iterator.next();
            // The position counts every entry, not only recommended ones, so it is the index in
            // this whole list. For example, a match at the third entry returns 2.
            if ((item.type == RECT_CONTENT_TYPE) && (item.rect.id == vid)) {
                return selection;
            }
            selection++;
        }
        return 0;
    }

    public void removeRectTitle(){
        RelateSetBean setBean;
        Iterator iterator = this.iterator();
        while(iterator.hasNext()) {
            setBean = (RelateSetBean) iterator.next();
            if (setBean.type == RECT_TITLE_TYPE) {
                LogInfo.log(TAG, "removeRectTitle RECT_TITLE_TYPE");
                // Removal goes through the list, not the iterator, so the break is needed: moving
                // the iterator on after this change would throw ConcurrentModificationException.
                remove(setBean);
                break;
            }
        }
    }
}
