package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.model.RobotInfo;

import java.util.HashMap;

import app.cloud.iot.RobotCloudService;

/**
 * Asks the robot, on its upgrade topic, to install the given firmware version. The robot answers
 * on EZIclean/device_upgrade/response (event 8121).
 */
class UpgradeNotifyTask implements Runnable {
    final RobotInfo robotInfo;
    final String version;

    UpgradeNotifyTask(RobotInfo robotInfo, String version) {
        this.robotInfo = robotInfo;
        this.version = version;
    }

    @Override
    public void run() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("Notify_Info", "upgrade");
        map.put("Thing_Name", robotInfo.getThing_Name());
        map.put("Identity_Id", robotInfo.getIdentity_Id());
        map.put("Upgrade_Version", version == null ? "" : version);
        RobotCloudService.sendUpgradeNotify("EZIclean/device_upgrade/request/" + robotInfo.getThing_Name(), map);
    }
}
