package com.selrelor.eziclean.activity.simple.ywvisual;

/**
 * A go-to point listener of the visual screen.
 */
public interface PointListener extends MapPointListener {
}
