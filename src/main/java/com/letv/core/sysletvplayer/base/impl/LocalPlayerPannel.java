/*
 * Builds the full-screen local player control panel from one inflated layout and connects its
 * buttons and seek bars to mPlayerController, which may be null. The overridden callbacks carry
 * player state back into the views: volume, progress, play or pause, loading, battery and clock.
 * The top and bottom bars share the isShow flag with a Handler that hides them five seconds after
 * the last interaction. Touch starts cancel that timer and touch ends restart it. play() and
 * pause() swap both the icon and the listener of one button, so after either call the button sends
 * the opposite command.
 */
package com.letv.core.sysletvplayer.base.impl;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.letv.android.sdk.R;
import com.letv.core.sysletvplayer.base.BasePlayerPannel;
import com.letv.core.sysletvplayer.utils.Tools;
import com.letv.core.sysletvplayer.view.LetvSeekBar;

import java.util.Calendar;

/**
 * 播放控制面板UI类
 */
public class LocalPlayerPannel extends BasePlayerPannel {
    
    /**上下文对象*/
    private Context mContext;

    /**布局 控制面板最大面板*/
    private RelativeLayout mRootLayout;
    /**加载图标*/
    private ImageView mLoadingIv;
    /**播放控制面板顶部title*/
    private RelativeLayout mTopRelativeLayout;   
    /**顶部返回键*/
    private ImageView mTopBackBtn;
    
    /**顶部标题*/
    private TextView mTopTitleTextView;
    /**顶部提投屏按钮*/
    private Button mDLNABtn;
    
    /**顶部小屏切换按钮*/
    private Button mSmallBtn;
    /**顶部时间*/
    private TextView mTopTimeTextView;
    /**顶部电池*/
    private ImageView mTopBatteryImageView;
    
    /**播放控制面板底部*/
    private RelativeLayout mBottomRelativeLayout;
    /**暂停播放按钮*/
    private ImageView mBottomPlayPauseBtn;
    /**底部音量背景*/
    private LinearLayout mBottomSoundLinearLayout;
    /**底部音量拖动*/
    private SeekBar mBottomSoundSeekBar;
    /**底部音量Icon*/
    private ImageView mBottomSoundIconBtn;
    /**播放控制面板进度条*/
    private LetvSeekBar mBottomPlaySeekBar;
    
    /**播放动画*/
    private Animation mAnimation;
    
    /**控制面板显示状态*/
    private boolean isShow;
    /**拖动进度条前是否在播放*/
    private boolean isPlayingBefore;
    
    /**
     * 本地播放UI类构造方法
     * @param context 上下文
     */
    public LocalPlayerPannel(Context context){
        super(context);
        mContext = context;
        // findView reads mContext, so it must run after the assignment above. The field
        // initializers for handler and the listeners have already run after super(), so the views
        // receive non-null listeners and the hide timer can start at once.
        findView();
    } 
    
    /**
     * Only message 1 is ever sent, and any delivered message hides the panel. Returning false lets
     * the Handler fall back to its own handleMessage as well.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            hidePannel();
            return false;
        }
    });
    
    /**
     * 获取控件
     */
    public void findView() {               
        //加载根布局文件                
        mRootLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.letv_local_player_panel_main, null);
        //加载loading图标
        mLoadingIv = (ImageView) mRootLayout.findViewById(R.id.loading_iv);
        
        //加载顶部布局文件
        mTopRelativeLayout = (RelativeLayout) mRootLayout.findViewById(R.id.full_top);        
        //加载顶部返回键
        mTopBackBtn = (ImageView) mRootLayout.findViewById(R.id.full_back);    
        //加载顶部标题
        mTopTitleTextView = (TextView) mRootLayout.findViewById(R.id.full_title);
        //加载顶部提投屏按钮
        mDLNABtn = (Button) mRootLayout.findViewById(R.id.full_dlna);
        
