/*
 * Binds rows of a half-screen video list in one of two layouts, picked by the isLandscape flag on
 * each getView call: portrait rows carry an image, title, subtitle, duration and play count, while
 * landscape rows carry only a title and optional subtitle. In portrait, getItemViewType splits
 * items into video rows (types 1 and 3) and section header rows (type 2); video rows keep a
 * PortraitViewHolder in the view tag, are cleared by clearViewData and then filled by
 * createVideosList. Both layouts compare each row's id with curId to mark the playing video, and
 * landscape also checks isDownload to turn that marking off. Portrait rows look up per-video
 * download states in downloadVideos. curId, isDownload and the orientation are read at bind time,
 * so they should be set before the list rebinds its rows.
 */
package com.letv.android.client.episode.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.android.client.adapter.LetvBaseAdapter;
import com.letv.android.client.episode.utils.EpisodeUtils;
import com.letv.android.client.utils.UIs;
import com.letv.android.client.widget.LetvImageView;
import com.letv.android.young.client.R;
import com.letv.core.bean.CmsBean;
import com.letv.core.bean.LetvBaseBean;
import com.letv.core.bean.RecommendBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.UIsUtils;

import java.util.HashMap;

/**
 * 半屏视频列表适配器
 * 
 * 条目类型：1、3 为视频条目，2 为分段标题
 */
public class NewDetailHalfVideosListAdapter extends LetvBaseAdapter {

    /**
     * Used to inflate rows, read colours and strings, and get the ImageDownloader instance.
     */
    private Context mContext;
    private TextView videosNumTView;
    private TextView surroundTitle;
    private RelativeLayout detailplayHalfVideoLayout;
    private LinearLayout detailplaySurroundLayout;
    private boolean isLandscape = false;
    /**
     * Maps a video id to a download state number; portrait rows consult it only when the item's
     * getDownload() is 1, and state 4 shows the local marker.
     */
    private HashMap<Long, Integer> downloadVideos = new HashMap<Long, Integer>();
    private TextView jumpDescView;
    private TextView jumpArrowView;
    /**
     * Id of the video now playing; each bound row compares its own id with it to decide the
     * highlight.
     */
    private long curId;
    private long aid;
    /**
     * When true, landscape rows are all drawn unselected, even the one whose id matches curId.
     */
    private boolean isDownload;
    private boolean lock;
    private int same;
    private int special;
    private int count;

