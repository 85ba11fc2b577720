/*
 * Pushes a control parameter map to the robot's shadow and folds the desired state from the reply
 * back into the FlowMapActivity. On success, when working_status is not a control command, it
 * updates the stored working status and fan level. It then restarts the path refresh 5000 ms later
 * and redraws the title and status. Failures are ignored.
 */
package com.selrelor.eziclean.activity.simple;

import android.text.TextUtils;

import com.selrelor.eziclean.model.ResponseBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.robot.common.net.BaseRequest;
import app.robot.util.Logger;
import app.robot.util.RobotHelper;
import app.cloud.iot.RobotCloudService;

class ControlRobotCallback extends BaseRequest<String> {
	final FlowMapActivity activity;
	final HashMap params;

	ControlRobotCallback(FlowMapActivity activity, HashMap map) {
		super();
		this.activity = activity;
		this.params = map;
	}

	@Override
	public void onSuccess(ResponseBean<String> responseBean) {
		String result = responseBean.getObject();
		Logger.d(ControlRobotCallback.class.getSimpleName(), "控制机器人：" + result);
		try {
			JSONObject desired = new JSONObject(result).optJSONObject(
					"state")
					.optJSONObject("desired");
			String status = desired.optString("working_status");
			// Statuses that RobotHelper classes as control commands leave robotInfo and the screen
			// untouched; only other values are copied in.
			if (!RobotHelper.isControlCommand(status)) {
				RobotHelper.updateWorkingStatus(activity.robotInfo, status);
				String fanStatusStr = desired.optString("fan_status");
				// optString returns an empty string when fan_status is absent, so the previous fan
				// level is kept in that case.
				if (!TextUtils.isEmpty(fanStatusStr)){
					int fanStatusInt = RobotHelper.parseSpeedLevel(fanStatusStr);
					Logger.d("风力状态",fanStatusStr+"----"+fanStatusInt);
					activity.robotInfo.getmRobotStatus().setRobotFanStatus(fanStatusInt);
				}
				if (activity.handler != null) {
					// Removing before posting keeps a single pending path refresh, and each
					// successful reply pushes it another 5000 ms out.
					activity.handler.removeCallbacks(
							activity.pathRunnable);
					activity.handler.postDelayed(activity.pathRunnable,
							5000L);
				}
				activity.refreshTitleAndStatus(false);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public ResponseBean<String> sendRequest() {
		return RobotCloudService.sendShadowUpdateWithResult(
				activity.robotInfo.getThing_Name(), params, true);
	}

	@Override
	public void onFail(ResponseBean<String> responseBean) {
		
	}
}
