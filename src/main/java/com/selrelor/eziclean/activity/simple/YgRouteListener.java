/*
 * Receives wall edits from the map and forwards them through YgVsobsActivity, ignoring every event
 * while invalidIntent is set. Type 0 is sent as a virtual wall line and any other type as a
 * rectangle. Each accepted event records the time, resets operatingMode to 0 and updates the
 * button alpha.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.activity.simple.ywvisual.WallEditView;
import com.selrelor.eziclean.activity.simple.ywvisual.WallSegment;

import java.util.ArrayList;

class YgRouteListener implements WallEditView.WallListener {
    final YgVsobsActivity activity;

    YgRouteListener(YgVsobsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onWallAdded(int drawType, WallSegment wallSegment, ArrayList<WallSegment> points) {
        if (!activity.invalidIntent) {
            activity.lastRefreshTime = System.currentTimeMillis();
            // For lines the mode is reset before sending; for rectangles the send comes first.
            if (drawType == 0) {
                activity.operatingMode = 0;
                activity.applyOperatingMode();
                activity.sendVirtualWallLine(points);
            } else {
                // Adding passes true to sendVirtualWallRect, while editing passes false.
                activity.sendVirtualWallRect(points, true);
                activity.operatingMode = 0;
                activity.applyOperatingMode();
            }
            activity.updateButtonAlpha();
        }
    }

    @Override
    public void onWallEdited(int drawType, WallSegment wallSegment, ArrayList<WallSegment> points) {
        if (!activity.invalidIntent) {
            activity.lastRefreshTime = System.currentTimeMillis();
            if (drawType == 0) {
                activity.sendVirtualWallLine(points);
            } else {
                activity.sendVirtualWallRect(points, false);
            }
            activity.operatingMode = 0;
            activity.applyOperatingMode();
            activity.updateButtonAlpha();
        }
    }

    /**
     * Clearing a wall triggers nothing here, so no time, mode or button update follows.
     */
    @Override
    public void onWallCleared(int drawType) {
    }
}
