/*
 * Implements callback a of d for FlowMapActivity by passing the mark view's first point and side
 * to attacher.b.
 */
package com.selrelor.eziclean.activity.simple;

import android.graphics.Point;

import com.github.chrisbanes.photoview.d;

class FlowMapPhotoViewListener implements d {

    final FlowMapActivity activity;

    FlowMapPhotoViewListener(FlowMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a() {
        Point desc = activity.markView.getFirstPoint();
        // A point with either coordinate at 0, for example (0, 120), is skipped and attacher.b is
        // not called.
        if (desc.x != 0 && desc.y != 0) {
            activity.attacher.b(desc, activity.markView.getSide());
        }
    }
}
