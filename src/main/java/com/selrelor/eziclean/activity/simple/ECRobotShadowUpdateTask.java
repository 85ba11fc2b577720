/*
 * Publishes a shadow update built from a PBShadowUpdataInfo, then shows the requested working
 * status on the ECRobotActivity. sendRequest serializes the info to JSON with Gson and publishes
 * it under the robot's thing name. On success the returned ResponseBean holds that same JSON; on
 * error its info holds the exception message. onSuccess reads state.desired.working_status back
 * out of the sent JSON, so the on/off flag follows what was requested rather than a device report.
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

class ECRobotShadowUpdateTask extends BaseRequest<String> {

    final ECRobotActivity activity;
    final PBShadowUpdataInfo info;

    ECRobotShadowUpdateTask(ECRobotActivity activity, PBShadowUpdataInfo info) {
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
            activity.refreshStatus();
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
            // InvalidRequestException and every other exception end the same way: the message goes
            // into info and the status is set to error.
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
