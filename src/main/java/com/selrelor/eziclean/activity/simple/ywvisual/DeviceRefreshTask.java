package com.selrelor.eziclean.activity.simple.ywvisual;

import app.cloud.iot.RobotCloudService;
import app.robot.common.util.api.RobotApi;

/**
 * Asks the robot for its history map and asks again every 10 s; a history map arriving clears
 * the pending request.
 */
class DeviceRefreshTask implements Runnable {
    final X6VisualActivity activity;

    DeviceRefreshTask(X6VisualActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RobotCloudService.sendHistoryMapRequest(activity.robotInfo.getSub_type(), activity.robotInfo.getThing_Name(),
                RobotApi.getUserId());
        activity.scheduleDeviceRefresh(true);
    }
}
