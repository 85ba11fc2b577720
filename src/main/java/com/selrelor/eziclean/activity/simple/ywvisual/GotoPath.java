package com.selrelor.eziclean.activity.simple.ywvisual;

/**
 * The path a robot reports for a go-to run: one byte a grid coordinate, x and y of equal length.
 */
public class GotoPath {

    private byte[] pointX;
    private byte[] pointY;

    public byte[] getPointX() {
        return pointX;
    }

    public void setPointX(byte[] pointX) {
        this.pointX = pointX;
    }

    public byte[] getPointY() {
        return pointY;
    }

    public void setPointY(byte[] pointY) {
        this.pointY = pointY;
    }
}
