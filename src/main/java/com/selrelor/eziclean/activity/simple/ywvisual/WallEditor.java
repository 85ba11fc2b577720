package com.selrelor.eziclean.activity.simple.ywvisual;

/**
 * Wall listener of the visual screen.
 */
public class WallEditor {

    public interface WallListener extends WallEvents.WallListener {
    }
}
