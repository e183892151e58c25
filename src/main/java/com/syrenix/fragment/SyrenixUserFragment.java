/*
 * Shows a centred dialog with another user's profile inside a room: avatar, level icon, coins,
 * name and follow state, plus silence and kick controls when the caller may moderate. newInstance
 * stores the user, the moderation flag and the room id as arguments, onCreate reads them back, and
 * initView draws the view from them. Clicks go through onClick to a follow toggle or a moderation
 * request. Each request writes its result into the shared user bean on success and then redraws
 * the matching icons.
 */
package com.syrenix.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import api.AuthExpiredObserver;
import api.SyrenixApi;
import api.RetrofitClient;
import api.RoomRequests;

import app.util.Constants;
import app.util.DebugLog;
import app.util.DensityUtils;
import app.util.ImageLoader;
import app.util.SyrenixUtils;
import app.util.ToastUtils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrenix.activity.PersonalActivity;
import com.syrenix.bean.FocusDataBean;
import com.syrenix.bean.SyrenixUserBean;
import com.syrenix.bean.base.BaseResultDataInfo;
import com.syrenix.bean.base.BaseResultInfo;
import com.syrenix.fragment.base.SyrenixBaseDialogFragment;
import com.letv.android.young.client.R;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SyrenixUserFragment extends SyrenixBaseDialogFragment {

    private String roomId;
    /**
     * Read from KEY_ROOM_CREATOR; when true, the moderation panel and its listeners are set up.
     */
    private boolean canModerate;
    /**
     * Shared with the request callbacks, which write silent, kick and relation back into it.
     */
    private SyrenixUserBean user;
    private ImageView followStateView;
    private ImageView forbidSpeakView;
    private ImageView kickOffView;
    private int pendingFlag;
    private View creatorRightPanel;
    private ImageView forbidLogoView;

    /**
     * The values travel as fragment arguments, so they are kept when the system recreates the
     * fragment.
     */
    public static SyrenixUserFragment newInstance(SyrenixUserBean data, boolean creatorUser, String roomId) {
        SyrenixUserFragment fragment = new SyrenixUserFragment();
        Bundle args = new Bundle();
        args.putSerializable(Constants.KEY_DATA, data);
        args.putString(Constants.KEY_ID, roomId);
        args.putBoolean(Constants.KEY_ROOM_CREATOR, creatorUser);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("ValidFragment")
    public SyrenixUserFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setDialogStyle(DialogFragment.STYLE_NO_FRAME, R.style.dialog_bottom);
        //获取数据
        Bundle bundle = getArguments();
        // user must come from these arguments, because initView and onClick read it without a null
        // check.
        if (bundle != null) {
            user = (SyrenixUserBean) bundle.getSerializable(Constants.KEY_DATA);
            canModerate = bundle.getBoolean(Constants.KEY_ROOM_CREATOR);
            roomId = bundle.getString(Constants.KEY_ID);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_user_photo:
                PersonalActivity.start(getContext(), user.id);
                dismissDialog();
                break;
            case R.id.iv_follow_state:
                toggleFollow();
                break;
            case R.id.iv_forbid_speak:
                // A user whose silent flag is 1 gets action 3 to lift it; any other user gets
                // action 1.
                moderateUser(roomId, user.id, user.silent == 1 ? 3 : 1);
                break;
            case R.id.iv_kick_off:
                moderateUser(roomId, user.id, 2);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user_info;
    }

    @Override
    public void initView(View view) {
        followStateView = (ImageView) view.findViewById(R.id.iv_follow_state);

        ImageView userState = (ImageView) view.findViewById(R.id.iv_user_state);
        followStateView.setOnClickListener(this);
        SimpleDraweeView userPhoto = (SimpleDraweeView) view.findViewById(R.id.iv_user_photo);
        userPhoto.setOnClickListener(this);
        TextView coin_counts = (TextView) view.findViewById(R.id.tv_coin_counts);
        TextView userName = (TextView) view.findViewById(R.id.tv_user_name);
        userState.setImageResource(SyrenixUtils.getUserLevelIcon(user.status));
        if (user.avatar != null && !TextUtils.isEmpty(user.avatar.thumb)) {
            ImageLoader.load(user.avatar.thumb, userPhoto);
        }
        creatorRightPanel = view.findViewById(R.id.ll_creater_right);
        forbidLogoView = (ImageView) view.findViewById(R.id.iv_forbid_logo);
        // forbidSpeakView and kickOffView are looked up only here, so updateModerationState can
        // run only when canModerate is true. The moderation clicks that lead to it are registered
        // only then as well.
        if (canModerate) {
            creatorRightPanel.setVisibility(View.VISIBLE);
            forbidSpeakView = (ImageView) view.findViewById(R.id.iv_forbid_speak);
            kickOffView = (ImageView) view.findViewById(R.id.iv_kick_off);
            forbidSpeakView.setOnClickListener(this);
            kickOffView.setOnClickListener(this);
            updateModerationState();
        } else {
            // INVISIBLE keeps the panel's space in the layout, so the dialog's shape does not
            // change.
            creatorRightPanel.setVisibility(View.INVISIBLE);
        }
        coin_counts.setText(user.coin);
        userName.setText(user.nickname);
        updateFollowIcon(user.relation);
    }

    @Override
    public void setWindowParams(WindowManager.LayoutParams lp) {
        lp.gravity = Gravity.CENTER;
        // The window is a fixed 270 by 240 dp, converted to pixels for the current screen.
        lp.height = DensityUtils.dipToPx(getActivity(), 240.0F);
        lp.width = DensityUtils.dipToPx(getActivity(), 270.0F);
    }


    /**
     * Maps relation 0, 1 and 2 to the three follow icons; any other value leaves the current icon
     * unchanged.
     */
    private void updateFollowIcon(int relation) {
        switch (relation) {
            case 0:
                followStateView.setImageResource(R.drawable.user_no_follow);
                break;
            case 1:
                followStateView.setImageResource(R.drawable.user_followed_only);
                break;
            case 2:
                followStateView.setImageResource(R.drawable.user_follow_eachother);
                break;
        }
    }

    /**
     * Sends the action for the user in this room. On a successful reply, action 1 sets silent to
     * 1, 2 sets kick to 1 and 3 sets silent to 0, and then the icons are redrawn. An unsuccessful
     * reply changes nothing and shows nothing; a transport error shows a toast.
     */
    private void moderateUser(String roomid, String userId, final int action) {
        Observer<BaseResultInfo> observer = new Observer<BaseResultInfo>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtils.show("系统错误，请稍后重试");
            }

            @Override
            public void onNext(BaseResultInfo baseResultDataInfo) {
                if (baseResultDataInfo.success) {
                    ToastUtils.show("操作成功");
                    switch (action) {
                        case 1:
                            user.silent = 1;
                            break;
                        case 2:
                            user.kick = 1;
                            break;
                        case 3:
                            user.silent = 0;
                            break;
                    }
                    updateModerationState();
                }
            }
        };
        RetrofitClient.createService(SyrenixApi.class).setChatForbidden(roomid, userId, action).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(observer);
    }

    /**
     * A kicked user has both buttons disabled and dimmed to half opacity. The silent flag chooses
     * between showing the forbid logo with the unforbid icon and hiding the logo with the forbid
     * icon.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void updateModerationState() {
        if (user.kick == 1) {
            kickOffView.setClickable(false);
            kickOffView.setAlpha(0.5F);
            //踢出后禁言按钮同样不可点击
            forbidSpeakView.setClickable(false);
            forbidSpeakView.setAlpha(0.5F);
        } else {
            kickOffView.setClickable(true);
        }
        if (user.silent == 1) {
            forbidLogoView.setVisibility(View.VISIBLE);
            forbidSpeakView.setImageResource(R.drawable.unforbid_speak);
        } else {
            forbidLogoView.setVisibility(View.GONE);
            forbidSpeakView.setImageResource(R.drawable.forbid_speak);
        }
    }

    /**
     * Relation 0 sends type 0, relation 1 or 2 sends type 1, and any other relation sends nothing.
     * A successful reply sets relation to the returned type and redraws the icon; a failure or an
     * error calls showFollowError with the relation unchanged.
     */
    public void toggleFollow() {
        AuthExpiredObserver observer = new AuthExpiredObserver() {
            @Override
            public void onNext(BaseResultInfo baseResultInfo) {
                handleFollowResult((BaseResultDataInfo<FocusDataBean>) baseResultInfo);
            }

            @Override
            public void onNext(Object object) {
                handleFollowResult((BaseResultDataInfo<FocusDataBean>) object);
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
            }

            public void handleFollowResult(BaseResultDataInfo<FocusDataBean> value) {
                // The value goes to the base observer's onNext before any handling here.
                super.onNext(value);
                if (value != null) {
                    if (value.success) {
                        // value.data is read without a check, so it must be non-null whenever
                        // success is true.
                        user.relation = value.data.type;
                        updateFollowIcon(user.relation);
                    } else {
                        RoomRequests.showFollowError(user.relation);
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                super.onError(throwable);
                DebugLog.error(throwable.getMessage());
                RoomRequests.showFollowError(user.relation);
            }
        };
        switch (user.relation) {
            case 0:
                RoomRequests.followOrUnfollow(0, user.id, observer);
                break;
            case 1:
            case 2:
                RoomRequests.followOrUnfollow(1, user.id, observer);
                break;
        }
    }
}
