/*
 * Poll step for FlowMapActivity: it first asks the activity to schedule its next status poll, then
 * sends a history-map notify for the robot's sub type and thing name with the application's
 * request code.
 */
package com.selrelor.eziclean.activity.simple;

import app.cloud.iot.RobotCloudService;
import com.selrelor.eziclean.configs.TApplication;

class FlowMapPollTask implements Runnable {
	final FlowMapActivity activity;

	FlowMapPollTask(FlowMapActivity activity) {
		this.activity = activity;
	}

	public void run() {
		activity.scheduleStatusPoll(true);

		String requestCode = TApplication.getRequestCode();
		RobotCloudService.sendHistoryMapNotify(
				activity.robotInfo.getSub_type(), activity.robotInfo.getThing_Name(),
				requestCode);
	}
}
