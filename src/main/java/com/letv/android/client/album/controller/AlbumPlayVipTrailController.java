/*
 * Manages the overlay shown while a paid video plays as a time-limited trial. mErrState records
 * which prompt applies: buy or log in, use a ticket or none, at the start or the end, or
 * forbidden. The listener setters store the state and redraw it. checkVipTrailIsStateEnd compares
 * the play position with the trial length from preferences, then pauses playback and switches to
 * the end or forbidden view. Start prompts run through ShowState fields and a Handler, so a full
 * prompt collapses to buttons after START_VIEW_DURATION. The ticket buttons post a use-ticket
 * request, and success resets the state and retries playback.
 */
package com.letv.android.client.album.controller;

import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.util.ToastUtils;

import com.letv.android.client.activity.AlbumPlayActivity;
import com.letv.android.young.client.R;
import com.letv.business.flow.album.AlbumPlayFlow;
import com.letv.business.flow.album.listener.AlbumVipTrailListener;
import com.letv.business.flow.album.model.AlbumPlayInfo;
import com.letv.core.api.LetvRequest;
import com.letv.core.api.LetvUrlMaker;
import com.letv.core.bean.DataHull;
import com.letv.core.bean.TicketUseBean;
import com.letv.core.db.PreferencesManager;
import com.letv.core.network.volley.VolleyRequest;
import com.letv.core.network.volley.VolleyResponse;
import com.letv.core.network.volley.toolbox.SimpleResponse;
import com.letv.core.network.volley.toolbox.VolleyNoCache;
import com.letv.core.parser.TicketUseParser;
import com.letv.core.utils.LetvTools;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.DataStatistics;
import com.letv.datastatistics.util.PageIdConstant;

import java.util.HashMap;
import java.util.Map;

/**
 * vip视频试看时的浮层控制
 */
public class AlbumPlayVipTrailController implements View.OnClickListener, AlbumVipTrailListener {

	/**
	 * Milliseconds a full start prompt stays up before it is swapped for its button row, or hidden
	 * for the no-ticket prompt.
	 */
	private static final int START_VIEW_DURATION = 7000;
	private AlbumPlayActivity mActivity;
	/**
	 * Outer container of every trail view; setVisibileWithController changes it only while
	 * mCanPlay is true, but setIsControllerVisible changes it unconditionally.
	 */
	private View mFrame;
	/**
	 * 开始显示试看状态
	 */
	private View mStartView;
	/**
	 * 开始显示试看结束状态
	 */
	private View mEndView;
	/**
	 * 试看状态时使用券成功时的显示View
	 */
	private View mUseTicketReultView;
	/**
	 * 试看开始后[显示]检测到用户没有vip权限的请求购买VIP提示的View
	 */
	private View mStartBuyVipView;
	/**
	 * 试看开始后[显示完购买提示]检测到用户没有vip权限的请求购买VIP提示的Buttons View
	 */
	private View mStartBuyVipBtnsView;
	/**
	 * 试看开始后[有影票时]检测到用户没有vip权限的请求影票的提示View
	 */
	private View mStartUseTicketView;
	/**
	 * 试看开始后[显示完影票提示]检测到用户没有vip权限的请求影票的提示Buttons View
	 */
	private View mStartUseTicketBtnsView;
	/**
	 * 试看开始后[无影票时]检测到用户没有影票的提示View
	 */
	private View mStartTicketNoneView;
	/**
	 * 试看结束时检测到用户没有vip权限的请求购买VIP提示View
	 */
	private View mEndBuyVipView;
	/**
	 * 试看结束时[有影票时]使用影票的提示View
	 */
	private View mEndUseTicketView;
	/**
	 * 试看结束时检测到用户没有影票的提示View
	 */
	private View mEndTicketNoneView;
	/**
	 * 试看开始时为试看打开[购买vip]的Button
	 */
	private View mStartBuyVipBtn;
	/**
	 * 试看开始时[未登录]为试看打开[登录]的Button
	 */
	private View mStartLoginBtn;
	/**
	 * 试看结束时为试看打开[购买vip]的Button
	 */
	private Button mEndBuyBtn;
	/**
	 * 试看结束时[未登录]为试看打开[登录]的Button
	 */
	private View mEndLoginBtn;
	/**
	 * 试看开始时使用影票Layout
	 */
	private View mStartUseTicketBtn;
	/**
	 * 试看结束时使用影票Layout
	 */
	private View mEndUseTicketBtn;
	/**
	 * 禁播View
	 */
	private View mForbiddenView;
	/**
	 * 禁播标题
	 */
	private TextView mForbiddenTitleView;
	/**
	 * 禁播描述
	 */
	private TextView mForbiddenMsgView;
	/**
	 * 错误状态
	 */
	private VipTrailErrorState mErrState = VipTrailErrorState.INIT;
	/**
	 * 试看是否结束
	 */
	private boolean mIsVipTrailEnd = false;
	/**
	 * vip视频是否可以继续观看,试看时间到时false
	 */
	private boolean mCanPlay = true;
	/**
	 * 影票数量
	 */
	private int mTicketSize;
	/**
	 * 收费类型
	 */
	private int mChargeType;
	
