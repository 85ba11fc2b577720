package com.selrelor.eziclean.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * One day group of a thermostat's weekly schedule: its time/temperature slots as strings.
 */
public class TemperDataInfo implements Parcelable {
    private List<String> weekData;

    public TemperDataInfo() {
    }

    public List<String> getWeekData() {
        return weekData;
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
        dest.writeStringList(this.weekData);
    }

    protected TemperDataInfo(Parcel in) {
        this.weekData = in.createStringArrayList();
    }

    public static final Parcelable.Creator<TemperDataInfo> CREATOR = new Parcelable.Creator<TemperDataInfo>() {
        @Override
        public TemperDataInfo createFromParcel(Parcel source) {
            return new TemperDataInfo(source);
        }

        @Override
        public TemperDataInfo[] newArray(int size) {
            return new TemperDataInfo[size];
        }
    };
}
