/*
 * Edits a room's description. The text field is prefilled from the EXTRA_ROOM_NAME extra, and a
 * counter shows how many of 40 characters remain. The finish button sends the content field as the
 * new description, with a null name. On a successful RoomsRoomPutApi reply the screen returns
 * RESULT_DESC with the text under "content" and closes, which is how RoomActivity receives the
 * change.
 */
package com.home.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import api.RoomUpdateApi;

import com.framework.foundation.BaseActivity;
import com.home.protocol.RoomsRoomPutApi;
import com.letv.android.young.client.R;

import http.HttpResponse;
import http.HttpResponseListener;
import util.ToastUtil;

/**
 * 修改描述
 */
public class RoomDescActivity extends BaseActivity implements View.OnClickListener, HttpResponseListener {

    public static final String EXTRA_ROOM_ID = "room_id";
    public static final String EXTRA_ROOM_NAME = "room_name";
    /**
     * Matches the 300 branch in RoomActivity.onActivityResult.
     */
    public static final int RESULT_DESC = 300;
    private ImageView backButton;
    private TextView finishButton;
    EditText contentEdit;
    TextView numText;
    String content;

    private String roomId;
    private RoomUpdateApi roomUpdateApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_desc);
        initViews();
    }

    private void initViews() {
        roomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
        roomUpdateApi = new RoomUpdateApi(this);
        backButton = (ImageView) findViewById(R.id.room_desc_back);
        finishButton = (TextView) findViewById(R.id.room_desc_finish);
        contentEdit = (EditText) findViewById(R.id.room_desc_content);
        numText = (TextView) findViewById(R.id.room_desc_num);
        backButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);

        // Without the extra, nothing is prefilled and content is not set here; finish then shows
        // the prompt while content is null or empty.
        if (getIntent().getStringExtra(EXTRA_ROOM_NAME) != null) {
            contentEdit.setText(getIntent().getStringExtra(EXTRA_ROOM_NAME));

             contentEdit.requestFocus();
            // content holds the trimmed text and is what finish submits. For example, a prefilled
            // 12-character description leaves the counter at "28".
            content = contentEdit.getText().toString().trim();
             numText.setText((40 - content.length()) + "");
        }

        contentEdit.addTextChangedListener(new DescTextWatcher(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.room_desc_back:
            finish();
            break;
        case R.id.room_desc_finish:
            // Sends the content field, not a fresh read of the edit box.
            if (content != null && content.length() != 0) {
                roomUpdateApi.updateRoom(this, roomId, null, content);
            } else {
                ToastUtil.show("请输入对放映厅的描述");
            }

            break;

        default:
            break;
        }

    }

    @Override
    public void OnHttpResponse(HttpResponse response) {
        if (response.getClass() == RoomsRoomPutApi.class) {
            RoomsRoomPutApi mApi = (RoomsRoomPutApi) response;
            if (mApi.response.success) {
                ToastUtil.show("放映厅描述修改成功");
                Intent intent = new Intent();
                intent.putExtra("content", content);
                setResult(RESULT_DESC, intent);
                finish();
            }
        }
    }
    
    
}
