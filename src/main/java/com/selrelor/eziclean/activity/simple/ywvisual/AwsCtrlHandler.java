package com.selrelor.eziclean.activity.simple.ywvisual;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.simple.gyro.GyroCtrlView;

import app.robot.core.constant.RobotCommand;
import app.robot.util.RobotHelper;

/**
 * The direction pad of the visual screen. A direction locks the title to the manual-control
 * caption and is sent to the robot at once and again every 2 s while held (MapScheduler); a stop
 * unlocks the title and is sent once.
 */
class AwsCtrlHandler implements GyroCtrlView.GyroCtrlListener {
    final X6VisualActivity activity;

    AwsCtrlHandler(X6VisualActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommand(RobotCommand command) {
        if (activity.intentMissing) {
            return;
        }
        if (command == RobotCommand.ROBOT_CTRL_STOP || command == RobotCommand.ROBOT_NEW_CTRL_STOP) {
            activity.titleLocked = false;
        } else {
            activity.titleLocked = true;
            activity.lastStatusText = RobotHelper.getDetailedStatusText(activity.robotInfo, activity.context);
            activity.titleView.setTitle(R.string.robot_status_ctrl);
        }
        activity.pendingStatusText = command.command;
        activity.scheduleMapRefresh(false);
    }
}
