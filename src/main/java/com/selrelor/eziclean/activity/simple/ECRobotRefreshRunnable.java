/*
 * Runnable that forwards each run to ECRobotActivity.refreshDevice, on whatever thread executes
 * it.
 */
package com.selrelor.eziclean.activity.simple;

class ECRobotRefreshRunnable implements Runnable {

    final ECRobotActivity activity;

    ECRobotRefreshRunnable(ECRobotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshDevice();
    }
}
