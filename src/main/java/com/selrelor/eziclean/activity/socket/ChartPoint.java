/*
 * Mutable holder for one chart point. x and y are plain coordinates, and ChartPointUpdateListener
 * rewrites y on each animation frame before the chart redraws. xData holds a text label, yData an
 * integer value, and toString prints all four.
 */
package com.selrelor.eziclean.activity.socket;

public class ChartPoint {
    private int x;
    private int y;
    private String xData;
    private int yData;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public String getXData() {
        return xData;
    }

    public int getYData() {
        return yData;
    }

    @Override
    public String toString() {
        return "ChartPoint{" +
                "x=" + x +
                ", y=" + y +
                ", xData=" + xData +
                ", yData=" + yData +
                "}";
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setYData(int yData) {
        this.yData = yData;
    }

    public void setXData(String xData) {
        this.xData = xData;
    }
}
