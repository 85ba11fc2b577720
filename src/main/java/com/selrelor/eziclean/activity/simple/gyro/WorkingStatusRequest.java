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

/**
 * Sets working_status on the shadow. On success, syncs robotInfo's on/off flag and the switch from
 * the echoed desired state.
 */
class WorkingStatusRequest extends BaseRequest<String>
{
    final TemperaRobotActivity activity;
    final boolean forceRefresh;
    final String workingStatus;

    WorkingStatusRequest(TemperaRobotActivity tempera_robotactivity, String s, boolean flag)
    {
        activity = tempera_robotactivity;
        workingStatus = s;
        forceRefresh = flag;
    }

    @Override
    public void onFail(ResponseBean<String> responsebean)
    {
    }

    @Override
    public void onSuccess(ResponseBean<String> responsebean)
    {
        try
        {
            String s = (new JSONObject(responsebean.getObject())).optJSONObject("state").optJSONObject("desired").optString("working_status");
            Logger.d("\u63a7\u5236\u7ed3\u679c:", s);
            // Anything other than "on", in any case, counts as off. That includes "" when the key
            // is absent.
            activity.robotInfo.getmRobotStatus().setOn_off(s.equalsIgnoreCase("on"));
            if(s.equalsIgnoreCase("on"))
            {
                activity.updateSwitch(true);
                // When on, desireText copies adjustText's current text rather than formatting a
                // value.
                activity.desireText.setText(activity.adjustText.getText());
            } else
            {
                activity.updateSwitch(false);
                activity.desireText.setText("OFF");
            }
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    @Override
    public ResponseBean<String> sendRequest()
    {
    	
        HashMap hashmap = new HashMap();
        hashmap.put("working_status", workingStatus);
        AWSIotDataClient awsiotdataclient = IotClientManager.getInstance().getIotDataClient();
        return RobotCloudService.sendShadowUpdateWithTimezone(activity.robotInfo.getThing_Name(), hashmap, awsiotdataclient, forceRefresh);
    }

}
