package com.selrelor.eziclean.activity.simple.ywvisual;

import android.util.Base64;

/**
 * Points of a plan (walls, zones or rectangles) as the robot takes them: the point count and
 * the x and y values, either as numbers or, for grid robots, as Base64 of one byte a value.
 */
public class PlanResult {

    private final int pointNum;
    private final float[] xValues;
    private final float[] yValues;

    public PlanResult(float[] xValues, float[] yValues) {
        this.pointNum = xValues.length;
        this.xValues = xValues;
        this.yValues = yValues;
    }

    public int getPointNum() {
        return pointNum;
    }

    public int getPointNums() {
        return pointNum;
    }

    public float[] getXValues() {
        return xValues;
    }

    public float[] getYValues() {
        return yValues;
    }

    /** The x values as Base64 of one unsigned byte each. */
    public String getXList() {
        return toBase64(xValues);
    }

    /** The y values as Base64 of one unsigned byte each. */
    public String getYList() {
        return toBase64(yValues);
    }

    private static String toBase64(float[] values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (byte) Math.round(values[i]);
        }
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
