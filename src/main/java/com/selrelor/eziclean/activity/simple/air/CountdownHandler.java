/*
 * Counts down a running timer with messages: each message carries the remaining count in arg1. The
 * handler shows that count minus one and queues the next message through the activity. When the
 * count reaches zero, it stops and reloads the device status.
 */
package com.selrelor.eziclean.activity.simple.air;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
    final HumidifierActivity activity;

    CountdownHandler(HumidifierActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        if (message.what == activity.messageWhat) {
            // At one or below, all pending messages are cleared so no tick arrives late. The
            // status is requested again, and isReady is cleared so the countdown display stops.
            if (message.arg1 - 1 <= 0) {
                activity.timerHandler.removeCallbacksAndMessages(null);
                activity.requestStatusUpdate();
                activity.isReady = false;
                return;
            }
            activity.formatCountdown(message.arg1 - 1);
            activity.sendDelayedMessage(message.arg1 - 1, 60);
        }
    }
}
