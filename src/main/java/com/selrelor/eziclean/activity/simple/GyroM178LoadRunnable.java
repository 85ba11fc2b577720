/*
 * Load step that first schedules the next status query. It then asks the cloud service for a
 * history map notification, using the robot's sub type, its thing name and the current account.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.configs.TApplication;

import app.cloud.iot.RobotCloudService;

class GyroM178LoadRunnable implements Runnable {
    final GyroM178Activity activity;
    GyroM178LoadRunnable(GyroM178Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The next query is scheduled before asking for the history map.
        activity.scheduleQuery(true);
        String account = TApplication.getAccount();
        RobotCloudService.sendHistoryMapNotify(activity.robotInfo.getSub_type(), activity.robotInfo.getThing_Name(), account);
    }
}
