/*
 * Sends the caller's parameter map as a device shadow update for the activity's robot and, on
 * success, reads the desired control mode back into the activity's initialMode. sendRequest runs
 * the update through the shared IoT data client, passing forceRefresh through unchanged, and
 * onSuccess and onFail handle the ResponseBean it produces; a failure is handed straight to the
 * activity's onControlFail.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.text.TextUtils;

import app.robot.common.net.BaseRequest;
import app.robot.util.Logger;
import app.cloud.iot.IotClientManager;
import app.cloud.iot.RobotCloudService;

import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.selrelor.eziclean.model.ResponseBean;

import java.util.HashMap;

import org.json.JSONObject;

class CtrlModelRequest extends BaseRequest<String>
{
    final TemperaCtrlModelActivity activity;
    final HashMap params;
    final boolean forceRefresh;

    CtrlModelRequest(TemperaCtrlModelActivity activity, HashMap params, boolean forceRefresh)
    {
        this.activity = activity;
        this.params = params;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void onFail(ResponseBean<String> responseBean)
    {
        activity.onControlFail();
    }

    @Override
    public void onSuccess(ResponseBean<String> responseBean)
    {
        try
        {
            String controlMode;
            // A shadow with no state or desired object gives null here, and the next call then
            // throws into the catch below, so initialMode stays unchanged.
            JSONObject desired = (new JSONObject(responseBean.getObject())).optJSONObject("state").optJSONObject("desired");
            desired.optString("working_status");
            controlMode = desired.optString("control_mode");
            // An empty control_mode, which optString also returns when the key is absent, keeps
            // the previous initialMode.
            if(controlMode != null && !TextUtils.isEmpty(controlMode))
            {
                activity.initialMode = controlMode;
            }
            Logger.d("\u63a7\u5236\u7ed3\u679c:", responseBean.getObject());
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    @Override
    public ResponseBean<String> sendRequest()
    {
        AWSIotDataClient dataClient = IotClientManager.getInstance().getIotDataClient();
        return RobotCloudService.sendShadowUpdateWithTimezone(activity.robotInfo.getThing_Name(), params, dataClient, forceRefresh);
    }
}
