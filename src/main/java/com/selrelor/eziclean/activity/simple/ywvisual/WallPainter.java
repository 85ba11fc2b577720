package com.selrelor.eziclean.activity.simple.ywvisual;

/**
 * Wall listener of the vsobs screen.
 */
public class WallPainter {

    public interface WallListener extends WallEvents.WallListener {
    }
}
