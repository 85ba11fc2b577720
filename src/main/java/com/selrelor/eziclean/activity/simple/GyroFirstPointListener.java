/*
 * Callback that passes markView's first point and side value to photoAttacher's b when both
 * coordinates of the point are set.
 */
package com.selrelor.eziclean.activity.simple;

import android.graphics.Point;

class GyroFirstPointListener implements com.github.chrisbanes.photoview.d {
    final GyroH320Activity activity;

    GyroFirstPointListener(GyroH320Activity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        Point point = activity.markView.getFirstPoint();
        // Both coordinates must be non-zero, so a point such as (0, 40) is ignored.
        if (point.x != 0 && point.y != 0) {
            activity.photoAttacher.b(point, activity.markView.getSide());
        }
    }
}
