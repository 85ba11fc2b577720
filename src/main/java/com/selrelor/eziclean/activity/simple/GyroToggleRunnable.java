/*
 * Switches the activity between its stop-clean and start-clean displays, choosing by the value of
 * isCleaningActive at the moment it runs.
 */
package com.selrelor.eziclean.activity.simple;

class GyroToggleRunnable implements Runnable {
    final GyroH320Activity activity;

    GyroToggleRunnable(GyroH320Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.isCleaningActive()) {
            activity.showStopCleanState();
        } else {
            activity.showStartCleanState();
        }
    }
}
