/*
 * Draws watching-focus marker dots over a full-screen seek bar, and pops up a floating tip with a
 * time and a description when the thumb hovers near a dot or a dot is touched. drawWatchingFocus
 * parses each item's time and stores the item in a map and a sorted set keyed by that time. It
 * then places one ImageButton per item at a margin worked out from time over the seek bar max,
 * times the estimated bar width. onProgressChanged records whether the progress lies in a hot zone
 * around a dot; onSeekTouch then posts to a handler that shows the tip, and releasing the bar
 * schedules a fade-out. Tapping a dot or the tip seeks the player through the hosting activity's
 * full controller fragment. drawWatchingFocus must run before the hover and tip methods, since
 * they read the seek bar, root and dot maps it sets.
 */
package com.letv.android.client.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.letv.android.client.activity.AlbumPlayActivity;
import com.letv.android.client.activity.AlbumPlayRoomActivity;
import com.letv.android.client.fragment.AlbumFullControllerFragment;
import com.letv.android.client.fragment.AlbumRoomFullControllerFragment;
import com.letv.android.young.client.R;
import com.letv.core.bean.VideoBean.WatchingFocusItem;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.StringUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.util.PageIdConstant;

import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

/***
 * 看点处理布局
 */
public class WatchingFocusRelativeLayout extends RelativeLayout {

