/*
 * A button that records audio while held: a long press starts the shared AudioRecorder, and its
 * onRecordStart callback posts MSG_START, so the handler shows the dialog, sets recording and
 * starts a timer thread. That thread adds 0.1 to recordTime after each 100 ms sleep. It posts
 * MSG_TIME for volume updates, or MSG_AUTO_END once 60 is reached. While recording, touch moves
 * switch between the recording and want-cancel states. On release the button reports the file
 * through AudioFinishListener, cancels, or shows a too-short message under 2 seconds. reset()
 * returns every flag to idle.
 */
package com.syrenix.widget.view;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import app.util.AudioRecorder;
import app.util.DebugLog;
import app.util.RecordDialog;

import com.letv.android.young.client.R;

/**
 * @Description 自定义按钮录音控件
 *              长按： 触发OnLongClickListener手动录制
 *              用户手动松开或者上滑超过最大视线距离： 触发ACTION_UP结束录制
 *              超过最大录制时间：自动结束录制
 */
public class AudioRecordButton extends Button implements AudioRecorder.RecordListener {

    /**
     * The three STATE_ values choose the look that changeState applies; state starts at
     * STATE_NORMAL.
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_CANCEL = 3;
    /**
     * Allowance in pixels above and below the button before a move counts as out of bounds; there
     * is no horizontal allowance.
     */
    private static final int MOVE_TOLERANCE = 50;
    /**
     * Message codes for mHandler: onRecordStart posts MSG_START, the timer thread posts MSG_TIME
     * and MSG_AUTO_END, and the too-short path posts MSG_RESET with a delay.
     */
    private static final int MSG_START = 0x110;
    private static final int MSG_TIME = 0x111;
    private static final int MSG_RESET = 0x112;
    private static final int MSG_AUTO_END = 0x113;

    private int state = STATE_NORMAL;
    private RecordDialog dialog;
    private AudioRecorder recorder;
    /**
     * Set only by the long-click listener; ACTION_UP uses it to know whether this gesture started
     * a recording.
     */
    private boolean longClicked;
    private AudioFinishListener finishListener;
    /**
     * True from MSG_START until reset(); the timer loop keeps running while it stays true.
     */
    private boolean recording = false;
    /**
     * Seconds counted in 0.1 steps by the timer thread; for example, 25 passes give about 2.5,
     * which passes the 2-second minimum on release.
     */
    private float recordTime = 0;

    public AudioRecordButton(Context context) {
        super(context);
        init();
    }

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AudioRecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        dialog = new RecordDialog(getContext());
        recorder = AudioRecorder.getInstance(Environment.getExternalStorageDirectory().getPath() + "/leciyuan/aar");
        // The recorder comes from getInstance, and this button registers itself to receive its
        // callbacks.
        recorder.setListener(this);

        setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                longClicked = true;
                // Registers this button again before every start, since release() sets the
                // recorder listener to null.
                recorder.setListener(AudioRecordButton.this);
                recorder.startRecording();
                // Returning false means the long click is not reported as consumed.
                return false;
            }
        });
    }

    public void setAudioFinishRecorderListener(AudioFinishListener listener) {
        finishListener = listener;
    }

    /**
     * Drops finishListener and the recorder listener, then cancels any recording in progress.
     */
    public void release() {
        finishListener = null;
        recorder.setListener(null);
        recorder.cancelRecording();
    }

    @Override
    public void onRecordStart() {
        if (finishListener != null) {
            finishListener.onStart();
        }
        // The dialog, the recording flag and the timer thread are started through mHandler with
        // MSG_START rather than here.
        mHandler.sendEmptyMessage(MSG_START);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (action) {
        case MotionEvent.ACTION_DOWN:
            // Only the button look changes here; the dialog stays hidden because recording is
            // still false.
            changeState(STATE_RECORDING);
            break;
        case MotionEvent.ACTION_MOVE:
            // Moves change nothing until MSG_START has set recording, so dragging before the
            // recorder starts is ignored.
            if (recording) {
                if (isOutOfBounds(x, y)) {
                    changeState(STATE_WANT_CANCEL);
                } else {
                    changeState(STATE_RECORDING);
                }
            }
            break;
        case MotionEvent.ACTION_UP:
            // No long press means no recording was started, so release only restores the normal
            // look.
            if (!longClicked) {// 没有触发长按
                reset();
                return super.onTouchEvent(event);
            }
            // Too short covers both a recording that never started and one under 2 seconds: the
            // file is cancelled, and MSG_RESET dismisses the too-short dialog 1300 ms later.
            if (!recording || recordTime < 2) {
                dialog.showTooShort();
                recorder.cancelRecording();
                mHandler.sendEmptyMessageDelayed(MSG_RESET, 1300);
                reset();
                return super.onTouchEvent(event);
            }
            // The last state set by ACTION_MOVE decides the outcome: inside the bounds, the
            // duration and file path are delivered; outside, the recording is cancelled.
            if (state == STATE_RECORDING) { // 完成录制
                dialog.dismiss();
                recorder.stopRecording();
                if (finishListener != null) {
                    finishListener.onFinished(recordTime, recorder.getFilePath());
                }
            } else if (state == STATE_WANT_CANCEL) { // 取消录制
                recorder.cancelRecording();
                dialog.dismiss();
            }
            reset();
            break;
        }
        return super.onTouchEvent(event);
    }

    private void reset() {
        // Clearing recording also ends the timer thread's loop once its current sleep finishes.
        recording = false;
        changeState(STATE_NORMAL);
        longClicked = false;
        recordTime = 0;
    }

    /**
     * 结束录制监听
     */
    public interface AudioFinishListener {
        void onStart();

        void onFinished(float recordTime, String filePath);
    }

    private boolean isOutOfBounds(int x, int y) {
        // Example with height 100: y = -40 still counts as inside, while y = -51 or y = 151 is
        // outside; x has to stay within 0..width.
        return (x < 0 || x > getWidth() || y < -MOVE_TOLERANCE || y > getHeight() + MOVE_TOLERANCE);
    }

    private void changeState(int targetState) {
        // Background and text are applied only on a real change, and the recording dialog appears
        // only while recording is true.
        if (state != targetState) {
            state = targetState;
            switch (state) {
            case STATE_NORMAL:
                setBackgroundResource(R.drawable.button_recordnormal);
                setText(R.string.record_normal);
                break;
            case STATE_RECORDING:
                setBackgroundResource(R.drawable.button_recording);
                setText(R.string.recording);
                if (recording) {
                    dialog.showRecording();
                }
                break;
            case STATE_WANT_CANCEL:
                setBackgroundResource(R.drawable.button_recording);
                setText(R.string.want_to_cancle);
                dialog.showCancel();
                break;
            }

        }
    }

    private Runnable timeRunnable = new Runnable() {
        @Override
        public void run() {
            while (recording) {
                try {
                    // On the first pass, MSG_TIME is posted before sleeping, so the volume level
                    // shows at once.
                    if (recordTime == 0) {
                        mHandler.sendEmptyMessage(MSG_TIME);
                    }
                    Thread.sleep(100);
                    recordTime += 0.1f;
                    DebugLog.error("recordtime mTime=" + recordTime);
                    // At 60 seconds or more the handler is asked to end the recording instead of
                    // refreshing the volume.
                    if (recordTime >= 60) {
                        mHandler.sendEmptyMessage(MSG_AUTO_END);
                    } else {
                        mHandler.sendEmptyMessage(MSG_TIME);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Created with no Looper argument, so messages run on the thread that built the view; all
     * dialog and button changes happen there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case MSG_START:
                dialog.show();
                // recording is set here rather than at the long press, so moves and the too-short
                // check depend on the recorder having actually started.
                recording = true;
                new Thread(timeRunnable).start();
                break;
            case MSG_TIME:
                // The recorder reports a level on a scale of 7 steps, which the dialog displays.
                dialog.setVoiceLevel(recorder.getVolumeLevel(7));
                break;
            case MSG_RESET:
                dialog.dismiss();
                break;
            case MSG_AUTO_END:
                DebugLog.error("recordtime MSG_AUTO_END");
                // reset() clears recordTime, so keep the duration for the callback
                float finishedTime = recordTime;
                reset();
                dialog.dismiss();
                recorder.stopRecording();
                if (finishListener != null) {
                    finishListener.onFinished(finishedTime, recorder.getFilePath());
                }
                break;
            }
        }

    };

    /**
     * Overrides the pre-draw method that TextView implements and always returns false; for an
     * OnPreDrawListener, false cancels the current drawing pass when it is called.
     */
    @Override
    public boolean onPreDraw() {
        return false;
    }
}
