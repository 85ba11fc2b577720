/*
 * Animation listener that sets the TipTextFadeRunnable's view to GONE when the fade-out ends.
 * Start and repeat events are ignored, so the view stays laid out while it animates.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.view.View;
import android.view.animation.Animation;

class HideOnAnimationEnd implements Animation.AnimationListener {

    final TipTextFadeRunnable holder;

    HideOnAnimationEnd(TipTextFadeRunnable tipTextFadeRunnable) {
        holder = tipTextFadeRunnable;
    }

    public void onAnimationEnd(Animation animation) {
        holder.view.setVisibility(View.GONE);
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationStart(Animation animation) {
    }
}
