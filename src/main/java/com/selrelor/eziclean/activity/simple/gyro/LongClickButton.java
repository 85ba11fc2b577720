/*
 * Image button that keeps calling a RepeatListener while it is held, so a value can be stepped
 * continuously. RepeatRunnable polls the pressed state and sends message 1 to RepeatHandler, which
 * calls the listener on the handler's looper thread. The listener and interval are read at each
 * use, so they can be replaced at any time.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.ImageButton;

import java.lang.ref.WeakReference;

public class LongClickButton extends ImageButton {
    /**
     * Created in init, so it is bound to the looper of the thread that constructs the button.
     */
    private RepeatHandler handler;
    private RepeatListener listener;
    /**
     * Milliseconds between onRepeat calls. Each poll sleeps a fifth of this, so 100 gives 20 ms
     * polls and roughly one repeat every 100 ms.
     */
    private long repeatInterval;

    public LongClickButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    public LongClickButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public LongClickButton(Context context) {
        super(context);
        this.init();
    }

    public void setLongClickRepeatListener(RepeatListener listener) {
        this.setRepeatListener(listener, 100L);
    }

    private void init() {
        this.handler = new RepeatHandler(this);
        this.setOnLongClickListener(new LongClickStarter(this));
    }

    public void setRepeatListener(RepeatListener listener, long interval) {
        this.listener = listener;
        this.repeatInterval = interval;
    }

    /**
     * Polls while the button is held and posts a repeat message every fifth tick.
     */
    class RepeatRunnable implements Runnable {
        private int count;
        RepeatRunnable() { }

        @Override
        public void run() {
            // Loops with sleeps until the button is released, so it has to run on a worker thread;
            // on the UI thread the pressed state could never change.
            while(LongClickButton.this.isPressed()) {
                ++this.count;
                if(this.count % 5 == 0) {
                    LongClickButton.this.handler.sendEmptyMessage(1);
                }

                SystemClock.sleep(LongClickButton.this.repeatInterval / 5L);
            }

        }
    }

    public interface RepeatListener {
        void onRepeat();
    }

    private static class RepeatHandler extends Handler {
        /**
         * Held weakly so queued repeat messages do not keep a discarded button reachable; once the
         * reference is cleared, the message is simply dropped.
         */
        private WeakReference<LongClickButton> button;

        RepeatHandler(LongClickButton button) {
            this.button = new WeakReference<>(button);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LongClickButton button = this.button.get();
            if (button != null && button.listener != null) {
                button.listener.onRepeat();
            }

        }
    }
}
