/*
 * One-shot pre-draw hook: it zooms the map to its middle scale, centred on the view, then
 * unregisters itself.
 */
package com.selrelor.eziclean.activity.simple;

import android.view.ViewTreeObserver;

class GyroM178PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final GyroM178Activity activity;

    GyroM178PreDrawListener(GyroM178Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.attacher.zoomTo(activity.attacher.getMidScale(), 0.5f, 0.5f);
        activity.gyroView.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning false cancels the current drawing pass.
        return false;
    }
}
