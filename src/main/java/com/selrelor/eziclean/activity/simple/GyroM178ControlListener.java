/*
 * Bridges the gyro control view to the activity: each RobotStatusCode the view reports is passed
 * unchanged to sendStatusCommand.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.activity.simple.gyro.GyroCtrlView;

import app.robot.core.constant.RobotStatusCode;

class GyroM178ControlListener implements GyroCtrlView.GyroCtrlCallback {
    final GyroM178Activity activity;
    GyroM178ControlListener(GyroM178Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onControl(RobotStatusCode status) {
        activity.sendStatusCommand(status);
    }
}