	/**
	 * Each start prompt has its own state, which only moves forward from NOT_SHOWED to SHOWING to
	 * HAS_SHOWED; no method here resets it, not even finish.
	 */
	private ShowState mStartBuyViewShowState = ShowState.NOT_SHOWED;
	private ShowState mStartTicketViewShowState = ShowState.NOT_SHOWED;
	private ShowState mStartNoTicketViewShowState = ShowState.NOT_SHOWED;
	
	
	/**
	 * 试看结束时使用影票的提示(用于动态修改提示信息)
	 */
	private TextView mEndUseTicketTextView;
	
	/**
	 * Starts true, so no start-prompt timer is posted until setIsControllerVisible(false) has been
	 * called.
	 */
	private boolean mIsControllerVisible =true;
	
	/**
	 * Bound to the looper of the constructing thread; all delayed view swaps and the 3000 ms
	 * result hide run there and are never removed.
	 */
	private Handler mHandler = new Handler();
	
	/**
	 * Construct only after the activity's layout holds these ids, because init calls setText and
	 * setOnClickListener on the looked-up views and a missing id fails there.
	 */
	public AlbumPlayVipTrailController(AlbumPlayActivity activity){
		this.mActivity = activity;
		init();
	}

	private void init() {
		mFrame = mActivity.findViewById(R.id.vip_trail_frame);
		mStartView = mActivity.findViewById(R.id.vip_trail_start);
		mEndView = mActivity.findViewById(R.id.vip_trail_end);
		mUseTicketReultView = mActivity.findViewById(R.id.vip_trail_use_ticket_result);
		mStartBuyVipView = mActivity.findViewById(R.id.vip_trail_start_buy_vip);
		mStartBuyVipBtnsView = mActivity.findViewById(R.id.vip_trail_start_buy_vip_btns);
		mStartUseTicketView = mActivity.findViewById(R.id.vip_trail_start_use_ticket);
		mStartUseTicketBtnsView = mActivity.findViewById(R.id.vip_trail_start_use_ticket_btns);
		mStartTicketNoneView = mActivity.findViewById(R.id.vip_trail_start_ticket_none);
		mEndBuyVipView = mActivity.findViewById(R.id.vip_trail_end_buy_vip);
		mEndUseTicketView = mActivity.findViewById(R.id.vip_trail_end_use_ticket);
		mEndTicketNoneView = mActivity.findViewById(R.id.vip_trail_end_ticket_none);
		mStartBuyVipBtn = mActivity.findViewById(R.id.vip_trail_start_buy_vip_button1);
		mStartLoginBtn = mActivity.findViewById(R.id.vip_trail_start_buy_vip_button2);
		mEndBuyBtn = (Button) mActivity.findViewById(R.id.vip_trail_end_buy_vip_btn);
		mEndLoginBtn = mActivity.findViewById(R.id.vip_trail_end_buy_vip_login_btn);
		mStartUseTicketBtn = mActivity.findViewById(R.id.vip_trail_start_use_ticket_btn);
		mEndUseTicketBtn = mActivity.findViewById(R.id.vip_trail_end_use_ticket_btn);
		mForbiddenView = mActivity.findViewById(R.id.vip_trail_forbidden);
		mForbiddenTitleView = (TextView) mActivity.findViewById(R.id.vip_trail_forbidden_title);
		mForbiddenMsgView = (TextView) mActivity.findViewById(R.id.vip_trail_forbidden_msg);
		((TextView) mActivity.findViewById(R.id.vip_trail_start_text_header)).setText(
				mActivity.getString(R.string.vip_trail_start_text_header, PreferencesManager.getInstance(mActivity).getVipTrailTime()));
		// The start header above takes the trail length from preferences. The forbidden title and
		// message are looked up in TipUtils by key, each paired with a string resource.
		mForbiddenTitleView.setText(TipUtils.getTipMessage(mActivity, "100078", R.string.vip_trail_forbidden_title));
		mForbiddenMsgView.setText(TipUtils.getTipMessage(mActivity, "100079", R.string.vip_trail_forbidden_desc));
        initClick();
	}
	
