/*
 * A base panel of seven text emoticon buttons and a delete button that passes each click to an
 * EmojiKeyboardCallback. Listeners are attached in onFinishInflate through initListeners, which
 * subclasses can override. Clicks made before setObserver is called are ignored.
 */
package com.syrenix.ledimview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.listeners.EmojiKeyboardCallback;

import com.letv.android.young.client.R;

public class YanInputBaseView extends LinearLayout implements View.OnClickListener {

    protected EmojiKeyboardCallback observer;
    protected ImageView deleteButton;

    public YanInputBaseView(Context context) {
        super(context);
    }

    public YanInputBaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public YanInputBaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initListeners();
    }

    public void setObserver(EmojiKeyboardCallback o) {
        this.observer = o;
    }

    /**
     * The inflated layout must contain every one of these ids, or setOnClickListener is called on
     * a null view.
     */
    protected void initListeners() {
        findViewById(R.id.yan_text_one).setOnClickListener(this);
        findViewById(R.id.yan_text_two).setOnClickListener(this);
        findViewById(R.id.yan_text_three).setOnClickListener(this);
        findViewById(R.id.yan_text_four).setOnClickListener(this);
        findViewById(R.id.yan_text_five).setOnClickListener(this);
        findViewById(R.id.yan_text_six).setOnClickListener(this);
        findViewById(R.id.yan_text_seven).setOnClickListener(this);
        deleteButton = (ImageView) findViewById(R.id.yan_view_del);
        deleteButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (observer != null)
            switch (v.getId()) {
                default:
                    // The delete button is matched by reference. Any other clicked view is treated
                    // as a TextView, and its text is sent as the emoticon to insert.
                    if (v == deleteButton)
                        observer.onYanEmojDel();
                    else
                        observer.onYanEmojInput(((TextView) v).getText().toString());
                    break;
            }
    }
}
