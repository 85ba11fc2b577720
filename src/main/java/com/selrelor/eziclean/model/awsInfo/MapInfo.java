/*
 * Parcelable record of a map and position notification for one thing: notify text, robot x and y
 * as strings, point count, clean time, map version and thing name. Beyond getters and setters, its
 * only logic is toString and the Parcel write and read pair.
 */
package com.selrelor.eziclean.model.awsInfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 地图数据上传实体content
 */

public class MapInfo implements Parcelable {
    private String Notify_Info;
    /**
     * Coordinates are kept as text; nothing here parses them, so any string, including null, is
     * stored as given.
     */
    private String robot_x;
    private String robot_y;
    /**
     * The three int fields are 0 when never set, and a receiver sees that same 0 after a Parcel
     * round trip.
     */
    private int point_num;
    private int clean_time;
    private int map_version;
    private String thing_Name;

    public int getClean_time() {
        return clean_time;
    }

    public int getMap_version() {
        return map_version;
    }

    public String getNotify_Info() {
        return Notify_Info;
    }

    public int getPoint_num() {
        return point_num;
    }

    public String getRobot_x() {
        return robot_x;
    }

    public String getRobot_y() {
        return robot_y;
    }

    public String getThing_Name() {
        return thing_Name;
    }

    public void setClean_time(int clean_time) {
        this.clean_time = clean_time;
    }

    public void setMap_version(int map_version) {
        this.map_version = map_version;
    }

    public void setNotify_Info(String notify_Info) {
        Notify_Info = notify_Info;
    }

    public void setPoint_num(int point_num) {
        this.point_num = point_num;
    }

    public void setRobot_x(String robot_x) {
        this.robot_x = robot_x;
    }

    public void setRobot_y(String robot_y) {
        this.robot_y = robot_y;
    }

    public void setThing_Name(String thing_Name) {
        this.thing_Name = thing_Name;
    }

    @Override
    public String toString() {
        // Includes every field so log lines show the whole notification; null strings print as the
        // text null.
        return "MapInfo{" +
                "Notify_Info='" + Notify_Info + '\'' +
                ", robot_x='" + robot_x + '\'' +
                ", robot_y='" + robot_y + '\'' +
                ", point_num=" + point_num +
                ", clean_time=" + clean_time +
                ", map_version=" + map_version +
                ", thing_Name='" + thing_Name + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order (three strings, three ints, one string) must mirror the Parcel constructor,
        // because Parcel values are read back by position.
        dest.writeString(this.Notify_Info);
        dest.writeString(this.robot_x);
        dest.writeString(this.robot_y);
        dest.writeInt(this.point_num);
        dest.writeInt(this.clean_time);
        dest.writeInt(this.map_version);
        dest.writeString(this.thing_Name);
    }

    /**
     * Leaves strings null and ints 0 until the setters run.
     */
    public MapInfo() {
    }

    protected MapInfo(Parcel in) {
        this.Notify_Info = in.readString();
        this.robot_x = in.readString();
        this.robot_y = in.readString();
        this.point_num = in.readInt();
        this.clean_time = in.readInt();
        this.map_version = in.readInt();
        this.thing_Name = in.readString();
    }

    public static final Parcelable.Creator<MapInfo> CREATOR = new Parcelable.Creator<MapInfo>() {
        @Override
        public MapInfo createFromParcel(Parcel source) {
            return new MapInfo(source);
        }

        @Override
        public MapInfo[] newArray(int size) {
            return new MapInfo[size];
        }
    };
}
