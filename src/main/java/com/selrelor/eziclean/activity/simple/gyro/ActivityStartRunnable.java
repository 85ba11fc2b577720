/*
 * Runnable that calls the activity's queryStatus each time it runs.
 */
package com.selrelor.eziclean.activity.simple.gyro;

class ActivityStartRunnable implements Runnable {

    final TabQT360wActivity activity;

    ActivityStartRunnable(TabQT360wActivity tabActivity) {
        activity = tabActivity;
    }

    public void run() {
        activity.queryStatus();
    }
}
