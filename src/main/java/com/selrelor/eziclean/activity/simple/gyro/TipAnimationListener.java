/*
 * When the animation it listens to ends, asks the TipTextView to schedule its hide; start and
 * repeat events are ignored.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.view.animation.Animation;

class TipAnimationListener implements Animation.AnimationListener {

    final TipTextView view;

    TipAnimationListener(TipTextView tipTextView) {
        view = tipTextView;
    }

    public void onAnimationEnd(Animation animation) {
        view.scheduleHide();
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
