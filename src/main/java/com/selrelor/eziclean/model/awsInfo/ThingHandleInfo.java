package com.selrelor.eziclean.model.awsInfo;

/**
 * A device-change notice (Gson from EZIclean/device_change/notify/...): what happened
 * (Notify_Info: device_pair, device_share, device_remove, ...) and to which thing.
 */
public class ThingHandleInfo {
    private String Notify_Info;
    private String Thing_Name;

    public String getNotify_Info() {
        return Notify_Info;
    }

    public String getThing_Name() {
        return Thing_Name;
    }

    @Override
    public String toString() {
        return "ThingHandleInfo{" +
                "Notify_Info='" + Notify_Info + '\'' +
                ", Thing_Name='" + Thing_Name + '\'' +
                '}';
    }
}
