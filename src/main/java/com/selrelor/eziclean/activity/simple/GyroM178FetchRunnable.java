/*
 * Posted task that, when it runs, only calls the activity's fetchStatusAsync.
 */
package com.selrelor.eziclean.activity.simple;

class GyroM178FetchRunnable implements Runnable {
    final GyroM178Activity activity;
    GyroM178FetchRunnable(GyroM178Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fetchStatusAsync();
    }
}
