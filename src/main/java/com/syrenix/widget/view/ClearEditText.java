/*
 * An EditText that shows a clear icon as its right compound drawable while it is focused and not
 * empty, and empties the text when a lift lands on that icon's area. It listens to its own focus
 * and text changes to show or hide the icon; flag is only stored and returned.
 */
package com.syrenix.widget.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.letv.android.young.client.R;

/**
 * @Description 带删除按钮的自定义文本输入框
 */
public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

    /**
     * Taken from the right drawable set in layout, or from the ico_clean resource when none is
     * set.
     */
    private Drawable clearDrawable; // 清除图标
    /**
     * Mirrors focus so that onTextChanged shows the icon only while focused.
     */
    private boolean focused; // 获得焦点
    private boolean flag = true;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        // Chains with editTextStyle so that the default EditText styling applies.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClearIcon(context);
    }

    private void initClearIcon(Context context) {
        // Setup is skipped in the layout editor preview.
        if (isInEditMode()) {
            return;
        }
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = context.getResources().getDrawable(R.drawable.ico_clean);
        }
        // The bounds are inset 8 px on each side and cut 16 px shorter; a 48×48 icon gets bounds
        // 8,0,40,32. setCompoundDrawables needs bounds set beforehand.
        clearDrawable.setBounds(8, 0, clearDrawable.getIntrinsicWidth() - 8, clearDrawable.getIntrinsicHeight()
                - 16);

        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // Example: with width 300, total right padding 60 and padding 10, only a lift with 240
            // < x < 290 clears the text.
            boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight()) && (event.getX() < ((getWidth() - getPaddingRight())));
            if (touchable) {
                setText("");
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focused = hasFocus;
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable right = visible ? clearDrawable : null;
        // Only the right slot changes; the left, top and bottom drawables are passed back as they
        // are.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], right, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }
}
