package com.yg.mapfactory.model;

/**
 * A straight wall or a rectangle's diagonal, from (startX, startY) to (endX, endY), in the
 * coordinates of the view that holds it (map bitmap pixels for WholeMapView, map units for
 * PartitionMapView).
 */
public class Wall {

    private float startX;
    private float startY;
    private float endX;
    private float endY;

    /** Sets both end points at once and returns this wall, so a new wall can be added in one go. */
    public Wall setData(float startX, float startY, float endX, float endY) {
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
        return this;
    }

    public float getStartX() {
        return startX;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public float getStartY() {
        return startY;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }

    public float getEndX() {
        return endX;
    }

    public void setEndX(float endX) {
        this.endX = endX;
    }

    public float getEndY() {
        return endY;
    }

    public void setEndY(float endY) {
        this.endY = endY;
    }
}
