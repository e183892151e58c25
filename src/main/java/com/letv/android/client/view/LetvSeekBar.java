/*
 * A RelativeLayout that inflates a SeekBar with a start-time label and an end-time label and keeps
 * both labels in step with the progress, which is multiplied by 1000 before formatting. The inner
 * SeekBar reports to this class, which updates the labels in setBeginPos and then forwards the
 * event to the listener from setOnSeekBarChangeListener. Raw touches go separately to
 * OnSeekBarTouchListener. When the thumb reaches the end label, the start label is hidden and the
 * end label shows current and total joined by a slash. mIsChangeShow records that mode and keeps
 * setEndTime(long) from overwriting it.
 */
package com.letv.android.client.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.letv.android.young.client.R;
import com.letv.core.utils.StringUtils;

@SuppressLint("NewApi")
public class LetvSeekBar extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {

    protected SeekBar mSeekBar;
    protected TextView mBeginTextView;
    protected TextView mEndTextView;
    protected Context mContext;
    protected boolean mIsChangeShow;
    /**
     * Cached end-label width; -1 means measure again on the next setBeginPos.
     */
    protected int mEndTextViewWidth = -1;
    protected int mEndTextViewLeftMargin = 0;
    /**
     * Formatted total; while it equals TIME_NULL_MINUTE, setBeginPos changes nothing.
     */
    protected String mEndTimes = TIME_NULL_MINUTE;
    protected static final String TIME_NULL_MINUTE = "00:00";
    protected static final String TIME_NULL_HOUR = "00:00:00";
    protected SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener;
    protected OnSeekBarTouchListener mSeekBarTouchListener;
    protected Drawable mThumb;

    public LetvSeekBar(Context context) {
        this(context, null);
    }

