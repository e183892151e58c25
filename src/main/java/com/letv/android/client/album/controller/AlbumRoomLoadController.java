/*
 * Drives a full-size loading and error overlay on top of the player in the room activity, and
 * turns stall reports into playback suggestions. The flow reports state through the
 * LoadLayoutFragmentListener methods. Each one updates the PlayLoadLayout and then calls
 * checkInterput, so the error top bar and a touch-blocking view match whether an error tag is
 * showing. Buttons on the overlay call back into onRequestErr and onJumpErr, which retry through
 * the activity's flow, open a web page or switch to full screen. LetvBlockLogic reports stalls to
 * commonBlock and blockFiveSeconds, and these pass suggestion text on to the callback set with
 * setOnBlockCallBack. The static flags sShouldPush and sShouldBlockDialog are public, so other
 * classes can read and change them.
 */
package com.letv.android.client.album.controller;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import com.letv.android.client.activity.AlbumPlayActivity;
import com.letv.android.client.activity.AlbumPlayRoomActivity;
import com.letv.android.client.utils.LetvBlockLogic;
import com.letv.android.client.view.BlockDialog;
import com.letv.android.client.view.PlayLoadLayout;
import com.letv.android.client.webview.LetvWebViewActivity;
import com.letv.android.young.client.R;
import com.letv.business.flow.album.AlbumPlayFlow;
import com.letv.business.flow.album.listener.LoadLayoutFragmentListener;
import com.letv.core.bean.VideoBean;
import com.letv.core.utils.BaseTypeUtils;
import com.letv.core.utils.LogInfo;
import com.letv.core.utils.StatisticsUtils;
import com.letv.core.utils.TipUtils;
import com.letv.core.utils.UIsUtils;
import com.letv.datastatistics.util.PageIdConstant;

import java.util.Collections;

public class AlbumRoomLoadController implements LetvBlockLogic.OnBlockCallBack, PlayLoadLayout.PlayLoadLayoutCallBack, LoadLayoutFragmentListener{

    private AlbumPlayRoomActivity mActivity;

    private PlayLoadLayout mLoadLayout;

    /**
     * Child of the overlay that is shown while an error tag is visible; its empty click listener
     * consumes taps so they do not reach the player views underneath.
     */
    private View mInterputView;

    /**
     * Bound to the looper of the thread that builds the controller; blockFiveSeconds posts through
     * it so the downstream callback runs on that thread.
     */
    private Handler mHandler = new Handler();

    private LetvBlockLogic mBlockLogic;

    /**
     * Receiver for block suggestions. It is null until setOnBlockCallBack is called, and each use
     * checks for null, so until then suggestions are dropped.
     */
    private LetvBlockLogic.OnBlockCallBack mBlockCallBack;

    //投屏跳转时在竖屏下切换到全屏前置为true
    public static boolean sShouldPush = false;

    //是否还显示下载的提示框
    public static boolean sShouldBlockDialog = true;

    /**
     * Default value passed to TipUtils.getTipMessage for tip "100065" when the jump button opens
     * the screen-projection help page.
     */
    private static final String UNDERSTAND = "http://shop.example/products/view/pid-GWGT601006.html?cps_id=app_apprx_other_wbqyddtv_";

