/*
 * Ends a pending update: clears updatePending, sets networkCheckPending, then lets the activity
 * show a network error if needed.
 */
package com.selrelor.eziclean.activity.simple;

class EsSwitchHideRunnable implements Runnable {

    final EsSwitchActivity activity;

    EsSwitchHideRunnable(EsSwitchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updatePending = false;
        activity.networkCheckPending = true;
        activity.showNetworkErrorIfNeeded();
    }
}
