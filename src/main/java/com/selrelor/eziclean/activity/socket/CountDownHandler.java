/*
 * Per-minute countdown driver. A message whose what matches countDownMessage carries the minutes
 * left in arg1; it shows one minute fewer and re-posts itself 60 seconds later.
 */
package com.selrelor.eziclean.activity.socket;

import android.os.Handler;
import android.os.Message;
import android.view.View;

class CountDownHandler extends Handler {
    final SocketMainActivity activity;

    CountDownHandler(SocketMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != activity.countDownMessage) {
            return;
        }
        int arg1 = msg.arg1;
        // Example: arg1 2 shows 1 minute and posts arg1 1. That message ends the countdown here:
        // the queue is cleared, the notice is hidden and the cloud countdown is deleted.
        if (arg1 - 1 <= 0) {
            activity.timerHandler.removeCallbacksAndMessages(null);
            activity.countDownOffView.setVisibility(View.GONE);
            activity.cancelCountDown();
            activity.countingDown = false;

        } else {
            activity.showCountDown(arg1 - 1);
            activity.sendCountDownTick(msg.arg1 - 1, 60);

        }
    }
}
