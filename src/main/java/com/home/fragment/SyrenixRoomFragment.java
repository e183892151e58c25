/*
 * Room tab built on BaseListFragment. loadData asks CoinDetailApi.getRoomList for the next page of
 * rooms of the current roomType and hands the result to RoomListSubscriber, while RoomAdapter
 * renders the rows. A list header holds either the viewer's own room card or a create-room prompt,
 * filled by bindRoom. It also holds a RadioGroup of room types, which hasMoreData moves between
 * the header and a fixed container under the title as the list scrolls. Each time the tab becomes
 * visible, through onResume or onHiddenChanged, it sends an exposure report and pulls a refresh.
 */
package com.home.fragment;

import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.base.BaseListFragment;
import com.bean.ChatRoomBean;
import com.facebook.drawee.view.SimpleDraweeView;
import com.home.adapter.RoomAdapter;
import com.letv.android.young.client.R;
import com.letv.tracker2.enums.EventType;
import com.letv.tracker2.enums.Key;
import com.widget.view.SyrenixUserIconView;
import com.widget.view.ConfirmDialog;

import api.CoinDetailApi;
import api.HttpClient;
import list.ItemAdapter;

import java.util.HashMap;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SyrenixRoomFragment extends BaseListFragment implements MainTabFragment.Refreshable{
	private View headerView;
	private SimpleDraweeView roomPic;
	private SyrenixUserIconView creatorIcon;
	private TextView roomNameView;
	private TextView creatorNameView;
	private TextView stateView;
	private TextView videoNameView;
	private TextView timeView;
	private TextView coinCountView;
	private TextView viewerCountView;
	private View stateLayout;
	private View cardLayout;
	private View createRoomLayout;
	private RadioGroup typeGroup;
	SharedPreferences  prefs;
    private FrameLayout typeContainer;
    private FrameLayout headerTypeContainer;
    /**
     * threshold is the window y below which the header's type bar counts as scrolled under the
     * title; attached records whether typeGroup currently sits in the fixed typeContainer.
     */
    private int threshold;
    private boolean attached = false;
    /**
     * Reused buffer for getLocationInWindow, holding x and then y.
     */
    private int[] location = new int[2];
    /**
     * roomType goes into each room-list request and also picks the tabName of the exposure report;
     * only the value 1 maps to "newtab".
     */
    int roomType = 3;

	@Override
	protected  ItemAdapter getAdapter() {
		return new RoomAdapter(activity);
	}

	@Override
	protected void loadData() {
		 // Requests page mLoadPage + 1 on the io scheduler and delivers the result on the main
		 // thread, so the subscriber can touch views.
		 HttpClient.create(CoinDetailApi.class).getRoomList(roomType, mLoadPage + 1,getPageSize())
         .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
         .subscribe(new RoomListSubscriber(this));
	}
    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
    	// prefs must be read before initHeader runs, because initHeader checks its isLogin flag.
    	prefs =  getActivity().getSharedPreferences("user_info", 0);
    	((TextView)view.findViewById(R.id.tv_title)).setText(R.string.syrenix_room);
    	typeContainer= (FrameLayout)view.findViewById(R.id.fl_roomtype);
    	
    	// The threshold is the title bar height plus the value from activity.tintManager.a().b(),
    	// in pixels.
    	threshold = getResources().getDimensionPixelSize(R.dimen.title_height)
                + activity.tintManager.a().b();
    	initHeader();
    }
    final void hasMoreData() {
    	// Example with threshold 200: a header y of 150 moves typeGroup into the fixed container
    	// and sets attached. It stays there until y exceeds 200, then returns to the header. A y
    	// of exactly 0 never triggers the move, and a y equal to the threshold moves it in neither
    	// direction.
    	headerTypeContainer.getLocationInWindow(location);
    	if(!attached) {
    		//如果之前没有添加到顶部,且滑动到顶部,就添加回去
    		if(location[1]<threshold&&location[1]!=0) {
				headerTypeContainer.removeView(typeGroup);
				typeContainer.addView(typeGroup);
				attached = true;
    		}
		}else {
    		if(location[1]>threshold) {
				typeContainer.removeView(typeGroup);
				headerTypeContainer.addView(typeGroup);
				attached = false;
    		}
		}
    }
    private void initHeader() {
    	headerView = getBaseActivity().getLayoutInflater().inflate(R.layout.syrenix_room_listviewhead,null);
        ((ListView)mAdapterView).addHeaderView(headerView);
        headerTypeContainer= (FrameLayout)headerView.findViewById(R.id.fl_header_roomtype);
        createRoomLayout = headerView.findViewById(R.id.fl_create_room);
        cardLayout = headerView.findViewById(R.id.ll_room_card);
        cardLayout.setVisibility(View.GONE);
		// A logged-out user sees the create-room prompt, wired to LoginCreateRoomListener; the
		// card stays hidden until bindRoom shows it.
		if (!prefs.getBoolean("isLogin", false)) {
			createRoomLayout.setVisibility(View.VISIBLE);
			headerView.findViewById(R.id.tv_create_room).setOnClickListener(new LoginCreateRoomListener(this));
		}
        /*initView*/
		creatorIcon = (SyrenixUserIconView) headerView.findViewById(R.id.iv_room_creater);
		roomPic = (SimpleDraweeView) headerView.findViewById(R.id.iv_room_pic);
		roomNameView = (TextView) headerView.findViewById(R.id.tv_room_name);
		stateView = (TextView) headerView.findViewById(R.id.tv_room_state);
		videoNameView= (TextView) headerView.findViewById(R.id.tv_room_videoname);
		timeView= (TextView) headerView.findViewById(R.id.tv_room_time);
		creatorNameView = (TextView) headerView.findViewById(R.id.room_creater_name);
		coinCountView = (TextView) headerView.findViewById(R.id.tv_coin_counts);
		viewerCountView = (TextView) headerView.findViewById(R.id.tv_watch_usernumber);
		stateLayout = headerView.findViewById(R.id.ll_room_state);


		typeGroup= (RadioGroup)headerView.findViewById(R.id.rg_room_type);
		typeGroup.setOnCheckedChangeListener(new RoomTypeCheckListener(this));
		
		loadMoreContainer.setMoreScrolldViewListener(new MoreScrollListener(this));
	}
	private void bindRoom(ChatRoomBean bean) {
		// A null bean means there is no own room: the prompt is shown with EmptyRoomCreateListener
		// in place of the login listener.
		if (bean == null) {
			createRoomLayout.setVisibility(View.VISIBLE);
			cardLayout.setVisibility(View.GONE);
			headerView.findViewById(R.id.tv_create_room).setOnClickListener(new EmptyRoomCreateListener(this));
			return;
		}else {
			// Concatenating with an empty string turns the count into text for setText.
			viewerCountView.setText(""+bean.viewing_num);
			cardLayout.setVisibility(View.VISIBLE);
			createRoomLayout.setVisibility(View.GONE);
			cardLayout.setBackgroundResource(R.color.text_color_level7);
			creatorNameView.setTextColor(getResources().getColor(R.color.white));
			coinCountView.setTextColor(getResources().getColor(com.letv.android.sdk.R.color.letv_color_f3f3f3));
			
			// bean.user is dereferenced without a check, so a non-null bean must carry a user.
			coinCountView.setText(bean.user.coin);
			videoNameView.setText(bean.current);
			
			// An empty avatar thumb leaves whatever icon the view was already showing.
			if (bean.user.avatar != null &&  bean.user.avatar.thumb != null && bean.user.avatar.thumb.length() > 0) {
				creatorIcon.setAvatar(bean.user.avatar.thumb,true);
			}
			if (bean.name != null && bean.name.length() > 0) {
				roomNameView.setText(bean.name);
			}else{
				roomNameView.setText("放映厅名称");
			}
		
			creatorNameView.setText(bean.user.nickname);
			// As in the card pager, the literal string "null" counts as having no current video.
			if (bean.current != null&& bean.current.length() >0&& !bean.current.equals("null")) {
				
				stateView.setText("正在播放");
				stateLayout.setBackgroundResource(R.drawable.room_playing_bg);
				headerView.findViewById(R.id.ll_playend_view).setVisibility(View.GONE);
				// The cover is reloaded only when its URL differs from the tag, so rebinding the
				// same room does not fetch it again.
				if (bean.cover != null && bean.cover.thumb != null 
						&& bean.cover.thumb.length() > 0  &&
								!bean.cover.thumb.equals(roomPic.getTag())) {
					roomPic.setTag(bean.cover.thumb);
					roomPic.setImageURI(Uri.parse(bean.cover.thumb));
				}
				cardLayout.setOnClickListener(new RoomClickListener(this, bean));
			}else {
				headerView.findViewById(R.id.ll_edit_myroom).setOnClickListener(
						new BackClickListener(this, bean));
				headerView.findViewById(R.id.ll_playend_view).setVisibility(View.VISIBLE);
				stateLayout.setBackgroundResource(R.drawable.room_stop_bg);
				stateView.setText("放映结束");
				roomPic.setImageResource(R.drawable.room_stopplay_bg);
				// Clearing the tag makes the next playing bind load the cover again, even when its
				// URL matches the one shown before the stop image.
				roomPic.setTag(null);
			}
		}
	}
	final void showLoginDialog() {
		ConfirmDialog dialog = new ConfirmDialog(getActivity()
				, "该功能需要登录,\n大王穿上马甲再继续吧？", "登录", "取消");
		dialog.confirmView.setOnClickListener(new SupplyClickListener(this, dialog));
		dialog.cancelView.setOnClickListener(new CoinDetailSubscriber(this, dialog));
		dialog.showDialog();
	}
	@Override
	protected int getContentLayoutId() {
		return R.layout.fragment_ledimroom;
	}
	@Override
	public void refresh() {
		pullRefresh();
	}
	   @Override
	    public void onResume() {
	    	super.onResume();
	    	if (!isHidden()) {
	    		reportExposure();
	    		pullRefresh();
			}
	    }
	   private void reportExposure() {
		      HashMap<String, String> dataMap = new HashMap<String, String>();
		      dataMap.put(com.letv.tracker2.enums.Key.Type.name(), "room");
		      if (roomType == 1) {
		    	  dataMap.put("tabName", "newtab");
			  }else {
			      dataMap.put("tabName", "recommendTab");
			  }
		      report.PlayReporter.report("002",EventType.Expose, dataMap);
		}
	   @Override
	    public void onHiddenChanged(boolean hidden) {
	    	super.onHiddenChanged(hidden);
	    	// Hiding and showing through MainTabFragment's transactions does not call onResume, so
	    	// showing the tab triggers the report and refresh here.
	    	if (!hidden) {
	    		reportExposure();
	    		pullRefresh();
			}
	    }
}
