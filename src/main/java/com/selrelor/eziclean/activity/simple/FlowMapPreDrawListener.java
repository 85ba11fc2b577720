/*
 * One-shot pre-draw hook that calls attacher.a with attacher.h() and 0.5, 0.5, then detaches
 * itself.
 */
package com.selrelor.eziclean.activity.simple;

import android.view.ViewTreeObserver;

class FlowMapPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

    final FlowMapActivity activity;

    FlowMapPreDrawListener(FlowMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreDraw() {
        activity.attacher.a( activity.attacher.h(),.5f,.5f);
        // Removing the listener here makes it run only on the first pre-draw. Returning false
        // cancels that one draw pass.
        activity.gyroView.getViewTreeObserver().removeOnPreDrawListener(this);
        return false;
    }
}