    /**
     * The overlay fills the parent in both directions. init must run after it is created because
     * it looks up views inside it.
     */
    public AlbumRoomLoadController(AlbumPlayRoomActivity activity,FrameLayout parent){
        this.mActivity = activity;
        this.mLoadLayout = new PlayLoadLayout(activity);
        parent.addView(mLoadLayout,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        init();
    }

    private void init(){

        // Looked up inside the overlay, which is why the constructor must add and create
        // mLoadLayout before calling init.
        mInterputView = mLoadLayout.findViewById(R.id.loadlayout_interput_click);

        //block
        mBlockLogic = new LetvBlockLogic(this);

        //load
        mLoadLayout.loadingVideo(null);
        mLoadLayout.setCallBack(this);
        // Lets the block logic track loading, passing the cache flag and the play fragment's
        // current state; nothing is reported while the activity has no play fragment.
        mLoadLayout.setLoadingCallBack(new PlayLoadLayout.LoadingCallBack() {

            @Override
            public void loading(boolean isCache) {
                if (mActivity.getAlbumPlayFragment() != null) {
                    mBlockLogic.onLoading(isCache, mActivity.getAlbumPlayFragment().getCurrState());
                }
            }
        });

        // An empty listener still makes the view clickable, so it swallows taps while it is
        // visible.
        mInterputView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {}
        });
    }

    public void noLiveVideo() {
        mLoadLayout.noLiveVideo();
    }

    @Override
    public void loading(boolean isCache) {
        if (mLoadLayout != null) {
            mActivity.setLoadStatus(true);
            mLoadLayout.loading(isCache);
        }
    }

    @Override
    public void onRequestErr() {
        if (mActivity.getFlow() != null) {
            mActivity.getFlow().requestErr();
        }
    }

    @Override
    public void onVipErr(boolean isShowVip) {
    }

    @Override
    public void onJumpErr() {
        if (mActivity.getFlow() != null) {
            AlbumPlayFlow flow = mActivity.getFlow();
            flow.setCdeStatusCode(-1);
            if (flow.getPlayingVideo() != null) {
                VideoBean video = flow.getPlayingVideo();
                String jumptype = video.getJumptype();
                if (TextUtils.equals(jumptype, "WEB_JUMP")) {
                    if (!TextUtils.isEmpty(video.getJumpLink())) {
                        if (video.getOpenby() == 1) {
                            LetvWebViewActivity.launch(mActivity, video.getJumpLink(), true, false, 16);
                        } else {
                            Uri uri = Uri.parse(video.getJumpLink());
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            mActivity.startActivity(intent);
                        }
                    }
                } else if (TextUtils.equals(jumptype, "TV_JUMP")) {
                    String tvuderstand = TipUtils.getTipMessage(mActivity, "100057", mActivity.getString(R.string.dialog_understand_screen_projection));
                    // The same button serves two roles; its current text, compared with the
                    // configured "understand projection" tip, tells which role is active.
                    if (TextUtils.equals(mLoadLayout.getJumpBtnText(), tvuderstand)) {
                        LetvWebViewActivity.launch(mActivity, TipUtils.getTipMessage(mActivity,"100065",UNDERSTAND), true, false, 16);
                    } else {
                        if (UIsUtils.isLandscape(mActivity)) {
                            if (mActivity.getFullControllerFragment() != null) {
                            }
                        } else {
                            if (mActivity.getController() != null) {
                                // Set before full() so that the full-screen switch already sees
                                // the projection request, as the field comment describes.
                                sShouldPush = true;
                                mActivity.getController().full();
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onDemandErr() {

    }

    @Override
    public void onPlayFailed() {}

    @Override
    public void calledInError() {

    }

    @Override
    public void calledInFinish() {

    }

    @Override
    public void closeDlna(boolean isSeek) {
    }

    @Override
    public void commitErrorInfo() {
        if (mActivity.getFlow() == null) {
        }
    }

    @Override
    public boolean isLoadingShow() {
        if (mLoadLayout != null) {
            if (mLoadLayout.isLoadingShow()) {
                mActivity.setLoadStatus(true);
            } else {
                mActivity.setLoadStatus(false);
            }
            return mLoadLayout.isLoadingShow();
        }
        return false;
    }

    @Override
    public boolean isErrorTagShow() {
        return mLoadLayout != null ? mLoadLayout.isErrorTagShow() : false;
    }

    @Override
    public int getErrState() {
        return mLoadLayout != null ? mLoadLayout.getErrState() : 0;
    }

    @Override
    public void finish() {
        if (mLoadLayout != null) {
            mLoadLayout.finish();
        }
        checkInterput();
    }

    @Override
    public void noPlay() {
        if (mLoadLayout != null) {
            mLoadLayout.notPlay();
        }
        checkInterput();
    }

    @Override
    public void requestError(String msg, String code) {
        if (mLoadLayout != null) {
            if (TextUtils.isEmpty(msg)) {
                mLoadLayout.requestError();
            } else {
                if (TextUtils.isEmpty(code)) {
                    mLoadLayout.requestError(msg);
                } else {
                    mLoadLayout.requestError(msg, code);
                }
            }
        }
        checkInterput();
    }

    @Override
    public void loadingVideo(String url) {
        if (mLoadLayout != null) {
            mLoadLayout.loadingVideo(url);
        }
        checkInterput();
    }

    @Override
    public void loadingStart(String msg, String code) {
        if (mLoadLayout != null) {
            mLoadLayout.loadingStart(msg, code);
        }
        checkInterput();
    }

    @Override
    public void jumpError(int code) {
        if (mLoadLayout != null) {
            LogInfo.log("zhuqiao", "jumpError");
            if(code == -1){
                mLoadLayout.jumpError();
            }else{
                mLoadLayout.jumpError(code);
            }
        }
        checkInterput();
    }

    @Override
    public void jumpError(String videoName, String msg, boolean showButton) {
        if (mLoadLayout != null) {
            LogInfo.log("zhuqiao", "jumpError");
            mLoadLayout.jumpError(videoName, msg, showButton);
        }
        checkInterput();

    }

    @Override
    public void ipError(String state) {
        if (mLoadLayout != null) {
            mLoadLayout.ipError(state);
        }
        checkInterput();
    }

    @Override
    public void ipError(String requestId, boolean isBlackIp) {
        if (mLoadLayout != null) {
            if(TextUtils.isEmpty(requestId)){
                mLoadLayout.ipError();
            }else{
                mLoadLayout.ipError(requestId, isBlackIp);
            }
        }
        checkInterput();
    }

    @Override
    public void autoJumpWeb(final VideoBean video) {
        if (video != null) {
            if (video.getOpenby() == 1) {
                LetvWebViewActivity.launch(mActivity, video.getJumpLink(), true, false, 16);
            } else {
                Uri uri = Uri.parse(video.getJumpLink());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mActivity.startActivity(intent);
            }
        }
    }

    /**
     * Shows the error top bar and the touch-blocking view while the overlay shows an error tag,
     * titling the bar with the playing video's Chinese name when one is known. When no error tag
     * shows, both are hidden. Nothing changes if the activity has no error top controller.
     */
    private void checkInterput() {
        if (mActivity != null) {
            AlbumRoomErrorTopController topController = mActivity.getErrorTopController();
            if (topController != null) {
                if (isErrorTagShow()) {
                    topController.show();
                    mInterputView.setVisibility(View.VISIBLE);
                    if (mActivity.getFlow() != null && mActivity.getFlow().getPlayingVideo() != null) {
                        topController.setTitle(mActivity.getFlow().getPlayingVideo().getNameCn());
                    }
                } else {
                    topController.hide();
                    mInterputView.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void commonBlock() {
        if (!isDownLoading()) {
            LogInfo.log("Emerson", "----ssss-------commonBlock");
            blockOccur();
        }
    }

    @Override
    public void blockFiveSeconds() {
        mHandler.post(new Runnable() {

            @Override
            public void run() {

                if (!isDownLoading() && mBlockCallBack != null) {
                    LogInfo.log("Emerson", "----ssss-------blockFiveSeconds");
                    mBlockCallBack.blockSuggest(TipUtils.getTipMessage(mActivity,"100004",R.string.block_suggest_drag_seekbar));
                    mBlockCallBack.blockFiveSeconds();
                }
            }
        });
    }

    @Override
    public void blockSuggest(String suggest) {

    }

    /**
     * Sorts the flow's level list in place, so index 0 is the lowest level. For example, [3, 1, 2]
     * becomes [1, 2, 3], giving a lowest level of 1. If the play level is 1, the callback gets a
     * "wait" suggestion and the commonBlock event. Otherwise it gets only a "switch to a lower
     * level" suggestion. An empty list or a missing flow does nothing.
     */
    protected void blockOccur() {
        if (mActivity.getFlow() != null) {
            AlbumPlayFlow flow = mActivity.getFlow();
            if (!BaseTypeUtils.isListEmpty(flow.getLevelList())) {
                Collections.sort(flow.getLevelList());
                int lowestLevel = flow.getLevelList().get(0);
                LogInfo.log("Emerson", "lowestLevel: " + lowestLevel + "playLevel: " + flow.getPlayLevel());
                if (lowestLevel == flow.getPlayLevel()) {
                    if (mBlockCallBack != null) {
                        LogInfo.log("Emerson", "----ssss---blockList");
                        mBlockCallBack.blockSuggest(TipUtils.getTipMessage(mActivity,"100003",R.string.block_suggest_wait));
                        mBlockCallBack.commonBlock();
                    }
                } else {
                    if (mBlockCallBack != null) {
                        LogInfo.log("Emerson", "----ssss---blockList2222");
                        mBlockCallBack.blockSuggest(TipUtils.getTipMessage(mActivity,"100002",R.string.block_suggest_switch_low));
                    } else {
                        LogInfo.log("Emerson", "----ssss---blockList3333");
                    }
                }
            }
        }
    }

    public void setOnBlockCallBack(LetvBlockLogic.OnBlockCallBack callback) {
        mBlockCallBack = callback;
    }

    private boolean isDownLoading() {
        return false;
    }

    /**
     * Created lazily on the first showBlockDialog call and reused for later ones.
     */
    private BlockDialog blockDialog;

    /**
     * Shows the download prompt only if it is not already on screen. It hides the full-screen
     * controls, shows the dialog, posts an exposure statistic, pauses playback and sets
     * AlbumPlayActivity.sIsBlockPause. Clicking a button or cancelling the dialog restarts
     * playback and brings the controls back only in landscape. Choosing not to continue also
     * clears sShouldBlockDialog.
     */
    private void showBlockDialog() {
        LogInfo.log("zhuqiao", "下载框弹出");
        try {
            if (blockDialog == null) {
                blockDialog = new BlockDialog(mActivity);
                blockDialog.setCanceledOnTouchOutside(false);//不允许点击外部取消
            }
            if (!blockDialog.isShowing()) {
                if (mActivity.getFullControllerFragment() != null) {
                    mActivity.getFullControllerFragment().setVisibility(View.GONE);
                }

                // Listeners are set again each time the dialog is shown; they read the activity at
                // click time rather than at show time.
                blockDialog.setCallback(new BlockDialog.BlockDialogCallback() {

                    @Override
                    public void clickButton(boolean isContinue) {

                        if (!isContinue) {
                            sShouldBlockDialog = false;
                        }

                        if (mActivity.getFullControllerFragment() != null) {
                            if (UIsUtils.isLandscape(mActivity)) {
                                mActivity.getFullControllerFragment().setVisibility(View.VISIBLE);
                            }
                        }

                        if (mActivity.getController() != null) {
                            mActivity.getController().start();
                        }
                    }
                });
                blockDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (mActivity.getFullControllerFragment() != null) {
                            if (UIsUtils.isLandscape(mActivity)) {
                                mActivity.getFullControllerFragment().setVisibility(View.VISIBLE);
                            }
                        }

                        if (mActivity.getController() != null) {
                            mActivity.getController().start();
                        }
                    }
                });
                blockDialog.show();
                LogInfo.log("zhuqiao", "暂停缓存弹出框曝光");
                StatisticsUtils.staticticsInfoPost(mActivity, "19", "c68", null, 7, null, UIsUtils.isLandscape(mActivity) ? PageIdConstant.fullPlayPage : PageIdConstant.halpPlayPage, null, null, null, null, null);

                if (mActivity.getController() != null) {
                    mActivity.getController().pause(false);
                }
                AlbumPlayActivity.sIsBlockPause = true;
            }
        } catch (Exception e) {
            // On any failure both flags go back to their defaults, so a later attempt is not
            // blocked by a half-set pause state.
            LogInfo.log("zhuqiao", "下载提示框异常: " + e.getMessage());
            e.printStackTrace();
            AlbumPlayActivity.sIsBlockPause = false;
            sShouldBlockDialog = true;
        }
    }

    /**
     * Dismisses only a dialog that exists and is showing, so it can be called at any time.
     */
    public void dismissDialog() {
        if (blockDialog != null && blockDialog.isShowing()) {
            blockDialog.dismiss();
        }
    }

    public LetvBlockLogic getBlockLogic() {
        return mBlockLogic;
    }

    /**
     * 页面销毁时调用
     */
    public void onDestory() {
        // Stops the block logic when the page is destroyed.
        if (mBlockLogic != null) {
            mBlockLogic.exitBlockLogic();
        }
    }

}
