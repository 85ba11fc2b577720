/*
 * Relays joystick commands from the gyro control view to the activity's presenter, addressed to
 * the activity's thing name, and switches the title between control mode and normal status.
 * Nothing is sent when the activity's intent was invalid.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.simple.gyro.GyroCtrlView;
import app.robot.core.constant.RobotCommand;
import app.robot.util.RobotHelper;

class GyroCtrlListener implements GyroCtrlView.OnCommandListener {
    final YgVsobsActivity activity;

    GyroCtrlListener(YgVsobsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommand(RobotCommand command) {
        if (!this.activity.invalidIntent) {
            // Commands are compared by value string: a stop releases the title lock, while any
            // other command locks it, saves the current detailed status text and shows the control
            // title.
            if (command.value.equals(RobotCommand.ROBOT_CTRL_STOP.value)) {
                this.activity.titleLocked = false;
            } else {
                this.activity.titleLocked = true;
                this.activity.lastStatusKey = RobotHelper.getDetailedStatusText(this.activity.robotInfo, this.activity.context);
                this.activity.titleView.setTitle(R.string.robot_status_ctrl);
            }
            this.activity.presenter.sendCommand(this.activity.thingName, command.value);
        }
    }
}
