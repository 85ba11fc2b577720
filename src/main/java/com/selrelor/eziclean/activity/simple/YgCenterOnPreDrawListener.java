/*
 * One-shot pre-draw hook for YgVsobsActivity that calls photoAttacher's a with h and 0.5, 0.5,
 * then unregisters from gyroView; returning false cancels the current draw pass.
 */
package com.selrelor.eziclean.activity.simple;

import android.view.ViewTreeObserver;

class YgCenterOnPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    final YgVsobsActivity activity;

    YgCenterOnPreDrawListener(YgVsobsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.photoAttacher.a(activity.photoAttacher.h(), 0.5f, 0.5f);
        activity.gyroView.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
    }
}
