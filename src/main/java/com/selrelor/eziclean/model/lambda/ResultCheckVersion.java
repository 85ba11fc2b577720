/*
 * Filled from the version-check reply and Parcelable so it can be put in an Intent or Bundle;
 * writeToParcel and the Parcel constructor must keep the same field order, or values land in the
 * wrong fields.
 */
package com.selrelor.eziclean.model.lambda;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reply of EZIclean_Thing_Upgrade_Version_Detection: the thing's firmware, the latest one and
 * whether to upgrade.
 */
public class ResultCheckVersion extends BaseLambdaResultInfo implements Parcelable {
    private String Current_Version;
    private String Latest_Version;
    private boolean Upgrade_Flag;

    /**
     * Explicit because the Parcel constructor would otherwise remove the default one.
     */
    public ResultCheckVersion() {
    }

    public String getCurrent_Version() {
        return Current_Version;
    }

    public String getLatest_Version() {
        return Latest_Version;
    }

    public boolean isUpgrade_Flag() {
        return Upgrade_Flag;
    }

    @Override
    public int describeContents() {
        // Returns 0: no file descriptors are written.
        return 0;
    }

    /**
     * Writes every field in declaration order; the Parcel constructor reads them back in the
     * same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getRequest_Result());
        dest.writeString(this.Current_Version);
        dest.writeString(this.Latest_Version);
        // The flag travels as one byte, 1 for true and 0 for false; the reader treats any non-zero
        // as true.
        dest.writeByte(this.Upgrade_Flag ? (byte) 1 : (byte) 0);
    }

    protected ResultCheckVersion(Parcel in) {
        setRequest_Result(in.readString());
        this.Current_Version = in.readString();
        this.Latest_Version = in.readString();
        this.Upgrade_Flag = in.readByte() != 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<ResultCheckVersion> CREATOR = new Parcelable.Creator<ResultCheckVersion>() {
        @Override
        public ResultCheckVersion createFromParcel(Parcel source) {
            return new ResultCheckVersion(source);
        }

        @Override
        public ResultCheckVersion[] newArray(int size) {
            return new ResultCheckVersion[size];
        }
    };
}
