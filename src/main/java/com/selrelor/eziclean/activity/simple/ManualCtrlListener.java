/*
 * Turns each command from the control view into a working_status update. It records whether the
 * robot should keep moving, sends the command at once and restarts the 250 ms resend loop.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.activity.simple.gyro.YGLaserCtrlView;

import java.util.HashMap;

import app.robot.core.constant.RobotCommand;

class ManualCtrlListener implements YGLaserCtrlView.AwsCtrlListener {
	final ManualDirectionActivity activity;

	ManualCtrlListener(ManualDirectionActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAwsCtrl(RobotCommand robotCommand) {
		// Only the stop command clears running, which stops ManualResendRunnable from repeating;
		// every other command keeps it going.
		if (robotCommand.value.equals(RobotCommand.ROBOT_CTRL_STOP.value)) {
			activity.running = false;
		} else {
			activity.running = true;
		}
		// Removing first keeps a single pending resend, so rapid presses do not stack several
		// loops.
		activity.handler.removeCallbacks(activity.resendRunnable);
		HashMap hashMap = new HashMap();
		activity.workingStatus = robotCommand.value;
		hashMap.put("working_status", activity.workingStatus);
		activity.sendStatus(hashMap);
		activity.handler.postDelayed(activity.resendRunnable, 250);
	}
}
