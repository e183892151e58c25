/*
 * Adapts a VideoRelatedListBean list into rows of two kinds: video items drawn as RelateItem views
 * and section titles drawn as text headers. Each row's view type is the bean's own type field. The
 * adapter always reads the list it was given and holds no copy. setCurID and setIsVipTab change
 * later bindings only, so callers refresh the list after calling them.
 */
package com.letv.android.client.episode.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.letv.android.client.episode.widget.RelateItem;
import com.letv.android.young.client.R;
import com.letv.core.bean.RelateSetBean;
import com.letv.core.bean.VideoRelatedListBean;

/**
 * 详情半屏播放: 相关adapter
 * 
 * 
 * @ClassName: HalfRelatedAdapter
 */
public class HalfRelatedAdapter extends BaseAdapter {
    private static final String TAG = HalfRelatedAdapter.class.getSimpleName();
    private Context mContext;
    private VideoRelatedListBean mRelatedBeanArray;
    private boolean isVipTab;//判断当前视频是否是会员视频
    private boolean isNormalVideo;
    /**
     * Id passed to each RelateItem so it can mark the current video.
     */
    private long curID;

    /**
     * relatedBeanArray must not be null: getCount and getItem call it directly.
     */
    public HalfRelatedAdapter(Context context, VideoRelatedListBean relatedBeanArray) {
        super();
        mContext = context;
        mRelatedBeanArray = relatedBeanArray;

    }

    public void setIsNormalVideo(boolean isNormal) {
        this.isNormalVideo = isNormal;
    }

    @Override
    public int getCount() {
        return mRelatedBeanArray.size();
    }

    @Override
    public Object getItem(int position) {
        return mRelatedBeanArray.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The bean's type doubles as the view type, so convertView passed back is always from the same
     * layout group.
     */
    @Override
    public int getItemViewType(int position) {
        RelateSetBean relateSetBean = mRelatedBeanArray.get(position);
        return relateSetBean.type;
    }

    public void setCurID(long curId) {
        this.curID = curId;
    }

    /**
     * 用于判断是否是会员点播
     * 
     * @param isvip
     */
    public void setIsVipTab(boolean isvip) {
        this.isVipTab = isvip;
    }

    /**
     * ListView requires every getItemViewType value to be from 0 to 6, so each RelateSetBean.type
     * must lie in that range.
     */
    @Override
    public int getViewTypeCount() {
        return 7;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        /*convertView给item的view赋值*/
        RelateSetBean relateSetBean;
        // Reused as-is when non-null; the matching view type guarantees it has this group's
        // layout.
        View view = convertView;
        switch (type) {
            // 视频条目
            case VideoRelatedListBean.RELATE_CONTENT_TYPE:
            case VideoRelatedListBean.RECT_CONTENT_TYPE:
            case VideoRelatedListBean.CMS_CONTENT_TYPE:
            case VideoRelatedListBean.SELF_VIDEO_TYPE:{
                relateSetBean = mRelatedBeanArray.get(position);
                if (view == null) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.letv_detail_half_play_related_view_item_playlibs, null);
                }
                RelateItem itemView = null;
                // Binding only happens when the inflated root is a RelateItem; any other root is
                // returned unbound.
                if (view instanceof RelateItem) {
                    itemView = (RelateItem) view;
                    itemView.bindView(relateSetBean);
                    itemView.setItemIsSelect(curID);
                }
                break;
	         }
            case VideoRelatedListBean.RELATE_TITLE_TYPE://相关
            case VideoRelatedListBean.RECT_TITLE_TYPE:{//您可能喜欢的
                relateSetBean = mRelatedBeanArray.get(position);
                if (view == null) {
                    view = LayoutInflater.from(mContext).inflate(R.layout.letv_detail_half_play_relate_title, null);
                }

                // The null check skips text setting when the title layout lacks this view.
                TextView likeTextView = (TextView) view.findViewById(R.id.detail_half_related_like);
                if (likeTextView != null) {
                    // RELATE_TITLE_TYPE gets the related header. The other title type picks the
                    // VIP or regular "you may like" string from isVipTab.
                    if (relateSetBean.type == VideoRelatedListBean.RELATE_TITLE_TYPE) {
                        likeTextView.setText(R.string.detail_half_player_relate);
                    } else {
                        if (isVipTab) {
                            likeTextView.setText(R.string.detail_half_player_relate_youlike_vip);
                        } else {
                            likeTextView.setText(R.string.detail_half_player_relate_youlike);
                        }
                    }
                }
                break;
               }
        }
        // For types outside both groups, convertView is returned exactly as passed.
        return view;
    }
}
