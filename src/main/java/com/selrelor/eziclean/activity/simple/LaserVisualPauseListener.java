/*
 * Reacts to pause and stop for LaserVisualActivity. Pause records which plan was running so it can
 * be resumed, shows the start button and sends a clean-stop status. Stop resets the plan mode and
 * sends a clean stop that also clears any running rectangle or point plan.
 */
package com.selrelor.eziclean.activity.simple;

import app.robot.core.constant.RobotCommand;
import app.core.robot.util.state.ActivityStateListener;

import java.util.HashMap;

class LaserVisualPauseListener implements ActivityStateListener {
	final LaserVisualActivity activity;

	LaserVisualPauseListener(LaserVisualActivity activity) {
		this.activity = activity;
	}

	public void onPause() {
		// The rectangle plan is checked first, so it wins if both checks would hold.
		if (activity.isRobotRunningPlanRect()) {
			activity.planMode = LaserVisualActivity.PlanMode.PausePlanRect;
		} else if (activity.isRobotRunningPlanLocation()) {
			activity.planMode = LaserVisualActivity.PlanMode.PausePlanLocation;
		} else {
			activity.planMode = LaserVisualActivity.PlanMode.Normal;
		}
		activity.showStartButton();
		activity.robotCommander.sendWorkingStatus(
				activity.robotInfo.getThing_Name(),
				RobotCommand.ROBOT_CTRL_CLEAN_STOP.value);
	}

	public void onStop() {
		// Set before the checks below, which decide which plan data to clear.
		activity.planMode = LaserVisualActivity.PlanMode.Normal;
		activity.showStartButton();
		if (activity.isRobotRunningPlanRect()) {
			HashMap<String, Object> params = new HashMap<>();
			params.put("working_status",
					RobotCommand.ROBOT_CTRL_CLEAN_STOP.value);
			// A zero point count with empty x and y arrays sends the rectangle plan as empty
			// alongside the stop.
			params.put("planning_rect_point_num", Integer.valueOf(0));
			params.put("planning_rect_x", new int[0]);
			params.put("planning_rect_y", new int[0]);
			activity.robotCommander.sendParams(
					activity.robotInfo.getThing_Name(), params);
		} else if (activity.isRobotRunningPlanLocation()) {
			HashMap<String, Object> params = new HashMap<>();
			params.put("working_status",
					RobotCommand.ROBOT_CTRL_CLEAN_STOP.value);
			// An empty goto_point sends the target point as empty alongside the stop.
			params.put("goto_point", new int[0]);
			activity.robotCommander.sendParams(
					activity.robotInfo.getThing_Name(), params);
		} else {
			activity.robotCommander.sendWorkingStatus(
					activity.robotInfo.getThing_Name(),
					RobotCommand.ROBOT_CTRL_CLEAN_STOP.value);
		}
	}
}