    public LetvSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public LetvSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        init();
    }

    public void initBeginTextView() {
        mBeginTextView.invalidate();
    }

    protected void init() {

        //只是加载了现成的 布局文件，进行一波修改就行了。这个本来也是自定义的bar并不是直接的继承seekbar 而是把seekbar作为的控件
        View view = LayoutInflater.from(mContext).inflate(R.layout.letv_layout_seekbar, null);
        mSeekBar = (SeekBar) view.findViewById(R.id.seekbar);
        mBeginTextView = (TextView) view.findViewById(R.id.seek_start_time);
        mEndTextView = (TextView) view.findViewById(R.id.seek_end_time);
        addView(view);
        // Falls back to the default thumb drawable when none is set.
        if (mThumb == null) {
            mThumb = getResources().getDrawable(R.drawable.b1_seekbar);
        }
        mSeekBar.setThumb(mThumb);
        mSeekBar.setThumbOffset(0);

        mSeekBar.setOnSeekBarChangeListener(this);
        mSeekBar.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getAction is not masked, so only single-pointer DOWN, MOVE and UP reach the
                // touch listener. Returning false leaves the SeekBar to handle the drag itself.
                switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                case MotionEvent.ACTION_UP:
                    if (mSeekBarTouchListener != null) {
                        mSeekBarTouchListener.onSeekBarTouch(event);
                    }
                    break;
                default:
                    break;
                }
                return false;
            }
        });

    }

    public int getMax() {
        return mSeekBar.getMax();
    }

    public int getProgress() {
        return mSeekBar.getProgress();
    }

    /**
     * Enables only the inner SeekBar. setBeginPos and the tracking callbacks check this layout's
     * own enabled state, which this does not change.
     */
    public void setEnable(boolean isEnable) {
        mSeekBar.setEnabled(isEnable);
    }

    public void setMax(int max) {
        mSeekBar.setMax(max);
    }

    public void setSeekBarVisiable(int visiable) {
        mSeekBar.setVisibility(visiable);
    }

    public void resetEndTime() {
        if (mEndTextView != null) {
            mEndTextView.setText("");
        }
    }

    public void setEndTime(String times) {
        if (mEndTextView != null) {
            mEndTextView.setText(times);
        }
    }

    public void setEndTime(long total) {
        // Skipped in combined mode so the slash text in the end label is kept.
        if (!mIsChangeShow) {
            mEndTextView.setVisibility(View.VISIBLE);
            mEndTimes = StringUtils.stringForTimeNoHour(total);
            mEndTextView.setText(mEndTimes);
            // A total that formats as TIME_NULL_MINUTE hides the end label.
            if (TextUtils.equals(TIME_NULL_MINUTE, mEndTimes)) {
                mEndTextView.setVisibility(View.GONE);
            } else {
                mEndTextView.setVisibility(View.VISIBLE);
            }
            mEndTextViewLeftMargin = getMeasuredWidth() - mEndTextView.getMeasuredWidth();
        }
    }

    /**
     * Unlike setEndTime(long), this updates the label whatever mIsChangeShow and visibility are.
     */
    public void setEndTextView(long time) {
        mEndTimes = StringUtils.stringForTimeNoHour(time);
        mEndTextView.setText(mEndTimes);
    }

    public String getTotalTimes() {
        return mEndTextView != null ? mEndTextView.getText().toString() : "";
    }

    public void setBeginTime(long current) {
        mBeginTextView.setVisibility(View.VISIBLE);
        String progressTime = StringUtils.stringForTimeNoHour(current);
        mBeginTextView.setText(progressTime);
        if (TIME_NULL_MINUTE.equals(progressTime)) {
            mBeginTextView.setVisibility(View.GONE);
        } else {
            mBeginTextView.setVisibility(View.VISIBLE);
        }
    }


    public void hideOrShowTime(boolean isShow) {
        hideOrShowBeginTime(isShow);
        hideOrShowEndTime(isShow);
    }

    /**
     * A slash in the end label means combined mode, where the start label stays hidden even when
     * isShow is true.
     */
    public void hideOrShowBeginTime(boolean isShow) {
        //广告时隐藏
        if (mEndTextView != null && !TextUtils.isEmpty(mEndTextView.getText()) && String.valueOf(mEndTextView.getText()).contains("/")) {
            isShow = false;
        }
        mBeginTextView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    public void hideOrShowEndTime(boolean isShow) {
        mEndTextView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * SeekBar.setProgress calls onProgressChanged when the value changes, so setBeginPos may run
     * before the start label is set again here.
     */
    public void setProgress(int position) {
        //设置bar的Progress
        mSeekBar.setProgress(position);
        //设置seek_start_time的文本
        mBeginTextView.setText(StringUtils.stringForTimeNoHour(position * 1000));
    }

    public void setChangeShow(boolean show) {
        mIsChangeShow = show;
    }

    public void setSecondaryProgress(int secondaryProgress) {
        mSeekBar.setSecondaryProgress(secondaryProgress);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener l) {
        mOnSeekBarChangeListener = l;
    }

    public void setOnSeekBarTouchListener(OnSeekBarTouchListener listener) {
        mSeekBarTouchListener = listener;
    }

    public Drawable getThumb() {
        return mThumb;
    }

    /**
     * Labels are updated before the outer listener hears of the change. Unlike the tracking
     * callbacks, this one is forwarded even when the layout is disabled.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        setBeginPos(progress);
        if (mOnSeekBarChangeListener != null) {
            mOnSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    public void setBeginPos(int progress) {
        //只有可用，可见并且时间文字不是null时有效
        if (isEnabled() && getVisibility() == View.VISIBLE && !TextUtils.equals(TIME_NULL_MINUTE, mEndTimes)) {

            // Measured only when the cache is empty. The width stays cached in combined mode, so
            // the wider slash text does not move the threshold, and it is cleared on leaving that
            // mode.
            if (mEndTextViewWidth == -1) {
                mEndTextViewWidth = mEndTextView.getMeasuredWidth();
            }
            // Threshold x at which the end label starts, for example 600 - 60 = 540.
            mEndTextViewLeftMargin = getMeasuredWidth() - mEndTextViewWidth;

            // A positive threshold means the layout has been measured. With it at 540, a thumb
            // whose right edge is at 545 switches to combined mode, while one at 530 does not.
            if (mEndTextViewLeftMargin > 0 && mThumb.getBounds().right >= mEndTextViewLeftMargin) {
                mIsChangeShow = true;
                mBeginTextView.setVisibility(View.INVISIBLE);
            } else {
                mIsChangeShow = false;
                mEndTextViewWidth = -1;
                mBeginTextView.setVisibility(View.VISIBLE);
                mBeginTextView.setText(StringUtils.stringForTimeNoHour(progress * 1000));
            }

            // In combined mode the end label shows current/total; otherwise each label shows its
            // own time.
            if (mBeginTextView.getVisibility() == View.INVISIBLE) {
                mEndTextView.setText(StringUtils.stringForTimeNoHour(progress * 1000) + "/" + mEndTimes);
            } else {
                mBeginTextView.setText(StringUtils.stringForTimeNoHour(progress * 1000));
                mEndTextView.setText(mEndTimes);
            }

        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Dropped while this layout is disabled; mSeekBar is passed on instead of the argument.
        if (isEnabled()) {
            if (mOnSeekBarChangeListener != null) {
                mOnSeekBarChangeListener.onStartTrackingTouch(mSeekBar);
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (isEnabled()) {
            if (mOnSeekBarChangeListener != null) {
                mOnSeekBarChangeListener.onStopTrackingTouch(mSeekBar);
            }
        }
    }

    /**
     * Receives the raw touches of the inner SeekBar, as filtered in init.
     */
    public interface OnSeekBarTouchListener {

        public abstract void onSeekBarTouch(MotionEvent event);

    }

}
