/*
 * Shows a chat room's header: a 16:9 cover image, the room name and description, and the owner's
 * avatar, name and coins. onFinishInflate measures the screen once, and setup(isOwner, room) must
 * follow it: setup stores the room and calls initViews, which looks up the child views and fills
 * them from the room. In owner mode the name and description rows open edit screens for result,
 * and a cover-edit hint fades out after three seconds through hideHandler. setRoomTitle,
 * setRoomDesc and setRoomCover let callers replace the shown values later, and hasCover records
 * whether a real cover is showing.
 */
package com.syrenix.ledimview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util.JsonHelper;

import app.util.ImageLoader;
import app.util.UserPrefs;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrenix.activity.RoomDescActivity;
import com.syrenix.activity.RoomNameActivity;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.SyrenixUserBean;
import com.letv.android.young.client.R;

public class RoomTitleView extends LinearLayout implements View.OnClickListener {
    /**
     * Set in onFinishInflate to 9/16 of the screen width using integer math: for a 1080-pixel
     * width, 1080 * 9 / 16 = 607.
     */
    public int coverHeight;
    public int screenWidth;
    /**
     * True after a non-empty cover thumb is loaded or setRoomCover is called, and false while the
     * default image is shown.
     */
    public boolean hasCover;
    private View nameLayout;
    private View descLayout;
    private View ownerLayout;
    private View userView;
    private TextView roomNameText;
    private SimpleDraweeView coverView;
    private ImageView imageView;
    private TextView roomDescText;
    private TextView userNameText;
    private TextView userGoldText;
    private TextView coverModifyText;
    private AlphaAnimation fadeOut;
    private SyrenixUserIconView userIconView;
    private ChatRoomBean room;
    private boolean isOwner;

