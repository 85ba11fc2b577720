/*
 * Ends a wait for the device's report: clears waitingForReport, sets networkErrorPending and
 * refreshes the status UI.
 */
package com.selrelor.eziclean.activity.simple;

class PBRobotResetRunnable implements Runnable {

    final PBRobotActivity activity;

    PBRobotResetRunnable(PBRobotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.waitingForReport = false;
        activity.networkErrorPending = true;
        activity.updateStatusUi();
    }
}
