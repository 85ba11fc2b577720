package com.selrelor.eziclean.model;

import java.util.List;

/**
 * A gyro robot's track for drawing: point bytes (x and y, Base64-decoded), point count, clean
 * time, map version, the 200x200 map grid (datas), the area count and the current robot point.
 */
public class GyroBean {
    private byte[] pointX;
    private byte[] pointY;
    private int pointNum;
    private int time;
    private int map_version;
    private boolean drawTrack;
    private List<Integer> robotPoint;
    private byte[] datas;
    private int areaNum;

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

    public int getPointNum() {
        return pointNum;
    }

    public void setPointNum(int pointNum) {
        this.pointNum = pointNum;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getMap_version() {
        return map_version;
    }

    public void setMap_version(int map_version) {
        this.map_version = map_version;
    }

    public boolean isDrawTrack() {
        return drawTrack;
    }

    public void setDrawTrack(boolean drawTrack) {
        this.drawTrack = drawTrack;
    }

    public List<Integer> getRobotPoint() {
        return robotPoint;
    }

    public void setRobotPoint(List<Integer> robotPoint) {
        this.robotPoint = robotPoint;
    }

    public byte[] getDatas() {
        return datas;
    }

    public int getAreaNum() {
        return areaNum;
    }
}
