/*
 * Redraws the map: it hands wallBean to graphicsView, places or hides the go-to and charger marks,
 * then refreshes the status views.
 */
package com.selrelor.eziclean.activity.simple;

class YgRefreshMapRunnable implements Runnable {
    final YgVsobsActivity activity;

    YgRefreshMapRunnable(YgVsobsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.graphicsView.setData(activity.wallBean);
        // A null array, or one with fewer than two entries, hides the mark.
        if (activity.gotoPoint == null || activity.gotoPoint.length <= 1) {
            activity.markView.showGotoMark(false, 0.0, 0.0);
        } else {
            // Index 1 feeds x and index 0 feeds y, each subtracted from 256 and scaled: gotoPoint
            // {100, 56} with proportion 2 gives (400, 312).
            activity.markView.showGotoMark(true, activity.proportion * (256.0f - activity.gotoPoint[1]), activity.proportion * (256.0f - activity.gotoPoint[0]));
        }
        if (activity.chargerPoint == null || activity.chargerPoint.length <= 1) {
            activity.markView.showChargerMark(false, 0.0, 0.0);
        } else {
            activity.markView.showChargerMark(true, activity.proportion * (256.0f - activity.chargerPoint[1]), activity.proportion * (256.0f - activity.chargerPoint[0]));
        }
        activity.refreshStatusViews();
    }
}
