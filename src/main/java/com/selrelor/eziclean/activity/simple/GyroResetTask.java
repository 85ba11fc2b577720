/*
 * Runnable that ends the activity's wait for an acknowledgement, marks a refresh as pending and
 * redraws the title and controls, passing false.
 */
package com.selrelor.eziclean.activity.simple;

class GyroResetTask implements Runnable {
    final GyroH320Activity activity;

    GyroResetTask(GyroH320Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.awaitingAck = false;
        this.activity.pendingRefresh = true;
        this.activity.refreshTitleAndControls(false);
    }
}
