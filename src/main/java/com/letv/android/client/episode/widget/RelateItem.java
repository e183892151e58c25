/*
 * Renders one row of a related-videos list and its selected look. onFinishInflate caches the child
 * views. bindView(RelateSetBean) then resets them with initItemView and passes the row to one of
 * four overloads, chosen by the set's type. The VideoBean, RecommendBean and RelateBean paths fill
 * poster, score, play count and update text through setCommonView, then rearrange the title,
 * director and actor lines through setShowByCid, keyed on category id and content type.
 * setItemIsSelect reads the beans stored by binding, so it must be called after bindView.
 */
package com.letv.android.client.episode.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.letv.android.client.episode.utils.EpisodeUtils;
import com.letv.android.client.widget.LetvImageView;
import com.letv.android.young.client.R;
import com.letv.core.bean.CmsBean;
import com.letv.core.bean.RecommendBean;
import com.letv.core.bean.RelateBean;
import com.letv.core.bean.RelateSetBean;
import com.letv.core.bean.VideoBean;
import com.letv.core.bean.VideoRelatedListBean;
import com.letv.core.download.image.ImageDownloader;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;

public class RelateItem extends RelativeLayout {
    private static final String TAG = RelateItem.class.getSimpleName();
    /**
     * Assigned only by the two- and three-argument constructors; every resource lookup and image
     * download goes through it.
     */
    private Context mContext;

    private LetvImageView image;
    private TextView title, update, actor, directory, score, playCount, movieType;
    private View recommendViewIcon;
    /**
     * Row bound by the last bindView call; setItemIsSelect logs and returns while this is null.
     */
    private RelateSetBean mRelatedBean;
    /**
     * Cleared on every bindView and set again only by the VideoBean overload, so the self-video
     * match can only succeed for SELF_VIDEO_TYPE rows.
     */
    private VideoBean mTabVideoInfoBean;
    private TextView downloadState;

