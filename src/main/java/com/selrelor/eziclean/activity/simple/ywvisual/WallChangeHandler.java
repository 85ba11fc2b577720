package com.selrelor.eziclean.activity.simple.ywvisual;

import java.util.ArrayList;

/**
 * Sends the graphics view's shapes after each change: walls (kind 0), the virtual area (kind 1,
 * which starts a planned clean when added) or forbidden areas (kind 2). The drawing mode ends
 * afterwards.
 */
class WallChangeHandler implements WallEditor.WallListener {
    final X6VisualActivity activity;

    WallChangeHandler(X6VisualActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onShapeAdded(int kind, WallSegment shape, ArrayList<WallSegment> shapes) {
        send(kind, shapes, true);
    }

    @Override
    public void onShapeRemoved(int kind, WallSegment shape, ArrayList<WallSegment> shapes) {
        send(kind, shapes, false);
    }

    private void send(int kind, ArrayList<WallSegment> shapes, boolean added) {
        if (activity.intentMissing || activity.wallBean == null) {
            return;
        }
        activity.lastUpdateTime = System.currentTimeMillis();
        if (kind == 0) {
            activity.sendVirtualWall(shapes);
        } else if (kind == 1) {
            activity.sendVirtualRect(shapes, added);
        } else {
            activity.sendForbiddenRect(shapes);
        }
        activity.operatingMode = 0;
        activity.refreshOperatingMode();
        activity.refreshButtonAlpha();
    }
}