	private void initClick() {
		// 试看开始时购买vip按钮
		mStartBuyVipBtn.setOnClickListener(this);
		// 试看开始时登录按钮
		mStartLoginBtn.setOnClickListener(this);
		// 试看结束时购买vip按钮
		mEndBuyBtn.setOnClickListener(this);
		// 试看结束时登录按钮
		mEndLoginBtn.setOnClickListener(this);
		// 开始时使用影票
		mStartUseTicketBtn.setOnClickListener(this);
		// 结束时使用影票
		mEndUseTicketBtn.setOnClickListener(this);
		// The end and forbidden views are registered too; they fall to the default branch, but
		// having a listener makes them clickable, so taps stop at the overlay.
		mEndView.setOnClickListener(this);
		mForbiddenView.setOnClickListener(this);
		mActivity.findViewById(R.id.vip_trail_start_buy_vip_btns_button1).setOnClickListener(this);
		mActivity.findViewById(R.id.vip_trail_start_buy_vip_btns_button2).setOnClickListener(this);
		mActivity.findViewById(R.id.vip_trail_start_use_ticket_btns).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each button1 id means buy and each button2 id means log in; the end ids set isEnd. All
		// three ticket ids send the same use-ticket request.
		switch (v.getId()) {
		case R.id.vip_trail_start_buy_vip_button1:
		case R.id.vip_trail_start_buy_vip_btns_button1:
			onTrailBuyVip(true, false);
			break;
		case R.id.vip_trail_start_buy_vip_button2:
		case R.id.vip_trail_start_buy_vip_btns_button2:
			onTrailBuyVip(false, false);
			break;
		case R.id.vip_trail_end_buy_vip_btn:
			onTrailBuyVip(true, true);
			break;
		case R.id.vip_trail_end_buy_vip_login_btn:
			onTrailBuyVip(false, true);
			break;
		case R.id.vip_trail_start_use_ticket_btn:
		case R.id.vip_trail_start_use_ticket_btns:
		case R.id.vip_trail_end_use_ticket_btn:
			requestUseTicket();
			break;
		default:
			break;
		}
	}

	/**
	 * 试看购买vip点击,此处不做处理
	 * 
	 * @param isBuy
	 *            是否为购买,登录时false
	 * @param isEnd
	 *            是否为试看结束是点击
	 */
	private void onTrailBuyVip(boolean isBuy, boolean isEnd) {
		if(mActivity.getFlow()!=null){
			mActivity.getFlow();
		}
	}

