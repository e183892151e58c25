/*
 * Shows another user's profile and room, and lets the viewer follow or unfollow them. Each
 * onResume reloads the user through getUserInfo and hides the content and focus button behind a
 * loading dialog. A successful response then fills the user info and power views and calls
 * showRoom. showRoom records the relation and target user id that the focus button later uses, and
 * renders the room either as playable with a plain cover or as ended with a blurred cover.
 * toggleFocus sends a follow or unfollow request chosen from relationType, then replaces
 * relationType with the type the server returns.
 */
package com.syrenix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.RetrofitClient;
import api.AuthExpiredObserver;
import api.SyrenixApi;
import api.RoomRequests;

import app.analytics.StatsReporter;
import app.util.BitmapUtil;
import app.util.Constants;
import app.util.DebugLog;
import app.util.ImageLoader;
import app.util.ToastUtils;
import app.util.UserPrefs;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.syrenix.activity.base.SyreNixBaseActivity;
import com.syrenix.bean.ChatRoomBean;
import com.syrenix.bean.FocusDataBean;
import com.syrenix.bean.SyrenixPicBean;
import com.syrenix.bean.base.BaseResultDataInfo;
import com.syrenix.bean.base.BaseResultInfo;
import com.syrenix.ledimview.SyrenixBaseUserInfoView;
import com.syrenix.ledimview.SyrenixBaseUserPowerView;
import com.syrenix.widget.view.LoadingDialog2;
import com.letv.android.client.LetvSDK;
import com.letv.android.young.client.R;
import com.letv.core.bean.IVideo;
import com.letv.tracker2.enums.EventType;

