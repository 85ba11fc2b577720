/*
 * Clears pendingRetry, sets errorPending and refreshes the activity UI. GetWorkingStatusTask posts
 * this 5 seconds after a successful command.
 */
package com.selrelor.eziclean.activity.simple.gyro;

class ResetStateRunnable implements Runnable {

    final TabQT360wActivity activity;

    ResetStateRunnable(TabQT360wActivity tabActivity) {
        activity = tabActivity;
    }

    public void run() {
        activity.pendingRetry = false;
        activity.errorPending = true;
        activity.refreshUi(false);
    }
}
