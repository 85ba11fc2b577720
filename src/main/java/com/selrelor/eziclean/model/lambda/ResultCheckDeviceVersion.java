package com.selrelor.eziclean.model.lambda;

/**
 * Reply of Thing_Upgrade_Version_Detection_V2.
 */
public class ResultCheckDeviceVersion extends BaseLambdaResultInfo {
    private String Current_Version;
    private String Latest_Version;
    private boolean Upgrade_Flag;

    public String getCurrent_Version() {
        return Current_Version;
    }

    public void setCurrent_Version(String current_Version) {
        Current_Version = current_Version;
    }

    public String getLatest_Version() {
        return Latest_Version;
    }

    public void setLatest_Version(String latest_Version) {
        Latest_Version = latest_Version;
    }

    public boolean isUpgrade_Flag() {
        return Upgrade_Flag;
    }

    public void setUpgrade_Flag(boolean upgrade_Flag) {
        Upgrade_Flag = upgrade_Flag;
    }
}
