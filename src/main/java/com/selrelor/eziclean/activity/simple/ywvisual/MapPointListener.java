package com.selrelor.eziclean.activity.simple.ywvisual;

/**
 * Told where the user picked a point on the map, in map units. A listener overrides one of the
 * two: a picked point goes to onDrag unless onPointSelected is overridden.
 */
public interface MapPointListener {

    default void onPointSelected(int x, int y) {
        onDrag(x, y);
    }

    default void onDrag(int x, int y) {
    }
}