    /*** 热区像素宽度 */
    private final int hotSize = 20;
    private final int stayTime = 100;
    /** fullPlayControllerSeekbar进度条 */
    private LetvSeekBar fullPlayControllerSeekbar;
    /** 根布局 */
    private View root;
    /** 上下文 */
    private Context mContext;
    /*** 看点数据列表 */
    private List<WatchingFocusItem> watchingFocusList;
    /*** 看点集合 */
    @SuppressLint("UseSparseArrays")
	private HashMap<Integer, WatchingFocusItem> watchFocuses = new HashMap<Integer, WatchingFocusItem>();
    /*** 看点时间点集合，与{@link #watchFocuses}的key是一致的 */
    private TreeSet<Integer> dotTimeTree = new TreeSet<Integer>();
    /*** 当前是否悬停在热区 */
    private boolean isOnHover = false;
    /**
     * True when the seek bar thumb's horizontal bounds overlap the hovered or touched dot; while
     * it is set, the dot's touch listener returns false, so the event is not consumed by the dot.
     */
    private boolean isInside = false;
    /*** 上次悬停时间 */
    private long lashHoverTime = 0;
    /*** 上次悬停 */
    private int lastHoverItem = -1;
    /*** 是否正在拖动 */
    private boolean isDown = true;
    /*** 是否已触发提示 */
    private boolean isRun = false;
    /*** 提示定时退出机制 */
    private Handler exitHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message 1 is posted with a delay from the ACTION_UP paths: 3000 ms after releasing
            // the seek bar, 5000 ms after lifting off a dot. The tip fades only if it is still
            // shown at that moment.
            if (watchLayout != null && watchLayout.getVisibility() != View.GONE) {
                // root is the container the tip was added to in showTip, so the fade removes it
                // from the same parent.
                hideAndRemove(watchLayout, (ViewGroup) root);
            }
        }
    };
    /** 看点显示handler */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 1:
                // Rechecked when the message is handled, because progress may have left the hot
                // zone between posting and handling; lastHoverItem is the dot time stored by
                // onProgressChanged.
                if (isOnHover) {
                    showTip(lastHoverItem);
                }
                break;

            default:
                break;
            }

        }
    };

    /** 进度条拖动触摸处理 */
    public void onSeekTouch(MotionEvent event) {
        // Hover tips work only in landscape, where the full-screen controller is shown.
        if (!UIsUtils.isLandscape(getContext())) {
            return;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            break;
        case MotionEvent.ACTION_MOVE:
            isDown = true;
            // isDown was set just above, so only isOnHover decides whether a tip is requested.
            if (isOnHover && isDown) {
                judgeShowTip();
            }
            break;
        case MotionEvent.ACTION_UP:
            isDown = false;
            // Any earlier pending removal is dropped first, so the tip lives 3 s from the latest
            // release.
            if (watchLayout != null) {
                exitHandler.removeMessages(1);
                exitHandler.sendEmptyMessageDelayed(1, 3000);
            }
            break;

        default:
            break;
        }

    }

    private void judgeShowTip() {
        synchronized (this) {
            // Removing before sending leaves at most one pending show request, so a burst of move
            // events does not stack tips.
            handler.removeMessages(1);
            handler.sendEmptyMessage(1);
            isRun = true;
        }

    }

    /** 进度变化时判断是否悬停在看点上 */
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Clearing hover in portrait stops a later move event from showing a stale tip.
        if (!UIsUtils.isLandscape(getContext())) {
            isOnHover = false;
            return;
        }
        // onHover returns the time of a dot within the hot zone around progress, or -1 if there is
        // none.
        int onHover = onHover(progress);
        if (onHover != -1) {
            // dotList uses the same time keys as dotTimeTree, so the hovered time finds its
            // button.
            int dotRight = dotList.get(onHover).getRight();
            int dotLeft = dotList.get(onHover).getLeft();
            int thumbLeft = fullPlayControllerSeekbar.getThumb().getBounds().left;
            int thumbRight = fullPlayControllerSeekbar.getThumb().getBounds().right;
            LogInfo.log("lb", "dotRight: " + dotRight + "dotLeft: " + dotLeft + "thumbLeft: " + thumbLeft + "thumbRight: " + thumbRight);
            // Interval overlap test: a thumb spanning 100 to 130 and a dot spanning 120 to 160
            // overlap, since 130 > 120 and 100 < 160.
            if (thumbRight > dotLeft && thumbLeft < dotRight) {
                isInside = true;
                LogInfo.log("lb", "isInside: " + isInside);
            } else {
                isInside = false;
                LogInfo.log("lb", "isInside: " + isInside);
            }
            isOnHover = true;
            lastHoverItem = onHover;
        } else {
            isOnHover = false;
        }
    }

    public WatchingFocusRelativeLayout(Context context) {
        this(context, null);
    }

    public WatchingFocusRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    @Override
    public void clearFocus() {

        // Overrides View.clearFocus to reset the watching-focus state instead: it detaches every
        // dot button and empties the time map and sorted set.
        removeAllViews();
        if (watchingFocusList != null) {
            watchingFocusList = null;
        }
        if (watchFocuses != null) {
            watchFocuses.clear();
        }
        if (dotTimeTree != null) {
            dotTimeTree.clear();
        }
        isOnHover = false;
        lashHoverTime = 0;
        lastHoverItem = -1;

    }

    View watchLayout = null;
    private ImageView fullPlayControllerPlay;
    private View soundLayout;

    public void drawWatchingFocus(LetvSeekBar fullPlayControllerSeekbar, View root, List<WatchingFocusItem> watchingFocusList, ImageView fullPlayControllerPlay,
            View soundLayout) {
        // A null or empty list hides the whole layout and leaves the earlier state untouched.
        if (BaseTypeUtils.isListEmpty(watchingFocusList)) {
            setVisibility(View.GONE);
            return;
        } else {
            setVisibility(View.VISIBLE);
            // Redrawing is skipped when hasDraw finds the new list matches the stored one.
            if (!hasDraw(watchingFocusList)) {
                this.watchingFocusList = watchingFocusList;
                this.fullPlayControllerPlay = fullPlayControllerPlay;
                this.soundLayout = soundLayout;
                clearFocus();
                this.root = root;
                this.fullPlayControllerSeekbar = fullPlayControllerSeekbar;
                int time;
                LogInfo.log("zhuqiao", "绘制看点");
                for (int i = 0; i < watchingFocusList.size(); i++) {
                    WatchingFocusItem watchingFocusItem = watchingFocusList.get(i);
                    // Items with the same parsed time share one key in watchFocuses and dotList,
                    // so the later item replaces the earlier one, though each item still adds a
                    // button.
                    time = (int) StringUtils.stringToLong(watchingFocusItem.getTimeDot());
                    watchFocuses.put(time, watchingFocusItem);
                    dotTimeTree.add(time);
                    drawWatchFocusDot(time);
                }

                // Only the full-screen seek bar subclass is handed a reference to this layout.
                if (this.fullPlayControllerSeekbar instanceof LetvSeekBarFullScreen) {
                    ((LetvSeekBarFullScreen) fullPlayControllerSeekbar).setWatchingFocusRelativeLayout(this);
                }
            }
        }

    }

    /**
     * Lists match when both are non-null, have equal size and have the same descriptions at each
     * index, ignoring case. Times are not compared, so ["A","b"] matches ["a","B"].
     */
    private boolean hasDraw(List<WatchingFocusItem> watchingFocusList) {
        boolean isSame = false;
        if (this.watchingFocusList != null && watchingFocusList != null && this.watchingFocusList.size() == watchingFocusList.size()) {
            for (int i = 0; i < this.watchingFocusList.size(); i++) {
                WatchingFocusItem drawnItem = this.watchingFocusList.get(i);
                WatchingFocusItem newItem = watchingFocusList.get(i);
                if (!drawnItem.getDesc().equalsIgnoreCase(newItem.getDesc())) {
                    return isSame;
                }
            }

            isSame = true;
        }
        return isSame;
    }

    @SuppressLint("UseSparseArrays")
	private HashMap<Integer, ImageButton> dotList = new HashMap<Integer, ImageButton>();

    private void drawWatchFocusDot(final int time) {
        ImageButton imageButton = new ImageButton(getContext());
        // The 20 dp padding widens the touch target around the small point image.
        int padding = UIsUtils.dipToPx(mContext, 20);
        imageButton.setPadding(padding, padding, padding, padding);
        imageButton.setLayoutParams(new LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        imageButton.setBackgroundResource(android.R.color.transparent);
        imageButton.setImageResource(R.drawable.letv_progresspoint);
        addView(imageButton);

        // The button is measured before layout so its width is known for centering.
        int[] xy = UIsUtils.measure(imageButton);

        LayoutParams layoutParams = (LayoutParams) imageButton.getLayoutParams();
        // Centers the dot on its time position: a position of 310 with a measured width of 60
        // gives a margin of 280.
        layoutParams.leftMargin = getLeftMargin(time) - xy[0] / 2;

        LogInfo.log("zhuqiao", "dot marginLeft:" + layoutParams.leftMargin);
        imageButton.setLayoutParams(layoutParams);
        imageButton.requestLayout();
        // Non-clickable, yet the touch listener below still receives every event.
        imageButton.setClickable(false);

        imageButton.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Overlap is recomputed on each touch, because the thumb moves with playback.
                int dotRight = dotList.get(time).getRight();
                int dotLeft = dotList.get(time).getLeft();
                int thumbLeft = fullPlayControllerSeekbar.getThumb().getBounds().left;
                int thumbRight = fullPlayControllerSeekbar.getThumb().getBounds().right;
                if (thumbRight > dotLeft && thumbLeft < dotRight) {
                    isInside = true;
                } else {
                    isInside = false;

                }
                switch (event.getAction()) {
                // Touching a dot shows its tip at once, seeks playback to the dot's time, shows
                // the controller and restarts its auto-hide.
                case MotionEvent.ACTION_DOWN:

                    showTip(time);
                    if (mContext instanceof AlbumPlayActivity && ((AlbumPlayActivity) mContext).getFullControllerFragment() != null) {
                        AlbumFullControllerFragment fullControllerFragment = ((AlbumPlayActivity) mContext).getFullControllerFragment();
                        if (fullControllerFragment.getMeditor() != null) {
                            fullControllerFragment.getMeditor().getControllerToVideoListener().onSeekFinish(time);
                        }
                        fullControllerFragment.setVisibility(View.VISIBLE);
                        fullControllerFragment.delayHide();
                    } else if (mContext instanceof AlbumPlayRoomActivity && ((AlbumPlayRoomActivity) mContext).getFullControllerFragment() != null) {
                        AlbumRoomFullControllerFragment fullControllerFragment = ((AlbumPlayRoomActivity) mContext).getFullControllerFragment();
                        if (fullControllerFragment.getMeditor() != null) {
                            fullControllerFragment.getMeditor().getControllerToVideoListener().onSeekFinish(time);
                        }
                        fullControllerFragment.setVisibility(View.VISIBLE);
                        fullControllerFragment.delayHide();
                    }
                    LogInfo.log("zhuqiao", "看点（进度条上）");
                    StatisticsUtils.staticticsInfoPost(getContext(), "0", "c67", "0012", 6, null, PageIdConstant.fullPlayPage, null, null, null, null, null);
                    break;
                case MotionEvent.ACTION_UP:
                    LogInfo.log("zhuqiao", "dot MotionEvent.ACTION_UP");
                    // On release, the controller's auto-hide restarts and tip removal is scheduled
                    // 5 s later, replacing any pending removal.
                    if (mContext instanceof AlbumPlayActivity && ((AlbumPlayActivity) mContext).getFullControllerFragment() != null) {
                        ((AlbumPlayActivity) mContext).getFullControllerFragment().delayHide();
                    } else if (mContext instanceof AlbumPlayRoomActivity && ((AlbumPlayRoomActivity) mContext).getFullControllerFragment() != null) {
                        ((AlbumPlayRoomActivity) mContext).getFullControllerFragment().delayHide();
                    }
                    if (watchLayout != null) {
                        exitHandler.removeMessages(1);
                        exitHandler.sendEmptyMessageDelayed(1, 5000);
                    }
                    break;
                case MotionEvent.ACTION_CANCEL:
                    break;
                case MotionEvent.ACTION_MOVE:
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                    break;
                default:
                    break;
                }
                // When the thumb overlaps the dot, the event is left unconsumed, so the views
                // underneath still receive it.
                if (isInside) {
                    return false;
                }
                int onHover = onHover(fullPlayControllerSeekbar.getProgress());
                // Otherwise the dot consumes the event, unless this dot is the one hovered at the
                // current progress.
                return time != onHover;
            }
        });

        dotList.put(time, imageButton);
    }

    /*** 显示某个时间点的看点内容 */
    private void showTip(final int time) {
        // 出错提示显示时不弹起浮层
        if (mContext instanceof AlbumPlayActivity && (((AlbumPlayActivity) mContext).getLoadListener() != null)
                && (((AlbumPlayActivity) mContext).getLoadListener().isErrorTagShow())) {
            // No tip is shown while the player's error tag is visible.
            return;
        } else if (mContext instanceof AlbumPlayRoomActivity && (((AlbumPlayRoomActivity) mContext).getLoadListener() != null)
                && (((AlbumPlayRoomActivity) mContext).getLoadListener().isErrorTagShow())) {
            return;
        }
        // time must be a key put by drawWatchingFocus, since the lookup result is used directly.
        String desc = watchFocuses.get(time).getDesc();
        Integer index = 17;
        // Descriptions longer than 17 characters are cut to 17 and followed by "...", so a
        // 20-character text shows 17 characters and the ellipsis.
        if (desc.length() > index) {
            desc = desc.substring(0, index) + "...";
        }

        // The previous tip is hidden and detached. From here on, watchLayout refers to the new tip alone.
        if (watchLayout != null) {
            watchLayout.setVisibility(View.GONE);
            if (watchLayout.getParent() instanceof ViewGroup) {
                ((ViewGroup) watchLayout.getParent()).removeView(watchLayout);
            }
        }
        // A new tip view is inflated on each call rather than reused.
        View layout = View.inflate(getContext(), R.layout.letv_watchfocus_tip_playerlibs, null);
        final View watchfocusTipTop = layout.findViewById(R.id.watchfocus_tip_top);
        final View watchFocusTipBottom = layout.findViewById(R.id.iamgeview_tip);
        watchLayout = layout;
        TextView tv = (TextView) layout.findViewById(R.id.textView_watchFocusTip);
        // The label is the formatted time value multiplied by 1000, followed by the description.
        tv.setText(StringUtils.stringForTimeNoHour(time * 1000) + " " + desc);
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tip moves the seek bar to the dot and seeks playback the same way a
                // dot touch does.
                fullPlayControllerSeekbar.setProgress(time);
                if (mContext instanceof AlbumPlayActivity && ((AlbumPlayActivity) mContext).getFullControllerFragment() != null) {
                    AlbumFullControllerFragment fullControllerFragment = ((AlbumPlayActivity) mContext).getFullControllerFragment();
                    if (fullControllerFragment.getMeditor() != null) {
                        fullControllerFragment.getMeditor().getControllerToVideoListener().onSeekFinish(time);
                    }
                    fullControllerFragment.setVisibility(View.VISIBLE);
                    fullControllerFragment.delayHide();
                } else if (mContext instanceof AlbumPlayRoomActivity && ((AlbumPlayRoomActivity) mContext).getFullControllerFragment() != null) {
                    AlbumRoomFullControllerFragment fullControllerFragment = ((AlbumPlayRoomActivity) mContext).getFullControllerFragment();
                    if (fullControllerFragment.getMeditor() != null) {
                        fullControllerFragment.getMeditor().getControllerToVideoListener().onSeekFinish(time);
                    }
                    fullControllerFragment.setVisibility(View.VISIBLE);
                    fullControllerFragment.delayHide();
                }
                LogInfo.LogStatistics("看点浮层");
                StatisticsUtils.staticticsInfoPost(getContext(), "0", "c676", null, 1, null, PageIdConstant.fullPlayPage, null, null, null, null, null);
            }
        });
        ((ViewGroup) root).addView(layout);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        int[] xy = UIsUtils.measure(layout);

        int[] location = new int[2];
        // This layout's on-screen x is added so the dot position becomes an offset for the tip
        // inside root.
        getLocationOnScreen(location);
        LogInfo.log("lb", "left" + time);
        // The tip is centered on the dot: a position of 50, a screen x of 0 and a tip width of 200
        // give left = -50.
        int left = getLeftMargin(time) + location[0] - xy[0] / 2;

        if (left < 0) {
            // When the centered tip spills past the left edge, the top part gets left padding and
            // the bottom image right padding equal to the overflow, so left -50 gives 50 px of
            // each.
            watchfocusTipTop.setPadding(-left, 0, 0, 0);
            watchFocusTipBottom.setPadding(0, 0, -left, 0);
        } else if ((left + xy[0]) > root.getWidth()) {
            // Past the right edge the padding mirrors the left case: left 900, width 200 and a
            // root width of 1000 give an overflow of 100 on each part.
            watchfocusTipTop.setPadding(0, 0, (left + xy[0]) - root.getWidth(), 0);
            watchFocusTipBottom.setPadding((left + xy[0]) - root.getWidth(), 0, 0, 0);
        }
        layoutParams.leftMargin = left;
        // Places the tip's bottom edge one eighth of this layout's height below its top on screen.
        layoutParams.topMargin = location[1] + getHeight() / 8 - xy[1];
        layout.setLayoutParams(layoutParams);
        layout.requestLayout();
    }

    /*** 渐隐后移除浮层 */
    private void hideAndRemove(final View view, final ViewGroup father) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(500);
        // fillAfter keeps the view transparent after the 500 ms fade until onAnimationEnd hides it
        // and detaches it from its parent.
        alphaAnimation.setFillAfter(true);
        alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
                father.removeView(view);
            }
        });
        view.startAnimation(alphaAnimation);
    }

    /***
     * 悬停
     */
    private int onHover(int time) {
        if (fullPlayControllerSeekbar != null) {
            // The window spans the hot size on both sides of time, clamped to 0 and the seek bar
            // max.
            int from = time - getHotSize();
            from = from < 0 ? 0 : from;
            int to = time + getHotSize();
            to = to > fullPlayControllerSeekbar.getMax() ? fullPlayControllerSeekbar.getMax() : to;

            // Values are scanned in ascending order, so the first dot found is the smallest in
            // range: with a hot size of 5, progress 100 and dots at 97 and 103, the result is 97.
            for (int i = from; i <= to; i++) {
                if (dotTimeTree.contains(i)) {
                    return i;
                }
            }
        }

        return -1;

    }

    /*** 获取热区尺寸（热区像素宽度对应的进度） */
    private int getHotSize() {
        if (fullPlayControllerSeekbar == null) {
            return -1;
        }
        // Converts the 20 px hot zone into progress units: a width of 1000 and a max of 3000 give
        // 20 / 1000 * 3000 = 60.
        return (int) ((float) hotSize / getTotalWidth() * fullPlayControllerSeekbar.getMax());

    }

    /**
     * Cached widths, where -1 means not yet measured; each is measured once and reused for the
     * rest of the view's life.
     */
    private int fullPlayControllerPlayW = -1;
    private int soundLayoutW = -1;

    /*** 获取进度条真实宽度 */
    private int getTotalWidth() {
        if (root != null) {
            if (fullPlayControllerPlayW == -1) {
                fullPlayControllerPlayW = UIsUtils.measure(fullPlayControllerPlay)[0];
            }
            if (soundLayoutW == -1) {
                soundLayoutW = UIsUtils.measure(soundLayout)[0];
            }
            // The larger screen dimension is the landscape width, whatever the current
            // orientation.
            int max = Math.max(UIsUtils.getScreenWidth(mContext), UIsUtils.getScreenHeight(mContext));
            // Bar width is the landscape width minus the play button, the sound layout and 29 dp,
            // for example 1920 - 120 - 200 - 87 = 1513 at 3 px per dp.
            int totalWidth = max - fullPlayControllerPlayW - soundLayoutW - UIsUtils.dipToPx(mContext, 29);
            return totalWidth;
        } else {
            return 0;
        }
    }

    /*** 获取视频某个进度点导致的播放控制条左侧的位置 */
    private int getLeftMargin(int time) {
        // Float division keeps the fraction: time 600 with a max of 2400 and a width of 1600 gives
        // 400, then 10 dp is added as the bar's start offset.
        return (int) (time / (float) fullPlayControllerSeekbar.getMax() * getTotalWidth()) + UIsUtils.dipToPx(mContext, 10);
    }

    /***
     * 隐藏显示浮层与动画停止和隐藏
     */
    public void clearAnimationAndHide() {
        if (watchLayout != null) {
            // Drops every pending fade message, so no delayed removal runs on a tip that is
            // already hidden.
            exitHandler.removeCallbacksAndMessages(null);
            watchLayout.clearAnimation();
            // The tip is hidden but stays attached to root; the next showTip detaches it before
            // adding a new one.
            watchLayout.setVisibility(View.GONE);
        }

    }
}
