/*
 * One-shot pre-draw listener that calls photoAttacher.a with the result of photoAttacher.h() and
 * the point 0.5, 0.5, then unregisters itself.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.view.ViewTreeObserver;

class CenterViewOnPreDraw implements ViewTreeObserver.OnPreDrawListener {

    final TabQT360wActivity activity;

    CenterViewOnPreDraw(TabQT360wActivity tabActivity) {
        activity = tabActivity;
    }

    public boolean onPreDraw() {
        activity.photoAttacher.a(activity.photoAttacher.h(), 0.5F, 0.5F);
        activity.gyroView.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning false cancels drawing for this one frame, as the OnPreDrawListener contract
        // defines.
        return false;
    }
}
