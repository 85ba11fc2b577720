/*
 * Forwards each map touch to the activity so that all of its pop-up panels are hidden.
 */
package com.selrelor.eziclean.activity.simple.ywvisual;

/**
 * 触摸地图时隐藏所有弹出面板
 */
class ActivityUpdateCallback implements MapTouchListener {
    final X6VisualActivity activity;

    ActivityUpdateCallback(X6VisualActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapTouch() {
        activity.hideAllPanels();
    }
}
