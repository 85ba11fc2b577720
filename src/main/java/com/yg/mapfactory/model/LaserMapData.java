package com.yg.mapfactory.model;

/**
 * A laser robot's grid map with the robot's own overlays. The grid is width x height cells,
 * row-major, in map_data as Base64 of one byte a cell: 0 unknown, 1 wall or obstacle, 2 floor,
 * 10 + n floor of room n. Positions (robot, charger, path, zones, go-to point) are in map
 * coordinates: cell units counted from the cell (origin_x, origin_y).
 */
public class LaserMapData {

    private int width;
    private int height;
    private int origin_x;
    private int origin_y;
    private String map_data;
    private float[] robot_pos;
    private float[] charger_pos;
    private float[] path_x;
    private float[] path_y;

    private float[] forbidden_zone_x;
    private float[] forbidden_zone_y;
    private float[] planning_rect_x;
    private float[] planning_rect_y;
    private float[] laser_wall_line_x;
    private float[] laser_wall_line_y;
    private float[] goto_point;

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getOrigin_x() {
        return origin_x;
    }

    public int getOrigin_y() {
        return origin_y;
    }

    public String getMap_data() {
        return map_data;
    }

    public float[] getRobot_pos() {
        return robot_pos;
    }

    public float[] getCharger_pos() {
        return charger_pos;
    }

    public float[] getPath_x() {
        return path_x;
    }

    public float[] getPath_y() {
        return path_y;
    }

    public float[] getForbidden_zone_x() {
        return forbidden_zone_x;
    }

    public void setForbidden_zone_x(float[] forbidden_zone_x) {
        this.forbidden_zone_x = forbidden_zone_x;
    }

    public float[] getForbidden_zone_y() {
        return forbidden_zone_y;
    }

    public void setForbidden_zone_y(float[] forbidden_zone_y) {
        this.forbidden_zone_y = forbidden_zone_y;
    }

    public float[] getPlanning_rect_x() {
        return planning_rect_x;
    }

    public void setPlanning_rect_x(float[] planning_rect_x) {
        this.planning_rect_x = planning_rect_x;
    }

    public float[] getPlanning_rect_y() {
        return planning_rect_y;
    }

    public void setPlanning_rect_y(float[] planning_rect_y) {
        this.planning_rect_y = planning_rect_y;
    }

    public float[] getLaser_wall_line_x() {
        return laser_wall_line_x;
    }

    public void setLaser_wall_line_x(float[] laser_wall_line_x) {
        this.laser_wall_line_x = laser_wall_line_x;
    }

    public float[] getLaser_wall_line_y() {
        return laser_wall_line_y;
    }

    public void setLaser_wall_line_y(float[] laser_wall_line_y) {
        this.laser_wall_line_y = laser_wall_line_y;
    }

    public float[] getGoto_point() {
        return goto_point;
    }

    public void setGoto_point(float[] goto_point) {
        this.goto_point = goto_point;
    }
}
