/*
 * Runnable that redraws the activity's start and stop control, showing the stop state while the
 * robot is running and the start state otherwise.
 */
package com.selrelor.eziclean.activity.simple;

class StatusRefreshTask implements Runnable {
    final YgVsobsActivity activity;

    StatusRefreshTask(YgVsobsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (this.activity.isRobotRunning()) {
            this.activity.showStopState();
        } else {
            this.activity.showStartState();
        }
    }
}
