/*
 * Wraps a SeekBar with a begin label that follows the thumb and an end label showing the total
 * time, inflated from letv_layout_seekbar. Progress values are treated as seconds and multiplied
 * by 1000 before mm:ss formatting. onProgressChanged moves the begin label beside the thumb until
 * the thumb reaches the end label. It then hides the begin label and shows "current/total" in the
 * end label, recording that state in mIsChangeShow. Change and tracking callbacks reach an outer
 * listener only while this layout is enabled, and raw touches go to an optional
 * OnSeekBarTouchListener.
 */
package com.letv.android.client.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;

import com.letv.android.young.client.R;
import com.letv.core.utils.LetvUtils;
import com.letv.core.utils.StringUtils;

public class LetvSeekBar extends RelativeLayout implements OnSeekBarChangeListener {

    protected Context mContext;

    protected SeekBar mSeekBar;

    protected TextView mBeginTextView;

    protected TextView mEndTextView;

    /**
     * True while the begin label is hidden and the end label shows the combined "current/total"
     * text; setEndTime(long) does nothing while it is set.
     */
    protected boolean mIsChangeShow;

    /**
     * Cached end label width, with -1 meaning not yet measured; it is reset after each change that
     * keeps the label beside the thumb, so it is measured again next time.
     */
    protected int mEndTextViewWidth = -1;

    protected int mEndTextViewLeftMargin = 0;

    /**
     * Formatted total time; the value 00:00 disables label repositioning.
     */
    protected String mEndTimes = TIME_NULL_MINUTE;

    protected static final String TIME_NULL_HOUR = "00:00:00";

    protected static final String TIME_NULL_MINUTE = "00:00";

    protected Drawable mThumb;
    protected OnSeekBarChangeListener mOnSeekBarChangeListener;

    protected OnSeekBarTouchListener mSeekBarTouchListener;

    public LetvSeekBar(Context context) {
        this(context, null);
    }

