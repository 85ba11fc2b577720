/*
 * Runnable that forwards each run to PBRobotActivity.queryRobotStatus, on whatever thread executes
 * it.
 */
package com.selrelor.eziclean.activity.simple;

class PBRobotRefreshRunnable implements Runnable {

    final PBRobotActivity activity;

    PBRobotRefreshRunnable(PBRobotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.queryRobotStatus();
    }
}