	/**
	 * 试看时使用影票请求
	 */
	private void requestUseTicket() {
		// Both the flow and the load listener are needed; without either, a ticket tap does
		// nothing.
		if(mActivity.getFlow()!=null&&mActivity.getLoadListener()!=null){
			AlbumPlayFlow liveFlow = mActivity.getFlow();
			mActivity.getLoadListener().loading(false);
			String userId = PreferencesManager.getInstance(mActivity).getUserId();
			// The name comes from the album, then from the playing video, and is empty when
			// neither exists.
			String name= "";
			if(liveFlow.getAlbum()!=null){
				name=liveFlow.getAlbum().getNameCn();
			}else if(liveFlow.getPlayingVideo()!=null){
				name=liveFlow.getPlayingVideo().getNameCn();
			}
			Map<String, String> params = new HashMap<String, String>();
			params.put("userid", userId);
			params.put("pid", liveFlow.getAid() + "");
			params.put("name", name);
			// The sign is built from the same user id and album id string sent as userid and pid.
			params.put("sign", LetvTools.generateSignKey(userId, liveFlow.getAid()+""));
			// No cache and network only, so each tap sends a fresh POST.
			new LetvRequest<TicketUseBean>(mActivity).setUrl(LetvUrlMaker.getUseTicketUrl(mActivity))
					.setCache(new VolleyNoCache()).setRequestType(VolleyRequest.RequestManner.NETWORK_ONLY).addPostParams(params).setParser(new TicketUseParser())
					.setCallback(new SimpleResponse<TicketUseBean>() {

						@Override
						public void onNetworkResponse(VolleyRequest<TicketUseBean> request, TicketUseBean result, DataHull hull, VolleyResponse.NetworkResponseState state) {
							if (state == VolleyResponse.NetworkResponseState.SUCCESS) {
								// A success response with code 0 redraws as a used ticket, retries
								// playback and refreshes the full-screen play status.
								if (result.getCode() == 0) {
									vipTrailUseTicketSuccess();
									if(mActivity.getFlow()!=null){
										mActivity.getFlow().retryPlay(false, false);
									}
									mActivity.getFullControllerFragment().updateWindowPlayStatus();
								} else {
									mActivity.getLoadListener().finish();
									String errTip = mActivity.getString(R.string.vip_trail_ticket_use_failed);
									if (!TextUtils.isEmpty(result.getMsg())) {
										errTip += ":" + result.getMsg();
									}
									ToastUtils.show(errTip);
								}
							} else if (state == VolleyResponse.NetworkResponseState.NETWORK_NOT_AVAILABLE || state == VolleyResponse.NetworkResponseState.NETWORK_ERROR || state == VolleyResponse.NetworkResponseState.RESULT_ERROR) {
								// A missing network gets no toast; all three failure states report
								// a request error, hide the overlay and set callback state 8, and
								// any other state has no branch.
								if (state != VolleyResponse.NetworkResponseState.NETWORK_NOT_AVAILABLE) {
									ToastUtils.show(R.string.vip_trail_ticket_use_failed);
								}
								mActivity.getLoadListener().requestError("", "");
								hide();
								liveFlow.setPlayCallBackState(8);
							}
						}

						@Override
						public void onErrorReport(VolleyRequest<TicketUseBean> request, String msg) {
							DataStatistics.getInstance().sendErrorInfo(mActivity, "0", "0", "10022", null, msg, null, null, null, null);
						}
					}).add();
		}
	}
	