    /**
     * Gets the single delayed message that initViews sends in owner mode, then fades the
     * cover-edit hint over 500 ms and sets it GONE.
     */
    Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (context != null) {
                fadeOut = new AlphaAnimation(1, 0);
                fadeOut.setDuration(500);// 设置动画显示时间
                coverModifyText.startAnimation(fadeOut);
                coverModifyText.setVisibility(GONE);
            }

        }
    };
    /**
     * onClick casts this to Activity, so clicks work only when the view was inflated with an
     * Activity context.
     */
    private Context context;

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public RoomTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public RoomTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public RoomTitleView(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The width is read only here, so coverHeight and screenWidth keep their inflation-time
        // values afterwards.
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.screenWidth = wm.getDefaultDisplay().getWidth();
        this.coverHeight = screenWidth * 9 / 16;
    }

    /**
     * Must run after inflation, because initViews needs the measured sizes and the child views;
     * room and room.user must be non-null, since initViews reads room.user without a check.
     */
    public void setup(boolean isOwner, ChatRoomBean room) {
        this.room = room;
        this.isOwner = isOwner;
        initViews();
    }


    private void initViews() {

        nameLayout = findViewById(R.id.room_name_layout);
        descLayout = findViewById(R.id.room_desc_layout);
        userView = findViewById(R.id.letv_fragment_player_user_view);
        ownerLayout = findViewById(R.id.layout2);
        roomNameText = (TextView) findViewById(R.id.room_name);
        roomDescText = (TextView) findViewById(R.id.room_desc);
        coverModifyText = (TextView) findViewById(R.id.room_cover_modify);

        userNameText = (TextView) findViewById(R.id.letv_fragment_player_user_name);
        userGoldText = (TextView) findViewById(R.id.letv_fragment_player_user_gold);

        coverView = (SimpleDraweeView) findViewById(R.id.room_cover);
        imageView = (ImageView) findViewById(R.id.image2);
        userIconView = (SyrenixUserIconView) findViewById(R.id.user_icon_view);


        //图片大小按屏幕计算
        ViewGroup.LayoutParams cover = coverView.getLayoutParams();
        cover.height = coverHeight;
        cover.width = screenWidth;
        coverView.setLayoutParams(cover);

        //如果是自己的直播间,显示修改封面提示,设置点击事件
        if (isOwner) {
            nameLayout.setOnClickListener(this);
            descLayout.setOnClickListener(this);
            userView.setVisibility(GONE);
            userIconView.setVisibility(GONE);

            // An owner with an empty room name gets "<nickname>的放映厅", built from the user JSON
            // stored in UserPrefs; if parsing fails, the error is printed and the text is left as
            // it was.
            if (room.name != null && room.name.length() > 0) {
                roomNameText.setText(room.name);
            } else {
                String info = UserPrefs.getUser();
                if (info != null) {
                    SyrenixUserBean user;
                    try {
                        user = JsonHelper.getInstance().parser.fromJson(info, SyrenixUserBean.class);
                        roomNameText.setText(user.nickname + "的放映厅");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            coverModifyText.setVisibility(VISIBLE);
            // Every owner-mode setup schedules one more hide message for 3000 ms later.
            hideHandler.sendEmptyMessageDelayed(0, 3000);
        } else {//其他房间
            // For a visitor, an empty room name leaves whatever text the layout already held.
            if (room.name != null && room.name.length() > 0) {
                roomNameText.setText(room.name);
            }

            userView.setVisibility(VISIBLE);
            userIconView.setVisibility(VISIBLE);
            //否则隐藏编辑
            nameLayout.setVisibility(GONE);
            userNameText.setVisibility(VISIBLE);
            userNameText.setText(room.user.nickname);
            ownerLayout.setVisibility(GONE);
        }


        // With a missing or empty avatar thumb, the icon view still gets the user id and status,
        // with an empty URL.
        if (room.user.avatar != null && !TextUtils.isEmpty(room.user.avatar.thumb)) {
            //用户头像
            userIconView.setUserInfo(room.user.id, room.user.status, room.user
                    .avatar.thumb, true);
        } else {
            userIconView.setUserInfo(room.user.id, room.user.status, "", true);
        }


        // A literal "null" string counts as no intro, so the fixed placeholder text is shown.
        if (room.intro != null && room.intro.length() > 0 && !room.intro.equals("null")) {
            roomDescText.setText(room.intro);

        } else {
            roomDescText.setText("独污污与众污污，熟乐啊少年~~");
        }

        // A cover thumb that is null, empty or the string "null" falls back to the bundled default
        // image.
        if (room.cover != null && room.cover.thumb != null && !room.cover.thumb.equals("null") && room.cover.thumb.length() > 0) {
            ImageLoader.display(room.cover.thumb, coverView);
            hasCover = true;
        } else {
            hasCover = false;
            coverView.setImageResource(R.drawable.default_image);

        }
        // A null coin value leaves the gold text unchanged.
        if (room.user.coin != null) {
            userGoldText.setText(room.user.coin);
        }

    }

    //显示设置的房间名称
    public void setRoomTitle(String title) {
        roomNameText.setText(title);
    }

    //显示设置的房间描述
    public void setRoomDesc(String desc) {
        roomDescText.setText(desc);
    }


    /**
     * Returns the flag only, not the image.
     */
    public boolean getRoomCover() {
        return hasCover;
    }


    /**
     * Sets hasCover true without checking the bitmap.
     */
    public void setRoomCover(Bitmap bitmap) {
        coverView.setVisibility(VISIBLE);
        hasCover = true;
        coverView.setImageBitmap(bitmap);
    }

    /**
     * Sets hasCover true without checking the uri.
     */
    public void setRoomCover(String uri) {
        coverView.setVisibility(VISIBLE);
        hasCover = true;
        ImageLoader.display(uri, coverView);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {

        // Listeners are set only in owner mode, so only owners reach this. Both edits use request
        // code 100, so a result can't be told apart by code alone; the description text is sent
        // under the same "room_name" key as the name.
        switch (v.getId()) {

            case R.id.room_name_layout:
                Intent intent_setting_name = new Intent(context, RoomNameActivity.class);
                intent_setting_name.putExtra("room_id", room.id);
                intent_setting_name.putExtra("room_name", roomNameText.getText().toString());
                //在当前因窗口点击进行跳转不需要关闭当前的Activity
                ((Activity) context).startActivityForResult(intent_setting_name, 100);

                break;

            case R.id.room_desc_layout:
                Intent intent_setting_desc = new Intent(context, RoomDescActivity.class);
                intent_setting_desc.putExtra("room_id", room.id);
                intent_setting_desc.putExtra("room_name", roomDescText.getText().toString());
                //在当前因窗口点击进行跳转不需要关闭当前的Activity
                ((Activity) context).startActivityForResult(intent_setting_desc, 100);
                break;


        }
    }

}
