/*
 * Handles a drag on the map: it records the time, shows the go-to mark at the drag point, resets
 * operatingMode to 0 and calls sendGotoLocation with the same coordinates.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.activity.simple.ywvisual.MapPointListener;

class YgPositionListener implements MapPointListener {
    final YgVsobsActivity activity;

    YgPositionListener(YgVsobsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDrag(int pointX, int pointY) {
        activity.lastRefreshTime = System.currentTimeMillis();
        activity.markView.showGotoMark(true, pointX, pointY);
        // The mode is reset and applied before the location is sent.
        activity.operatingMode = 0;
        activity.applyOperatingMode();
        activity.sendGotoLocation(pointX, pointY);
    }
}
