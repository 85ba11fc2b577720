/*
 * Updates the title and status text for each command from the gyro control view. It then either
 * refreshes the title and controls or schedules a clean-time update, depending on isNewVersion.
 */
package com.selrelor.eziclean.activity.simple;

import app.robot.core.constant.RobotCommand;
import app.robot.util.RobotHelper;
import com.selrelor.eziclean.R;
import com.selrelor.eziclean.activity.simple.gyro.GyroCtrlView;

class GyroH320StatusListener implements GyroCtrlView.GyroCtrlListener {
    final GyroH320Activity activity;

    GyroH320StatusListener(GyroH320Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCommand(RobotCommand command) {
        // Any command other than the two stop codes saves the detailed status text into extraText
        // and shows the working title. A stop shows that saved text as the title instead.
        if (!command.code.equals(RobotCommand.ROBOT_CTRL_STOP.code)
                && !command.code.equalsIgnoreCase(RobotCommand.ROBOT_NEW_CTRL_STOP.code)) {
            activity.useDefaultTitle = true;
            activity.extraText = RobotHelper.getDetailedStatusText(activity.robotInfo, activity.context);
            activity.titleView.setTitle(R.string.robot_status_hard_working);
        } else {
            activity.titleView.setTitle(activity.extraText);
            activity.useDefaultTitle = false;
        }
        // GyroH320StopRunnable later sends this raw code to the robot.
        activity.statusText = command.code;
        if (activity.isNewVersion) {
            activity.refreshTitleAndControls(false);
        } else {
            activity.scheduleCleanTimeUpdate(false);
        }
    }
}
