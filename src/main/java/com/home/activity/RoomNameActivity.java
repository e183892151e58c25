/*
 * Edits a room's name. The field is prefilled from EXTRA_ROOM_NAME, and a counter shows how many
 * of 23 characters remain. The finish button submits the content field as the new name, with a
 * null description. A successful RoomsRoomPutApi reply returns RESULT_NAME with the name under
 * "content" and closes the screen.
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
 * 修改名称
 * 
 * @ClassName: RoomNameActivity
 */
public class RoomNameActivity extends BaseActivity implements View.OnClickListener, HttpResponseListener {

    public static final String EXTRA_ROOM_ID = "room_id";
    public static final String EXTRA_ROOM_NAME = "room_name";
    /**
     * Matches the 200 branch in RoomActivity.onActivityResult.
     */
    public static final int RESULT_NAME = 200;
    private ImageView backButton;
    private TextView finishButton;
    EditText nameEdit;
    TextView numText;
    String content;

    private String roomId;
    private RoomUpdateApi roomUpdateApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_room_name);
        initViews();
    }

    private void initViews() {
        roomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
        roomUpdateApi = new RoomUpdateApi(this);
        backButton = (ImageView) findViewById(R.id.room_name_back);
        finishButton = (TextView) findViewById(R.id.room_name_finish);
        nameEdit = (EditText) findViewById(R.id.room_name_content);
        numText = (TextView) findViewById(R.id.room_name_num);
        backButton.setOnClickListener(this);
        finishButton.setOnClickListener(this);
        nameEdit.setText(getIntent().getStringExtra(EXTRA_ROOM_NAME));
        nameEdit.requestFocus();
        // This runs even without the extra: setText(null) leaves the field empty, so content
        // becomes empty and the counter shows 23. A trimmed name of 11 characters gives "12".
        content = nameEdit.getText().toString().trim();
        numText.setText(23 - content.length() + "");
        nameEdit.addTextChangedListener(new NameTextWatcher(this));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.room_name_back:
            finish();
            break;
        case R.id.room_name_finish:
            // Null or empty content shows the prompt instead of sending a request; the value sent
            // is the content field, not a fresh read of the edit box.
            if (content != null && content.length() != 0) {
                roomUpdateApi.updateRoom(this, roomId, content, null);
            } else {
                ToastUtil.show("请输入放映厅名称");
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
                ToastUtil.show("放映厅名称修改成功");
               Intent intent = new Intent();
                intent.putExtra("content", content);
                setResult(RESULT_NAME, intent);
                finish();
            }
        }
    }

}
