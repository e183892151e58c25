/*
 * Shows recently visited rooms in a horizontal list and opens GoneRoomsActivity when the row is
 * tapped. Each refresh reads the "isLogin" flag from the "user_info" preferences. When logged out
 * it shows up to five newest ROOM rows from the local database. When logged in it starts a fetch,
 * and the HTTP callback, on success, reloads up to six rows, drops the request's current room and
 * trims the list to at most five. The adapter is created once and then fed new lists.
 */
package com.user.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import http.HttpResponse;
import http.HttpResponseListener;

import model.RoomInfoApi;

import adapter.BackClickListener;

import com.framework.database.vender.activeandroid.query.Select;
import com.home.protocol.ROOM;
import com.home.protocol.RoomsMeGetApi;
import com.letv.android.young.client.R;
import com.user.activity.GoneRoomsActivity;
import com.widget.HorizontalList.widget.HListView;

import java.util.ArrayList;
import java.util.List;

public class HadGoneRoomView extends LinearLayout implements View.OnClickListener,
        HttpResponseListener {

    private View roomLayout;
    private HListView roomList;
    private Context context;
    private BackClickListener adapter;
    private ROOM room;
    private RoomInfoApi roomsRequest;
    private List<ROOM> rooms = new ArrayList<ROOM>();

    /**
     * Read on every refresh, so a change to the login flag takes effect on the next refresh call.
     */
    private SharedPreferences userPrefs;

    public HadGoneRoomView(Context context) {
        super(context);
        this.context = context;
        userPrefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);          // 表示取得当前登录用户的信息

    }

    public HadGoneRoomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        userPrefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);          // 表示取得当前登录用户的信息

    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public HadGoneRoomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        userPrefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);          // 表示取得当前登录用户的信息

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void refresh() {
        initViews();
    }

    private void initViews() {
        // A new request object is made on each refresh; OnHttpResponse reads currentRoom from
        // whichever request the field holds when the reply arrives.
        roomsRequest = new RoomInfoApi(context);
        roomLayout = findViewById(R.id.room_layout);
        roomList = (HListView) findViewById(R.id.listview_rooms);

        roomLayout.setOnClickListener(this);

        // 检查用户的登录状态
        if (!userPrefs.getBoolean("isLogin", false)) {              //如果用户没有登录，从数据库里面拿出来5条进行显示
            loadRooms(null, 5);
        } else {
            // 已登录，从服务器获取访问过的房间
            roomsRequest.fetchRooms(this);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;

        switch (v.getId()) {
            case R.id.room_layout:
                intent = new Intent(context, GoneRoomsActivity.class);
                context.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * max is how many rows to read; when roomCurrent is given, one extra row is read so that five
     * can remain after the current room is removed.
     */
    private void loadRooms(ROOM roomCurrent, int max) {
        try {
            // 从数据库中取值
            rooms = new Select().from(ROOM.class).orderBy("time DESC")
                    .limit(max).execute();

            if (roomCurrent != null) {
                for (int i = 0; i < rooms.size(); i++) {
                    // Rows are matched by id, and every row with the current room's id is removed.
                    if (rooms.get(i).id.equals(roomCurrent.id)) {
                        rooms.remove(i);
                        // Stepping back after a removal makes the next pass look at the element
                        // that shifted into index i, so consecutive matches are not skipped.
                        i--;
                    }
                }
                // Only index 5 is dropped, which caps a six-row result at five. For example, six
                // rows with the current room at index 2 leave five and nothing is trimmed; six
                // rows without it lose the sixth.
                if (rooms.size() > 5) {
                    rooms.remove(5);
                }
            }

            // 无数据的情况，隐藏相关的view，隐藏历史记录一行
            if (rooms.size() == 0) {
                // With no rows the list is hidden, but roomLayout stays clickable.
                roomList.setVisibility(View.GONE);
            } else {
                // 有数据列表的情况
                roomList.setVisibility(View.VISIBLE);
                if (adapter == null) {
                    adapter = new BackClickListener(context, rooms);
                    roomList.setAdapter(adapter);
                } else {
                    adapter.rooms = rooms;
                    adapter.notifyDataSetChanged();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void OnHttpResponse(HttpResponse httpResp) {
        // The exact class is compared, so only a RoomsMeGetApi reply triggers a reload; an
        // unsuccessful reply leaves the list unchanged.
        if (httpResp.getClass() == RoomsMeGetApi.class) {
            if (((RoomsMeGetApi) httpResp).response.success) {               //表示返回成功
                loadRooms(roomsRequest.currentRoom, 6);
            }
        }
    }
}
