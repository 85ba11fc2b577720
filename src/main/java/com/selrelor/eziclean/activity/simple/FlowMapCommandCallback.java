/*
 * Sends one working-status command for FlowMapActivity's robot through RobotCloudService and
 * reacts to the reply. sendRequest runs the blocking cloud call and wraps its reply string in a
 * ResponseBean whose status is set to "1" whatever the reply holds. onSuccess then reads
 * state.desired.working_status from that JSON. It updates the activity's robotInfo and re-arms the
 * path polling and refresh. onFail only logs.
 */
package com.selrelor.eziclean.activity.simple;

import app.cloud.iot.IotClientManager;
import app.cloud.iot.RobotCloudService;
import app.robot.util.Logger;
import app.robot.util.RobotHelper;
import app.robot.common.net.BaseRequest;
import com.selrelor.eziclean.model.ResponseBean;

import org.json.JSONException;
import org.json.JSONObject;

class FlowMapCommandCallback extends BaseRequest<String> {
	final FlowMapActivity activity;
	final String command;

	FlowMapCommandCallback(FlowMapActivity activity, String command) {
		this.activity = activity;
		this.command = command;
	}

	public void onFail(ResponseBean<String> responseBean) {
		String msg = responseBean.getObject();
		Logger.d(FlowMapCommandCallback.class.getSimpleName(),
				"控制机器人失败：" + msg);
	}

	public void onSuccess(ResponseBean<String> responseBean) {
		String simpleResp = responseBean.getObject();
		Logger.d(FlowMapCommandCallback.class
				.getSimpleName(), "控制机器人：" + simpleResp);
		// A JSONException is only printed, so the path timer and refresh below still run after an
		// unparsable reply.
		try {
			String msg = new JSONObject(simpleResp).optJSONObject("state")
					.optJSONObject("desired").optString("working_status");

			// A reply whose desired status is a control command ends here, so robotInfo is not
			// updated and neither pathRunnable nor scheduleRefresh is touched.
			if (RobotHelper.isControlCommand(msg))
				return;

			RobotHelper.updateWorkingStatus(activity.robotInfo,
					msg);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (activity.handler != null) {
			// Removing before posting keeps a single pending pathRunnable, now due 5000 ms from
			// this reply.
			activity.handler.removeCallbacks(activity.pathRunnable);
			activity.handler.postDelayed(activity.pathRunnable,
					5000L);
		}
		activity.scheduleRefresh(false);
	}

	public ResponseBean<String> sendRequest() {
		ResponseBean<String> response = new ResponseBean<>();

		IotClientManager iotClientManager = IotClientManager.getInstance();
		String result = RobotCloudService.sendWorkingStatusUpdate(
				activity.robotInfo
						.getThing_Name(), this.command, iotClientManager.getIotDataClient());

		response.setStatus("1");
		response.setObject(result);

		return response;
	}
}
