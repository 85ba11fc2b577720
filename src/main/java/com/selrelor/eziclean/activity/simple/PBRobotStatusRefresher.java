/*
 * Reads the cached AWS status for the robot's thing name from AppDataManager. It applies the sock1
 * status as the on/off flag ("on", case ignored, means on), then refreshes the UI.
 */
package com.selrelor.eziclean.activity.simple;

import app.robot.util.AppDataManager;
import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;

class PBRobotStatusRefresher implements Runnable {

    final PBRobotActivity activity;

    PBRobotStatusRefresher(PBRobotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AwsRobotStatus status = AppDataManager.getInstance().getRobotStatus(activity.robotInfo.getThing_Name());
        // With no cached status nothing changes and the UI is left as it is.
        if (status == null) return;
        boolean isOn = status.getSock1_status().equalsIgnoreCase("on");
        activity.robotInfo.getmRobotStatus().setOn_off(isOn);
        activity.updateStatusUi();
    }
}
