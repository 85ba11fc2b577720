/*
 * Carries four protocol strings for one device and lets them cross Android component boundaries as
 * a Parcelable. Values enter through the no-argument constructor and the setters. writeToParcel
 * and the Parcel constructor must stay in step field by field. Any of the strings may be null,
 * since writeString and readString pass null through.
 */
package com.selrelor.eziclean.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The device_2_app_proto_info block of a shadow: where the device's map comes from and which
 * direction and virtual-wall protocols it speaks.
 */
public class ProtoInfo implements Parcelable {
    private String mapdata_src;
    private String direction_ctl;
    private String mapdata_info;
    private String virtual_wall_ctl;

    public ProtoInfo() {
    }

    public String getMapdata_src() {
        return mapdata_src;
    }

    public void setMapdata_src(String mapdata_src) {
        this.mapdata_src = mapdata_src;
    }

    public String getDirection_ctl() {
        return direction_ctl;
    }

    public void setDirection_ctl(String direction_ctl) {
        this.direction_ctl = direction_ctl;
    }

    /**
     * mapdata_info has a setter but no getter, so the value leaves the object only through
     * toString and the Parcel.
     */
    public void setMapdata_info(String mapdata_info) {
        this.mapdata_info = mapdata_info;
    }

    public String getVirtual_wall_ctl() {
        return virtual_wall_ctl;
    }

    public void setVirtual_wall_ctl(String virtual_wall_ctl) {
        this.virtual_wall_ctl = virtual_wall_ctl;
    }

    @Override
    public String toString() {
        return "ProtoInfo{" +
            "mapdata_src='" + mapdata_src + '\'' +
            ", direction_ctl='" + direction_ctl + '\'' +
            ", mapdata_info='" + mapdata_info + '\'' +
            ", virtual_wall_ctl='" + virtual_wall_ctl + '\'' +
            '}';
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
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
        dest.writeString(this.mapdata_src);
        dest.writeString(this.direction_ctl);
        dest.writeString(this.mapdata_info);
        dest.writeString(this.virtual_wall_ctl);
    }

    /**
     * A new field must be read here at the same position writeToParcel writes it; otherwise every
     * later string lands in the wrong field.
     */
    protected ProtoInfo(Parcel in) {
        this.mapdata_src = in.readString();
        this.direction_ctl = in.readString();
        this.mapdata_info = in.readString();
        this.virtual_wall_ctl = in.readString();
    }

    /**
     * Android's Parcelable machinery reads this public static CREATOR to rebuild instances and to
     * size typed arrays.
     */
    public static final Parcelable.Creator<ProtoInfo> CREATOR = new Parcelable.Creator<ProtoInfo>() {
        @Override
        public ProtoInfo createFromParcel(Parcel source) {
            return new ProtoInfo(source);
        }

        @Override
        public ProtoInfo[] newArray(int size) {
            return new ProtoInfo[size];
        }
    };
}
