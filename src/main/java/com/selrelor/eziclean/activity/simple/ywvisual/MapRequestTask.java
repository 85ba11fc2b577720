package com.selrelor.eziclean.activity.simple.ywvisual;

import com.selrelor.eziclean.configs.TApplication;

import app.cloud.iot.RobotCloudService;
import app.robot.util.RobotHelper;

/**
 * Asks an S3-map robot for its map: listens on the robot's notify topic, where the map arrives,
 * and tells the robot to send it.
 */
class MapRequestTask implements Runnable {
    final X6VisualActivity activity;

    MapRequestTask(X6VisualActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        RobotHelper.subscribeNotifyByThing(activity.thingName);
        RobotCloudService.sendHistoryMapNotify(activity.robotInfo.getSub_type(), activity.thingName, TApplication.getUserAccount());
    }
}
