/*
 * Lets the user rename a room, showing how many characters are left out of 23, and on the finish
 * click sends the trimmed name through RoomRequests.updateRoomInfo with null in the description
 * slot. The name field is set from the starting text and after every edit, and the click and
 * response handlers read it. The result is set and the screen closed only after the server reports
 * success.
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
 * Edits the room name. On success it returns the trimmed name under "content" with result code
 * RESULT_NAME_EDITED, not RESULT_OK.
 */
public class RoomNameActivity extends SyreNixBaseActivity {
    /**
     * Read with getStringExtra, so the id must be passed as a String.
     */
    public static final String ROOM_ID_EXTRA = "room_id";
    /**
     * 旧房间名
     */
    public static final String ROOM_NAME_EXTRA = "room_name";
    /**
     * 修改房间名的结果码
     */
    public static final int RESULT_NAME_EDITED = 200;

    private ImageView backImage;     // 点击后返回上层的按钮
    private TextView finishText;     // 完成编辑 并将编辑后的内容传回上层
    private EditText contentEdit;    // 呈现主要文字内容 到上次的activity
    private TextView countText;      // 不断更新主要内容的计数状态

    private String name;
    private String roomId;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_room_name;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    private void initViews() {
        roomId = getIntent().getStringExtra(ROOM_ID_EXTRA);


        backImage = (ImageView) findViewById(R.id.room_name_back);
        finishText = (TextView) findViewById(R.id.room_name_finish);
        contentEdit = (EditText) findViewById(R.id.room_name_content);
        countText = (TextView) findViewById(R.id.room_name_num);

        backImage.setOnClickListener(this);
        finishText.setOnClickListener(this);
        // Always called, even without the extra; TextView treats null as empty text, so name
        // starts as "" and the counter as 23.
        contentEdit.setText(getIntent().getStringExtra(ROOM_NAME_EXTRA));
        contentEdit.requestFocus();
        name = contentEdit.getText().toString().trim();
        // Example: "My Room " trims to 7 characters, so 16 is shown; longer names show negative
        // values.
        countText.setText("" + (23 - name.length()));

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {      //在这里 能拿到更新后的字符的内容 并且做控制等操作
                // Trimming means leading or trailing spaces do not count toward the limit or get
                // sent.
                name = contentEdit.getText().toString().trim();
                countText.setText("" + (23 - name.length()));
            }
        });
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.room_name_back:
                finish();
                break;
            case R.id.room_name_finish:
                // The null check matters only before initViews; afterwards name is at least "",
                // and whitespace-only input is refused here.
                if (name == null || name.length() == 0) {
                    ToastUtils.show("请输入放映厅名称");
                } else {
                    // String concatenation turns a null roomId into the text "null"; the
                    // description slot is null.
                    RoomRequests.updateRoomInfo(roomId + "", name, null, new AuthExpiredObserver() {
                        private void handleResult(BaseResultDataInfo<ChatRoomBean> response) {
                            super.onNext(response);
                            if (response.success) {
                                ToastUtils.show("放映厅名称修改成功");
                                Intent intent = new Intent();
                                // name is read when the response arrives, so later edits made
                                // during the request are what is returned.
                                intent.putExtra("content", name);
                                setResult(RESULT_NAME_EDITED, intent);
                                finish();
                            }
                        }

                        @Override
                        public void onNext(BaseResultInfo roomResponse) {
                            // Both overloads share one handler; the cast assumes a
                            // BaseResultDataInfo.
                            handleResult((BaseResultDataInfo<ChatRoomBean>) roomResponse);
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
