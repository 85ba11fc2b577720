/*
 * Sets the robot's working_status in its device shadow and, on success, reads the desired status
 * back to update the activity's stored on/off flag, its switch and its desired-temperature text.
 * The caller's status string goes into the update unchanged.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import app.robot.common.net.BaseRequest;
import app.robot.util.Logger;
import app.cloud.iot.IotClientManager;
import app.cloud.iot.RobotCloudService;

import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.selrelor.eziclean.model.ResponseBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class WorkingStatusRequest extends BaseRequest<String>
{
    final TemperaRobotActivity activity;
    final boolean forceRefresh;
    final String workingStatus;

    WorkingStatusRequest(TemperaRobotActivity activity, String workingStatus, boolean forceRefresh)
    {
        this.activity = activity;
        this.workingStatus = workingStatus;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void onFail(ResponseBean<String> responseBean)
    {
    }

    @Override
    public void onSuccess(ResponseBean<String> responseBean)
    {
        // Only JSONException is caught, so other exceptions raised while parsing pass out of
        // onSuccess.
        try
        {
            // A missing working_status gives an empty string, which is treated as off below.
            String desiredStatus = (new JSONObject(responseBean.getObject())).optJSONObject("state").optJSONObject("desired").optString("working_status");
            Logger.d("\u63a7\u5236\u7ed3\u679c:", desiredStatus);
            // The stored flag, the switch and the text are all driven from the value read back,
            // not from the one this request sent.
            activity.robotInfo.getmRobotStatus().setOn_off(desiredStatus.equalsIgnoreCase("on"));
            if(desiredStatus.equalsIgnoreCase("on"))
            {
                activity.updateSwitch(true);
                // When on, desireText copies adjustText'desiredStatus current text rather than formatting a
                // value.
                activity.desireText.setText(activity.adjustText.getText());
            } else
            {
                activity.updateSwitch(false);
                activity.desireText.setText("OFF");
            }
        }
        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public ResponseBean<String> sendRequest()
    {
    	
        HashMap params = new HashMap();
        params.put("working_status", workingStatus);
        AWSIotDataClient dataClient = IotClientManager.getInstance().getIotDataClient();
        return RobotCloudService.sendShadowUpdateWithTimezone(activity.robotInfo.getThing_Name(), params, dataClient, forceRefresh);
    }

}
