/*
 * Clears pending map-refresh work, then sends the pending direction command to the cloud for this
 * robot.
 */
package com.selrelor.eziclean.activity.simple.ywvisual;

import app.robot.core.constant.RobotCommand;
import app.cloud.iot.RobotCloudService;

class StopCheckTask implements Runnable {
    final X6VisualActivity activity;

    StopCheckTask(X6VisualActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mapRefreshHandler.removeCallbacksAndMessages(null); // 立即清空所有延迟的任务
        RobotCloudService.sendDirectionControl(activity.pendingStatusText, activity.robotInfo.getThing_Name());
        // The match ignores case, and polling is rescheduled only when the sent command is not the
        // stop command.
        if (!activity.pendingStatusText.equalsIgnoreCase(RobotCommand.ROBOT_NEW_CTRL_STOP.command)) {
            activity.scheduleRobotPoll(true);
        }
    }
}
