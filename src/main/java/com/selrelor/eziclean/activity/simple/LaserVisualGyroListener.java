/*
 * Handles gyro commands on the laser visual screen. A non-stop command sets titleFixed and shows
 * the control title, while stop clears titleFixed. Each command cancels the pending refreshTask,
 * sends the control code and posts refreshTask again after 250 ms.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.simple.gyro.GyroCtrlView;

import app.robot.core.constant.RobotCommand;

class LaserVisualGyroListener implements GyroCtrlView.GyroCtrlListener {

    final LaserVisualActivity activity;

    LaserVisualGyroListener(LaserVisualActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommand(RobotCommand command) {
        if (command.commandCode.equals(RobotCommand.ROBOT_CTRL_STOP.commandCode)) {
            activity.titleFixed = false;
        } else {
            activity.titleFixed = true;
            activity.titleView.setTitle(R.string.robot_status_ctrl);
        }
        activity.mainHandler.removeCallbacks(activity.refreshTask);
        // The assignment inside the argument keeps the last command code in thingNameCopy, where
        // LaserVisualPollTask reads it to resend the same code.
        activity.robotCommander.sendControl(activity.robotInfo.getThing_Name(), activity.thingNameCopy = command.commandCode);
        activity.mainHandler.postDelayed(activity.refreshTask, 250);
    }
}
