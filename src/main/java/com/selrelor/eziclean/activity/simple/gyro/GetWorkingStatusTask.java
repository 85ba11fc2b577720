/*
 * Sends a working-status command to a cloud robot, then reads back the desired working_status from
 * the JSON the cloud returns. sendRequest makes the cloud call and wraps the reply text in a
 * ResponseBean. onSuccess then updates the robot info, arms a 5-second ResetStateRunnable on the
 * activity handler and refreshes the UI.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import com.selrelor.eziclean.model.ResponseBean;

import org.json.JSONException;
import org.json.JSONObject;

import app.robot.common.net.BaseRequest;
import app.robot.util.Logger;
import app.robot.util.RobotHelper;
import app.cloud.iot.IotClientManager;
import app.cloud.iot.RobotCloudService;

/**
 * 向机器人发送控制指令，并根据返回更新工作状态
 */
class GetWorkingStatusTask extends BaseRequest<String> {

    final TabQT360wActivity activity;
    final String command;

    GetWorkingStatusTask(TabQT360wActivity tabActivity, String commandValue) {
        super();
        activity = tabActivity;
        command = commandValue;
    }

    @Override
    public void onFail(ResponseBean<String> statusBean) {
        Logger.logWithTag(GetWorkingStatusTask.class.getSimpleName(), "控制机器人失败：" + statusBean.getObject());
    }

    @Override
    public void onSuccess(ResponseBean<String> statusBean) {
        Logger.logWithTag(GetWorkingStatusTask.class.getSimpleName(), "控制机器人：" + statusBean.getObject());
        try {

            // Reads the path state.desired.working_status. A reply that is not JSON throws
            // JSONException, which is only logged; control then goes on to the handler step below.
            String mode = new JSONObject(statusBean.getObject()).optJSONObject("state").optJSONObject("desired").optString("working_status");


            // When the reported status is itself a control command, the method ends here, with no
            // status update, no reset timer and no UI refresh.
            if (RobotHelper.isControlCommand(mode)) {
                return;
            }
            RobotHelper.updateWorkingStatus(activity.robotInfo, mode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (activity.handler != null) {
            activity.errorPending = false;
            activity.pendingRetry = true;
            // Any earlier pending reset is cancelled before the new one is posted, so repeated
            // successes restart the 5-second window instead of stacking several resets.
            activity.handler.removeCallbacks(activity.resetStateRunnable);
            activity.handler.postDelayed(activity.resetStateRunnable, 5000);
        }
        activity.refreshUi(false);
    }

    @Override
    public ResponseBean<String> sendRequest() {
        ResponseBean<String> statusBean = new ResponseBean<>();
        String msg = RobotCloudService.sendWorkingStatusUpdate(activity.robotInfo.getThing_Name(), command, IotClientManager.getInstance().getIotDataClient());
        // The status is set to "1" whatever the cloud reply contains.
        statusBean.setStatus("1");
        statusBean.setObject(msg);
        return statusBean;
    }
}
