/*
 * Runnable that forwards each run to EsSwitchActivity.refreshSwitchStates, on whatever thread
 * executes it.
 */
package com.selrelor.eziclean.activity.simple;

class EsSwitchRefreshRunnable implements Runnable {

    final EsSwitchActivity activity;

    EsSwitchRefreshRunnable(EsSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshSwitchStates();
    }
}
