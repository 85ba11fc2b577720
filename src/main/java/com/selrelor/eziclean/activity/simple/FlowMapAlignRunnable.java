/*
 * Aligns the arrow images under their labels on the flow map screen using window coordinates, then
 * loads the local map data. The more arrow is placed with right padding, the fan and mopping
 * arrows with left padding, and any pair with a null view is skipped.
 */
package com.selrelor.eziclean.activity.simple;

class FlowMapAlignRunnable implements Runnable {
    final FlowMapActivity activity;
    FlowMapAlignRunnable(FlowMapActivity activity) {
        this.activity=activity;
    }
    @Override
    public void run() {

        final int[] buttonLayoutLocation = new int[2];
        if (activity.moreText != null && activity.buttonLayout != null && activity.moreArrows != null) {
            activity.moreText.getLocationInWindow(buttonLayoutLocation);
            // Right padding is the layout width minus the label's right edge, plus half the width
            // difference. For example, 1080 − 900 − 120 + (120 − 40)/2 = 100.
            int arrowsPaddingRight = activity.buttonLayout.getWidth() - buttonLayoutLocation[0] - activity.moreText.getWidth() + (activity.moreText.getWidth() - activity.moreArrows.getWidth()) / 2;
            activity.moreArrows.setPadding(0, 0, arrowsPaddingRight, 0);
        }

        if (activity.fanModeText != null && activity.fanArrows != null) {
            activity.fanModeText.getLocationInWindow(buttonLayoutLocation);
            int arrowsPaddingLeft = buttonLayoutLocation[0] + (activity.fanModeText.getWidth() - activity.fanArrows.getWidth()) / 2;
            activity.fanArrows.setPadding(arrowsPaddingLeft, 0, 0, 0);
        }

        if (activity.moppingText != null && activity.waterTankArrows != null) {
            activity.moppingText.getLocationInWindow(buttonLayoutLocation);
            int arrowsPaddingLeft = buttonLayoutLocation[0] + (activity.moppingText.getWidth() - activity.waterTankArrows.getWidth()) / 2;
            activity.waterTankArrows.setPadding(arrowsPaddingLeft, 0, 0, 0);
        }
        // The map loads after alignment even when every pair was skipped.
        activity.loadLocalMapData();
    }
}
