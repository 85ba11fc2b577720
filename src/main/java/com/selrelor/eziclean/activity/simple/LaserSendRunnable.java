/*
 * Schedules the LaserVisualActivity's auto-hide with true, then sends a history-map notification
 * for the robot's sub type and thing name using the app's current token.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.configs.TApplication;

import app.cloud.iot.RobotCloudService;

class LaserSendRunnable implements Runnable {
	final LaserVisualActivity activity;

	LaserSendRunnable(LaserVisualActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.scheduleAutoHide(true);
		String token = TApplication.getToken();
		RobotCloudService.sendHistoryMapNotify(
				activity.robotInfo.getSub_type(),
				activity.robotInfo.getThing_Name(), token);
	}
}
