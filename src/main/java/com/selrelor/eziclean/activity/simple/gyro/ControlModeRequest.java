/*
 * Cloud request that writes a control mode to the robot's device shadow and, once that succeeds,
 * stores the mode on the TctSettingActivity. sendRequest builds the shadow fields and sends them
 * for the activity's thing name, and onSuccess or onFail handles the reply.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import com.amazonaws.services.iotdata.AWSIotDataClient;
import com.selrelor.eziclean.model.ResponseBean;
import app.robot.common.net.BaseRequest;
import app.robot.util.Logger;
import app.cloud.iot.IotClientManager;
import app.cloud.iot.RobotCloudService;

import java.util.HashMap;

class ControlModeRequest extends BaseRequest<String> {
    final TctSettingActivity activity;
    final int requestType;
    final String value;
    final boolean flag;

    ControlModeRequest(TctSettingActivity activity, int requestType, String value, boolean flag) {
        this.activity = activity;
        this.requestType = requestType;
        this.value = value;
        this.flag = flag;
    }

    @Override
    public void onFail(ResponseBean<String> bean) {
        Logger.info("look-aws-request", "aws请求失败");
    }

    @Override
    public void onSuccess(ResponseBean<String> bean) {
        // Only request type 5 changes controlMode; any other type leaves the activity as it was.
        if(this.requestType == 5) {
            this.activity.controlMode = this.value;
        }

        Logger.info("look-aws-request", "aws请求成功");
    }

    @Override
    public ResponseBean<String> sendRequest() {
        HashMap<String, Object> map = new HashMap<>();
        // For any type other than 5 the map stays empty, but the update is still sent.
        if(this.requestType == 5) {
            map.put("control_mode", this.value);
        }

        AWSIotDataClient mIotClient = IotClientManager.getInstance().getIotDataClient();
        ResponseBean<String> response = RobotCloudService.sendShadowUpdateWithTimezone(this.activity.robotInfo.getThing_Name(), map, mIotClient, this.flag);
        return response;
    }
}
