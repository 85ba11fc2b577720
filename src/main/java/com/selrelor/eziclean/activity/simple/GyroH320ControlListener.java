/*
 * Forwards each RobotStatusCode from the gyro control view to GyroH320Activity.sendModeCommand,
 * unchanged.
 */
package com.selrelor.eziclean.activity.simple;

import app.robot.core.constant.RobotStatusCode;
import com.selrelor.eziclean.activity.simple.gyro.GyroCtrlView;

class GyroH320ControlListener implements GyroCtrlView.GyroCtrlCallback {
    final GyroH320Activity activity;

    GyroH320ControlListener(GyroH320Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onControl(RobotStatusCode status) {
        activity.sendModeCommand(status);
    }
}
