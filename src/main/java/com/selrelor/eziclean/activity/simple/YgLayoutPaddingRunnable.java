/*
 * Applies robot info, sets arrow paddings from measured view sizes and then loads the cached flow
 * map. It must run after layout, because unmeasured views report a size of 0.
 */
package com.selrelor.eziclean.activity.simple;

class YgLayoutPaddingRunnable implements Runnable {
    final YgVsobsActivity activity;

    YgLayoutPaddingRunnable(YgVsobsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.applyRobotInfo(activity.robotInfo);
        int top = (activity.visualBtnLayout.getWidth()) - (activity.moreText.getRight());
        int bottom = (activity.moreText.getWidth()) - (activity.arrowsImage.getWidth());
        int left = activity.cleanModeText.getLeft();
        int width = (activity.cleanModeText.getWidth()) - (activity.cleanModeArrows.getWidth());
        // With a layout width of 300 and a moreText right edge of 260, top is 40; a moreText width
        // of 80 minus an arrow width of 20 gives 60, so the right padding is 40 + 30 = 70.
        activity.arrowsImage.setPadding(0, 0, top + (bottom / 2), 0);
        activity.cleanModeArrows.setPadding(left + (width / 2), 0, 0, 0);
        activity.loadCachedFlowMap();
    }
}
