package com.selrelor.eziclean.activity.simple.ywvisual;

/**
 * Sends the held direction command now, and again every 2 s while the direction pad holds the
 * title; a stop ends the repeat.
 */
class MapScheduler implements Runnable {
    final X6VisualActivity activity;

    MapScheduler(X6VisualActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.pendingStatusText == null) {
            return;
        }
        new StopCheckTask(activity).run();
        if (activity.titleLocked) {
            activity.scheduleMapRefresh(true);
        }
    }
}
