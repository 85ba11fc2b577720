/*
 * Runnable that calls requestRobotStatus on GyroH320Activity each time it runs, so it can be
 * posted for repeated polling.
 */
package com.selrelor.eziclean.activity.simple;

class GyroRefreshRunnable implements Runnable {
    final GyroH320Activity activity;

    GyroRefreshRunnable(GyroH320Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestRobotStatus();
    }
}
