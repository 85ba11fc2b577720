/*
 * Runnable that redraws the activity's virtual wall, goto marker, charger marker and status view,
 * in that order, each time it runs.
 */
package com.selrelor.eziclean.activity.simple.ywvisual;

class InitTask implements Runnable {
    final X6VisualActivity activity;

    InitTask(X6VisualActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.refreshVirtualWall();
        activity.refreshGotoMarker();
        activity.refreshChargerMarker();
        activity.refreshStatusView();
    }
}
