package com.selrelor.eziclean.activity.simple.ywvisual;

/**
 * A virtual wall from (x1, y1) to (x2, y2), or a rectangle with those two opposite corners, in
 * map units.
 */
public class WallSegment {

    private float x1;
    private float y1;
    private float x2;
    private float y2;

    public void setPoints(int x1, int y1, int x2, int y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    public float getX1() {
        return x1;
    }

    public float getY1() {
        return y1;
    }

    public float getX2() {
        return x2;
    }

    public float getY2() {
        return y2;
    }
}
