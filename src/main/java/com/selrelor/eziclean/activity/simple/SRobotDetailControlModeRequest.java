/*
 * Sends requestMap as a shadow update for the activity's thing through
 * sendShadowUpdateWithTimezone, using the shared data client and sendFlag. On success it parses
 * the returned JSON and copies state.desired.control_mode into activity.controlMode, then logs the
 * response.
 */
package com.selrelor.eziclean.activity.simple;

import android.text.TextUtils;

import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.selrelor.eziclean.model.ResponseBean;

import java.util.HashMap;

import org.json.JSONObject;

import app.robot.common.net.BaseRequest;
import app.robot.util.Logger;
import app.cloud.iot.IotClientManager;
import app.cloud.iot.RobotCloudService;

class SRobotDetailControlModeRequest extends BaseRequest<String> {

    final SRobotDetailActivity activity;
    final HashMap requestMap;
    final boolean sendFlag;

    SRobotDetailControlModeRequest(SRobotDetailActivity activity, HashMap requestMap, boolean sendFlag) {
        this.activity = activity;
        this.requestMap = requestMap;
        this.sendFlag = sendFlag;
    }

    @Override
    public void onSuccess(ResponseBean<String> responseBean) {
        try {
            JSONObject jsonObject = new JSONObject(responseBean.getObject());
            // If "state" or "desired" is missing, optJSONObject returns null and the chained call
            // throws. The catch then skips both the update and the log.
            JSONObject desired = jsonObject.optJSONObject("state").optJSONObject("desired");
            String working_status = desired.optString("working_status");
            String control_mode = desired.optString("control_mode");
            // optString gives an empty string for a missing key, so an absent control_mode leaves
            // the previous controlMode unchanged.
            if (control_mode != null && !TextUtils.isEmpty(control_mode)) {
                activity.controlMode = control_mode;
            }
            Logger.d("控制结果:",responseBean.getObject());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(ResponseBean<String> responseBean) {
    }

    @Override
    public ResponseBean<String> sendRequest() {
        AWSIotDataClient dataClient = IotClientManager.getInstance().getIotDataClient();

        return RobotCloudService.sendShadowUpdateWithTimezone(activity.robotInfo.getThing_Name(), requestMap, dataClient, sendFlag);
    }
}
