/*
 * Publishes a shadow update built from a PBShadowUpdataInfo, then reflects it on PBRobotActivity.
 * sendRequest serializes the info with Gson, publishes it under the thing name and returns the
 * same JSON on success, or the exception message on error. onSuccess reads
 * state.desired.working_status from that sent JSON to set the on/off flag. It then starts a
 * timeout that waits for the device's report.
 */
package com.selrelor.eziclean.activity.simple;

import app.robot.util.GsonHolder;
import app.robot.util.Logger;
import app.cloud.iot.RobotCloudService;
import app.robot.common.net.BaseRequest;
import com.amazonaws.services.iotdata.model.InvalidRequestException;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.awsInfo.PBShadowUpdataInfo;

import org.json.JSONException;
import org.json.JSONObject;

class PBRobotShadowUpdateTask extends BaseRequest<String> {

    final PBRobotActivity activity;
    final PBShadowUpdataInfo info;

    PBRobotShadowUpdateTask(PBRobotActivity activity, PBShadowUpdataInfo info) {
        this.activity = activity;
        this.info = info;
    }

    @Override
    public void onSuccess(ResponseBean<String> o) {
        try {
            JSONObject responseObject = new JSONObject(o.getObject());
            responseObject = responseObject.optJSONObject("state");
            responseObject = responseObject.optJSONObject("desired");
            String type = responseObject.optString("working_status");
            Logger.debug("控制结果:", type);
            // Any value other than "on" (case ignored) turns the flag off, including the empty
            // string that optString returns for a missing key.
            activity.robotInfo.getmRobotStatus().setOn_off(type.equalsIgnoreCase("on"));

            // Removing the earlier timeoutTask before posting leaves only one 5000 ms timeout
            // after rapid toggles. With no handler, no timeout is armed, but the UI still
            // refreshes.
            if (activity.handler != null) {
                activity.networkErrorPending = false;
                activity.waitingForReport = true;
                activity.handler.removeCallbacks(activity.timeoutTask);
                activity.handler.postDelayed(activity.timeoutTask, 5000);
            }

            activity.updateStatusUi();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(ResponseBean<String> o) {
    }

    @Override
    public ResponseBean<String> sendRequest() {
        ResponseBean<String> responseBean = new ResponseBean<>();
        try {
            String cmd = GsonHolder.getGson().toJson(info);
            Logger.debug("控制插座的指令", cmd);
            String.format(cmd);
            RobotCloudService.publishShadowUpdate(cmd, activity.robotInfo.getThing_Name());
            responseBean.setStatusOK();
            responseBean.setObject(cmd);
            Logger.debug("控制插座shadow的结果: ", cmd);
        } catch (InvalidRequestException e) {
            responseBean.setInfo(e.getMessage());
            responseBean.setStatusError();
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
            responseBean.setInfo(e.getMessage());
            responseBean.setStatusError();
        }
        return responseBean;
    }
}
