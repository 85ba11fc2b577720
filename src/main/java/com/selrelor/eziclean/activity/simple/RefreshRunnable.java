/*
 * Timed task that starts the LampRobotActivity's asynchronous status fetch when it runs.
 */
package com.selrelor.eziclean.activity.simple;

class RefreshRunnable implements Runnable {
    final LampRobotActivity activity;

    RefreshRunnable(LampRobotActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.fetchStatusAsync();
    }
}
