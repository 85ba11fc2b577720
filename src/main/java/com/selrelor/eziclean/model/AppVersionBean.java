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

    public void setLatestVersion(int latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getRealDownUrl() {
        return realDownUrl;
    }

    public void setRealDownUrl(String realDownUrl) {
        this.realDownUrl = realDownUrl;
    }

    public String getPublic_Beta_OnOff() {
        return Public_Beta_OnOff;
    }

    public void setPublic_Beta_OnOff(String public_Beta_OnOff) {
        Public_Beta_OnOff = public_Beta_OnOff;
    }

    public String getPublic_Beta_Version() {
        return Public_Beta_Version;
    }

    public void setPublic_Beta_Version(String public_Beta_Version) {
        Public_Beta_Version = public_Beta_Version;
    }

    public int getRequest_result() {
        return request_result;
    }

    public void setRequest_result(int request_result) {
        this.request_result = request_result;
    }
}
