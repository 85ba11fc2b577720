package com.selrelor.eziclean.activity.simple.ywvisual;

/**
 * Told when the user touches the map. A listener overrides one of the two: a touch goes to
 * onTouch unless onMapTouch is overridden.
 */
public interface MapTouchListener {

    default void onMapTouch() {
        onTouch();
    }

    default void onTouch() {
    }
}
