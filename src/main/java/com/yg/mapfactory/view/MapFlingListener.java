/*
 * Gesture-detector callbacks that pass a fling on to the map's fling listener only while the map
 * is not zoomed past maxFlingZoom and both events carry at most maxFlingPointers pointers, and
 * that turn a long press into the map's long-click callback on its view.
 */
package com.yg.mapfactory.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/** 处理 fling 手势事件，带 zoom 和 pointer 数限制 */
class MapFlingListener extends GestureDetector.SimpleOnGestureListener {

    final TouchMapView map;

    MapFlingListener(TouchMapView map) {
        this.map = map;
    }

    @Override
    public boolean onFling(MotionEvent downEvent, MotionEvent upEvent, float velocityX, float velocityY) {
        if (map.flingListener != null) {
            if (map.getScale() > TouchMapView.maxFlingZoom) return false;
            if (downEvent.getPointerCount() <= TouchMapView.maxFlingPointers
                    && upEvent.getPointerCount() <= TouchMapView.maxFlingPointers)
                return map.flingListener.onFling(downEvent, upEvent, velocityX, velocityY);
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        if (map.longClickListener != null)
            map.longClickListener.onLongClick(map.view);
    }
}
