/*
 * Applies drag, fling and pinch gestures to a TouchMapView. Drags and pinches are first reported
 * to the map's own listeners and then folded into its transformMatrix, while a fling starts a
 * fresh FlingRunner posted to the view. After each drag the handler decides whether the parent may
 * intercept touches: it keeps them while scaling, or when edge handoff is off or blocked, and
 * otherwise releases them according to scrollEdge and the drag direction.
 */
package com.yg.mapfactory.view;

import android.view.ViewParent;

/** 处理拖动/缩放/fling 手势 */
class MapGestureHandler implements GestureCallbacks {

    final TouchMapView map;

    MapGestureHandler(TouchMapView map) {
        this.map = map;
    }

    @Override
    public void onTranslate(float distanceX, float distanceY) {
        if (map.gestureState.isScaling()) return;
        if (map.gestureCallbacks != null)
            map.gestureCallbacks.onTranslate(distanceX, distanceY);
        map.transformMatrix.postTranslate(distanceX, distanceY);
        map.applyMatrix();

        ViewParent viewParent = map.view.getParent();
        if (!map.allowParentInterceptOnEdge || map.gestureState.isScaling() || map.blockParentIntercept) {
            if (viewParent != null)
                viewParent.requestDisallowInterceptTouchEvent(true);
        } else {
            // Handoff happens for scrollEdge 2 whatever the direction, for 0 only when distanceX
            // is at least 1, and for 1 only when it is at most -1.
            if ((map.scrollEdge == 2)
                    || ((map.scrollEdge == 0) && (distanceX >= 1))
                    || ((map.scrollEdge == 1) && (distanceX <= -1))) {
                if (viewParent != null)
                    viewParent.requestDisallowInterceptTouchEvent(false);
            }
        }
    }

    @Override
    public void startFling(float x, float y, float velocityX, float velocityY) {
        // A new runner is built for every fling and then posted, so it starts on the view's next
        // message-loop turn.
        map.flingRunner = map.new FlingRunner(map.view.getContext());
        map.flingRunner.fling(map.getViewWidth(map.view),
                map.getViewHeight(map.view),
                (int) velocityX, (int) velocityY);
        map.view.post(map.flingRunner);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        if (scaleFactor < 0) return;
        // Scaling is allowed below maxScale only when shrinking and above minScale only when
        // growing; e.g. at maxScale a factor of 1.1 is dropped but 0.9 is applied. The test reads
        // the scale before the step is applied.
        if ((map.getScale() < map.maxScale || scaleFactor < 1.0F)
                && (map.getScale() > map.minScale || scaleFactor > 1.0F)) {
            if (map.onScaleListener != null)
                map.onScaleListener.onScale(scaleFactor, focusX, focusY);
            map.transformMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            map.onPivotChanged(focusX, focusY);
        }
    }
}
