/*
 * Hides the tip view with a 400 ms animation. Alpha fades from 1 to 0 while the view moves from a
 * titleHeight offset back to its place, and HideOnAnimationEnd then sets the view to GONE.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

class TipTextFadeRunnable implements Runnable {

    final TipTextView view;

    TipTextFadeRunnable(TipTextView tipTextView) {
        view = tipTextView;
    }

    public void run() {
        // If the tip was shown less than a second ago, the hide is rescheduled instead, so a newly
        // shown tip stays visible for at least that long.
        if (System.currentTimeMillis() - view.lastShowTime < 1000) {
            view.scheduleHide();
            return;
        }

        TranslateAnimation translateAnimation = new TranslateAnimation(0F,
                0F, view.titleHeight, 0F);
        translateAnimation.setDuration(400L);
        // fillAfter keeps the end position of the translation once it finishes.
        translateAnimation.setFillAfter(true);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1F, 0F);
        alphaAnimation.setDuration(400L);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(translateAnimation);
        set.addAnimation(alphaAnimation);
        view.startAnimation(set);
        set.setAnimationListener(new HideOnAnimationEnd(this));
    }
}