	/**
	 * 刷新试看开始界面
	 */
	private void vipTrailStart(){
		// Only START_ states redraw here; END_ states, FORBIDDEN and INIT leave the views as they
		// are, though mIsVipTrailEnd is still cleared.
		mIsVipTrailEnd = false;
		switch (mErrState) {
		case START_WITH_LOGIN:
			showStartBuyVip(true);
			break;
		case START_WITH_NOT_LOGIN:
			showStartBuyVip(false);
			break;
		case START_WITH_TICKET:
			showStartByTicket(true);
			break;
		case START_WITH_NOT_TICKET:
			showStartByTicket(false);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void setStateForStartByHasLogined(boolean isLogined) {
		// The state is stored first, so a later vipTrailStart or vipTrailEnd redraws the same
		// login prompt.
		mErrState = isLogined ? VipTrailErrorState.START_WITH_LOGIN : VipTrailErrorState.START_WITH_NOT_LOGIN;
		showStartBuyVip(isLogined);
	}
	
	/**
	 * 登录与vip试看时显示
	 * @param isLogined
	 */
	private void showStartBuyVip(boolean isLogined){
		// The login hint and both login buttons show only when the user is not logged in.
		mActivity.findViewById(R.id.vip_trail_start_buy_vip_text2).setVisibility(isLogined ? View.GONE : View.VISIBLE);
		mStartLoginBtn.setVisibility(isLogined ? View.GONE : View.VISIBLE);
		mActivity.findViewById(R.id.vip_trail_start_buy_vip_btns_button2).setVisibility(isLogined? View.GONE : View.VISIBLE);
		// The start container is shown before the state check, so even a SHOWING prompt keeps its
		// container visible.
		vipTrailStartInit();
		// SHOWING leaves the running timer to finish, and HAS_SHOWED goes straight to the buttons.
		// NOT_SHOWED shows the full prompt and hides the ticket prompts.
		if(mStartBuyViewShowState==ShowState.SHOWING){
			
		}else if(mStartBuyViewShowState==ShowState.HAS_SHOWED){
			mStartBuyVipView.setVisibility(View.GONE);
			mStartBuyVipBtnsView.setVisibility(View.VISIBLE);
		}else{
			mStartBuyVipView.setVisibility(View.VISIBLE);
			mStartUseTicketView.setVisibility(View.GONE);
			mStartUseTicketBtnsView.setVisibility(View.GONE);
			mStartTicketNoneView.setVisibility(View.GONE);
			// The timer starts only while the controller is hidden; otherwise the state stays
			// NOT_SHOWED and the next call shows the full prompt again.
			if(!mIsControllerVisible){
				mStartBuyViewShowState = ShowState.SHOWING;
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mStartBuyViewShowState = ShowState.HAS_SHOWED;
						mStartBuyVipView.setVisibility(View.GONE);
						mStartBuyVipBtnsView.setVisibility(View.VISIBLE);
					}
				}, START_VIEW_DURATION);
			}
		}
	}
	@Override
	public void setStateForStartByHasTicket(boolean hasTicket) {
		mErrState = hasTicket ? VipTrailErrorState.START_WITH_TICKET : VipTrailErrorState.START_WITH_NOT_TICKET;
		showStartByTicket(hasTicket);
	}
	
	/**
	 * 使用影票时显示
	 * @param hasTicket
	 */
	private void showStartByTicket(boolean hasTicket){
		if(hasTicket){
			// Same three-step flow as the buy prompt, except the start container is shown only on
			// the NOT_SHOWED path.
			if(mStartTicketViewShowState==ShowState.SHOWING){
			}else if(mStartTicketViewShowState==ShowState.HAS_SHOWED){
				mStartUseTicketView.setVisibility(View.GONE);
				mStartUseTicketBtnsView.setVisibility(View.VISIBLE);
			}else{
				vipTrailStartInit();
				mStartBuyVipView.setVisibility(View.GONE);
				mStartBuyVipBtnsView.setVisibility(View.GONE);
				mStartUseTicketView.setVisibility(View.VISIBLE);
				mStartTicketNoneView.setVisibility(View.GONE);
				if(!mIsControllerVisible){
					mStartTicketViewShowState = ShowState.SHOWING;
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							mStartTicketViewShowState = ShowState.HAS_SHOWED;
							mStartUseTicketView.setVisibility(View.GONE);
							mStartUseTicketBtnsView.setVisibility(View.VISIBLE);
						}
					}, START_VIEW_DURATION);
				}
			}
		}else{
			// The no-ticket prompt shows at most once and starts its timer even while the
			// controller is visible; after 7000 ms it is hidden and no button row replaces it.
			if(mStartNoTicketViewShowState==ShowState.SHOWING||mStartNoTicketViewShowState==ShowState.HAS_SHOWED){
				
			}else{
				vipTrailStartInit();
				mStartNoTicketViewShowState = ShowState.SHOWING;
				mStartBuyVipView.setVisibility(View.GONE);
				mStartBuyVipBtnsView.setVisibility(View.GONE);
				mStartUseTicketView.setVisibility(View.GONE);
				mStartTicketNoneView.setVisibility(View.VISIBLE);
				mHandler.postDelayed(new Runnable() {
					
					@Override
					public void run() {
						mStartNoTicketViewShowState = ShowState.HAS_SHOWED;
						mStartTicketNoneView.setVisibility(View.GONE);
					}
				}, START_VIEW_DURATION);
			}
		}
	}
	
	
	/**
	 * 刷新试看结束界面
	 */
	private void vipTrailEnd(){
		mIsVipTrailEnd = true;
		// START_ and END_ states of the same kind give the same end view, so a trial that ends
		// during a start prompt keeps its login or ticket choice; INIT and FORBIDDEN draw nothing.
		switch (mErrState) {
		case START_WITH_LOGIN:
		case END_WITH_LOGIN:
			vipTrailEndByHasLogined(true);
			break;
		case START_WITH_NOT_LOGIN:
		case END_WITH_NOT_LOGIN:
			vipTrailEndByHasLogined(false);
			break;
		case START_WITH_TICKET:
		case END_WITH_TICKET:
			vipTrailEndByHasTicket(true);
			break;
		case START_WITH_NOT_TICKET:
		case END_WITH_NOT_TICKET:
			vipTrailEndByHasTicket(false);
			break;
		default:
			break;
		}
	}

	@Override
	public void vipTrailEndByHasLogined(boolean isLogined) {
		// Moving to an END_ state makes isTryLookPause true from this point.
		mErrState = isLogined ? VipTrailErrorState.END_WITH_LOGIN : VipTrailErrorState.END_WITH_NOT_LOGIN;
		vipTrailEndInit();
		mEndBuyVipView.setVisibility(View.VISIBLE);
		mEndUseTicketView.setVisibility(View.GONE);
		mEndTicketNoneView.setVisibility(View.GONE);
		mEndLoginBtn.setVisibility(isLogined ? View.GONE : View.VISIBLE);
		// The login frame follows the same rule as the login button: hidden once the user is
		// logged in.
		mActivity.findViewById(R.id.vip_trail_end_buy_vip_login_frame).setVisibility(isLogined ? View.GONE : View.VISIBLE);
		LogInfo.log("vip_trail_log", "试看结束提示浮层曝光--"+(isLogined ? "用户已登陆" : "用户未登陆"));
		// An exposure statistic is posted on every call, including repeated redraws of the same
		// state.
		StatisticsUtils.staticticsInfoPost(mActivity, "19", "c62", null, -1, null, UIsUtils.isLandscape(mActivity) ? PageIdConstant.fullPlayPage : PageIdConstant.halpPlayPage, null, null, null, null, null);
	}

	@Override
	public void vipTrailEndByHasTicket(boolean hasTicket) {
		mErrState = hasTicket ? VipTrailErrorState.END_WITH_TICKET : VipTrailErrorState.END_WITH_NOT_TICKET;
		vipTrailEndInit();
		mEndBuyVipView.setVisibility(View.GONE);
		mEndUseTicketView.setVisibility(hasTicket ? View.VISIBLE : View.GONE);
		mEndTicketNoneView.setVisibility(hasTicket ? View.GONE : View.VISIBLE);
		if(hasTicket){
			mEndUseTicketTextView = (TextView) mActivity.findViewById(R.id.vip_trail_end_use_ticket_text2);
			// mTicketSize must be set through setTicketSize first; otherwise it formats as 0.
			String ticketText = String.format(mActivity.getString(R.string.vip_trail_over_use_ticket_text2), mTicketSize);
			SpannableStringBuilder builder = new SpannableStringBuilder(ticketText);  
			ForegroundColorSpan color = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.letv_color_ffec8e1f));
			// The colour span starts at index 8 and covers as many characters as the count has
			// digits: 12 tickets colours [8,10), 5 tickets colours [8,9).
			int start = 8;
			int end = String.valueOf(mTicketSize).length() + start;
			builder.setSpan(color, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
			mEndUseTicketTextView.setText(builder);
		}
	}
	
	@Override
	public void vipTrailBackTitleScreenProcess(String title, boolean isHalf){
		AlbumErrorTopController errorTopController = mActivity.getErrorTopController();
		// Shows the error top bar with the title; when isHalf is true its switch view is hidden.
		if (errorTopController!=null) {
			errorTopController.show();
			errorTopController.setTitle(title);
			if(isHalf){
				mActivity.getErrorTopController().setVisibilityForSwitchView(View.GONE);
			}
		}
	}

	@Override
	public void vipTrailUseTicketSuccess() {
		// Returning to INIT makes isVipVideo false, so later checks skip the trail logic until a
		// setter sets a state again.
		this.mErrState = VipTrailErrorState.INIT;
		mStartView.setVisibility(View.GONE);
		mEndView.setVisibility(View.GONE);
		mForbiddenView.setVisibility(View.GONE);
		mUseTicketReultView.setVisibility(View.VISIBLE);
		// The success view is hidden again after 3000 ms.
		mHandler.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				mUseTicketReultView.setVisibility(View.GONE);
			}
		}, 3000);
	}
	
	@Override
	public boolean isError() {
		// Stays false until vipTrailEndByHasTicket(true) has looked up the ticket text view,
		// whatever end view is visible before then.
		return mEndUseTicketTextView != null && (mEndBuyVipView.getVisibility() == View.VISIBLE || mEndUseTicketTextView.getVisibility() == View.VISIBLE || mEndTicketNoneView.getVisibility() == View.VISIBLE);
	}
	
	@Override
	public void hide() {
		// Hides only the four inner views; mFrame and mErrState are unchanged.
		if (isShow()) {
			mStartView.setVisibility(View.GONE);
			mEndView.setVisibility(View.GONE);
			mUseTicketReultView.setVisibility(View.GONE);
			mForbiddenView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void finish(){
		// Resets to INIT and clears the end flag. It then hides the error top bar, which must
		// exist here because this call has no null check.
		this.mIsVipTrailEnd = false;
		this.mErrState = VipTrailErrorState.INIT;
		hide();
		mActivity.getErrorTopController().hide();
	}

	@Override
	public VipTrailErrorState getErrState() {
		return mErrState;
	}
	
	@Override
	public boolean isVipTrailEnd() {
		return mIsVipTrailEnd;
	}
	
	@Override
	public void setChargetype(int chargeType) {
		this.mChargeType = chargeType;
	}
	@Override
	public void setTicketSize(int ticketSize) {
		this.mTicketSize = ticketSize;
	}
	
	@Override
	public boolean checkVipTrailIsStateEnd(){
		// Returns true only when a paid trial has run past its limit; mCanPlay is reset to true
		// first, so every call can re-enable the frame.
		boolean tryLookingThanTime = false;
		this.mCanPlay = true;
		// If any of the four activity parts is missing, nothing happens and false is returned.
		if(mActivity.getFlow()!=null&&mActivity.getLoadListener()!=null&&mActivity.getAlbumPlayFragment()!=null&&mActivity.getController()!=null){
			AlbumPlayFlow living = mActivity.getFlow();
			int try_look_time = PreferencesManager.getInstance(mActivity).getVipTrailTime();
			AlbumPlayInfo playInfo = living.getPlayInfo();
			// Any non-INIT state counts as paid, FORBIDDEN included.
			if(isVipVideo()){
				mActivity.getLoadListener().finish();
				long currTime = playInfo.currTime;
				// When the flow skips an intro and beginTime is positive, the skipped time is
				// removed, so the trial counts from the real start.
				if(living.isSkip()&&(playInfo.beginTime>0)){
					currTime-=playInfo.beginTime;
				}
				// 播放时间换算为秒,试看时长以分钟计
				currTime=currTime/1000;
				// Worked case: a 6-minute trial gives 360 s. currTime 361000 ms becomes 361 s and
				// ends the trial, 360999 ms becomes 360 s and does not, and with beginTime 90000
				// skipped, 400000 ms counts as 310 s.
				if(currTime>try_look_time*60){//试看时间到
					tryLookingThanTime = true;
					mActivity.getController().pause(false);
					mActivity.getAlbumPlayFragment().stopHandlerTime();
					mActivity.getHalfControllerFragment().setVisibility(View.GONE);
					mActivity.getFullControllerFragment().setVisibility(View.GONE);
					// A forbidden video shows the forbidden view instead of an end prompt.
					if (mErrState != VipTrailErrorState.FORBIDDEN) {
						vipTrailEnd();
					} else {
						showForbiddenView();
					}
					// Called while mCanPlay is still true, so the frame is shown. Setting it false
					// afterwards stops controller toggles from hiding the frame until the next
					// check.
					setVisibileWithController(true);
					// Puts the playing video's name, or an empty string, on the error top bar; the
					// flow's isDolby value is passed as isHalf.
					vipTrailBackTitleScreenProcess(living.getPlayingVideo() != null ? living.getPlayingVideo().getNameCn() : "", living.isDolby());
					this.mCanPlay = false;
				}else{
					vipTrailStart();
				}
			}
		}
		return tryLookingThanTime;
	}

	@Override
	public boolean isVipVideo() {
		return mErrState !=VipTrailErrorState.INIT;
	}
	@Override
	public void setVisibileWithController(boolean show) {
		// Once the trial has ended, mCanPlay is false and this leaves the frame as it is.
		if (mCanPlay) {
			mFrame.setVisibility(show?View.VISIBLE:View.GONE);
		}
	}

	@Override
	public void forbidden() {
		// Only records the state; the forbidden view appears at the next check that finds the
		// trial time exceeded.
		this.mErrState = VipTrailErrorState.FORBIDDEN;
	}
	
	private void showForbiddenView() {
		mStartView.setVisibility(View.GONE);
		mEndView.setVisibility(View.GONE);
		mUseTicketReultView.setVisibility(View.GONE);
		mForbiddenView.setVisibility(View.VISIBLE);
	}

	public void setIsControllerVisible(boolean isControllerVisible) {
		this.mIsControllerVisible = isControllerVisible;
		// A visible player controller hides the whole frame; hiding the controller shows the frame
		// and redraws the start prompt for the current state.
		mFrame.setVisibility(isControllerVisible?View.GONE:View.VISIBLE);
		if(!this.mIsControllerVisible){
			vipTrailStart();
		}
	}
	
	/**
	 * 试看开始界面初始化
	 * */
	private void vipTrailStartInit() {
		mStartView.setVisibility(View.VISIBLE);
		mEndView.setVisibility(View.GONE);
		mUseTicketReultView.setVisibility(View.GONE);
		mForbiddenView.setVisibility(View.GONE);
	}
	
	/**
	 * 试看结束界面初始化
	 * */
	private void vipTrailEndInit() {
		mStartView.setVisibility(View.GONE);
		mEndView.setVisibility(View.VISIBLE);
		mUseTicketReultView.setVisibility(View.GONE);
		mForbiddenView.setVisibility(View.GONE);
	}
	
	/**
	 * 试看浮层是否展示
	 * */
	private boolean isShow() {
		// True when any of the four inner views is visible, regardless of mFrame.
		return mStartView.getVisibility() == View.VISIBLE || mEndView.getVisibility() == View.VISIBLE || mUseTicketReultView.getVisibility() == View.VISIBLE || mForbiddenView.getVisibility() == View.VISIBLE;
	}
	
	/**
	 * 是否处于试看结束状态
	 */
	public boolean isTryLookPause() {
		// True only for the four END_ states; START_, FORBIDDEN and INIT give false.
		return mErrState == VipTrailErrorState.END_WITH_LOGIN || mErrState == VipTrailErrorState.END_WITH_NOT_LOGIN || mErrState == VipTrailErrorState.END_WITH_NOT_TICKET || mErrState == VipTrailErrorState.END_WITH_TICKET;
	}
	
	/**
	 * Lifecycle of one start prompt: NOT_SHOWED until its timer starts, SHOWING during the 7000
	 * ms, HAS_SHOWED after it.
	 */
	public enum ShowState{
		NOT_SHOWED,//未显示
		SHOWING,//正在显示
		HAS_SHOWED;//显示结束
	}
}
