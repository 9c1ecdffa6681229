/*
 * Disables the button and counts down from 60 seconds, showing the remaining time each second,
 * then re-enables it with resend text and notifies an optional TimeoutListener. startCountdown
 * starts a background thread that loops while running is set, sleeping one second per pass and
 * posting tick or timeout messages to a main-looper Handler; that Handler does every view update
 * and decrements secondsLeft. stopWithText ends the loop early with custom text, and release
 * detaches the handler and listener.
 */
package com.ralrotix.base.widge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.ralrotix.base.R;

public class VerifyCodeButton extends AppCompatButton {
    private static final int MSG_TICK = 1;
    private static final int MSG_TIMEOUT = 2;
    private static final int DEFAULT_COUNTDOWN = 60;
    /**
     * Decremented by the main-thread handler and read by the timer thread, hence volatile.
     */
    private volatile int secondsLeft = DEFAULT_COUNTDOWN;
    private boolean timedOut = false;
    private TimeoutListener timeListener;
    private volatile boolean running;
    private Thread timerThread;

    public VerifyCodeButton(Context context) {
        super(context);
    }

    public VerifyCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeoutListener getTimeListener() {
        return timeListener;
    }

    public interface TimeoutListener {
        void onTimeout();
    }

    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_TICK:
                    // Post-decrement shows the current value, then lowers it: from 60 the ticks
                    // show 60 down to 1, and the pass after the tick showing 1 sees 0 and posts
                    // the timeout.
                    setText(String.format(getContext().getString(R.string.account_resend_verify_code_time), secondsLeft--));
                    break;
                case MSG_TIMEOUT:
                    timedOut = true;
                    setEnabled(true);
                    setText(R.string.account_resend_verify_code);
                    secondsLeft = DEFAULT_COUNTDOWN;
                    if (timeListener != null) timeListener.onTimeout();
                    break;
            }
        }
    };

    /**
     * The timer thread reads uiHandler once per pass and checks it for null before sending, so
     * after this call it posts nothing more (a pass already past its read may post one last
     * message). It exits on its next wake-up.
     */
    public void release() {
        running = false;
        timeListener = null;
        uiHandler = null;
    }

    public boolean isTimedOut() {
        return timedOut;
    }

    public void startCountdown() {
        // 启动计时
        setEnabled(false);
        running = true;
        timedOut = false;
        secondsLeft = DEFAULT_COUNTDOWN;
        // 计时循环线程
        if (timerThread == null || !timerThread.isAlive()) {
            timerThread = new Thread(timerTask);
            timerThread.start();
        }
    }

    public void stopWithText(String text) {
        running = false;
        secondsLeft = DEFAULT_COUNTDOWN;
        setEnabled(true);
        setText(text);
        timedOut = false;
    }

    public void setIsTimeOut(boolean isTimeOut) {
        this.timedOut = isTimeOut;
    }

    private Runnable timerTask = new Runnable() {
        public void run() {
            while (running) {
                // Read once, since release() may clear the field between the check and the send.
                Handler handler = uiHandler;
                if (secondsLeft > 0) {
                    if (handler != null)
                        handler.sendEmptyMessage(MSG_TICK);
                } else {
                    // 计时结束
                    running = false;
                    if (handler != null)
                        handler.sendEmptyMessage(MSG_TIMEOUT);
                }
                try {
                    Thread.sleep(1000);//主线程之外睡眠
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    public void setTimeListener(TimeoutListener timeListener) {
        this.timeListener = timeListener;
    }
}
