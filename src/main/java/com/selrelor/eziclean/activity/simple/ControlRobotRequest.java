/*
 * Sends one working-status command for the activity's robot through the cloud service and reacts
 * to the reply. sendRequest wraps the raw reply text in a ResponseBean whose status is always "1".
 * onSuccess reads state.desired.working_status from that text. Unless the value is a control
 * command, it updates the robot, resets the activity's refresh flags, reschedules
 * pendingPathRunnable five seconds out and refreshes the title and controls. onFail only logs the
 * reply.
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

class ControlRobotRequest extends BaseRequest<String> {
    final GyroH320Activity activity;
    final String command;

    ControlRobotRequest(GyroH320Activity activity, String command) {
        this.activity = activity;
        this.command = command;
    }

    @Override
    public void onFail(ResponseBean<String> bean) {
        Logger.d(ControlRobotRequest.class.getSimpleName(), "控制机器人失败：" + bean.getObject());
    }

    @Override
    public void onSuccess(ResponseBean<String> bean) {
        Logger.d(ControlRobotRequest.class.getSimpleName(), "控制机器人：" + bean.getObject());
        try {
            // If the reply text is not valid JSON, a JSONException is thrown and caught below, so
            // the timer and refresh steps still run.
            String workingStatus = new JSONObject(bean.getObject()).optJSONObject("state").optJSONObject("desired")
                    .optString("working_status");
            // A reply that carries a control command returns here, so neither the robot status nor
            // the timer is touched.
            if (RobotHelper.isControlCommand(workingStatus)) {
                return;
            }
            RobotHelper.updateWorkingStatus(activity.robotInfo, workingStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // With no handler, only the title and controls are refreshed.
        if (activity.mainHandler != null) {
            activity.pendingRefresh = false;
            activity.awaitingAck = true;
            // Removing before posting keeps at most one queued run of pendingPathRunnable, so
            // repeated successes push it back instead of stacking it.
            activity.mainHandler.removeCallbacks(activity.pendingPathRunnable);
            activity.mainHandler.postDelayed(activity.pendingPathRunnable, 5000);
        }
        activity.refreshTitleAndControls(false);
    }

    @Override
    public ResponseBean<String> sendRequest() {
        ResponseBean<String> res = new ResponseBean<>();
        String temp = RobotCloudService.sendWorkingStatusUpdate(activity.robotInfo.getThing_Name(), command, IotClientManager.getInstance().getIotDataClient());
        // The status is "1" whatever the cloud call returned, and temp is passed on unchanged.
        res.setStatus("1");
        res.setObject(temp);
        return res;
    }
}
