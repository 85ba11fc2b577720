/*
 * Copies the last cached cloud status for the lamp, found in AppDataManager by thing name, into
 * the robot's status model, then refreshes the lamp view. If nothing is cached, it returns and
 * changes nothing.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.model.awsInfo.AwsRobotStatus;

import app.robot.util.AppDataManager;

class LampRobotSyncRunnable implements Runnable {
    final LampRobotActivity activity;
    LampRobotSyncRunnable(LampRobotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        AwsRobotStatus status = AppDataManager.getInstance().getAwsRobotStatus(
                activity.robotInfo.getThing_Name());
        if (status == null) {
            return;
        }

        // The lamp counts as on only when the status value is on, in any case.
        activity.robotInfo.getmRobotStatus().setOn_off(
                status.getLamp_status()
                        .equalsIgnoreCase("on"));

        // The slot order used here is 0 white, 1 red, 2 green, 3 blue.
        activity.robotInfo.getmRobotStatus().setLampColor(0,
                status.getWhite_value());
        activity.robotInfo.getmRobotStatus().setLampColor(1,
                status.getRed_value());
        activity.robotInfo.getmRobotStatus().setLampColor(2,
                status.getGreen_value());
        activity.robotInfo.getmRobotStatus().setLampColor(3,
                status.getBlue_value());

        activity.updateLampView(true);
    }
}
