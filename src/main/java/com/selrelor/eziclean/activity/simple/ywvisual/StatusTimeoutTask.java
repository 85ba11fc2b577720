package com.selrelor.eziclean.activity.simple.ywvisual;

/**
 * The robot did not report the commanded status within 5 s: the wait ends and the network error
 * is shown.
 */
class StatusTimeoutTask implements Runnable {
    final X6VisualActivity activity;

    StatusTimeoutTask(X6VisualActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.awaitingStatus = false;
        activity.networkErrorShown = true;
        activity.refreshStatusView();
    }
}
