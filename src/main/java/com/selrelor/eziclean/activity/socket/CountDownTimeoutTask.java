/*
 * Timeout action for a pending switch change. It clears isPending, sets networkErrorPending and
 * redraws, which lets updateSwitchState show the network notice.
 */
package com.selrelor.eziclean.activity.socket;

class CountDownTimeoutTask implements Runnable {
    final SocketMainActivity activity;

    CountDownTimeoutTask(SocketMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.isPending = false;
        activity.networkErrorPending = true;
        activity.updateSwitchState(activity.isOn);
    }
}
