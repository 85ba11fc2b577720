package com.selrelor.eziclean.activity.simple.ywvisual;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Base64;

/**
 * A window of a visual robot's grid map, as its shadow (live map) or its notify topic (history
 * map) sends it: mapData is Base64 of one byte a cell, row-major, for the cells from upperLeft to
 * lowerRight (grid x, grid y, both inclusive); a cell is 0 unknown, 1 obstacle or 2 floor.
 */
public class MapData implements Parcelable {

    private String thingName;
    private String notifyInfo;
    private String mapData;
    private int fullMapVersion;
    private int[] upperLeft;
    private int[] lowerRight;

    public MapData() {
    }

    /** Fills this map from a shadow's map fields and returns it. */
    public MapData parse(String mapData, int fullMapVersion, int[] upperLeft, int[] lowerRight) {
        this.mapData = mapData;
        this.fullMapVersion = fullMapVersion;
        this.upperLeft = upperLeft;
        this.lowerRight = lowerRight;
        return this;
    }

    /** Window width in cells, 0 without a window. */
    public int getWidth() {
        return hasWindow() ? lowerRight[0] - upperLeft[0] + 1 : 0;
    }

    /** Window height in cells, 0 without a window. */
    public int getHeight() {
        return hasWindow() ? lowerRight[1] - upperLeft[1] + 1 : 0;
    }

    /** The decoded cells, or null when there is no window or no data. */
    public byte[] getCells() {
        if (!hasWindow() || TextUtils.isEmpty(mapData)) {
            return null;
        }
        try {
            return Base64.decode(mapData, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private boolean hasWindow() {
        return upperLeft != null && lowerRight != null && upperLeft.length > 1 && lowerRight.length > 1
                && lowerRight[0] >= upperLeft[0] && lowerRight[1] >= upperLeft[1];
    }

    public String getThingName() {
        return thingName;
    }

    public void setThingName(String thingName) {
        this.thingName = thingName;
    }

    public void setNotifyInfo(String notifyInfo) {
        this.notifyInfo = notifyInfo;
    }

    public void setMapData(String mapData) {
        this.mapData = mapData;
    }

    public int[] getUpperLeft() {
        return upperLeft;
    }

    public void setUpperLeft(int[] upperLeft) {
        this.upperLeft = upperLeft;
    }

    public void setLowerRight(int[] lowerRight) {
        this.lowerRight = lowerRight;
    }

    protected MapData(Parcel in) {
        thingName = in.readString();
        notifyInfo = in.readString();
        mapData = in.readString();
        fullMapVersion = in.readInt();
        upperLeft = in.createIntArray();
        lowerRight = in.createIntArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(thingName);
        dest.writeString(notifyInfo);
        dest.writeString(mapData);
        dest.writeInt(fullMapVersion);
        dest.writeIntArray(upperLeft);
        dest.writeIntArray(lowerRight);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MapData> CREATOR = new Creator<MapData>() {
        @Override
        public MapData createFromParcel(Parcel in) {
            return new MapData(in);
        }

        @Override
        public MapData[] newArray(int size) {
            return new MapData[size];
        }
    };
}