import java.util.HashMap;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PersonalActivity extends SyreNixBaseActivity {

    private TextView roomNameText;// 房间名称
    private ImageView playButton;// 播放按钮
    private TextView userNameText; // 用户名称
    private Button focusButton; // 关注按钮
    private SimpleDraweeView backgroundImage;//  推荐直播间图片
    private TextView roomOverText; // "放映结束"
    private ImageView backButton;
    private LinearLayout contentLayout;
    private SyrenixBaseUserInfoView userInfoView;
    private SyrenixBaseUserPowerView userPowerView;
    /**
     * Id of the profile's user, set by showRoom and sent with follow or unfollow requests.
     */
    private String targetUserId;
    /**
     * Current relation to that user: 0, 1 and 2 select the three focus-button drawables.
     * toggleFocus sends action 0 when it is 0 and action 1 when it is 1 or 2.
     */
    private int relationType;
    /**
     * Created on the first loadRoom and reused by later reloads; onDestroy dismisses it.
     */
    private LoadingDialog2 loadingDialog;
    /**
     * Latest user-info request; loadRoom cancels the previous one before starting another, so only
     * one response at a time can update the views.
     */
    private Subscription roomSubscription;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_personal;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        // Cancelling the pending request keeps its callback from dismissing the dialog or touching
        // views after destroy.
        if (roomSubscription != null) {
            roomSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * An empty or null userId opens nothing. The context must be an Activity, because it is cast
     * to one to set the slide transition.
     */
    public static void start(Context context, String userId) {
        if (!TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(context, PersonalActivity.class);
            intent.putExtra(Constants.KEY_ID, userId);
            context.startActivity(intent);
            ((Activity) context).overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
        }
    }
    private void initViews(){
        userInfoView = (SyrenixBaseUserInfoView) findViewById(R.id.syrenix_base_userinfo_layout);
        userInfoView.setClickListener(null,true);
        userPowerView = (SyrenixBaseUserPowerView) findViewById(R.id.syrenix_base_userpower_layout);
        userPowerView.setReadOnly(true);
        contentLayout = (LinearLayout) findViewById(R.id.ll_personal_layout);
        roomNameText = (TextView) findViewById(R.id.tv_palyroom_name);
        playButton = (ImageView) findViewById(R.id.iv_play);
        userNameText = (TextView) findViewById(R.id.tv_palyuser_name);
        focusButton = (Button) findViewById(R.id.bt_focus_state);
        // The focus and back buttons both route to this activity's onClick.
        focusButton.setOnClickListener(this);
        backgroundImage = (SimpleDraweeView) findViewById(R.id.dv_playroom_bg);
        roomOverText = (TextView) findViewById(R.id.tv_playroom_over);
        backButton = (ImageView) findViewById(R.id.iv_back);
        backButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the profile every time the screen returns
        // to the foreground, for example after playing the room.
        String userID = getIntent().getStringExtra(Constants.KEY_ID);
        loadRoom(userID);
    }

    private void loadRoom(String userId) {
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog2(this);
        }
        //获取信息失败的情况下， 保留加载布局
        contentLayout.setVisibility(View.GONE);
        focusButton.setVisibility(View.GONE);
        loadingDialog.show();
        if (roomSubscription != null) {
            roomSubscription.unsubscribe();
        }
        roomSubscription = RetrofitClient.createService(SyrenixApi.class)
                .getUserInfo(userId)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new AuthExpiredObserver() {
                    @Override
                    public void onNext(BaseResultInfo response) {
                        onRoomLoaded((BaseResultDataInfo<ChatRoomBean>)response);
                    }

                    @Override
                    public void onNext(Object response) {
                        onRoomLoaded((BaseResultDataInfo<ChatRoomBean>)response);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    public void onRoomLoaded(BaseResultDataInfo<ChatRoomBean> result) {
                        // The base observer sees the response before this handler reads it.
                        super.onNext(result);
                        // The dialog closes on every response. Only a successful one makes the
                        // content and focus button visible, so a failed lookup leaves them hidden
                        // and shows the server message.
                        loadingDialog.dismiss();
                        if (result != null) {
                            if (result.success) {
                                contentLayout.setVisibility(View.VISIBLE);
                                focusButton.setVisibility(View.VISIBLE);
                                userInfoView.setUserInfo(result.data.user);
                                userInfoView.showDetails();
                                userInfoView.hideSign();
                                // coin and max_coin feed the power view's gold display, and power
                                // sets its level.
                                userPowerView.setGoldInfo(result.data.user.coin,result.data.user.max_coin);
                                userPowerView.setLevel(result.data.user.power);
                                showRoom(result.data);
                            } else {
                                ToastUtils.show(result.message);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On an error the dialog closes and the content stays hidden.
                        super.onError(e);
                        loadingDialog.dismiss();
                        DebugLog.error(e.getMessage());
                    }
                });
    }

    private void showRoom(final ChatRoomBean room) {
        // The relation and target id are stored before the status branch, so the focus button
        // works whichever branch runs.
        if (room != null) {
            roomNameText.setVisibility(View.VISIBLE);
            relationType = room.user.relation;
            updateFocusButton(relationType);
            targetUserId = room.user.id;
            if (!TextUtils.isEmpty(room.name)) {
                // Html.fromHtml renders markup in the name, but concatenating with the suffix
                // turns the result into a plain String, so only the text is kept.
                roomNameText.setText(Html.fromHtml(room.name)+"的影院");
            }
            // Status 1 shows the play button and current-title text and loads the cover unblurred.
            // Any other status hides both, shows the ended text and loads the cover blurred.
            if (room.status == 1) {
                playButton.setVisibility(View.VISIBLE);
                userNameText.setVisibility(View.VISIBLE);
                roomOverText.setVisibility(View.GONE);
                SyrenixPicBean cover = room.cover;
                if (cover != null) {
                    if (!TextUtils.isEmpty(cover.large)) {
                        loadCover(false, Uri.parse(cover.large));
                    }
                }

                if (room.status == 1) {
                    // A null, empty or literal "null" title falls back to the default text; any
                    // other title is shown trimmed.
                    if (room.current != null && room.current.length() > 0
                            && !room.current.equals("null")) {
                        userNameText.setText(room.current.trim());
                    } else {
                        userNameText.setText("洗脑循环中");
                    }
                } else {
                    userNameText.setText("放映结束");
                }
                // The listener captures this room, so each reload replaces it with one bound to
                // the newest room data.
                playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IVideo iVideo = new IVideo();
                        iVideo.setmVid(0);
                        HashMap<String, String> params = new HashMap<>();
                        params.put("roomId", room.id);
                        // Each tap reports event 002 with the room id before playback starts.
                        StatsReporter.reportEvent("002", EventType.Click, params);
                        // The owner check first rules out a missing user or empty id, then
                        // compares the id with the signed-in uid.
                        if (room.user != null
                                && !TextUtils.isEmpty(room.user.id)
                                && room.user.id.equals(UserPrefs.getUid())) {
                            LetvSDK.getInstance().playRoom(PersonalActivity.this,iVideo, room, true,false);
                        } else {
                            LetvSDK.getInstance().playRoom(PersonalActivity.this, iVideo, room);
                        }
                    }
                });

            } else {
                playButton.setVisibility(View.GONE);
                userNameText.setVisibility(View.GONE);
                roomOverText.setVisibility(View.VISIBLE);
                if (room.cover != null && !TextUtils.isEmpty(room.cover.large)) {
                    loadCover(true,Uri.parse(room.cover.large));
                }
            }
        }
    }
    /**
     * blur true shows a blurred cover, and false loads it unchanged through ImageLoader.
     */
    private void loadCover(boolean blur,Uri imgUrl){
        if(blur) {
            // process runs inside the Fresco pipeline, so the scale-type change below is posted to
            // the UI thread, where views must be updated.
            BasePostprocessor blurPostprocessor = new BasePostprocessor() {
                @Override
                public String getName() {
                    return "redMeshPostprocessor";
                }

                @Override
                public void process(final Bitmap bitmap) {
                    if (bitmap != null) {
                        // The blurred copy from scaleAndBlur(bitmap, 5) is drawn back into the
                        // pipeline bitmap, so the pipeline displays the blurred cover.
                        Bitmap blurredBitmap = BitmapUtil.scaleAndBlur(bitmap, 5);
                        new Canvas(bitmap).drawBitmap(blurredBitmap, null,
                                new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Paint(Paint.FILTER_BITMAP_FLAG));
                    }
                    // This runs even when bitmap is null, so the background is switched to
                    // center-crop either way.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        }
                    });
                }
            };
            ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(imgUrl)
                    .setPostprocessor(blurPostprocessor)
                    .build();
            // Passing the old controller lets Fresco reuse it instead of building a fresh one on
            // every reload.
            PipelineDraweeController controller = (PipelineDraweeController)
                    Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(backgroundImage.getController()).build();
            backgroundImage.setController(controller);
        }else {
            ImageLoader.load(imgUrl, backgroundImage);
        }
    }

    /**
     * Relations other than 0, 1 and 2 leave the current background unchanged.
     */
    private void updateFocusButton(int relation) {
        switch (relation) {
            case 0:
                //未粉
                focusButton.setBackgroundResource(R.drawable.personal_focus);
                break;
            case 1:
                //已关注
                focusButton.setBackgroundResource(R.drawable.personal_already_focus);
                break;
            case 2:
                //相互关注
                focusButton.setBackgroundResource(R.drawable.personal_together_focus);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.bt_focus_state://关注
                toggleFocus();
                break;
            default:
                break;
        }
    }

    /**
     * Called from the focus button, which becomes visible only after a successful load, so
     * relationType and targetUserId come from the room that was shown.
     */
    public void toggleFocus() {
        AuthExpiredObserver observer = new AuthExpiredObserver() {
            @Override
            public void onNext(BaseResultInfo response) {
                onFocusResult((BaseResultDataInfo<FocusDataBean>)response);
            }

            @Override
            public void onNext(Object response) {
                onFocusResult((BaseResultDataInfo<FocusDataBean>)response);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            public void onFocusResult(BaseResultDataInfo<FocusDataBean> result) {
                super.onNext(result);
                if (result != null) {
                    if (result.success) {
                        // The server's returned type becomes the new relation and picks the
                        // request sent on the next tap; the returned follow and fans counts
                        // refresh the info view.
                        relationType = result.data.type;
                        userInfoView.setCounts(result.data.follow, result.data.fans);
                        updateFocusButton(relationType);
                    } else {
                        // On failure relationType stays as it was and is passed unchanged to
                        // showFollowError.
                        RoomRequests.showFollowError(relationType);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                DebugLog.error(e.getMessage());
                RoomRequests.showFollowError(relationType);
            }
        };

        // Relation 0 sends action 0, relations 1 and 2 both send action 1, and any other relation
        // sends no request.
        switch (relationType) {
            case 0:
                RoomRequests.followOrUnfollow(0, targetUserId, observer);
                break;
            case 1:
            case 2:
                RoomRequests.followOrUnfollow(1, targetUserId, observer);
                break;
        }
    }
}
