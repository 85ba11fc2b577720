/*
 * Sends a set-top box control command as a device shadow update. sendRequest clears and refills
 * the activity's ctrlParams map with ctrl_mode and ctrl_value, then sends it for the robot's thing
 * name through the shared IoT data client. The reply string is wrapped in a ResponseBean and
 * marked as an error when it equals "error" in any letter case. Success and failure are only
 * logged.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.model.ResponseBean;

import org.json.JSONObject;

import app.robot.common.net.BaseRequest;
import app.robot.util.Logger;
import app.cloud.iot.IotClientManager;
import app.cloud.iot.RobotCloudService;

class BoxControlCallback extends BaseRequest<String> {
	final STBoxActivity activity;
	final String mode;
	final String value;

	BoxControlCallback(STBoxActivity activity, String mode, String value) {
		super();
		this.activity = activity;
		this.mode = mode;
		this.value = value;
	}

	@Override
	public void onFail(ResponseBean<String> responseBean) {
		Logger.d("机顶盒控制出错", responseBean.getInfo());
	}

	@Override
	public void onSuccess(ResponseBean<String> responseBean) {
		try {
			// The desired state is read but not kept; if the reply is not JSON or has no state
			// object, the exception lands in the catch below and is logged.
			new JSONObject(responseBean.getObject())
					.optJSONObject("state").optJSONObject("desired");
			Logger.d("机顶盒控制结果：",
					responseBean.getObject());
		} catch (Exception e) {
			Logger.e("机顶盒控制结果解析异常",
					e.getMessage());
		}
	}

	@Override
	public ResponseBean<String> sendRequest() {
		// ctrlParams belongs to the activity and is cleared first, so keys from an earlier command
		// are not sent again.
		activity.ctrlParams.clear();
		activity.ctrlParams.put("ctrl_mode", mode);
		activity.ctrlParams.put("ctrl_value", value);
		ResponseBean<String> responseBean = new ResponseBean<>();
		String result = RobotCloudService
				.sendShadowUpdate(
						activity.robotInfo.getThing_Name(),
						activity.ctrlParams,
						IotClientManager
								.getInstance().getIotDataClient());
		// Only the literal text "error", compared ignoring case, marks a failure; any other reply
		// is stored as the successful result.
		if (result.equalsIgnoreCase("error")) {
			responseBean.setStatusError();
			responseBean.setInfo(result);
			return responseBean;
		}
		responseBean.setStatusOK();
		responseBean.setObject(result);
		return responseBean;
	}
}
