/*
 * One-shot pre-draw hook for GyroH320Activity that calls photoAttacher's a with h and 0.5, 0.5,
 * then unregisters from gyroView.
 */
package com.selrelor.eziclean.activity.simple;

import android.view.ViewTreeObserver;

class GyroCenterOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final GyroH320Activity activity;

    GyroCenterOnPreDrawListener(GyroH320Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.photoAttacher.a(activity.photoAttacher.h(), 0.5f, 0.5f);
        // Removing itself makes it run for the first draw pass only.
        activity.gyroView.getViewTreeObserver().removeOnPreDrawListener(this);
        // Returning false cancels the current draw pass.
        return false;
    }
}
