package com.yg.mapfactory.model;

/**
 * The cleaning map a visual or gyro robot uploads (notify topic, read with Gson). The robot's
 * grid is side_1x cells a side (256); this map covers the window of map_width x map_height cells
 * whose first cell is (x_min, y_min). map_data is Base64 of one byte a cell, row-major: 0
 * unknown, 1 obstacle, 2 cleaned floor. path holds the robot's track as x,y cell pairs.
 */
public class ProMapData {

    private int x_min;
    private int y_min;
    private int map_width;
    private int map_height;
    private String map_data;
    private int[] path;
    private double clean_area_m2;
    private int clean_time_s;

    public int getX_min() {
        return x_min;
    }

    public int getY_min() {
        return y_min;
    }

    public int getMap_width() {
        return map_width;
    }

    public int getMap_height() {
        return map_height;
    }

    public String getMap_data() {
        return map_data;
    }

    public int[] getPath() {
        return path;
    }

    public double getClean_area_m2() {
        return clean_area_m2;
    }

    public int getClean_time_s() {
        return clean_time_s;
    }
}
