package com.yg.mapfactory.view;

/**
 * The map gestures TouchMapView recognises: a drag by (dx, dy) view pixels, a pinch by a factor
 * around a focus point, and a fling from a point with a velocity in pixels a second.
 */
interface GestureCallbacks {

    void onTranslate(float distanceX, float distanceY);

    void onScale(float scaleFactor, float focusX, float focusY);

    void startFling(float x, float y, float velocityX, float velocityY);
}
