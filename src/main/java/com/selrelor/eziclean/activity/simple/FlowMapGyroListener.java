/*
 * Reacts to direction commands from the gyro control on the flow map screen. A stop command
 * restores the title saved earlier and clears robotWorking. Any other command saves the current
 * detailed status text, shows the working title and sets robotWorking. In every case the command
 * code is then sent.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.simple.gyro.GyroCtrlView;

import app.robot.core.constant.RobotCommand;
import app.robot.util.RobotHelper;

class FlowMapGyroListener implements GyroCtrlView.GyroCtrlListener {

    final FlowMapActivity activity;

    FlowMapGyroListener(FlowMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommand(RobotCommand command) {
        if (command.commandCode.equals(RobotCommand.ROBOT_CTRL_STOP.commandCode)) {
            activity.titleView.setTitle(activity.savedTitle);
            activity.robotWorking = false;
        } else {
            activity.robotWorking = true;
            // The status text is saved before the title is replaced, so the next stop command can
            // put it back.
            activity.savedTitle = RobotHelper.getDetailedStatusText(activity.robotInfo, activity.context);
            activity.titleView.setTitle(R.string.robot_status_hard_working);
        }
        activity.sendCommand(command.commandCode);
    }
}
