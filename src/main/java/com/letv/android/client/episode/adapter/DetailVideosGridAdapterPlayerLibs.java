/*
 * Binds VideoBean items to episode cells in one of two layouts chosen by isLandscape. Each cell
 * shows an episode label and highlights the item whose id equals curId. The landscape cell can
 * also switch to a plain download style. The portrait cell greys out episodes that the play-record
 * database reports as watched, and it records the row position of the current item. Callers set
 * curId, isDownload and isLandscape before the list binds rows, and they read the highlighted
 * position back through getCurPosition.
 */
package com.letv.android.client.episode.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.letv.android.client.adapter.LetvBaseAdapter;
import com.letv.android.young.client.R;
import com.letv.core.bean.VideoBean;
import com.letv.core.db.PlayRecordHandler;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.UIsUtils;

/**
 * 点播、选集Adapter
 * 
 * 
 */
public class DetailVideosGridAdapterPlayerLibs extends LetvBaseAdapter {

    private Context mContext;
    /**
     * Id of the item to highlight; at its default of 0 only a video with id 0 matches.
     */
    private long curId;
    /**
     * Stays -1 until a portrait row matching curId is bound or setCurPosition is called.
     */
    private int curPosition = -1;
    private boolean isDownload;

    public DetailVideosGridAdapterPlayerLibs(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }
    
    @Override
    public int getViewTypeCount() {
        return super.getViewTypeCount();
    }

    @Override
    public int getCount() {
        return super.getCount();
    }       

    /**
     * Read when a row view is first created, so a recycled row keeps the layout and ViewHandler
     * fields it was inflated with.
     */
    private boolean isLandscape = false;

    public void setIsLandscape(boolean isLandscape) {
        this.isLandscape = isLandscape;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The adapter's items are cast here, so each one must be a VideoBean.
        VideoBean video = (VideoBean) getItem(position);
        ViewHandler vh;
        if (convertView == null) {
            vh = new ViewHandler();
            // Only the landscape branch fills checkImageView and only the portrait branch fills
            // play_layout, so each display branch below uses just the fields its layout set.
            if (isLandscape) {
                convertView = UIsUtils.inflate(mContext, R.layout.letv_player_gridview_item_playerlibs, parent, false);
                vh.checkImageView = (ImageView) convertView.findViewById(R.id.player_episode_item_check);
                vh.play_episode = (TextView) convertView.findViewById(R.id.player_episode_item_txt);
                vh.downloadStateTxt = (TextView) convertView.findViewById(R.id.local_tip);
            } else {
                convertView = UIsUtils.inflate(mContext, R.layout.letv_detailplay_half_videos_grid_item_playerlibs, parent, false);
                vh.play_layout = convertView.findViewById(R.id.videos_grid_item_play);
                vh.play_episode = (TextView) convertView.findViewById(R.id.videos_grid_item_play_episode);
                vh.downloadStateTxt = (TextView) convertView.findViewById(R.id.videos_grid_item_download_state_txt_play);
            }
            convertView.setTag(vh);
        } else {
            vh = (ViewHandler) convertView.getTag();
        }

        // 标题是否是数字
        if (isLandscape) {
            // A type key of "180001" shows the bare episode; any other appends 预, so episode "12"
            // reads "12预".
            if ("180001".equals(video.getVideoTypeKey())) {
                vh.play_episode.setText(String.valueOf(video.getEpisode()));
            } else {
                vh.play_episode.setText(video.getEpisode() + "预");
            }
            // Download mode drops the selection highlight and hides the download text and check
            // image.
            if (isDownload) {
                vh.play_episode.setSelected(false);
                vh.downloadStateTxt.setVisibility(View.GONE);
                vh.checkImageView.setVisibility(View.GONE);
            } else {
                // Both states set background, selection and colors explicitly, because a recycled
                // cell may carry the other state.
                vh.checkImageView.setVisibility(View.GONE);
                //当前播放的内容显示为选中
                if (curId == video.getId()) {
                    vh.play_episode.setSelected(true);
                    vh.play_episode.setBackgroundResource(R.drawable.letv_player_girdview_item_blue_selecter);
                    vh.play_episode.setTextColor(0xffffffff);
                    vh.downloadStateTxt.setTextColor(0xffffffff);
                } else {
                    vh.play_episode.setBackgroundResource(R.drawable.letv_player_girdview_item_selecter);
                    vh.play_episode.setSelected(false);
                    vh.play_episode.setTextColor(0xffffffff);
                    vh.downloadStateTxt.setTextColor(mContext.getResources().getColor(R.color.letv_color_67b716));
                }
            }
        } else {
            //根据实际显示的集数做判断
            if ("180001".equals(video.getVideoTypeKey())) {
                vh.play_episode.setText(String.valueOf(video.getEpisode()));
            } else if (!TextUtils.isEmpty(video.getEpisode())) {
                vh.play_episode.setText(video.getEpisode() + "预");
            } else {
                vh.play_episode.setText(video.getPorder() + "预");
            }
            // White is set first, because a recycled cell may still carry the blue current-item
            // background.
            vh.play_layout.setBackgroundResource(com.letv.android.sdk.R.color.letv_color_ffffffff);
            vh.downloadStateTxt.setVisibility(View.GONE);
            if (curId == video.getId()) {
                vh.play_layout.setBackgroundResource(com.letv.android.sdk.R.color.letv_color_ff00a0e9);
                // 缓存位置
                curPosition = position;
                vh.play_episode.setTextColor(mContext.getResources().getColor(com.letv.android.sdk.R.color.letv_color_ffffffff));
                vh.downloadStateTxt.setTextColor(mContext.getResources().getColor(com.letv.android.sdk.R.color.letv_color_ffffffff));
            } else {
                // Runs a play-record query for every non-current row each time that row is bound;
                // a watched episode gets grey text.
                boolean isWatched = new PlayRecordHandler(mContext).queryPlayTraceByWatchedStatus(video.getId());
                if (isWatched) {
                    LogInfo.log("hong", "isWatched: " + isWatched);
                    vh.play_episode.setTextColor(mContext.getResources().getColor(R.color.letv_color_ffcccccc));
                } else {
                    vh.play_episode.setTextColor(mContext.getResources().getColor(com.letv.android.sdk.R.color.letv_color_ff444444));
                }
                vh.downloadStateTxt.setTextColor(mContext.getResources().getColor(R.color.letv_color_ff67b716));
            }
        }
        
        return convertView;
    }

	public void setCurId(long curId) {
		this.curId = curId;
	}

	public void setDownload(boolean isDownload) {
		this.isDownload = isDownload;
	}

	public int getCurPosition() {
		return curPosition;
	}

	public void setCurPosition(int curPosition) {
		this.curPosition = curPosition;
	}

    // 点播、选集各个控件
    private class ViewHandler {
        /**
         * Episode label, set in both layouts.
         */
        private TextView play_episode;
        private ImageView checkImageView;
        private View play_layout;
        private TextView downloadStateTxt;
    }

}
