/*
 * Runnable that forwards each run to GyroM178Activity.queryStatus, on whatever thread executes it.
 */
package com.selrelor.eziclean.activity.simple;

class GyroM178RefreshRunnable implements Runnable {

    final GyroM178Activity activity;

    GyroM178RefreshRunnable(GyroM178Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.queryStatus();
    }
}
