/*
 * Quintic ease-out, f(t) = (t - 1)^5 + 1, so f(0) = 0, f(0.5) = 0.96875 and f(1) = 1.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.view.animation.Interpolator;

final class QuinticDecelerateInterpolator implements Interpolator {
    public float getInterpolation(float input) {
        return (input - 1F) * (input - 1F) * (input - 1F) * (input - 1F) * (input - 1F) + 1F;
    }
}
