/*
 * Parcelable holder for the name, region and response reason of an IoT thing, so it can be passed
 * between Android components in a Bundle or Intent.
 */
package com.selrelor.eziclean.model.awsInfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 和iot thing相关的数据内容
 */

public class IotThingInfo implements Parcelable {
    private String Thing_Name;
    private String Region_Info;//us-east-1
    private String Response_Reason;//Thing is exist


    public String getRegion_Info() {
        return Region_Info;
    }

    public String getResponse_Reason() {
        return Response_Reason;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    public void setRegion_Info(String region_Info) {
        Region_Info = region_Info;
    }

    public void setResponse_Reason(String response_Reason) {
        Response_Reason = response_Reason;
    }

    public void setThing_Name(String thing_Name) {
        Thing_Name = thing_Name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go out in the order name, region, reason, and the Parcel constructor reads them
        // back in that order; changing one side without the other shifts every value.
        dest.writeString(this.Thing_Name);
        dest.writeString(this.Region_Info);
        dest.writeString(this.Response_Reason);
    }

    /**
     * Leaves all three fields null until the setters run.
     */
    public IotThingInfo() {
    }

    protected IotThingInfo(Parcel in) {
        this.Thing_Name = in.readString();
        this.Region_Info = in.readString();
        this.Response_Reason = in.readString();
    }

    public static final Parcelable.Creator<IotThingInfo> CREATOR = new Parcelable.Creator<IotThingInfo>() {
        @Override
        public IotThingInfo createFromParcel(Parcel source) {
            return new IotThingInfo(source);
        }

        @Override
        public IotThingInfo[] newArray(int size) {
            return new IotThingInfo[size];
        }
    };
}
