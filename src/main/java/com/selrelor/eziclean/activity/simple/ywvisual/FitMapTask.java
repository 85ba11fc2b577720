package com.selrelor.eziclean.activity.simple.ywvisual;

/**
 * Fits the history map once the view has its size.
 */
class FitMapTask implements Runnable {
    final HistoricalMapActivity activity;

    FitMapTask(HistoricalMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.fitMap();
    }
}
