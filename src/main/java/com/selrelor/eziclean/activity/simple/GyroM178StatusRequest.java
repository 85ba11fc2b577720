/*
 * Pushes the activity's commandParams to the robot's cloud thing shadow and reads the reply to
 * update the robot's working status. sendRequest wraps the raw string in a ResponseBean: the
 * literal error in any case becomes an error status, anything else becomes status 1, and the raw
 * string is kept as the object. onSuccess reads state.desired.working_status. If that value is not
 * a control command, it stores the value, re-arms the five-second reset on the handler and
 * redraws.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.model.ResponseBean;

import org.json.JSONException;
import org.json.JSONObject;

import app.robot.common.net.BaseRequest;
import app.robot.util.Logger;
import app.robot.util.RobotHelper;
import app.cloud.iot.IotClientManager;
import app.cloud.iot.RobotCloudService;

class GyroM178StatusRequest extends BaseRequest<String> {
    final GyroM178Activity activity;
    GyroM178StatusRequest(GyroM178Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(ResponseBean<String> responseBean) {
        Logger.debug(GyroM178StatusRequest.class.getSimpleName(), "控制机器人失败："
                + responseBean.getObject());
    }

    @Override
    public void onSuccess(ResponseBean<String> responseBean) {
        Logger.debug(GyroM178StatusRequest.class.getSimpleName(), "控制机器人："
                + responseBean.getObject());
        try {
            JSONObject jsonObject = new JSONObject(responseBean.getObject());
            JSONObject stateObj = jsonObject.optJSONObject("state");
            String workingStatus = stateObj.optJSONObject("desired").optString("working_status");
            if (!RobotHelper.isControlCommand(workingStatus)) {
                RobotHelper.updateWorkingStatus(activity.robotInfo, workingStatus);
            } else {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Without a handler, only the redraw below runs and the waiting flags stay untouched.
        if (activity.handler != null) {
            activity.errorPending = false;
            activity.waiting = true;
            // Removing first keeps a single pending reset, so repeated successes restart the
            // 5-second window instead of stacking timers.
            activity.handler.removeCallbacks(activity.resetRunnable);
            activity.handler.postDelayed(activity.resetRunnable, 5 * 1000);
        }
        activity.refreshUi(false);
    }

    @Override
    public ResponseBean<String> sendRequest() {

        ResponseBean<String> responseBean = new ResponseBean<>();

        String result = RobotCloudService.sendShadowUpdate(activity.robotInfo.getThing_Name(),
                activity.commandParams, IotClientManager.getInstance().getIotDataClient());

        if (result.equalsIgnoreCase("error")) {
            responseBean.setStatusError();
        } else {
            responseBean.setStatus("1");
        }
        responseBean.setObject(result);
        return responseBean;
    }
}
