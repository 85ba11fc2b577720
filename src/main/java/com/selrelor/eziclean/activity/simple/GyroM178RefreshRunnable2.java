package com.selrelor.eziclean.activity.simple;

/**
 * Posted so that a status fetch runs through the activity.
 */
class GyroM178RefreshRunnable2 implements Runnable {
    final GyroM178Activity activity;
    GyroM178RefreshRunnable2(GyroM178Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fetchStatusAsync();
    }
}
