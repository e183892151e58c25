/*
 * Shows a mobile-network notice over the player, driven by notifications from the play flow's
 * observable. update maps three string flags to showing the notice with the click frame, showing
 * it without the click frame, or hiding it. Title notifications set the error top bar's title. The
 * continue view asks the flow to start playback over the mobile network. init finds its views
 * through the activity, so the activity's layout must already be set when the controller is built.
 */
package com.letv.android.client.album.controller;

import android.text.TextUtils;
import android.view.View;

import com.letv.android.client.activity.AlbumPlayRoomActivity;
import com.letv.android.young.client.R;
import com.letv.business.flow.album.AlbumPlayFlowObservable;

import java.util.Observable;
import java.util.Observer;

/**
 * 播放面板 3g2g切换提示
 */
public class AlbumRoomNetChangeController implements Observer{

    private AlbumPlayRoomActivity mActivity;

    private View mContainView;

    /**
     * Shown together with the notice; its empty click listener swallows taps aimed at views behind
     * it.
     */
    private View mInterputView;

    private View mContinueView;

    private View mClickView;

    public AlbumRoomNetChangeController(AlbumPlayRoomActivity activity){
        this.mActivity = activity;
        init();
    }

    private void init(){

        mContainView = mActivity.findViewById(R.id.album_net_frame);
        mInterputView = mActivity.findViewById(R.id.net_top_interput_click);
        mContinueView = mActivity.findViewById(R.id.album_net_change_continue);
        mClickView = mActivity.findViewById(R.id.album_net_change_click_frame);

        //Interput
        mInterputView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {}
        });

        mContinueView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mActivity.getFlow() != null) {
                    mActivity.getFlow().startPlayWith3g();
                }
            }
        });
    }

    /**
     * The flag works in reverse of its name: true hides the click frame and false shows it. Both
     * cases also show the error top bar and the touch-blocking view.
     */
    private void show3gLayout(boolean showButton) {
        mContainView.setVisibility(View.VISIBLE);

        if (showButton) {
            mClickView.setVisibility(View.GONE);
        } else {
            mClickView.setVisibility(View.VISIBLE);
        }

        mActivity.getErrorTopController().show();
        mInterputView.setVisibility(View.VISIBLE);
    }

    private void hide3gLayout() {
        mContainView.setVisibility(View.GONE);
        mActivity.getErrorTopController().hide();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Flags "PlayAlbumFlowObservable10" and "PlayAlbumFlowObservable12" show the notice with
        // and without the click frame, "PlayAlbumFlowObservable11" hides it, and other strings or
        // types are ignored.
        if (data instanceof String) {
            String flag = (String) data;
            if (TextUtils.equals("PlayAlbumFlowObservable10", flag)) {
                show3gLayout(false);
            } else if (TextUtils.equals("PlayAlbumFlowObservable12", flag)){
                show3gLayout(true);
            }else if (TextUtils.equals("PlayAlbumFlowObservable11", flag)) {
                hide3gLayout();
            }
        } else if (data instanceof AlbumPlayFlowObservable.VideoTitleNotify) {
            String title = ((AlbumPlayFlowObservable.VideoTitleNotify) data).title;
            mActivity.getErrorTopController().setTitle(title);
        }
    }

}
