package com.yg.mapfactory.model;

import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

/**
 * One room of a map. vertexList and center are in map units; centerForView is the center on
 * screen, recomputed by PartitionMapView whenever its viewport changes.
 */
public class Partition {

    public int id;
    public ArrayList<PointF> vertexList = new ArrayList<>();
    public PointF center = new PointF();
    public PointF centerForView = new PointF();
    /** Bounding rectangle of the room in map units. */
    public RectF currentRect;
    public int color;
    public String displayRoomName;
    public boolean isChecked;
    /** Marker width while an expand or collapse animation runs; 0 when none has run. */
    public float partAnimW;
    /** partAnimW as a fraction of the target size; label text scales by it. */
    public float partAnimV;
}
