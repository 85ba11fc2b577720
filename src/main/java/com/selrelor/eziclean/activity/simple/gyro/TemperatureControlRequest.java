/*
 * Sends a target temperature to the robot's device shadow and, on success, commits the activity's
 * setTemp as the confirmed value and returns the screen to its mode view. The loading dialog is
 * dismissed on both success and failure.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import android.view.View;

import app.robot.common.net.BaseRequest;
import app.robot.util.LoadingDialog;
import app.robot.util.Logger;
import app.cloud.iot.IotClientManager;
import app.cloud.iot.RobotCloudService;

import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.selrelor.eziclean.model.ResponseBean;

import java.util.HashMap;

class TemperatureControlRequest extends BaseRequest<String>
{
    final TemperaRobotActivity activity;
    final boolean forceRefresh;
    final double temperature;

    TemperatureControlRequest(TemperaRobotActivity activity, double temperature, boolean forceRefresh)
    {
        this.activity = activity;
        this.temperature = temperature;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void onFail(ResponseBean<String> responseBean)
    {
        // On failure lastSetTemp is left alone, so ModeClickListener can still restore the
        // previously confirmed value.
        LoadingDialog.dismiss();
        Logger.d("\u6e29\u63a7\u5668\u63a7\u5236\u5931\u8d25", responseBean.getInfo());
    }

    @Override
    public void onSuccess(ResponseBean<String> responseBean)
    {
        LoadingDialog.dismiss();
        Logger.d("\u6e29\u63a7\u5668\u63a7\u5236\u6210\u529f", responseBean.getObject());
        activity.setVisibilities(View.VISIBLE, View.GONE);
        // Shows and commits activity.setTemp as it stands when the reply arrives, not the
        // temperature field this request sent.
        activity.setTemperatureText(activity.desireText, activity.setTemp);
        activity.lastSetTemp = activity.setTemp;
        activity.setTitleMode(true);
    }

    @Override
    public ResponseBean<String> sendRequest()
    {
        HashMap params = new HashMap();
        // The shadow takes twice the temperature, e.g. 21.5 is sent as 43.0.
        params.put("set_tem", Double.valueOf(2D * temperature));
        AWSIotDataClient dataClient = IotClientManager.getInstance().getIotDataClient();
        return RobotCloudService.sendShadowUpdateWithTimezone(activity.robotInfo.getThing_Name(), params, dataClient, forceRefresh);
    }

}
