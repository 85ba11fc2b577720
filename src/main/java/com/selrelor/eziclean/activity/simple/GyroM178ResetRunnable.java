/*
 * Timeout-style task that clears waiting, raises errorPending and redraws the UI with
 * refreshUi(false).
 */
package com.selrelor.eziclean.activity.simple;

class GyroM178ResetRunnable implements Runnable {
    final GyroM178Activity activity;
    GyroM178ResetRunnable(GyroM178Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.waiting = false;
        activity.errorPending = true;
        activity.refreshUi(false);
    }
}
