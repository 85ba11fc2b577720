package com.selrelor.eziclean.activity.simple.ywvisual;

/**
 * The path a robot reports for a go-to run: one byte a grid coordinate, x and y of equal length.
 */
public class GotoPath {

    public void setPointX(byte[] pointX) {
    }

    public void setPointY(byte[] pointY) {
    }
}
