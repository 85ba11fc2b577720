/*
 * Adapter that passes the value of each command from the gyro control view straight to the
 * activity's sendCommand.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import app.robot.core.constant.RobotCommand;

class CtrlEventListener implements GyroCtrlView.GyroCtrlListener {

    final TabQT360wActivity activity;

    CtrlEventListener(TabQT360wActivity tabActivity) {
        activity = tabActivity;
    }

    @Override
    public void onCommand(RobotCommand robotCommand) {
        activity.sendCommand(robotCommand.value);
    }
}