        //加载顶部小屏切换按钮
        mSmallBtn = (Button) mRootLayout.findViewById(R.id.full_small);
        //加载顶部时间
        mTopTimeTextView = (TextView) mRootLayout.findViewById(R.id.full_time);        
        //加载顶部电池
        mTopBatteryImageView = (ImageView) mRootLayout.findViewById(R.id.full_battery);
        
        //加载底部布局文件
        mBottomRelativeLayout = (RelativeLayout) mRootLayout.findViewById(R.id.full_bottom);
        //加载底部暂停播放按钮
        mBottomPlayPauseBtn = (ImageView) mRootLayout.findViewById(R.id.full_play);
        
        //加载底部音量背景
        mBottomSoundLinearLayout = (LinearLayout) mRootLayout.findViewById(R.id.full_sound_layout);
        //加载底部音量Icon
        mBottomSoundIconBtn = (ImageView) mRootLayout.findViewById(R.id.full_sound);        
        //加载底部音量拖动
        mBottomSoundSeekBar = (SeekBar) mRootLayout.findViewById(R.id.full_sound_seekbar);
        
        //播放控制面板进度条
        mBottomPlaySeekBar = (LetvSeekBar) mRootLayout.findViewById(R.id.full_play_seekbar);           
        //顶部返回键绑定监听事件
        mTopBackBtn.setOnClickListener(backClick);     
        
        //顶部提投屏按钮绑定监听事件
        mDLNABtn.setOnClickListener(dlnaClick);             
        
        //顶部小屏切换按钮绑定监听事件
        mSmallBtn.setOnClickListener(smallClick);
        
        //底部暂停播放绑定监听事件
        mBottomPlayPauseBtn.setOnClickListener(playClick);     
        
         /**底部音量控制*/
        //底部音量按钮绑定监听事件
        mBottomSoundIconBtn.setOnClickListener(vloumeIconClick);            
                
        //底部音量拖动绑定监听事件
        mBottomSoundSeekBar.setOnSeekBarChangeListener(volumeSeekBarChangeListener);
        
        //播放控制面板进度条
        mBottomPlaySeekBar.setOnSeekBarChangeListener(playSeekBarChangeListener);         
        
