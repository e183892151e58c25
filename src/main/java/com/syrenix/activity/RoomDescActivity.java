/*
 * Lets the user rewrite a room description, shows how many characters are left out of 40 while
 * typing, and on the finish click sends the trimmed text through RoomRequests.updateRoomInfo. The
 * desc field links the parts: it is set from the starting text and after every edit, and both the
 * click handler and the response handler read it. The result is set and the screen closed only
 * after the server reports success; on failure the screen stays open.
 */
package com.syrenix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import api.AuthExpiredObserver;
import api.RoomRequests;

import app.util.ToastUtils;

import com.syrenix.activity.base.SyreNixBaseActivity;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.base.BaseResultDataInfo;
import com.syrenix.bean.base.BaseResultInfo;
import com.letv.android.young.client.R;

/**
 * Edits the room description. On success it returns the trimmed text under "content" with result
 * code RESULT_DESC_EDITED, not RESULT_OK.
 */
public class RoomDescActivity extends SyreNixBaseActivity {
    /**
     * Read with getStringExtra, so the caller must put the id as a String rather than the room
     * bean.
     */
    public static final String ROOM_ID_EXTRA = "room_id";
    /**
     * 旧放映场描述
     */
    public static final String ROOM_DESC_EXTRA = "room_name";
    /**
     * 修改房间描述的结果码
     */
    public static final int RESULT_DESC_EDITED = 300;

    private ImageView backImage;   // 返回的按钮
    private TextView finishText;   // 完成的按钮
    private EditText contentEdit;  // 呈现主要内容的edittext
    private TextView countText;    // 限制字数

    /**
     * Always trimmed; it stays null until a starting description is given or the first edit
     * happens.
     */
    private String desc;
    private String roomId;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_room_desc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    /// 初始化控件
    private void initViews() {
        roomId = getIntent().getStringExtra(ROOM_ID_EXTRA);


        backImage = (ImageView) findViewById(R.id.room_desc_back);
        finishText = (TextView) findViewById(R.id.room_desc_finish);
        contentEdit = (EditText) findViewById(R.id.room_desc_content);
        countText = (TextView) findViewById(R.id.room_desc_num);

        backImage.setOnClickListener(this);
        finishText.setOnClickListener(this);

        /// 加入旧房间描述
        if(getIntent().getStringExtra(ROOM_DESC_EXTRA) != null) {
            // Only when a starting description is passed are the text, focus and counter set;
            // otherwise the counter keeps its layout value.
            contentEdit.setText(getIntent().getStringExtra(ROOM_DESC_EXTRA));
            contentEdit.requestFocus();
            desc = contentEdit.getText().toString().trim();
            // Shows 40 minus the trimmed length, for example "hello world " gives 40 − 11 = 29,
            // and 45 characters give -5.
            countText.setText("" + (40 - desc.length()));
        }

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Reads from the EditText rather than from s, which holds the same text, and trims
                // it so spaces at either end are not counted.
                desc = contentEdit.getText().toString().trim();
                countText.setText("" + (40 - desc.length()));
            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.room_desc_back:
                finish();
                break;
            case R.id.room_desc_finish:   //点击完成 返回并且将改变后的内容传入
                // Input of only whitespace trims to empty and is refused with a toast instead of a
                // request.
                if (desc == null || desc.length() == 0) {
                    ToastUtils.show("请输入对放映厅的描述");

                } else {
                    // Passes null in the name slot and desc in the description slot.
                    RoomRequests.updateRoomInfo(roomId, null, desc, new AuthExpiredObserver() {
                        private void handleResult(BaseResultDataInfo<ChatRoomBean> response) {
                            super.onNext(response);
                            if (response.success) {
                                ToastUtils.show("放映厅描述修改成功");
                                Intent intent = new Intent();
                                // desc is read when the response arrives, so it holds whatever the
                                // field contained at that moment.
                                intent.putExtra("content", desc);
                                setResult(RESULT_DESC_EDITED, intent);
                                finish();
                            }
                        }

                        @Override
                        public void onNext(BaseResultInfo obj) {
                            // Both overloads send the object to one handler; the cast assumes a
                            // BaseResultDataInfo.
                            handleResult((BaseResultDataInfo<ChatRoomBean>) obj);
                        }

                        @Override
                        public void onNext(Object obj) {
                            handleResult((BaseResultDataInfo<ChatRoomBean>) obj);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    });
                }
                break;
        }
    }
}
