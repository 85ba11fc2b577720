/*
 * Runnable that calls requestMapData on GyroH320Activity each time it runs.
 */
package com.selrelor.eziclean.activity.simple;

class GyroInitRunnable implements Runnable {
    final GyroH320Activity activity;

    GyroInitRunnable(GyroH320Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestMapData();
    }
}
