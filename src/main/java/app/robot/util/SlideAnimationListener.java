package app.robot.util;

import android.view.View;
import android.view.animation.Animation;

/**
 * Ends a slide animation: a view that slid in stays visible, one that slid out is hidden.
 */
public class SlideAnimationListener implements Animation.AnimationListener {
    private final boolean visible;
    private final View view;

    public SlideAnimationListener(boolean visible, View view) {
        this.visible = visible;
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
