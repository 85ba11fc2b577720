package com.selrelor.eziclean.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One stored map of the reuse-map handler: id, key, name, creation time, whether it is saved or
 * unsaved, and whether the robot uses it.
 */
public class MapManagementBean implements Parcelable {
    private String Map_Id;
    private String Map_Key;
    private String Map_Name;
    private long Create_Timestamp;
    private String Map_Status;
    private boolean In_Use;

    public MapManagementBean() {
    }

    public String getMap_Id() {
        return Map_Id;
    }

    public String getMap_Key() {
        return Map_Key;
    }

    public String getMap_Name() {
        return Map_Name;
    }

    public long getCreate_Timestamp() {
        return Create_Timestamp;
    }

    public String getMap_Status() {
        return Map_Status;
    }

    public boolean isIn_Use() {
        return In_Use;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in declaration order; the Parcel constructor reads them back in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.Map_Id);
        dest.writeString(this.Map_Key);
        dest.writeString(this.Map_Name);
        dest.writeLong(this.Create_Timestamp);
        dest.writeString(this.Map_Status);
        dest.writeByte(this.In_Use ? (byte) 1 : (byte) 0);
    }

    protected MapManagementBean(Parcel in) {
        this.Map_Id = in.readString();
        this.Map_Key = in.readString();
        this.Map_Name = in.readString();
        this.Create_Timestamp = in.readLong();
        this.Map_Status = in.readString();
        this.In_Use = in.readByte() != 0;
    }

    public static final Parcelable.Creator<MapManagementBean> CREATOR = new Parcelable.Creator<MapManagementBean>() {
        @Override
        public MapManagementBean createFromParcel(Parcel source) {
            return new MapManagementBean(source);
        }

        @Override
        public MapManagementBean[] newArray(int size) {
            return new MapManagementBean[size];
        }
    };
}
