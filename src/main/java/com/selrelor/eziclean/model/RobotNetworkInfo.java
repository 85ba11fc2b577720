package com.selrelor.eziclean.model;

/**
 * A robot's network report (reply to send_networkinfo), read by Gson from the device's JSON; the
 * thing name is taken from the topic.
 */
public class RobotNetworkInfo {
    private String local_ip;
    private String mac_addr;
    private String wifi_name;
    private String wifi_strength;
    private String thingName;

    public String getLocal_ip() {
        return local_ip;
    }

    public String getMac_addr() {
        return mac_addr;
    }

    public String getWifi_name() {
        return wifi_name;
    }

    public String getWifi_strength() {
        return wifi_strength;
    }

    public String getThingName() {
        return thingName;
    }

    public void setThingName(String thingName) {
        this.thingName = thingName;
    }
}
