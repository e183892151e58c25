/*
 * A FrameLayout footer for pull-up loading that inflates its own layout and keeps references to
 * the content, load, progress, hint and end-image views. Container callbacks (onWaitToLoadMore,
 * onLoading, onLoadFinish) expand or collapse the content view and set the hint text. setState
 * switches whole display states, and setBottomMargin adjusts the content's bottom margin. expand
 * and collapse change only the content view's height, and init leaves the footer collapsed until a
 * callback expands it. Only setState starts or stops the looping AnimationDrawable taken from the
 * progress image.
 */
package com.syrenix.widget.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.DebugLog;

import app.util.DensityUtils;

import com.letv.android.young.client.R;

/**
 * 上拉加载更多的 footer view
 *
 */
public class LoadMoreFooterView extends FrameLayout implements
        LoadMoreResultCodes, LoadMoreUIHandler {

    /**
     * 显示为：正常状态
     */
    public static final int STATE_NORMAL = 0;
    /**
     * 显示为：加载下一页
     */
    public static final int STATE_READY = 1;
    /**
     * 显示为：正在载入
     */
    public static final int STATE_LOADING = 2;
    /**
     * 显示为：加载完成
     */
    public static final int STATE_OVER = 3;
    /**
     * 显示为：错误
     */
    public static final int STATE_ERROR = 4;
    /**
     * 显示为：到底（普通到底和手动拖拽到底）
     */
    public static final int STATE_OVER_IMAGE = 5;

    private Context context;
    /**
     * Padding/Margin内容
     */
    private View contentView;
    private View loadView;
    private ImageView progressView;
    /**
     * 提示文本
     */
    private TextView hintView;
    private ImageView endImageView;
    private View endView;

    private FrameLayout footerView;
    /**
     * 空闲动画
     */
    private AnimationDrawable idleAnimation = null;
    /**
     * 加载动画
     */
    private AnimationDrawable loadingAnimation = null;

    public LoadMoreFooterView(Context context) {
        super(context);
        init(context);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadMoreFooterView(Context context, AttributeSet attrs,
                              int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Every call first resets the hint to visible and dark grey (#333333) and stops a running
     * loading animation, so each branch sets only what differs; STATE_OVER then switches the
     * colour to #888888. STATE_NORMAL, STATE_ERROR and any unlisted value fall to the last branch
     * and show the normal hint.
     */
    public void setState(final int state) {

        hintView.setVisibility(VISIBLE);
        hintView.setTextColor(Color.parseColor("#333333"));
        if (loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }

        if (state == STATE_READY) {
            loadView.setVisibility(VISIBLE);
            endImageView.setVisibility(GONE);
            hintView.setVisibility(VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_ready);
            progressView.setVisibility(GONE);
        } else if (state == STATE_LOADING) {
            hintView.setText("大波内容正在赶来…");
            progressView.setVisibility(VISIBLE);
            loadingAnimation.start();
        } else if (state == STATE_OVER) {
            loadView.setVisibility(GONE);
            endImageView.setVisibility(VISIBLE);
            hintView.setVisibility(VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_over);
            hintView.setTextColor(Color.parseColor("#888888"));
            progressView.setVisibility(GONE);
        } else if (state == STATE_OVER_IMAGE) {
            endImageView.setImageResource(R.drawable.over_more2);
        } else {
            loadView.setVisibility(VISIBLE);
            endImageView.setVisibility(GONE);
            hintView.setVisibility(VISIBLE);
            hintView.setText(R.string.xlistview_footer_hint_normal);
            progressView.setVisibility(GONE);
        }
    }

    /**
     * Set bottom margin. Values outside 0..160dp are ignored.
     *
     * @param margin bottom margin in pixels
     */
    public void setBottomMargin(int margin) {
        // Negative margins and margins above 160dp, converted to pixels for this screen, return
        // without touching the layout.
        if (margin < 0 || margin > DensityUtils.dpToPx(getContext(), 160f)) {
            return;
        }

        // Below 10px the end image goes back to over_more1, replacing the over_more2 image that
        // STATE_OVER_IMAGE sets.
        if (margin < 10) {
            endImageView.setImageResource(R.drawable.over_more1);
        }

        // The params object is changed in place and set back on the view so that the next layout
        // pass uses the new margin; the cast requires the content view to sit in a FrameLayout.
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        lp.bottomMargin = margin;
        contentView.setLayoutParams(lp);
    }

    /**
     * Get bottom margin
     *
     * @return bottom margin of the content view
     */
    public int getBottomMargin() {
        LayoutParams lp = (LayoutParams) contentView.getLayoutParams();
        return lp.bottomMargin;
    }

    /**
     * Hide the footer content by setting its height to 0
     */
    public void collapse() {
        // Height 0 hides the content while the footer view itself stays visible, unlike
        // setVisibility(GONE).
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        lp.height = 0;
        contentView.setLayoutParams(lp);
    }

    /**
     * Show the footer content with wrap_content height
     */
    public void expand() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) contentView.getLayoutParams();
        lp.height = LayoutParams.WRAP_CONTENT;
        contentView.setLayoutParams(lp);
    }

    private void init(Context context) {

        this.context = context;
        // Inflated without a parent, so the layout root's own params are replaced by the explicit
        // MATCH_PARENT/WRAP_CONTENT params set after addView.
        footerView = (FrameLayout) LayoutInflater.from(this.context).inflate(R.layout.home_xlistview_footer, null);
        addView(footerView);
        footerView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        // 初始化控件
        contentView = footerView.findViewById(R.id.xlistview_footer_content);
        loadView = footerView.findViewById(R.id.xlistview_footer_load);
        progressView = (ImageView) footerView.findViewById(R.id.xlistview_footer_progressbar);
        hintView = (TextView) footerView.findViewById(R.id.xlistview_footer_hint_textview);
        endView = footerView.findViewById(R.id.ll_end);
        endImageView = (ImageView) footerView.findViewById(R.id.xlistview_footer_end_image);
        // The end container starts hidden, and nothing in this class shows it again.
        endView.setVisibility(GONE);

        // The animation resource is set as the image drawable and cast to AnimationDrawable, so it
        // must be an animation-list; setOneShot(false) makes it loop until stopped.
        progressView.setImageResource(R.anim.refresh_animation);
        loadingAnimation = (AnimationDrawable) progressView.getDrawable();
        loadingAnimation.setOneShot(false);

        collapse();
    }


    public int getVisiableHeight() {
        return footerView.getHeight();
    }

    @Override
    public void onLoading(LoadMoreContainer container) {
        expand();
        progressView.setVisibility(View.VISIBLE);
        DebugLog.error("loadmore onLoading");
    }

    @Override
    public void onLoadFinish(LoadMoreContainer container, int errorCode,
                             boolean emptyResultData) {
        DebugLog.error("loadmore onLoadFinish errorCode=" + errorCode);
        // The progress image is hidden on every finish code, including codes that match no branch
        // below.
        progressView.setVisibility(View.GONE);
        if (errorCode == RESULT_HIDE) {
            collapse();
        } else if (errorCode == RESULT_SUCCESS) {

            expand();
            if (!emptyResultData) {
                // This collapse overrides the expand just above only when the container is an
                // AbsListLoadMoreContainer that asks for it; other containers keep the footer
                // expanded with the no-more text.
                if (container instanceof AbsListLoadMoreContainer) {
                    if (((AbsListLoadMoreContainer) container).shouldCollapseFooter()) {
                        collapse();
                    }
                }
                hintView.setText("还不满足嘛，小妖精~");
            } else {

                // emptyResultData true keeps the progress image visible and shows the same literal
                // text as STATE_LOADING.
                progressView.setVisibility(View.VISIBLE);

                hintView.setText("大波内容正在赶来…");
            }
        } else if (errorCode == RESULT_ERROR_UNKNOWN) {
            expand();
            hintView.setText(R.string.cube_views_load_more_error_unkonw);
        } else if (errorCode == RESULT_ERROR_NETWORK) {
            expand();
            hintView.setText(R.string.cube_views_load_more_error_net);
        } else if (errorCode == RESULT_ERROR_SERVER) {
            expand();
            hintView.setText(R.string.cube_views_load_more_error_se);
        }
    }

    @Override
    public void onWaitToLoadMore(LoadMoreContainer container) {
        // Expands without touching the progress image, so it keeps whatever visibility the last
        // call gave it.
        expand();
        DebugLog.error("loadmore onWaitToLoadMore");
        hintView.setText(R.string.cube_views_load_more_click_to_load_more);
    }

}