        // The clock is filled in once here and refreshed afterwards only through onTimeChange.
        updateTimer();
        // isShow must be true before startHandlerHide, which schedules nothing while the panel is
        // marked hidden. The panel therefore starts visible and hides after five seconds unless
        // the user touches it.
        isShow = true;
        startHandlerHide();
    }

    /**
     * 返回按钮监听事件
     */
    private View.OnClickListener backClick = new View.OnClickListener() {        
        @Override
        public void onClick(View v) {
            // Restarts the five-second hide countdown before passing the back action on.
            startHandlerHide();
            if(mPlayerController!=null){
                mPlayerController.onBack();
            }     
        }
    };
    /**
     * 提投屏按钮监听事件
     */
    private View.OnClickListener dlnaClick = new View.OnClickListener() {        
        @Override
        public void onClick(View v) {
            // Unlike the other buttons, this one leaves the hide timer untouched.
            if(mPlayerController!=null){
                mPlayerController.onDlna();
            }     
        }
    };
    
    /**
     * 小屏切换按钮监听事件
     */
    private View.OnClickListener smallClick = new View.OnClickListener() {        
        @Override
        public void onClick(View v) {
            if(mPlayerController!=null){
                mPlayerController.onSmall();
            }                
        }
    };
    
    /**
     * 暂停按钮监听事件
     */
    private View.OnClickListener pauseClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cancels auto-hide so the panel stays up while playback is paused. pause() then
            // rewires this button to playClick.
            stopHandlerHide();
            if(mPlayerController!=null){
                mPlayerController.onPause();
            }     
            pause();
        }
    };
    /**
     * 播放按钮监听事件
     */
    private View.OnClickListener playClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Restarts the hide countdown, and play() rewires the button to pauseClick.
            startHandlerHide();
            if(mPlayerController!=null){
                mPlayerController.onStart();
            }                
            play();
        }
    };
    
    /**
     * 快进按钮监听事件
     */
    private View.OnClickListener forwardClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Resets the hide countdown, then asks the controller to skip forward.
            startHandlerHide();
            if(mPlayerController!=null){
                mPlayerController.onForward();
            }     
        }
    };
    /**
     * 快退按钮监听事件
     */
    private View.OnClickListener rewindClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Resets the hide countdown, then asks the controller to skip back.
            startHandlerHide();
            if(mPlayerController!=null){
                mPlayerController.onRewind();
            }     
        }
    };
    
    /**
     * 播放控制面板进度条监听事件
     */
    private LetvSeekBar.OnSeekBarChangeListener playSeekBarChangeListener = new LetvSeekBar.OnSeekBarChangeListener() {
        // Starts at -1 so that the first change during a drag, with progress 0 or more, shows the
        // forward icon. istouched marks whether a drag is in progress.
        private int preProgress = -1;//上一个进度条位置
        private boolean istouched = false;
        
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            startHandlerHide();
            if(mPlayerController!=null){
                mPlayerController.onStopTrackingTouch();                
                // The seek is sent once on release, using the bar's final position, not on every
                // intermediate change. Its units are those of the max passed to initProgress.
                mPlayerController.onSeekTo(seekBar.getProgress());
            }            
            // Puts back the play or pause icon and listener in place of the rewind or forward icon
            // shown during the drag. This updates only the button; the controller is not told to
            // start or pause here.
            if(isPlayingBefore){
                play();
            }else{
                pause();
            }
            istouched = false;
        }
        
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            stopHandlerHide();
            if(mPlayerController!=null){
                mPlayerController.onStartTrackingTouch();    
                // If the controller is null, isPlayingBefore keeps its value from the previous
                // drag.
                isPlayingBefore = mPlayerController.isPlaying();
            }     
            istouched = true;
        }
        
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            Log.i("playerdbg","---->fromUser="+fromUser+", preProgress="+preProgress+", progress="+progress);
            // Programmatic updates from updateProgress also reach this method, and this check
            // ignores them outside a drag.
            if(!istouched){
                return;
            }
            // Dragging from 30 to 25 shows the rewind icon, and dragging from 30 to 35 shows
            // forward. An unchanged value also shows forward.
            if(preProgress>progress){
                mBottomPlayPauseBtn.setImageResource(R.drawable.letv_local_rewind);
            }else{
                mBottomPlayPauseBtn.setImageResource(R.drawable.letv_local_forword);
            }
            preProgress = progress;
        }
    };
    
    /**
     * 音量icon监听事件
     */
    private View.OnClickListener vloumeIconClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The volume popup toggles between visible and invisible; each time it opens, it is
            // positioned over the icon.
            if (mBottomSoundLinearLayout.getVisibility()!= View.VISIBLE) {
                int[] location = new int[2];
                mBottomSoundIconBtn.getLocationOnScreen(location);
                int x = location[0];
                int y = location[1];
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBottomSoundLinearLayout.getLayoutParams();
                // Centers the popup horizontally over the icon. For example, an icon at x 100 and
                // 40 wide with a popup 60 wide gives 100 + (40 - 60) / 2 = 90.
                params.leftMargin = x+(mBottomSoundIconBtn.getMeasuredWidth()-mBottomSoundLinearLayout.getMeasuredWidth())/2;
                // Sets the popup's top so that its bottom edge sits at the icon's top.
                params.topMargin = y-mBottomSoundLinearLayout.getMeasuredHeight();
                mBottomSoundLinearLayout.setLayoutParams(params);
                mBottomSoundLinearLayout.requestLayout();
                mBottomSoundLinearLayout.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the popup's space in the layout, unlike GONE.
                mBottomSoundLinearLayout.setVisibility(View.INVISIBLE);
            }            
        }
    };
    
    /**
     * 音量seekbar监听事件
     */
    private SeekBar.OnSeekBarChangeListener volumeSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {
        
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Re-arms auto-hide once the volume drag ends.
            startHandlerHide();
        }
        
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Keeps the panel visible while the user drags the volume bar.
            stopHandlerHide();
        }
        
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {       
            // SeekBar reports setProgress calls here too, so initVolume and updateVolume also
            // cause onSoundChange whenever the value actually changes.
            int max = seekBar.getMax();
            if(mPlayerController!=null){
                mPlayerController.onSoundChange(progress, max);
            }
            changeSoundState(progress,max);
        }
    };     
    
    
    /**
     * 初始化播放设备信息
     * @param progress 数值
     * @param max 最大值
     */
    @Override
    public void initVolume(int progress, int max){        
        mBottomSoundSeekBar.setProgress(progress);
        mBottomSoundSeekBar.setMax(max);
        // Registers the listener again, the same object findView attached.
        mBottomSoundSeekBar.setOnSeekBarChangeListener(volumeSeekBarChangeListener);
        // Chooses the speaker icon for the starting level.
        changeSoundState(progress,max);
    }

    /**
     * 初始化标题
     * @param title 标题
     * @param isLand 类型
     */
    @Override
    public void initTitle(String title, boolean isLand) {
        // A null or empty title leaves the previous text in place. Marking the view selected is
        // what allows a marquee-ellipsized TextView to scroll.
        if (!TextUtils.isEmpty(title)) {
            mTopTitleTextView.setText(title);
            mTopTitleTextView.setSelected(true);
        }
    }
    
    @Override
    public void updateVolume(int progress, int max){
        mBottomSoundSeekBar.setProgress(progress);
        // The bar's max stays as it is, and only the icon calculation uses the max passed in here.
        changeSoundState(progress, max);
    }
    
    @Override
    public void initProgress(int progress, int max){
        mBottomPlaySeekBar.setMax(max);
        // The end time is max multiplied by 1000, so a max of 120 gives 120000.
        mBottomPlaySeekBar.setEndTime(max*1000);
        mBottomPlaySeekBar.setProgress(progress);
        mBottomPlaySeekBar.setOnSeekBarChangeListener(playSeekBarChangeListener);    
        // Enables the bar so that it accepts dragging.
        mBottomPlaySeekBar.setEnabled(true);
    }
    
    @Override
    public void updateProgress(int progress, int max){
        // max is ignored. The resulting progress callback is filtered out by istouched unless a
        // drag is in progress.
        mBottomPlaySeekBar.setProgress(progress);
    }
    
    @Override
    public void play() {
        // While playing, the button shows pause and its next tap pauses.
        mBottomPlayPauseBtn.setImageResource(R.drawable.letv_local_play_controller_pause_btn_selector);
        mBottomPlayPauseBtn.setOnClickListener(pauseClick);
    }

    @Override
    public void pause() {
        // While paused, the button shows play and its next tap resumes.
        mBottomPlayPauseBtn.setImageResource(R.drawable.letv_local_play_controller_play_btn_selector);
        mBottomPlayPauseBtn.setOnClickListener(playClick);
    }

    @Override
    public View getContentView(){
        return mRootLayout;
    }

    @Override
    public void showLoading() {
        // Each call loads a fresh animation and runs it at a constant rate.
        LinearInterpolator lir = new LinearInterpolator();
        mAnimation = AnimationUtils.loadAnimation(mContext, R.anim.letv_local_play_anim_loading);
        mAnimation.setInterpolator(lir);
        mLoadingIv.setVisibility(View.VISIBLE);
        mLoadingIv.startAnimation(mAnimation);
        
    }

    @Override
    public void finishLoading() {
        // The animation must be cleared before the view is hidden, or it keeps running on the
        // hidden view.
        mLoadingIv.clearAnimation();
        mLoadingIv.setVisibility(View.GONE);  
    }

    @Override
    public void onNetChange() {
        
    }

    @Override
    public void onUserPersent() {
        
    }

    @Override
    public void onBatteryChange(int status, int value) {
        if(mTopBatteryImageView.getVisibility()!=View.VISIBLE){
            
        }
        // Only BATTERY_STATUS_CHARGING counts as charging. Every other status, full included,
        // falls through to the level icons.
        boolean charging = false;
        switch (status) {
        case BatteryManager.BATTERY_STATUS_CHARGING:
            charging = true;
            break;
        default:

            break;
        }
        if (charging) {
            mTopBatteryImageView.setImageResource(R.drawable.letv_local_battery_charge);
        } else {
            // Each step is 20 wide: 85 gives battery5, 45 gives battery3 and 19 gives battery1. A
            // negative value matches no branch, so the previous image stays.
            if (value >= 80) {
                mTopBatteryImageView.setImageResource(R.drawable.letv_local_battery5);
            } else if (value >= 60) {
                mTopBatteryImageView.setImageResource(R.drawable.letv_local_battery4);
            } else if (value >= 40) {
                mTopBatteryImageView.setImageResource(R.drawable.letv_local_battery3);
            } else if (value >= 20) {
                mTopBatteryImageView.setImageResource(R.drawable.letv_local_battery2);
            } else if (value >= 0) {
                mTopBatteryImageView.setImageResource(R.drawable.letv_local_battery1);
            }
        }
    }

    @Override
    public void onTimeChange() {
        if(mTopTimeTextView.getVisibility()!=View.VISIBLE){
            
        }
        // Rebuilds the clock text from the current system time.
        updateTimer();
    }

    @Override
    public void onScreenOn() {
        
    }

    @Override
    public void onScreenOff() {
        
    }

    /**
     * Thresholds come from integer division. With max 15, levels 10 and above show three bars, 5
     * to 9 show two, 1 to 4 show one, and 0 shows zero. When max is below 3, both thresholds are
     * 0, so every progress value, 0 included, gets the three-bar icon.
     */
    public void changeSoundState(int progress, int max) {
        if(mBottomSoundIconBtn != null){
            if (progress >= max / 3 * 2) {
                mBottomSoundIconBtn.setImageResource(R.drawable.letv_local_play_controller_sound_three_selector);
            } else if (progress >= max / 3 * 1) {
                mBottomSoundIconBtn.setImageResource(R.drawable.letv_local_play_controller_sound_two_selector);
            } else if (progress > 0) {
                mBottomSoundIconBtn.setImageResource(R.drawable.letv_local_play_controller_sound_one_selector);
            } else {
                mBottomSoundIconBtn.setImageResource(R.drawable.letv_local_play_controller_sound_zero_selector);
            }
        }        
    }
    
    private void startHandlerHide(){
        // The existing message is removed first, so repeated calls push the deadline back instead
        // of queuing several hides. Nothing is scheduled while the panel is hidden.
        if(isShow){
            handler.removeMessages(1);
            handler.sendEmptyMessageDelayed(1,5000);
        }        
        
    }
    
    private void stopHandlerHide(){
        handler.removeMessages(1);
    }
    
    /**
     * 显示或者隐藏面板
     */
    @Override
    public void showOrHidePannel() {
        // Hiding also cancels any pending hide, and showing starts a fresh five-second countdown.
        if (isShow) {
            hidePannel();
            stopHandlerHide();
        } else {
            showPannel();
            startHandlerHide();
        }
    }
    
    /**
     * 显示面板
     */
    private void showPannel() {
        mTopRelativeLayout.setVisibility(View.VISIBLE);
        mBottomRelativeLayout.setVisibility(View.VISIBLE);
        isShow = true;
    }
    
    /**
     * 隐藏面板
     */
    private void hidePannel() {
        mTopRelativeLayout.setVisibility(View.INVISIBLE);
        mBottomRelativeLayout.setVisibility(View.INVISIBLE);
        // Hiding also closes the volume popup, and showPannel does not reopen it.
        mBottomSoundLinearLayout.setVisibility(View.INVISIBLE);
        isShow = false;
    }
    
    //加载时间
    private void updateTimer(){
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(System.currentTimeMillis());
        // HOUR_OF_DAY gives a 24-hour value from 0 to 23. The hour and minute each pass through
        // Tools.getStringTwo before they are joined with a colon.
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int min = calendar.get(Calendar.MINUTE);
        mTopTimeTextView.setText(Tools.getStringTwo(String.valueOf(hour)) + ":" + Tools.getStringTwo(String.valueOf(min))); 
    }
    
}