    public RelateItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
    }

    public RelateItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public RelateItem(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        actor = (TextView) findViewById(R.id.half_play_relate_actor);
        image = (LetvImageView) findViewById(R.id.half_play_relate_image);
        update = (TextView) findViewById(R.id.half_play_relate_update);
        title = (TextView) findViewById(R.id.half_play_relate_title);
        score = (TextView) findViewById(R.id.half_play_relate_score);
        directory = (TextView) findViewById(R.id.half_play_relate_info);
        playCount = (TextView) findViewById(R.id.half_play_relate_info_playnum);
        recommendViewIcon = findViewById(R.id.recommend_view_icon);
        movieType = (TextView) findViewById(R.id.half_play_relate_movie_type);
        downloadState = (TextView) findViewById(R.id.half_download_state_text_view);
    }

    /**
     * 判断是否是Rect相关视频
     */
    private boolean isRectVideoEqual(long rectVid) {
        // A rect id of 0 never matches, so passing 0 cannot select a recommendation row.
        if (mRelatedBean != null && mRelatedBean.rect != null && mRelatedBean.rect.id != 0 && mRelatedBean.rect.id == rectVid) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是自身视频
     */
    private boolean isSelfVideoVideEqual(long vid) {
        // Compares against getId(), whereas bindView takes getVid() for the download-state id; an
        // id of 0 never matches.
        if (mTabVideoInfoBean != null && 0 != mTabVideoInfoBean.getId() && vid == mTabVideoInfoBean.getId()) {
            return true;
        }
        return false;
    }

    /**
     * Recolors the already bound row: white text on a solid blue background when vid matches the
     * bound rect or self video, grey text on the selector background otherwise. The score color is
     * the same in both states.
     */
    public void setItemIsSelect(long vid) {
        if (mRelatedBean == null) {
            LogInfo.log(TAG, "mRelatedBean == null !!! ");
            return;
        }
        if (isRectVideoEqual(vid) || isSelfVideoVideEqual(vid)) {
            // 选中状态
            title.setTextColor(mContext.getResources().getColor(com.letv.android.sdk.R.color.letv_color_ffffffff));
            directory.setTextColor(mContext.getResources().getColor(com.letv.android.sdk.R.color.letv_color_ffffffff));
            actor.setTextColor(mContext.getResources().getColor(com.letv.android.sdk.R.color.letv_color_ffffffff));
            // The play-count icon is swapped only when binding left the count visible, meaning a
            // non-empty, non-"0" count was found.
            if (playCount.getVisibility() == View.VISIBLE) {
                Drawable draw = mContext.getResources().getDrawable(R.drawable.letv_playnum_select);
                draw.setBounds(0, 0, 16, 16);
                playCount.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
                playCount.setCompoundDrawablePadding(10);
                playCount.setTextColor(mContext.getResources().getColor(com.letv.android.sdk.R.color.letv_color_ffffffff));
            }
            score.setTextColor(mContext.getResources().getColor(com.letv.android.sdk.R.color.letv_color_ff00a0e9));
            setBackgroundResource(R.color.letv_color_5895ed);
        } else {
            // 正常状态
            title.setTextColor(mContext.getResources().getColor(R.color.letv_color_444444));
            directory.setTextColor(mContext.getResources().getColor(R.color.letv_color_a1a1a1));
            actor.setTextColor(mContext.getResources().getColor(R.color.letv_color_a1a1a1));
            if (playCount.getVisibility() == View.VISIBLE) {
                Drawable draw = mContext.getResources().getDrawable(R.drawable.letv_playnum_normal);
                draw.setBounds(0, 0, 16, 16);
                playCount.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
                playCount.setCompoundDrawablePadding(10);
                playCount.setTextColor(mContext.getResources().getColor(R.color.letv_color_a1a1a1));
            }
            score.setTextColor(mContext.getResources().getColor(com.letv.android.sdk.R.color.letv_color_ff00a0e9));
            setBackgroundResource(R.drawable.letv_half_play_relate_item_selecter);
        }
    }

    /**
     * Binding assumes the branch's bean is non-null: a RECT row needs rect and a SELF_VIDEO row
     * needs tabVideoInfoBean, or the id read throws. vid stays 0 for RELATE and CMS rows and for
     * unknown types. An unknown type leaves only the reset views.
     */
    public void bindView(RelateSetBean relateSetBean) {
        this.mRelatedBean = relateSetBean;
        this.mTabVideoInfoBean = null;
        // Must run before the overloads, because recycled rows still carry the previous row's
        // visibility and text, and each overload hides only what it decides to hide.
        initItemView();
        long vid = 0;
        if (relateSetBean.type == VideoRelatedListBean.RECT_CONTENT_TYPE) {
            vid = relateSetBean.rect.id;
            RecommendBean bean = relateSetBean.rect;
            bindView(bean);
        } else if (relateSetBean.type == VideoRelatedListBean.RELATE_CONTENT_TYPE) {
            RelateBean bean = relateSetBean.relate;
            bindView(bean);
        } else if (relateSetBean.type == VideoRelatedListBean.CMS_CONTENT_TYPE) {
            CmsBean bean = relateSetBean.cms;
            bindView(bean);
        } else if (relateSetBean.type == VideoRelatedListBean.SELF_VIDEO_TYPE) {
            vid = relateSetBean.tabVideoInfoBean.getVid();
            bindView(relateSetBean.tabVideoInfoBean);
        }
        showDownloadState(vid);
    }

    // 空实现
    private void showDownloadState(long vid) {

    }

    /**
     * Passes empty score, now-episodes, isEnd and director/starring. With type "1" the empty isEnd
     * reaches the hide branch of setCommonView, so no episode text appears and the score stays
     * hidden.
     */
    private void bindView(VideoBean bean) {
        if (bean == null)
            return;
        mTabVideoInfoBean = bean;
        title.setText(bean.getNameCn());
        // getPlayCount, getType, getDuration and getCornerMark are joined to "" to give strings,
        // so a numeric duration of 0 becomes "0" and counts as absent.
        setCommonView("", "" + bean.getPlayCount(), "", bean.getPic320(), bean.getEpisode(), "", "" + bean.getType(), "" + bean.getDuration(), "" + bean.getCornerMark(), bean.getCid());
        setShowByCid("" + bean.getCid(), "", "", bean.getSinger(), "" + bean.getDuration(), "" + bean.getType(), bean.getVideoType(), bean.getArea(), bean.getReleaseDate(), bean.getSubCategory(), bean.getStyle(), bean.getSubTitle(), bean.getScore(), "", bean.getGuest(), bean.getCornerMark());
    }

    private void bindView(CmsBean bean) {
        if (bean == null) {
            return;
        }
        // CMS rows skip setCommonView and setShowByCid: they show the recommend badge and poster,
        // and the subtitle alone decides between a one-line title with subtitle and a two-line
        // title.
        recommendViewIcon.setVisibility(View.VISIBLE);

        image.setImageResource(R.drawable.letv_poster_defualt_pic);
        ImageDownloader.getInstance(mContext).download(image, bean.getMobilePic());

        if (TextUtils.isEmpty(bean.getSubTitle())) {
            directory.setVisibility(View.GONE);
            setTextView2Line(title);
            title.setMaxLines(2);
        } else {
            directory.setVisibility(View.VISIBLE);
            setTextViewSingleLine(title);
            directory.setText(bean.getSubTitle());
        }
        title.setText(bean.getNameCn());
        update.setVisibility(View.GONE);
        score.setVisibility(View.GONE);
        actor.setVisibility(View.GONE);
        playCount.setVisibility(View.GONE);
        movieType.setVisibility(View.GONE);
    }

    private void bindView(RecommendBean bean) {
        if (bean == null) {
            return;
        }
        // The title comes from getTitle, which chooses among pidname, title and subname by content
        // type.
        title.setText(getTitle(bean));

        setCommonView(bean.score, bean.playCount, String.valueOf(bean.nowEpisodes), bean.pic320, String.valueOf(bean.episode), String.valueOf(bean.isEnd), String.valueOf(bean.type), bean.duration, bean.cornerMark, bean.cid);
        setShowByCid(String.valueOf(bean.cid), bean.director, bean.starring, bean.singer, bean.duration, String.valueOf(bean.type), bean.videoType, bean.dataArea, bean.releaseDate, bean.subCategory, bean.style, bean.subname, bean.score, bean.pidsubtitle, bean.guest, bean.cornerMark);
    }

    private void bindView(RelateBean relateBean) {
        if (relateBean == null) {
            return;
        }
        title.setText(relateBean.nameCn);

        // The poster URL stays "" when the bean has no picture collection.
        String pic = "";
        if (relateBean.picCollections != null) {
            pic = relateBean.picCollections.pic320;
        }

        // A cid that is null or not numeric reads as 0 here, as in setShowByCid.
        setCommonView(relateBean.score, relateBean.playCount, relateBean.nowEpisodes, pic, relateBean.episode, relateBean.isEnd, relateBean.type, relateBean.duration, relateBean.cornerMark, BaseTypeUtils.stoi(relateBean.cid));
        setShowByCid(relateBean.cid, relateBean.directory, relateBean.starring, null, relateBean.duration, relateBean.type, relateBean.albumTypeKey, relateBean.area, relateBean.releaseDate, relateBean.subCategory, relateBean.style, relateBean.subTitle, relateBean.score, relateBean.pidsubtitle, "", relateBean.cornerMark);
    }

    private void setUpdateViewDuration(String duration) {
        // Duration is in seconds: "125" becomes 125000 ms before formatting. A non-numeric value
        // logs and formats as 0.
        if (!TextUtils.isEmpty(duration) && !"0".equals(duration)) {
            update.setVisibility(View.VISIBLE);
            long durationLong = 0;
            try {
                durationLong = Long.parseLong(duration);
            } catch (Exception e) {
                e.printStackTrace();
            }
            update.setText(EpisodeUtils.stringForTimeNoHour(durationLong * 1000));
            update.setVisibility(View.VISIBLE);
        } else {
            update.setVisibility(View.GONE);
        }
    }

    /**
     * Everything except cid arrives as a string, and "0" or empty means absent. type and isEnd
     * must be non-null because equals is called on them.
     */
    private void setCommonView(String score, String playCount, String nowEpisodes, String pic, String episode, String isEnd, String type, String duration, String cornerMark, int cid) {

        // The default poster is set first, so a recycled row never shows the old picture while the
        // download runs.
        image.setImageResource(R.drawable.letv_poster_defualt_pic);
        ImageDownloader.getInstance(mContext).download(image, pic);

        // For example, "8.5" shows as "8.5分", while "0" or empty hides the view. setShowByCid
        // later hides it again in every case.
        if (TextUtils.isEmpty(score) || "0".equals(score)) {
            this.score.setVisibility(View.GONE);
        } else {
            this.score.setVisibility(View.VISIBLE);
            this.score.setText(score + "分");
        }
        if (TextUtils.isEmpty(playCount) || "0".equals(playCount)) {
            this.playCount.setVisibility(View.GONE);
        } else {
            this.playCount.setVisibility(View.VISIBLE);

            Drawable draw = mContext.getResources().getDrawable(R.drawable.letv_playnum_select);
            draw.setBounds(0, 0, 16, 16);
            this.playCount.setCompoundDrawablesWithIntrinsicBounds(draw, null, null, null);
            this.playCount.setCompoundDrawablePadding(7);
            this.playCount.setTextColor(mContext.getResources().getColor(com.letv.android.sdk.R.color.letv_color_ffffffff));
            // Trimmed, then parsed and formatted by EpisodeUtils.
            this.playCount.setText(EpisodeUtils.getPlayCountsToStr(EpisodeUtils.stringToLong2(playCount.trim())));
        }

        int epDigit = 0;
        // isDigitsOnly rejects text such as "12a", which leaves the count at 0 instead of throwing
        // in Integer.valueOf.
        if (!TextUtils.isEmpty(episode) && TextUtils.isDigitsOnly(episode)) {
            epDigit = Integer.valueOf(episode);
        }
        int nowEpDigit = 0;
        if (!TextUtils.isEmpty(nowEpisodes) && TextUtils.isDigitsOnly(nowEpisodes)) {
            nowEpDigit = Integer.valueOf(nowEpisodes);
        }

        // Type "1" rows show episode progress. For example, isEnd "0", nowEpisodes "12", cid 2
        // uses detailplay_half_episode_update_to with "12"; cid 11 uses the week wording instead.
        // Any isEnd other than "1" or "0" hides the view.
        if (type.equals("1")) {
            if (isEnd.equals("1")) {
                // 完结
                if (epDigit > 0) {
                    if (cid == 11) {
                        update.setText(mContext.getResources().getString(R.string.detailplay_half_week_update_over, episode));
                    } else {
                        update.setText(mContext.getResources().getString(R.string.detailplay_half_episode_over, episode));
                    }
                } else {
                    update.setVisibility(View.GONE);
                }
            } else if (isEnd.equals("0")) {
                // 未完结
                if (nowEpDigit > 0) {
                    if (cid == 11) {
                        update.setText(mContext.getResources().getString(R.string.detailplay_half_week_update_to, nowEpisodes));
                    } else {
                        update.setText(mContext.getResources().getString(R.string.detailplay_half_episode_update_to, nowEpisodes));
                    }
                } else {
                    update.setVisibility(View.GONE);
                }
            } else {
                update.setVisibility(View.GONE);
            }
        } else {
            // Other types prefer a formatted duration, fall back to the corner mark text, and
            // otherwise hide the view.
            if (!TextUtils.isEmpty(duration) && !duration.equals("0")) {
                setUpdateViewDuration(duration);
            } else if (!TextUtils.isEmpty(cornerMark)) {
                update.setText(cornerMark);
            } else {
                update.setVisibility(View.GONE);
            }
        }
    }

    private String getTitle(RecommendBean bean) {
        String title;
        if (bean == null) {
            title = "";
        } else {
            // Type 1 prefers pidname and type 3 prefers title. Every other case, and each
            // fallback, uses subname, which may itself be null.
            if (bean.type == 1) {
                if (!TextUtils.isEmpty(bean.pidname)) {
                    title = bean.pidname;
                } else {
                    title = bean.subname;
                }
            } else if (bean.type == 3) {
                if (!TextUtils.isEmpty(bean.title)) {
                    title = bean.title;
                } else {
                    title = bean.subname;
                }
            } else {
                title = bean.subname;
            }
        }
        return title;
    }

    /**
     * Shows the text rows, hides the badge and movie type, and blanks every text view. Title and
     * image are not reset here because each overload sets them.
     */
    private void initItemView() {
        actor.setVisibility(View.VISIBLE);
        update.setVisibility(View.VISIBLE);
        directory.setVisibility(View.VISIBLE);
        score.setVisibility(View.VISIBLE); // 默认显示
        playCount.setVisibility(View.VISIBLE);
        recommendViewIcon.setVisibility(View.GONE);
        movieType.setVisibility(View.GONE);

        score.setText("");
        directory.setText("");
        playCount.setText("");
        update.setText("");
        actor.setText("");
        movieType.setText("");
    }

    private void setDirectoryAndStarring(String starring, String director) {
        // With no names at all, both lines hide and the title gets two lines. Otherwise the title
        // drops to one line, and each line hides on its own if its value is empty.
        if (TextUtils.isEmpty(starring) && TextUtils.isEmpty(director)) {
            directory.setVisibility(View.GONE);
            actor.setVisibility(View.GONE);
            setTextView2Line(title);

        } else {
            directory.setVisibility(View.VISIBLE);
            actor.setVisibility(View.VISIBLE);
            setTextViewSingleLine(title);

            if (!TextUtils.isEmpty(director)) {
                directory.setText("导演: " + director);
            } else {
                directory.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(starring)) {
                actor.setText("主演: " + starring);
            } else {
                actor.setVisibility(View.GONE);
            }
        }
    }

    private void setTitle2LineShow() {
        // 标题显示两行
        directory.setVisibility(View.GONE);
        actor.setVisibility(View.GONE);
        setTextView2Line(title);
    }

    /**
     * Shared buffer, cleared and rebuilt by each setJointTypeInfo call, so its content is valid
     * only until the next call.
     */
    private StringBuffer sbType;

    /**
     * Callers pass subCategory as episode and style as type. For example, area "A", date
     * "2015-06-01", subCategory "B", cid 1 gives "类型: A, 2015, B". The view is hidden only when
     * area, date and subCategory are all empty.
     */
    private void setJointTypeInfo(TextView textView, String area, String date, String episode, String type, int cid) {
        if (TextUtils.isEmpty(area) && TextUtils.isEmpty(date) && TextUtils.isEmpty(episode)) {
            textView.setVisibility(View.GONE);
        } else {
            if (sbType == null) {
                sbType = new StringBuffer();
            } else {
                if (sbType.length() > 0) {
                    sbType.delete(0, sbType.length());
                }
            }
            sbType = sbType.append("类型: ");
            // Keeps only the part before the first '-', so a full release date reduces to its
            // year.
            if (!TextUtils.isEmpty(date) && date.indexOf("-") != -1) {
                date = date.substring(0, date.indexOf("-"));
            }
            String[] subStr = { area, date, episode };
            boolean isSeparatorNeedAdd = false;
            for (int i = 0; i < subStr.length; i++) {
                if (!TextUtils.isEmpty(subStr[i])) {
                    if (isSeparatorNeedAdd) {
                        sbType = sbType.append(", ");
                    }
                    sbType = sbType.append(subStr[i]);
                    isSeparatorNeedAdd = true;
                }
            }
            // Only music rows (cid 9) append the style, and style must be non-null because it is
            // trimmed.
            if (9 == cid) {
                if (!TextUtils.isEmpty(type.trim())) {
                    if (isSeparatorNeedAdd) {
                        sbType = sbType.append(", ");
                    }
                    sbType.append(type);
                }
            }
            textView.setVisibility(View.VISIBLE);
            textView.setText(sbType.toString());
        }
    }

    /**
     * A null or non-numeric cid logs and becomes 0, which falls to the default branch. The score
     * view is hidden up front in every case, so a score can only appear through the update line in
     * case 1.
     */
    private void setShowByCid(String cid, String director, String starring, String singer, String duration, String type, String videoType, String area, String releaseDate, String subCategory, String style, String subname, String score, String pidsubtitle, String guest, String cornerMark) {
        int cidDigit = 0;
        try {
            cidDigit = Integer.parseInt(cid);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.score.setVisibility(View.GONE);
        switch (cidDigit) {

        case 1:
            // For type "1" in cid 1, director and starring fill the two lines, movie type joins
            // area, year and subcategory, and the score replaces the update text. Other types get
            // a two-line title.
            if ("1".equals(type)) {
                setDirectoryAndStarring(starring, director);
                setJointTypeInfo(movieType, area, releaseDate, subCategory, style, cidDigit);
                this.score.setVisibility(View.GONE);
                playCount.setVisibility(View.GONE);
                if (TextUtils.isEmpty(score) || "0".equals(score)) {
                    update.setVisibility(View.GONE);
                } else {
                    update.setVisibility(View.VISIBLE);
                    update.setText(score + "分");
                }
            } else {
                setTitle2LineShow();
            }
            break;

        case 2:
        case 5:
            LogInfo.log("TYPE_MUSIC", "recommendPlayerLibs.TYPE_CARTOON ");
            // Type "1" rows use director and starring for cid 2. For cid 5 they use subname on the
            // directory line and the joined type info on the actor line.
            if ("1".equals(type)) {
                if (2 == cidDigit) {
                    setDirectoryAndStarring(starring, director);
                } else if (5 == cidDigit) {
                    if (!TextUtils.isEmpty(subname)) {
                        directory.setText(subname);
                    } else {
                        directory.setVisibility(View.GONE);
                    }
                    setJointTypeInfo(actor, area, releaseDate, subCategory, style, cidDigit);
                }
            } else {
                setTitle2LineShow();
            }
            break;

        case 3:
        case 4:
        case 20:
        case 30:
        case 1004:
            // Type "3" rows get a two-line title only. Other types hide update and show subname on
            // the directory line when present.
            if ("3".equals(type)) {
                setTitle2LineShow();
                directory.setVisibility(View.GONE);
                actor.setVisibility(View.GONE);
            } else {
                setTitle2LineShow();
                if (!TextUtils.isEmpty(subname)) {
                    directory.setText(subname);
                    directory.setVisibility(View.VISIBLE);
                    actor.setVisibility(View.GONE);
                }
                update.setVisibility(View.GONE);
            }
            break;

        case 9:
            LogInfo.log("TYPE_MUSIC", "recommendPlayerLibs.singer : " + singer);
            // Type "3" music rows show the singer line, with the joined type info (which includes
            // style) on the actor line. Other types get a two-line title and the singer line, or
            // nothing, when there is no singer.
            if ("3".equals(type)) {
                if (!TextUtils.isEmpty(singer)) {
                    directory.setSingleLine(true);
                    directory.setEllipsize(TextUtils.TruncateAt.END);
                    directory.setText("音乐人: " + singer);
                    actor.setVisibility(View.GONE);
                } else {
                    directory.setVisibility(View.GONE);
                }
                setJointTypeInfo(actor, area, releaseDate, subCategory, style, cidDigit);
            } else {
                actor.setVisibility(View.GONE);
                update.setVisibility(View.GONE);
                setTitle2LineShow();
                if (!TextUtils.isEmpty(singer)) {
                    directory.setSingleLine(true);
                    directory.setEllipsize(TextUtils.TruncateAt.END);
                    directory.setText("音乐人: " + singer);
                    actor.setVisibility(View.GONE);
                } else {
                    directory.setVisibility(View.GONE);
                }
            }
            break;

        case 11:
            LogInfo.log("TYPE_MUSIC", "recommendPlayerLibs.TYPE_TVSHOW ");
            // Type "1" rows with a parent subtitle give it two lines under a one-line title. Other
            // types get a two-line title, plus a guest line when a guest is present.
            if ("1".equals(type)) {
                if (!TextUtils.isEmpty(pidsubtitle)) {
                    directory.setText(pidsubtitle);
                    actor.setVisibility(View.GONE);
                    setTextView2Line(directory);
                    setTextViewSingleLine(title);
                } else {
                    setTitle2LineShow();
                }
            } else {
                setTitle2LineShow();
                if (!TextUtils.isEmpty(guest)) {
                    // Sets text only; setTitle2LineShow has just hidden directory, so the guest
                    // line stays hidden.
                    directory.setText("嘉宾: " + guest);
                }
            }
            break;

        default:
            LogInfo.log("TYPE_MUSIC", "recommendPlayerLibs.default ");
            // Unknown categories: type "3" shows joined type info under a two-line title. Other
            // types show subname when present and hide update.
            if ("3".equals(type)) {
                setTitle2LineShow();
                setJointTypeInfo(directory, area, releaseDate, subCategory, style, cidDigit);
            } else {
                setTitle2LineShow();
                if (!TextUtils.isEmpty(subname)) {
                    directory.setText(subname);
                    directory.setVisibility(View.VISIBLE);
                    actor.setVisibility(View.GONE);
                }
                update.setVisibility(View.GONE);
            }
            break;
        }
    }

    /**
     * One line, ellipsized at the end.
     */
    private void setTextViewSingleLine(TextView textView) {
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Allows wrapping but caps the view at two lines.
     */
    private void setTextView2Line(TextView textView) {
        textView.setSingleLine(false);
        textView.setMaxLines(2);
    }

}
