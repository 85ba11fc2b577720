package com.selrelor.eziclean.model;

/**
 * The app's own version record from the server: latest version code and download address, and the
 * public-beta switch and version.
 */
public class AppVersionBean {
    private int latestVersion;
    private String realDownUrl;
    private String Public_Beta_OnOff;
    private String Public_Beta_Version;
    private int request_result;

    public int getLatestVersion() {
        return latestVersion;
    }

    public String getRealDownUrl() {
        return realDownUrl;
    }

    public String getPublic_Beta_OnOff() {
        return Public_Beta_OnOff;
    }

    public String getPublic_Beta_Version() {
        return Public_Beta_Version;
    }

    public void setRequest_result(int request_result) {
        this.request_result = request_result;
    }
}
