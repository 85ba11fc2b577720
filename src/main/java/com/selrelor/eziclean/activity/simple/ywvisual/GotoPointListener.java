/*
 * Handles a point picked on the map: it stamps the update time, marks the point, resets the
 * operating mode to 0, refreshes that mode, then sends the goto command.
 */
package com.selrelor.eziclean.activity.simple.ywvisual;

/**
 * 地图上选定目标点后：标记该点并发送前往指令
 */
class GotoPointListener implements PointListener {
    final X6VisualActivity activity;

    GotoPointListener(X6VisualActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPointSelected(int x, int y) {
        activity.lastUpdateTime = System.currentTimeMillis();
        activity.markView.setMarker(true, x, y);
        activity.operatingMode = 0;
        activity.refreshOperatingMode();
        activity.sendGotoPoint(x, y);
    }
}
