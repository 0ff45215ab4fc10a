/*
 * A hold-to-talk button that reports start, finish and cancel through RecorderListener.
 * onTouchEvent drives a three-state machine through changeState, which also swaps the prompt text.
 * Pressing starts a session, and dragging well above the button arms cancellation. On release, the
 * hold length and the current state decide whether onFinish or onCancel is called, and reset then
 * returns the button to normal. The press time stored on ACTION_DOWN sets both the one-second
 * minimum and the duration passed to onFinish.
 */
package com.mirezo.freemeso.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

@SuppressLint("AppCompatCustomView")
public class AudioRecorderButton extends Button {
    // 按钮的三种状态：正常状态（初始状态）、正在录音状态（按住状态），想要取消的状态
    private static final int STATE_NORMAL = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;
    /**
     * Starts as normal so the first ACTION_DOWN causes a real transition in changeState.
     */
    private int mCurrentState = STATE_NORMAL;
    /**
     * Wall-clock press time in milliseconds; ACTION_UP subtracts it for the minimum-length check
     * and for the duration given to onFinish.
     */
    private long action_down;
    boolean isWantToCancel = false;
    private RecorderListener mRecorderListener;

    public AudioRecorderButton(Context context) {
        this(context, null);
    }


    public void setmRecorderListener(RecorderListener mRecorderListener) {
        this.mRecorderListener = mRecorderListener;
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Long-click is turned off so holding the button to record does not also fire a
        // long-click.
        setLongClickable(false);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                /**
                 * 按下
                 */
                action_down = System.currentTimeMillis();
                changeState(STATE_RECORDING);
                if (mRecorderListener != null) {
                    mRecorderListener.onStart();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                /**
                 * 移动
                 */
                if (event.getY() < 0 && Math.abs(event.getY()) > 120) {
                    changeState(STATE_WANT_TO_CANCEL);
                } else {
                    changeState(STATE_RECORDING);
                }
                break;
            case MotionEvent.ACTION_UP:
                /**
                 * 手指抬起
                 */
                if (System.currentTimeMillis() - action_down <= 1000) {
                    if (mRecorderListener != null)
                        mRecorderListener.onCancel();
                } else {
                    // Past the minimum, the state at release decides: recording reports the
                    // elapsed milliseconds to onFinish, and want-to-cancel reports onCancel.
                    if (mCurrentState == STATE_RECORDING) {
                        if (mRecorderListener != null)
                            mRecorderListener.onFinish(System.currentTimeMillis() - action_down);
                    } else if (mCurrentState == STATE_WANT_TO_CANCEL) {
                        if (mRecorderListener != null)
                            mRecorderListener.onCancel();
                    }
                }
                reset();
                break;
            case MotionEvent.ACTION_CANCEL:
                // a parent took the gesture over: the recording is dropped
                if (mRecorderListener != null)
                    mRecorderListener.onCancel();
                reset();
                break;
        }
        // The parent Button still processes the event, so the usual pressed feedback and click
        // handling run.
        return super.onTouchEvent(event);
    }

    private void reset() {
        changeState(STATE_NORMAL);
    }

    private void changeState(int tagState) {
        // Repeated MOVE events in the same state are ignored, so the text and flag change only on
        // real transitions.
        if (mCurrentState != tagState) {
            this.mCurrentState = tagState;
            switch (mCurrentState) {
                case STATE_NORMAL:
                    setText("按住说话");
                    break;
                case STATE_RECORDING:
                    setText("松开结束");
                    isWantToCancel = false;
                    break;
                case STATE_WANT_TO_CANCEL:
                    setText("松开手指，取消发送");
                    isWantToCancel = true;
                    break;
            }
        }

    }

    public interface RecorderListener {
        void onStart();

        /**
         * Receives the elapsed milliseconds from press to release, as computed in onTouchEvent.
         */
        void onFinish(float second);

        void onCancel();
    }

}
