/*
 * Holds wall and zone geometry as a mutable holder: each setter stores the array or value it is
 * given and each getter hands back that same object, with no copying, validation or check that a
 * paired x and y array have equal length.
 */
package com.selrelor.eziclean.model;

/**
 * A robot's walls and zones for drawing: virtual wall lines and rectangles (raw bytes or point
 * lists), forbidden and planned zones, laser walls and the map size they refer to.
 */
public class WallBean {
    /**
     * Line and rectangle coordinates are raw byte arrays here, while AwsRobotStatus keeps the
     * same-named wall values as Strings, so moving data between the two needs an explicit
     * conversion by whoever does it.
     */
    private byte[] wall_line_x;
    private byte[] wall_line_y;
    private byte[] wall_rect_x;
    private byte[] wall_rect_y;
    /**
     * These int arrays and the float arrays below share names and types with AwsRobotStatus
     * fields, so passing one of its arrays straight into a setter here leaves both objects holding
     * the same array instance.
     */
    private int[] virtual_line_info;
    private int[] virtual_rect_info;
    private int[] forbidden_rect_info;
    private float[] forbidden_zone_x;
    private float[] forbidden_zone_y;
    private float[] planning_rect_x;
    private float[] planning_rect_y;
    private float[] laser_wall_line_x;
    private float[] laser_wall_line_y;
    /**
     * The map size is stored as ints that stay 0 until setMapWidth and setMapHigh run; this class
     * has no getters for them.
     */
    private int mapWidth;
    private int mapHigh;
    private String virtual_wall_ctl;

    /**
     * Returns the stored array itself, not a copy, so writing an element through it changes this
     * bean's contents.
     */
    public byte[] getWall_line_x() {
        return wall_line_x;
    }

    /**
     * Keeps the caller's array by reference, so a later change the caller makes to it shows up
     * here; null is accepted and kept.
     */
    public void setWall_line_x(byte[] wall_line_x) {
        this.wall_line_x = wall_line_x;
    }

    public byte[] getWall_line_y() {
        return wall_line_y;
    }

    public void setWall_line_y(byte[] wall_line_y) {
        this.wall_line_y = wall_line_y;
    }

    public byte[] getWall_rect_x() {
        return wall_rect_x;
    }

    public void setWall_rect_x(byte[] wall_rect_x) {
        this.wall_rect_x = wall_rect_x;
    }

    public byte[] getWall_rect_y() {
        return wall_rect_y;
    }

    public void setWall_rect_y(byte[] wall_rect_y) {
        this.wall_rect_y = wall_rect_y;
    }

    public int[] getVirtual_line_info() {
        return virtual_line_info;
    }

    public void setVirtual_line_info(int[] virtual_line_info) {
        this.virtual_line_info = virtual_line_info;
    }

    public int[] getVirtual_rect_info() {
        return virtual_rect_info;
    }

    public void setVirtual_rect_info(int[] virtual_rect_info) {
        this.virtual_rect_info = virtual_rect_info;
    }

    public int[] getForbidden_rect_info() {
        return forbidden_rect_info;
    }

    public void setForbidden_rect_info(int[] forbidden_rect_info) {
        this.forbidden_rect_info = forbidden_rect_info;
    }

    public void setForbidden_zone_x(float[] forbidden_zone_x) {
        this.forbidden_zone_x = forbidden_zone_x;
    }

    public void setForbidden_zone_y(float[] forbidden_zone_y) {
        this.forbidden_zone_y = forbidden_zone_y;
    }

    public void setPlanning_rect_x(float[] planning_rect_x) {
        this.planning_rect_x = planning_rect_x;
    }

    public void setPlanning_rect_y(float[] planning_rect_y) {
        this.planning_rect_y = planning_rect_y;
    }

    public void setLaser_wall_line_x(float[] laser_wall_line_x) {
        this.laser_wall_line_x = laser_wall_line_x;
    }

    public void setLaser_wall_line_y(float[] laser_wall_line_y) {
        this.laser_wall_line_y = laser_wall_line_y;
    }

    public void setMapWidth(int mapWidth) {
        this.mapWidth = mapWidth;
    }

    public void setMapHigh(int mapHigh) {
        this.mapHigh = mapHigh;
    }

    public String getVirtual_wall_ctl() {
        return virtual_wall_ctl;
    }

    /**
     * The wall control value is a free-form String stored without parsing or checks.
     */
    public void setVirtual_wall_ctl(String virtual_wall_ctl) {
        this.virtual_wall_ctl = virtual_wall_ctl;
    }
}
