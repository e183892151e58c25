/*
 * Shows a room's header: a cover image sized to the screen width at 16:9, the room name, the
 * intro, the owner's avatar and the coin count. onFinishInflate measures the screen, and setRoom
 * stores the owner flag and the ROOM and then calls refresh, which looks up the child views and
 * fills them. refresh depends on both inflation and those sizes, so setRoom must come after
 * inflation, and the setters further down must come after setRoom. In owner mode the name and
 * description rows open edit activities, and a delayed message goes to the handler.
 */
package com.home.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.SyreNixApplication;
import com.facebook.drawee.view.SimpleDraweeView;
import com.home.activity.RoomDescActivity;
import com.home.activity.RoomNameActivity;
import com.home.protocol.ROOM;
import com.home.protocol.USER;
import com.letv.android.young.client.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.widget.view.SyrenixUserIconView;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomTitleView extends LinearLayout implements View.OnClickListener{
	Context context;
	private View roomNameLayout;
	private View roomDescLayout;
	private View playerUserView;
	private TextView roomNameText;
	private TextView roomDescText;
	/**修改封面*/
	TextView coverModifyText;
	private TextView userNameText;
	private TextView userGoldText;
	private ImageView secondImage;
	private SyrenixUserIconView userIconView;
	/** 记录是否有封面 */
	public boolean hasCover;
	/** 记录是否是当前用户 */
	private boolean isOwner;
	private ROOM room;
	/**
	 * Opened from the "user_info" preferences in every constructor; the "user" key holds the
	 * current user as JSON and supplies the fallback room name.
	 */
	private SharedPreferences userPrefs;
	AlphaAnimation fadeAnimation;
	private View secondLayout;
	private SimpleDraweeView coverImage;
	/**
	 * Both stay 0 until onFinishInflate runs; videoHeight is width*9/16 with integer division, so
	 * a width of 1080 gives 607.
	 */
	public int screenWidth,videoHeight;

	/**
	 * In owner mode each refresh posts message 0 to this handler with a 3000 ms delay.
	 */
	Handler handler = new RoomTitleHandler(this);

	public RoomTitleView(Context context) {
		super(context);
		this.context = context;
		userPrefs = this.context.getSharedPreferences("user_info",Context.MODE_PRIVATE);
	}
	
	public RoomTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		userPrefs = this.context.getSharedPreferences("user_info",Context.MODE_PRIVATE);
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public RoomTitleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		userPrefs = this.context.getSharedPreferences("user_info",Context.MODE_PRIVATE);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		WindowManager manager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		// Reads the default display's width, so the cover spans the whole screen even if this view
		// is narrower.
		screenWidth = display.getWidth();
		videoHeight = screenWidth*9/16;
	}

	/**
	 * room and room.user must be non-null, because refresh dereferences room.user in both modes.
	 */
	public void setRoom(final boolean isOwner,final ROOM room){
		this.room = room;
		this.isOwner = isOwner;

		refresh();
	}
	
	/**
	 * Looks up every child again on each call, so repeated setRoom calls rebind the same views
	 * without any other setup.
	 */
	private void refresh(){

		roomNameLayout = findViewById(R.id.room_name_layout);
		roomDescLayout = findViewById(R.id.room_desc_layout);
		playerUserView = findViewById(R.id.letv_fragment_player_user_view);
		secondLayout = findViewById(R.id.layout2);
		
		roomNameText = (TextView) findViewById(R.id.room_name);
		roomDescText = (TextView) findViewById(R.id.room_desc);
		coverModifyText = (TextView) findViewById(R.id.room_cover_modify);
		userNameText = (TextView) findViewById(R.id.letv_fragment_player_user_name);
		userGoldText = (TextView) findViewById(R.id.letv_fragment_player_user_gold);
		coverImage = (SimpleDraweeView) findViewById(R.id.room_cover);
		secondImage = (ImageView) findViewById(R.id.image2);
		userIconView = (SyrenixUserIconView) findViewById(R.id.user_icon_view);

		// Forces the cover to full screen width at 16:9, using the sizes from onFinishInflate; if
		// this runs before inflation, both are 0.
		ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
		lp.height = videoHeight;
		lp.width = screenWidth;
		coverImage.setLayoutParams(lp);
		
		// Only the owner's name and description rows get click listeners, so onClick never fires
		// for a visitor.
		if(isOwner){
			roomNameLayout.setOnClickListener(this);
			roomDescLayout.setOnClickListener(this);
			playerUserView.setVisibility(View.GONE);	

			// With an empty name the owner sees the stored user's nickname plus a suffix; if no
			// user is stored or the JSON fails to parse, the name text is left as it was.
			if(room.name != null && room.name.length() > 0){
				roomNameText.setText(room.name);
			}else{
				String user = userPrefs.getString("user", null);
				if(user != null){
					try {
						JSONObject result = new JSONObject(user);
						USER u = new USER();
						u.fromJson(result);
						
						roomNameText.setText(u.nickname + "的放映厅");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
			coverModifyText.setVisibility(View.VISIBLE);
			// Each owner refresh queues one more message, so calling setRoom several times queues
			// several messages.
			handler.sendEmptyMessageDelayed(0, 3000);
		}else{
			if(room.name != null && room.name.length() > 0){
				roomNameText.setText(room.name);
			}

			playerUserView.setVisibility(View.VISIBLE);
			userIconView.setVisibility(View.VISIBLE);
			roomNameLayout.setVisibility(View.GONE);
			userNameText.setVisibility(View.VISIBLE);
			
			userNameText.setText(room.user.nickname);
			secondLayout.setVisibility(View.GONE);
		}
		
		if(room.user.avatar != null && room.user.avatar.thumb != null && room.user.avatar.thumb.length() > 0){
			userIconView.setAvatar(room.user.avatar.thumb, true);
		}
		
		// The literal text "null" counts as no intro, the same as null or empty, and gets the
		// fixed placeholder line.
		if(room.intro != null && room.intro.length() > 0 && !room.intro.equals("null")){
			roomDescText.setText(room.intro);
		}else{
			roomDescText.setText("独污污与众污污，熟乐啊少年~~");
		}

		// hasCover records whether a real cover URL was loaded; it is false when the placeholder
		// drawable is shown.
		if(room.cover != null && room.cover.thumb != null && !room.cover.thumb.equals("null") && room.cover.thumb.length() > 0){
			ImageLoader.getInstance().displayImage(room.cover.thumb, coverImage, SyreNixApplication.defaultImageOptions);
			hasCover = true;
		}else{
			hasCover = false;
			coverImage.setImageResource(R.drawable.default_image);
		}
		
		// A null coin value leaves the gold text unchanged.
		if(room.user.coin != null){
			userGoldText.setText(room.user.coin);
		}
	}
	
	/**
	 * Requires refresh to have run already, since roomNameText is only assigned there.
	 */
	public void setRoomTitle(String s){
		roomNameText.setText(s);
	}
	
	public void setRoomDesc(String s){
		roomDescText.setText(s);
	}
	
	public boolean getRoomCover(){
		return hasCover;
	}
	
	/**
	 * Replaces the cover locally and marks hasCover true without changing room.cover.
	 */
	public void setRoomCover(Bitmap bitmap){
		coverImage.setVisibility(View.VISIBLE);
		hasCover = true;
		coverImage.setImageBitmap(bitmap);
	}
	
	/**
	 * The string is parsed as a URI and shown directly; like the Bitmap overload, it marks
	 * hasCover true.
	 */
	public void setRoomCover(String uri){
		coverImage.setVisibility(View.VISIBLE);
		hasCover = true;
		coverImage.setImageURI(Uri.parse(uri));
	}
	
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.room_name_layout:{
			Intent intent = new Intent(context, RoomNameActivity.class);
			intent.putExtra("room_id", room.id);
			intent.putExtra("room_name", roomNameText.getText().toString());
			((Activity) context).startActivityForResult(intent, 100);
			break;
		}
		
		case R.id.room_desc_layout:{
			Intent intent = new Intent(context, RoomDescActivity.class);
			intent.putExtra("room_id", room.id);
			// The description text is sent under the "room_name" extra key.
			intent.putExtra("room_name", roomDescText.getText().toString());
			((Activity) context).startActivityForResult(intent, 100);
			break;
		}

		default:
			break;
		}
	}
}