    public LetvSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public LetvSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }

    protected void init() {
        // Inflated without a parent, then added as the single child of this layout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.letv_layout_seekbar, null);
        mSeekBar = (SeekBar) view.findViewById(R.id.seekbar);
        mBeginTextView = (TextView) view.findViewById(R.id.seek_start_time);
        mEndTextView = (TextView) view.findViewById(R.id.seek_end_time);
        addView(view);
        // Falls back to the default thumb when none has been assigned before init runs.
        if (mThumb == null)
            mThumb = getResources().getDrawable(R.drawable.letv_seek_thumb);
        mSeekBar.setThumb(mThumb);
        mSeekBar.setThumbOffset(0);
        mSeekBar.setOnSeekBarChangeListener(this);
        mSeekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_MOVE:
                        if (mSeekBarTouchListener != null) {
                            mSeekBarTouchListener.onSeekBarTouch(event);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false lets the SeekBar still handle the touch itself, so dragging
                // keeps working.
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

    public void setEnable(boolean enabled){
        mSeekBar.setEnabled(enabled);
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

    public void setEndTime(String endTime) {
        if (mEndTextView != null) {
            mEndTextView.setText(endTime);
        }
    }

    public void setEndTime(long time) {
        // Skipped in combined mode so the "current/total" text is not overwritten.
        if (!mIsChangeShow) {
            mEndTextView.setVisibility(View.VISIBLE);
            mEndTimes = StringUtils.stringForTimeNoHour(time);
            mEndTextView.setText(mEndTimes);
            // A zero duration formats as 00:00, in which case the end label is hidden.
            if (TextUtils.equals(TIME_NULL_MINUTE, mEndTimes)) {
                mEndTextView.setVisibility(View.GONE);
            } else {
                mEndTextView.setVisibility(View.VISIBLE);
            }
            mEndTextViewLeftMargin = getMeasuredWidth() - mEndTextView.getMeasuredWidth();
        }
    }

    /**
     * Unlike setEndTime(long), this updates the text in either mode and leaves visibility alone.
     */
    public void setEndTextView(long duration) {
        mEndTimes = StringUtils.stringForTimeNoHour(duration);
        mEndTextView.setText(mEndTimes);
    }

    public String getTotalTimes() {
        if (mEndTextView != null) {
            return mEndTextView.getText().toString();
        }
        return "";
    }

    public void setBeginTime(long time) {
        mBeginTextView.setVisibility(View.VISIBLE);
        String progressTime = StringUtils.stringForTimeNoHour(time);
        mBeginTextView.setText(progressTime);
        // Hidden at 00:00, the same rule setEndTime(long) applies to the end label.
        if (TIME_NULL_MINUTE.equals(progressTime)) {
            mBeginTextView.setVisibility(View.GONE);
        } else {
            mBeginTextView.setVisibility(View.VISIBLE);
        }
    }

    public void hideOrShowTime(boolean isVisible) {
        hideOrShowBeginTime(isVisible);
        hideOrShowEndTime(isVisible);
    }

    public void hideOrShowBeginTime(boolean isVisible) {
        // A slash means the end label holds the combined text, so the begin label stays hidden
        // even when asked to show.
        if (isVisible && mEndTextView != null && !TextUtils.isEmpty(mEndTextView.getText())
                && String.valueOf(mEndTextView.getText()).contains("/")) {
            isVisible = false;
        }
        // INVISIBLE rather than GONE keeps the label's space in the layout.
        mBeginTextView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void hideOrShowEndTime(boolean isVisible) {
        mEndTextView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
    }

    public void reLayout() {
        // Puts the begin label back at the left edge after it has been moved beside the thumb.
        LayoutParams params = (LayoutParams) mBeginTextView.getLayoutParams();
        params.leftMargin = 0;
        mBeginTextView.setLayoutParams(params);
    }

    /**
     * The label is formatted from seconds * 1000, so the value is taken as seconds. For example, 75
     * is formatted from 75000.
     */
    public void setProgress(int seconds) {
        mSeekBar.setProgress(seconds);
        mBeginTextView.setText(StringUtils.stringForTimeNoHour(seconds * 1000));
    }

    public void setChangeShow(boolean isShow) {
        mIsChangeShow = isShow;
    }

    public void setSecondaryProgress(int secondaryProgress) {
        mSeekBar.setSecondaryProgress(secondaryProgress);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mOnSeekBarChangeListener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // When disabled, progress changes neither move labels nor reach the outer listener.
        if (isEnabled()) {
            // Labels are repositioned only while visible and while the end time differs from
            // 00:00.
            if (getVisibility() == VISIBLE && !TextUtils.equals(TIME_NULL_MINUTE, mEndTimes)) {
                LayoutParams layoutParams = (LayoutParams) mBeginTextView.getLayoutParams();
                // Measured once per cycle; see mEndTextViewWidth.
                if (mEndTextViewWidth == -1) {
                    mEndTextViewWidth = mEndTextView.getMeasuredWidth();
                }
                mEndTextViewLeftMargin = getMeasuredWidth() - mEndTextViewWidth;
                // Example: a layout width of 600 and an end label width of 80 give a boundary of
                // 520. If the thumb's right edge is 500, the begin label stays beside it, at thumb
                // left 480 minus label width 60, a margin of 420. A right edge of 530 switches to
                // combined mode. A boundary of zero or less also keeps the begin label beside the
                // thumb.
                if (mEndTextViewLeftMargin <= 0 || mThumb.getBounds().right < mEndTextViewLeftMargin) {
                    mIsChangeShow = false;
                    mEndTextViewWidth = -1;
                    mBeginTextView.setVisibility(View.VISIBLE);
                    int leftMargin = mThumb.getBounds().left - mBeginTextView.getMeasuredWidth();
                    // Clamped so the label never starts left of the layout.
                    layoutParams.leftMargin = leftMargin >= 0 ? leftMargin : 0;
                    // setLeft moves the label immediately and is only available from API 11; on
                    // older versions only the margin changes.
                    if (android.os.Build.VERSION_CODES.HONEYCOMB <= LetvUtils.getSDKVersion()) {
                        mBeginTextView.setLeft(layoutParams.leftMargin);
                    }
                    mBeginTextView.setText(StringUtils.stringForTimeNoHour(progress * 1000));
                } else {
                    mIsChangeShow = true;
                    mBeginTextView.setVisibility(View.INVISIBLE);
                    layoutParams.leftMargin = 0;
                    mBeginTextView.setLayoutParams(layoutParams);
                }
                // Visibility is read again so the text matches whichever mode the branch above
                // chose; for example, 75 seconds of a 10:00 total shows "01:15/10:00".
                if (mBeginTextView.getVisibility() == View.INVISIBLE) {
                    mEndTextView.setText(StringUtils.stringForTimeNoHour(progress * 1000) + "/" + mEndTimes);
                } else {
                    mBeginTextView.setText(StringUtils.stringForTimeNoHour(progress * 1000));
                    mEndTextView.setText(mEndTimes);
                }
            }
            if (mOnSeekBarChangeListener != null) {
                mOnSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (isEnabled()) {
            if (mOnSeekBarChangeListener != null) {
                // Passes the inner SeekBar, the only bar this listener is registered on.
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

    public interface OnSeekBarTouchListener {
        void onSeekBarTouch(MotionEvent event);
    }
}