    public NewDetailHalfVideosListAdapter(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Resets a recycled portrait holder so text from the previous item can't show through.
     * createVideosList sets the title only when some name field is non-empty, so without this
     * reset a row whose fields are all empty would keep the old title. Only the image view is
     * null-checked; the text views are expected to exist in the inflated layout.
     */
    public void clearViewData(PortraitViewHolder holder) {
        // 清空复用条目的图片和文本
        if (holder.videoImageView != null)
            holder.videoImageView.setImageDrawable(null);
        holder.localTextView.setText("");
        holder.titleView.setText("");
        holder.subTitleView.setText("");
        holder.playNumView.setText("");
        holder.videoTime.setText("");
    }

    /**
     * Read on every getView call, so a change takes effect the next time rows are bound.
     */
    public void setIsLandscape(boolean isLandscape) {
        this.isLandscape = isLandscape;
    }

    /**
     * The ListView contract requires a value from 0 to getViewTypeCount() - 1. A VideoBean with
     * item type 2 gives a header row, and one with type 3 gives a video row. Type 0 and any
     * non-VideoBean item both map to 1. For example, a RecommendBean gets type 1 here.
     */
    @Override
    public int getItemViewType(int position) {
        LetvBaseBean base = (LetvBaseBean) getItem(position);
        if (base instanceof VideoBean) {
            VideoBean videoBean = (VideoBean) base;
            if (videoBean.getItemType() == 0)
                // 未设置类型时按普通视频条目处理
                return 1;
            else
                return ((VideoBean) getItem(position)).getItemType();
        }
        // 非VideoBean类型默认为普通视频条目
        return 1;
    }

    /**
     * Four slots cover the values 1, 2 and 3 that getItemViewType returns, since the range starts
     * at 0.
     */
    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isLandscape) {
            return configurationLandscapeConvertView(position, convertView, parent);
        } else {
            return configurationPortraitConvertView(position, convertView, parent);
        }
    }

    // 推荐专辑（11）与音乐人列表（9）
    private void showRecommendItem(LandscapeViewHolder holder, RecommendBean recommendBean) {
        if (recommendBean.cid == 11) {// 推荐专辑
            holder.text.setText(recommendBean.title);
        } else if (recommendBean.cid == 9) {// 音乐人列表
            holder.text.setText(recommendBean.title);
            if (!TextUtils.isEmpty(recommendBean.starring)) {
                holder.subTitle.setText(recommendBean.starring);
                holder.subTitle.setVisibility(View.VISIBLE);
            }
        } else if (recommendBean.type == 1) {
            holder.text.setText(recommendBean.pidname);
        } else if (recommendBean.type == 3) {
            holder.text.setText(recommendBean.title);
        }
    }

    // 显示视频名称
    private void showVideoItem(LandscapeViewHolder holder, VideoBean videoBean) {
        if (videoBean.getCid() == 11) {// 推荐专辑
            holder.text.setText(videoBean.getNameCn());
        } else if (videoBean.getCid() == 9) {// 音乐人
            holder.text.setText(videoBean.getNameCn());
            if (!TextUtils.isEmpty(videoBean.getSinger())) {
                holder.subTitle.setText(videoBean.getSinger());
                holder.subTitle.setVisibility(View.VISIBLE);
            }
        } else if (!TextUtils.isEmpty(videoBean.getNameCn())) {// 非推荐专辑与音乐人的标题设置
            holder.text.setText(videoBean.getNameCn());
        } else if (!TextUtils.isEmpty(videoBean.getTitle())) {
            holder.text.setText(videoBean.getTitle());
        }
    }

    /**
     * Same cid rules as showVideoItem but for a CmsBean. The final branch always sets nameCn, even
     * when it is empty.
     */
    private void showCmsItem(LandscapeViewHolder holder, CmsBean videoBean) {
        if (videoBean.getCid() == 11) {// 推荐专辑
            holder.text.setText(videoBean.getNameCn());
        } else if (videoBean.getCid() == 9) {// 音乐人
            holder.text.setText(videoBean.getNameCn());
            if (!TextUtils.isEmpty(videoBean.getSinger())) {
                holder.subTitle.setText(videoBean.getSinger());
                holder.subTitle.setVisibility(View.VISIBLE);
            }
        } else {// 非推荐专辑与音乐人的标题设置
            holder.text.setText(videoBean.getNameCn());
        }
    }

    /**
     * 竖屏条目布局
     * 
     * @param position
     * @param convertView
     * @param parent
     * @return View
     */
    private View configurationPortraitConvertView(int position, View convertView, ViewGroup parent) {
        // The item may be null; the header title and createVideosList both guard against that.
        VideoBean videosBean = (VideoBean) getItem(position);
        PortraitViewHolder holder = null;

        LogInfo.log("hong", "NewDetailHalfVideosListAdapter getView " + position);
        int type = getItemViewType(position);

        if (convertView == null) {
            // 半全屏剧集列表样式
            switch (type) {
            case 1:
            case 3:
                convertView = UIsUtils.inflate(mContext, R.layout.letv_detailplay_half_list_item_playerlibs, parent,
                        false);
                holder = new PortraitViewHolder();
                holder.localTextView = (TextView) convertView.findViewById(R.id.videos_list_item_download_state_txt);
                holder.titleView = (TextView) convertView.findViewById(R.id.videos_list_item_title);
                holder.subTitleView = (TextView) convertView.findViewById(R.id.videos_list_item_subtitle);
                holder.playNumView = (TextView) convertView.findViewById(R.id.videos_list_item_playnum);
                holder.videoTime = (TextView) convertView.findViewById(R.id.video_time);
                holder.videoImageView = (LetvImageView) convertView.findViewById(R.id.detail_half_video_image);
                // 推荐视频
                holder.recommendView = convertView.findViewById(R.id.tuijian_view);
                convertView.setTag(holder);
                break;
            // Header rows keep no holder; a recycled header row has its title bound again. The
            // adapter fields point to the most recently inflated header.
            case 2:
                // 头部标题
                convertView = UIsUtils.inflate(mContext, R.layout.letv_detailplay_half_videos_surround_title, parent,
                        false);
                detailplaySurroundLayout = (LinearLayout) convertView.findViewById(R.id.detail_half_videos_count_layout);
                // 头部标题赋值
                surroundTitle = (TextView) convertView.findViewById(R.id.detail_half_videos_surround_title);
                // A null item gives an empty header title instead of a crash.
                surroundTitle.setText(videosBean == null ? "" : videosBean.getTitle());
                break;
            default:
                break;
            }
        } else {
            switch (type) {
            case 1:
            case 3:
                // For types 1 and 3 the recycled view came from the same layout, so its tag is a
                // PortraitViewHolder.
                holder = (PortraitViewHolder) convertView.getTag();
                clearViewData(holder);
                break;
            case 2:
                ((TextView) convertView.findViewById(R.id.detail_half_videos_surround_title))
                        .setText(videosBean == null ? "" : videosBean.getTitle());
                break;
            default:
                break;
            }
        }

        switch (type) {
        case 1:
        case 3:
            // 设置列表子view数据
            createVideosList(curId, holder, videosBean, convertView);
            break;
        default:
            break;
        }
        return convertView;
    }

    /**
     * 横屏条目布局
     * 
     * @param position
     * @param convertView
     * @param parent
     * @return View
     */
    private View configurationLandscapeConvertView(int position, View convertView, ViewGroup parent) {
        LetvBaseBean object = (LetvBaseBean) getItem(position);
        LandscapeViewHolder holder;
        if (convertView == null) {
            holder = new LandscapeViewHolder();
            convertView = UIsUtils.inflate(mContext, R.layout.letv_player_listview_item_playerlibs, parent, false);
            holder.childListItemRootLayout = (FrameLayout) convertView.findViewById(R.id.childListItemRootLayout);
            holder.text = (TextView) convertView.findViewById(R.id.player_movie_item_txt);
            holder.subTitle = (TextView) convertView.findViewById(R.id.videos_list_item_subTitle);
            holder.player_movie_item_layout = (RelativeLayout) convertView.findViewById(R.id.player_movie_item_layout);
            holder.check = convertView.findViewById(R.id.player_movie_item_check);
            holder.localTip = (TextView) convertView.findViewById(R.id.local_tip);
            convertView.setTag(holder);
        } else {
            holder = (LandscapeViewHolder) convertView.getTag();
        }

        ViewGroup.LayoutParams layoutParams = holder.player_movie_item_layout.getLayoutParams();
        holder.player_movie_item_layout.setLayoutParams(layoutParams);

        // Recomputed on each bind from UIs.zoomWidth with inputs 10 and 5, and kept in fields that
        // only this method uses.
        same = UIs.zoomWidth(mContext, 10);
        special = UIs.zoomWidth(mContext, 5);

        // Middle rows get half the gap above and below, so two neighbours add up to about one full
        // gap. For example, if special came out as 5, each side gets 5 / 2 = 2 by integer
        // division, and neighbours are 4 apart. The first row gets no top padding and the last row
        // a full bottom gap. With a single row, the first-row branch wins.
        if (position == 0) {
            // 第一个item
            holder.childListItemRootLayout.setPadding(same, 0, same, special / 2);
        } else if (position == getCount() - 1) {
            // 最后一个item
            holder.childListItemRootLayout.setPadding(same, special / 2, same, special);
        } else {
            holder.childListItemRootLayout.setPadding(same, special / 2, same, special / 2);
        }

        // Stays 0 for any item that is neither VideoBean nor RecommendBean, so such a row counts
        // as current when curId is also 0.
        long id = 0;
        // Hidden before binding so that only cid 9 items with a singer or starring value show a
        // subtitle.
        holder.subTitle.setVisibility(View.GONE);
        if (object instanceof VideoBean) {
            VideoBean videoBean = (VideoBean) object;
            id = videoBean.getId();
            showVideoItem(holder, videoBean);
        } else if (object instanceof RecommendBean) {
            RecommendBean recommendBean = (RecommendBean) object;
            if (recommendBean != null) {
                id = recommendBean.id;
                showRecommendItem(holder, recommendBean);
            }
        }
        // In download mode no row is selected, and the localTip colour is left as it was.
        if (isDownload) {
            holder.player_movie_item_layout.setSelected(false);
        } else {
            // The selected row shows its local tip in white; the others show it in green.
            if (curId == id) {
                holder.player_movie_item_layout.setSelected(true);
                holder.localTip.setTextColor(Color.WHITE);
            } else {
                holder.player_movie_item_layout.setSelected(false);
                holder.localTip.setTextColor(Color.parseColor("#67b716"));
            }
        }
        return convertView;
    }

    /**
     * 初始化半屏子集推荐信息
     * 
     * @param curVideoId
     *            当前播放的视频id
     * @param holder
     *            子view的容器
     * @param videosBean
     *            视频数据
     * @param parentView
     *            条目根view
     */
    private void createVideosList(long curVideoId, PortraitViewHolder holder, VideoBean videosBean, View parentView) {
        if (videosBean == null) {
            return;
        }
        if (videosBean.isHaveSurrVideo()) {
            // -------推荐视频------
            holder.recommendView.setVisibility(View.VISIBLE);
            // Colours and background are fixed here, so a recommended row looks the same even when
            // its id matches curId.
            holder.titleView.setTextColor(mContext.getResources().getColor(R.color.letv_color_ff5c5c5c));
            holder.subTitleView.setTextColor(mContext.getResources().getColor(R.color.letv_color_ff969696));
            parentView.setBackgroundResource(R.drawable.letv_half_play_relate_item_selecter);
            if (!TextUtils.isEmpty(videosBean.getNameCn())) {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(videosBean.getNameCn());
                holder.titleView.setMaxLines(2);// 设置1行显示不全的最多显示两行
            } else if (!TextUtils.isEmpty(videosBean.getTitle())) {
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setText(videosBean.getTitle());
                holder.titleView.setMaxLines(2);// 设置1行显示不全的最多显示两行
            } else {
                holder.titleView.setVisibility(View.GONE);
            }

            // 副标题
            if (!TextUtils.isEmpty(videosBean.getSubTitle())) {
                holder.subTitleView.setSingleLine();
                holder.titleView.setSingleLine();

                holder.subTitleView.setText(videosBean.getSubTitle());
                holder.subTitleView.setVisibility(View.VISIBLE);
            } else {
                holder.subTitleView.setVisibility(View.GONE);
            }

            // 时间显示与角标问题
            if (videosBean.getDuration() != 0 && (videosBean.getAt() == 1 || videosBean.getAt() == 2)) {// 时间显示
                holder.videoTime.setVisibility(View.VISIBLE);
                holder.videoTime.setText(EpisodeUtils.stringForTimeNoHour(videosBean.getDuration() * 1000));
            } else if (!TextUtils.isEmpty(videosBean.getCornerMark())) {
                holder.videoTime.setVisibility(View.VISIBLE);
                holder.videoTime.setText(videosBean.getCornerMark());
            } else {
                holder.videoTime.setVisibility(View.GONE);
            }
            // 播放计数
            holder.playNumView.setVisibility(View.GONE);

            // -----视频图片
            holder.videoImageView.setTag(null);
            // getImageUrl prefers pic300 and falls back to pic320. When both are empty, the
            // pic320_200 address is used instead.
            if (!TextUtils.isEmpty(getImageUrl(videosBean.getPic300(), videosBean.getPic320()))) {
                ImageDownloader.getInstance(mContext).download(holder.videoImageView,
                        getImageUrl(videosBean.getPic300(), videosBean.getPic320()));
            } else {
                ImageDownloader.getInstance(mContext).download(holder.videoImageView, videosBean.getPic320_200());
            }
        } else {
            holder.recommendView.setVisibility(View.GONE);

            // 清空副标题文本
            holder.subTitleView.setText("");
            holder.subTitleView.setVisibility(View.GONE);

            // The cid only decides how the title and subtitle are filled. Cases 3, 4, 14, 16, 20,
            // 22, 23, 1004 and default use the order nameCn, subTitle, title with two lines. Case
            // 11 puts subTitle first. Cases 1, 1001, 2001 and 9 skip subTitle as a title source.
            switch (videosBean.getCid()) {
            case 1:
            case 1001:
            case 2001:
                holder.titleView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(videosBean.getNameCn())) {
                    holder.titleView.setText(videosBean.getNameCn());
                } else if (!TextUtils.isEmpty(videosBean.getTitle())) {
                    holder.titleView.setText(videosBean.getTitle());
                }
                // A subtitle shows only when it is non-empty and the video type key equals that
                // exact literal. Otherwise the title may use two lines.
                if (!TextUtils.isEmpty(videosBean.getSubTitle()) && "180001".equals(videosBean.getVideoTypeKey())) {
                    holder.subTitleView.setVisibility(View.VISIBLE);
                    holder.subTitleView.setText(videosBean.getSubTitle());
                    holder.subTitleView.setSingleLine();
                    holder.titleView.setSingleLine();
                } else {
                    holder.titleView.setMaxLines(2);// 设置1行显示不全的最多显示两行
                }
                break;
            case 3:
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setMaxLines(2);
                if (!TextUtils.isEmpty(videosBean.getNameCn())) {
                    holder.titleView.setText(videosBean.getNameCn());
                } else if (!TextUtils.isEmpty(videosBean.getSubTitle())) {
                    holder.titleView.setText(videosBean.getSubTitle());
                } else if (!TextUtils.isEmpty(videosBean.getTitle())) {
                    holder.titleView.setText(videosBean.getTitle());
                }
                break;
            case 4:
            case 14:
            case 20:
            case 22:
            case 23:
            case 1004:
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setMaxLines(2);
                if (!TextUtils.isEmpty(videosBean.getNameCn())) {
                    holder.titleView.setText(videosBean.getNameCn());
                } else if (!TextUtils.isEmpty(videosBean.getSubTitle())) {
                    holder.titleView.setText(videosBean.getSubTitle());
                } else if (!TextUtils.isEmpty(videosBean.getTitle())) {
                    holder.titleView.setText(videosBean.getTitle());
                }
                break;
            case 9://音乐人
                holder.titleView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(videosBean.getNameCn())) {
                    holder.titleView.setText(videosBean.getNameCn());
                } else if (!TextUtils.isEmpty(videosBean.getTitle())) {
                    holder.titleView.setText(videosBean.getTitle());
                }

                // The subtitle is the musician prefix string followed by the singer. Title and
                // subtitle then share the row on one line each.
                if (!TextUtils.isEmpty(videosBean.getSinger())) {
                    holder.subTitleView.setVisibility(View.VISIBLE);
                    holder.subTitleView.setText(mContext.getResources().getString(R.string.play_half_video_musician_title)
                            + videosBean.getSinger());
                    holder.subTitleView.setSingleLine();
                    holder.titleView.setSingleLine();
                } else {
                    holder.subTitleView.setVisibility(View.GONE);
                    holder.titleView.setMaxLines(2);// 设置1行显示不全的最多显示两行
                }
                break;
            case 11://推荐专辑
                holder.titleView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(videosBean.getSubTitle())) {
                    holder.titleView.setText(videosBean.getSubTitle());
                } else if (!TextUtils.isEmpty(videosBean.getNameCn())) {
                    holder.titleView.setText(videosBean.getNameCn());
                } else if (!TextUtils.isEmpty(videosBean.getTitle())) {
                    holder.titleView.setText(videosBean.getTitle());
                }
                // Cid 11 never shows a subtitle, even though subTitle may already be used as its
                // title.
                holder.subTitleView.setVisibility(View.GONE);
                holder.titleView.setMaxLines(2);// 设置1行显示不全的最多显示两行
                break;
            case 16:
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setMaxLines(2);
                if (!TextUtils.isEmpty(videosBean.getNameCn())) {
                    holder.titleView.setText(videosBean.getNameCn());
                } else if (!TextUtils.isEmpty(videosBean.getSubTitle())) {
                    holder.titleView.setText(videosBean.getSubTitle());
                } else if (!TextUtils.isEmpty(videosBean.getTitle())) {
                    holder.titleView.setText(videosBean.getTitle());
                }
                break;
            default:
                holder.titleView.setVisibility(View.VISIBLE);
                holder.titleView.setMaxLines(2);
                if (!TextUtils.isEmpty(videosBean.getNameCn())) {
                    holder.titleView.setText(videosBean.getNameCn());
                } else if (!TextUtils.isEmpty(videosBean.getSubTitle())) {
                    holder.titleView.setText(videosBean.getSubTitle());
                } else if (!TextUtils.isEmpty(videosBean.getTitle())) {
                    holder.titleView.setText(videosBean.getTitle());
                }
                break;
            }

            // 时间显示与角标问题
            if (videosBean.getDuration() != 0) {
                holder.videoTime.setVisibility(View.VISIBLE);
                holder.videoTime.setText(EpisodeUtils.stringForTimeNoHour(videosBean.getDuration() * 1000));
            } else if (!TextUtils.isEmpty(videosBean.getCornerMark())) {
                holder.videoTime.setVisibility(View.VISIBLE);
                holder.videoTime.setText(videosBean.getCornerMark());
            } else {
                holder.videoTime.setVisibility(View.GONE);
            }

            // 播放计数
            if (videosBean.getPlayCount() != 0) {
                holder.playNumView.setVisibility(View.VISIBLE);
                holder.playNumView.setText(EpisodeUtils.getPlayCountsToStr(videosBean.getPlayCount()));
            } else {
                holder.playNumView.setVisibility(View.GONE);
            }

            // -----视频图片
            if (!TextUtils.isEmpty(getImageUrl(videosBean.getPic300(), videosBean.getPic320()))) {
                ImageDownloader.getInstance(mContext).download(holder.videoImageView,
                        getImageUrl(videosBean.getPic300(), videosBean.getPic320()));
            } else {
                ImageDownloader.getInstance(mContext).download(holder.videoImageView, videosBean.getPic320_200());
            }

            // -1 means there is no download record. It stays -1 unless the item allows download
            // (getDownload() == 1) and downloadVideos has its id.
            int downloadState = -1;
            if (videosBean.getDownload() == 1) {
                if (downloadVideos.size() > 0 && downloadVideos.containsKey(videosBean.getId())) {
                    downloadState = downloadVideos.get(videosBean.getId());
                }
            }

            // A known state of 4 shows the marker in green. Any other known state removes it from
            // the layout with GONE. With no record it becomes INVISIBLE, which hides it but keeps
            // its space.
            if (downloadState >= 0) {
                // 状态4表示已下载完成
                if (downloadState == 4) {
                    holder.localTextView.setVisibility(View.VISIBLE);
                    holder.localTextView.setTextColor(mContext.getResources().getColor(R.color.letv_color_ff67b716));
                } else {
                    holder.localTextView.setVisibility(View.GONE);
                }
            } else {
                holder.localTextView.setVisibility(View.INVISIBLE);
                parentView.setBackgroundResource(R.color.letv_color_00ffffff);
            }

            // 当前播放的视频高亮显示
            if (curVideoId == videosBean.getId()) {
                holder.titleView.setTextColor(mContext.getResources()
                        .getColor(com.letv.android.sdk.R.color.letv_color_ffffffff));
                holder.subTitleView.setTextColor(mContext.getResources()
                        .getColor(com.letv.android.sdk.R.color.letv_color_ffffffff));
                holder.playNumView.setTextColor(mContext.getResources()
                        .getColor(com.letv.android.sdk.R.color.letv_color_ffffffff));
                holder.playNumView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.letv_playnum_select, 0, 0, 0);
                parentView.setBackgroundResource(com.letv.android.sdk.R.color.letv_color_ff00a0e9);
            } else {
                holder.titleView.setTextColor(mContext.getResources().getColor(R.color.letv_color_ff5c5c5c));
                holder.subTitleView.setTextColor(mContext.getResources().getColor(R.color.letv_color_ff969696));
                holder.playNumView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.letv_playnum_normal, 0, 0, 0);
                holder.playNumView.setTextColor(mContext.getResources().getColor(R.color.letv_color_ff969696));
                parentView.setBackgroundResource(R.drawable.letv_half_play_relate_item_selecter);
            }
        }
    }

    /**
     * Returns pic300 unless it is empty, otherwise pic320 as it is. For example, ("", "b") gives
     * "b", and (null, null) gives null, which makes the caller fall back to pic320_200.
     */
    private String getImageUrl(String pic300, String pic320) {
        if (TextUtils.isEmpty(pic300)) {
            return pic320;
        }
        return pic300;
    }

    public long getCurId() {
        return curId;
    }

    /**
     * Rows already on screen keep their highlight until they are bound again.
     */
    public void setCurId(long curId) {
        this.curId = curId;
    }

    public long getAid() {
        return aid;
    }

    /**
     * Stored and returned only; no binding code here reads it.
     */
    public void setAid(long aid) {
        this.aid = aid;
    }

    public boolean isDownload() {
        return isDownload;
    }

    /**
     * Sets a flag that unLock clears; nothing in the binding paths reads it.
     */
    public void lock() {
        lock = true;
    }

    public void unLock() {
        lock = false;
    }

    /**
     * Read by landscape binding; portrait rows ignore it.
     */
    public void setDownload(boolean isDownload) {
        this.isDownload = isDownload;
    }

    /**
     * Holds the views of a portrait video row (types 1 and 3) and is kept in the row's tag. Header
     * rows never get one.
     */
    public class PortraitViewHolder {
        public TextView localTextView;
        public TextView titleView;
        public TextView subTitleView;
        public View recommendView;

        public TextView playNumView;
        public TextView videoTime;
        public LetvImageView videoImageView;
    }

    /**
     * Holds the views of a landscape row and is kept in its tag. subTitle is private, but the
     * outer adapter can still reach it because this is an inner class.
     */
    public class LandscapeViewHolder {
        public FrameLayout childListItemRootLayout;
        public TextView text;
        private TextView subTitle;
        public RelativeLayout player_movie_item_layout;
        /** 选中的标记 */
        public View check;
        /** 本地已下载的说明 */
        public TextView localTip;
    }
}
