/*
 * A custom LinearLayout that shows a video's title, a description that can be expanded or
 * collapsed, and a view count fetched from the server. bindAlbum or bindChoiceCard fill in the
 * texts. adjustDescriptionLines then waits for the next layout pass to decide whether the expand
 * toggle is needed, and onClick switches between the one-line and full description views.
 * loadPlayCount runs the count request on an IO thread and writes the result to numView on the
 * main thread. The child views are looked up in onFinishInflate, so the bind methods work only
 * after inflation. setDescription reads the album and path stored by bindAlbum.
 */
package com.syrenix.ledimview;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.SyrenixApi;
import api.AuthExpiredObserver;
import api.RetrofitClient;

import app.util.SyrenixUtils;
import app.util.DebugLog;
import app.util.DensityUtils;
import app.util.ToastUtils;

import com.syrenix.bean.SyrenixAlbumBean;
import com.syrenix.bean.SyrenixChoiceCardBean;
import com.syrenix.bean.SyrenixEpisodeBean;
import com.syrenix.bean.SyrenixPlayCountBean;
import com.syrenix.bean.base.BaseResultDataInfo;
import com.letv.android.young.client.R;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoTitleView extends LinearLayout implements View.OnClickListener {
    private SyrenixChoiceCardBean choiceCard;
    private SyrenixAlbumBean album;
    /**
     * Play path kept from bindAlbum so that setDescription can reuse it for the count request.
     */
    private String path;
    private Context context;
    private TextView introduceLongView,numView,introduceView,titleView;
    private ImageView moreIcon;
    private View introduceLayout;
    public VideoTitleView(Context context) {
        super(context);
        this.context = context;
    }

    public VideoTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public VideoTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initViews();
    }

    public void bindAlbum(SyrenixAlbumBean dt, String playPath) {
        this.album = dt;
        path = playPath;
        // A null or empty name leaves the previous title in place.
        if (dt.nameCn!=null && dt.nameCn.length() > 0) titleView.setText(dt.nameCn);
        // Each rebind with a description starts collapsed: the short view is shown, the long view
        // is hidden and the icon is reset to the down arrow.
        if (dt.description!=null && dt.description.length() > 0) {
            introduceView.setText(dt.description);
            introduceView.setVisibility(VISIBLE);
            moreIcon.setImageResource(R.drawable.drop_down);
            introduceLongView.setVisibility(GONE);
            introduceLongView.setText(dt.description);
        }
        adjustDescriptionLines();
    }

    private void adjustDescriptionLines() {
        // The line limit is lifted first so the pre-draw check sees the full line count. Otherwise
        // an earlier setMaxLines(1) would report one line and the toggle would be hidden.
        introduceView.setMaxLines(Integer.MAX_VALUE);
        // Line count is known only after layout, so it is checked in the next pre-draw pass, once
        // (the listener removes itself, as the layout changes it makes would start another pass).
        introduceView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                introduceView.getViewTreeObserver().removeOnPreDrawListener(this);
                // The text fits on one line, so the toggle layout is hidden and the margins are
                // reset to 10dp at the sides, 2 raw pixels at the top and 1dp at the bottom.
                if (introduceView.getLineCount() == 1) {
                    if (context != null) {
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                        lp.setMargins(DensityUtils.dp2px(context, 10),2, DensityUtils.dp2px(context, 10), DensityUtils.dp2px(context, 1));
                        introduceView.setLayoutParams(lp);
                    }

                    introduceLayout.setVisibility(GONE);
                } else {
                    // Longer text is cut to one line, and the toggle lets the user open the full
                    // copy in introduceLongView.
                    introduceView.setMaxLines(1);
                    introduceLayout.setVisibility(VISIBLE);

                }
                // Returning true lets the current draw go ahead.
                return true;
            }
        });
    }

    /**
     * A null episode does nothing. Otherwise album must already be set by bindAlbum, because
     * album.id is read without a check.
     */
    public void setDescription(SyrenixEpisodeBean dt) {
        if (dt!=null) {
            DebugLog.error("ccx setDescription==== getPlayCounts");
            if (dt.description!=null && dt.description.length() > 0) {

                introduceView.setText(dt.description);
                introduceLongView.setText(dt.description);
            }
            adjustDescriptionLines();
            // The episode id is turned into a string and passed as the channel argument of
            // loadPlayCount.
            loadPlayCount(path,album.id,dt.id+"");
        }

    }

    /**
     * With a non-empty title, both description views show the title after a fixed prefix. A card
     * has no separate description.
     */
    public void bindChoiceCard(SyrenixChoiceCardBean card, String playPath) {
        choiceCard = card;
        if (card.title!=null && card.title.length() > 0) {
            titleView.setText(card.title);
            introduceView.setText("描述:"+card.title);
            introduceLongView.setText("描述:"+card.title);
        }
        adjustDescriptionLines();
        // The album argument is fixed at "0", and the channel is the last path segment. For
        // example, "a/b/123" gives "123".
        loadPlayCount(playPath,"0",playPath.substring(playPath.lastIndexOf("/") + 1, playPath.length()));
    }


    private void initViews() {
        introduceLayout=findViewById(R.id.video_introduce_layout);
        titleView = (TextView) findViewById(R.id.video_title);
        numView= (TextView) findViewById(R.id.video_num);
        introduceView= (TextView) findViewById(R.id.video_introduce);
        introduceLongView= (TextView) findViewById(R.id.video_introduce_long);
        moreIcon= (ImageView) findViewById(R.id.video_more_introduce);
        introduceLayout.setOnClickListener(this);
        WindowManager wm= (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width =wm.getDefaultDisplay().getWidth();
        // The title can use at most two thirds of the display width. Division happens first, so
        // 1080 gives 360*2=720, and 1000 gives 333*2=666.
        titleView.setMaxWidth(width/3*2);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.video_introduce_layout :
                // The short view's visibility holds the expanded state. While it is visible the
                // description is collapsed, so a click expands it and sets the up arrow.
                if (introduceView.getVisibility()==VISIBLE) {
                    introduceView.setVisibility(GONE);
                    introduceLongView.setVisibility(VISIBLE);
                    moreIcon.setImageResource(R.drawable.drop_up);
                } else {
                    introduceView.setVisibility(VISIBLE);
                    introduceLongView.setVisibility(GONE);
                    moreIcon.setImageResource(R.drawable.drop_down);
                }
                break;
            default:
                break;
        }
    }

    private void loadPlayCount(String path,String album, String channel){
        String episode = "0";
        // The episode stays "0" when the last path segment is "0", as in "x/0". Any other segment,
        // as in "x/57", sends the channel value as the episode.
        if(!path.substring(path.lastIndexOf("/") + 1, path.length()).equals("0")){
            episode = channel;
        }

        // The album value fills both the first and third request arguments. subscribeOn(io) keeps
        // the network work off the UI thread, and observeOn(mainThread) lets showPlayCount touch
        // numView directly.
        RetrofitClient.createService(SyrenixApi.class).getPlayCounts(album,channel,album,episode)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new AuthExpiredObserver<BaseResultDataInfo<SyrenixPlayCountBean>>() {
                    @Override
                    public void onNext(BaseResultDataInfo<SyrenixPlayCountBean> data) {
                        showPlayCount(data);
                    }

                    @Override
                    public void onCompleted() {
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        // The base observer handles the error first, and then its message is
                        // logged.
                        DebugLog.error(throwable.getMessage());
                    }

                    void showPlayCount(BaseResultDataInfo<SyrenixPlayCountBean> data) {
                        // The base observer's onNext runs before the response is examined.
                        super.onNext(data);
                        if(data!=null ){
                            if(data.success){
                                // A count of zero leaves numView's previous text. Other counts are
                                // formatted and shown with a fixed suffix.
                                if(data.data.plist_play_count!=0){
                                    numView.setText(SyrenixUtils.formatCount(data.data.plist_play_count) + "次观看");
                                }

                            }else{
                                // When the request fails, the server's message is shown as a
                                // toast.
                                ToastUtils.show(data.message);
                            }
                        }

                    }
                });
    }
}
