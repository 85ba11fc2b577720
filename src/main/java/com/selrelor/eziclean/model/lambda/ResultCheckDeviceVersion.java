/*
 * Holds the current and latest firmware versions and the upgrade flag, like ResultCheckVersion but
 * not Parcelable.
 */
package com.selrelor.eziclean.model.lambda;

/**
 * Reply of Thing_Upgrade_Version_Detection_V2.
 */
public class ResultCheckDeviceVersion extends BaseLambdaResultInfo {
    private String Current_Version;
    private String Latest_Version;
    /**
     * Reads false when the reply omits the key.
     */
    private boolean Upgrade_Flag;

    public String getCurrent_Version() {
        return Current_Version;
    }

    public String getLatest_Version() {
        return Latest_Version;
    }

    public boolean isUpgrade_Flag() {
        return Upgrade_Flag;
    }
}
