package com.selrelor.eziclean.model;

/**
 * State of a device firmware check; request_result 0 means no check is pending.
 */
public class RobotUpgradeCheckBean {
    private int request_result;

    public void setRequest_result(int request_result) {
        this.request_result = request_result;
    }
}
