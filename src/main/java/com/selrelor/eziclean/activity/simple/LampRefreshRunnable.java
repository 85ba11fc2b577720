/*
 * Timed task that stops waiting for a lamp reply: it clears waitingReply, sets needsRefresh and
 * redraws the lamp view, the reverse of the flags LampStateCallback sets after an AWS update.
 */
package com.selrelor.eziclean.activity.simple;

class LampRefreshRunnable implements Runnable {
    final LampRobotActivity activity;

    LampRefreshRunnable(LampRobotActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.waitingReply = false;
        this.activity.needsRefresh = true;
        this.activity.updateLampView(true);
    }
}
