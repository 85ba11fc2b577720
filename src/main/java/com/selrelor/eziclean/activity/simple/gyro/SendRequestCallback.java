/*
 * Sends the thermostat's weekly schedule through the shared IoT data client. sendRequest passes
 * the activity's thing name, the parameter map and the hasParameter flag unchanged to
 * sendShadowUpdateWithTimezone. Both callbacks dismiss the loading dialog first, then either
 * confirm the saved day or show a request error.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import app.cloud.iot.IotClientManager;
import app.cloud.iot.RobotCloudService;
import app.robot.common.net.BaseRequest;
import app.robot.util.LoadingDialog;
import app.robot.util.Logger;
import app.robot.util.ToastUtils;

import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.ResponseBean;

import java.util.HashMap;

/**
 * Sends the edited day of the weekly schedule ("Mon" ... "Sun" to its slot list) as a shadow
 * update of the thermostat. On success the user is told which day was saved.
 */
class SendRequestCallback extends BaseRequest<String> {
    final TctEditActivity activity;
    final HashMap<String, Object> parameter;
    final boolean hasParameter;

    SendRequestCallback(TctEditActivity activity, HashMap<String, Object> parameter, boolean hasParameter) {
        this.activity = activity;
        this.parameter = parameter;
        this.hasParameter = hasParameter;
    }

    @Override
    public void onFail(ResponseBean<String> bean) {
        LoadingDialog.dismiss();
        Logger.d("温控器周期设置失败", bean.getInfo());
        ToastUtils.show(activity, R.string.request_error);
    }

    @Override
    public void onSuccess(ResponseBean<String> bean) {
        LoadingDialog.dismiss();
        Logger.d("温控器周期设置成功", bean.getObject());
        // groupPosition is read when the success arrives, not when the request was built, so it
        // names the day the activity shows at that moment.
        activity.showConfirmDialog(activity.groupPosition);
    }

    @Override
    public ResponseBean<String> sendRequest() {
        AWSIotDataClient iotDataClient = IotClientManager.getInstance().getIotDataClient();
        // hasParameter is only passed along; its effect lies in sendShadowUpdateWithTimezone.
        return RobotCloudService.sendShadowUpdateWithTimezone(activity.thingName, parameter, iotDataClient, hasParameter);
    }
}
