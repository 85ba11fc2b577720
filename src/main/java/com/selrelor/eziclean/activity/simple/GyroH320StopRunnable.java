/*
 * Drops all pending clean-time callbacks and messages, then sends the code held in statusText to
 * the robot as a direction control.
 */
package com.selrelor.eziclean.activity.simple;

import app.robot.core.constant.RobotCommand;
import app.cloud.iot.RobotCloudService;

class GyroH320StopRunnable implements Runnable {
    final GyroH320Activity activity;

    GyroH320StopRunnable(GyroH320Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.cleanTimeHandler.removeCallbacksAndMessages(null);
        RobotCloudService.sendDirectionControl(activity.statusText, activity.robotInfo.getThing_Name());
        // Only the new-protocol stop code skips the title and control refresh.
        if (!activity.statusText.equalsIgnoreCase(RobotCommand.ROBOT_NEW_CTRL_STOP.code)) {
            activity.refreshTitleAndControls(true);
        }
    }
}
