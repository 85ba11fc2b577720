/*
 * Rescales the map once around its centre before the first draw, then unregisters itself.
 */
package com.selrelor.eziclean.activity.simple.ywvisual;

import android.view.ViewTreeObserver;

/**
 * 首次绘制前将视图居中缩放，然后移除自身
 */
class PreDrawCenterListener implements ViewTreeObserver.OnPreDrawListener {
    final X6VisualActivity activity;

    PreDrawCenterListener(X6VisualActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.photoAttacher.setScale(activity.photoAttacher.getScale(), 0.5F, 0.5F);
        activity.gyroView.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning false cancels this drawing pass, so the frame is drawn again with the new
        // scale.
        return false;
    }
}
