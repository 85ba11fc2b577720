/*
 * Sends a parameter map as a shadow update for the activity's thingName, passing true as the third
 * argument. A success needs no action.
 */
package com.selrelor.eziclean.activity.simple;

import app.robot.common.net.BaseRequest;
import app.robot.util.ToastUtils;
import app.cloud.iot.RobotCloudService;
import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.ResponseBean;

import java.util.HashMap;

class RobotFunctionSendTask extends BaseRequest<String> {

    final RobotFunctionActivity activity;
    final HashMap params;

    RobotFunctionSendTask(RobotFunctionActivity activity, HashMap params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onSuccess(ResponseBean<String> rb) {
    }

    @Override
    public void onFail(ResponseBean<String> rb) {
        // The toast text comes from a fixed string resource rather than the response info, so
        // every failure shows the same message.
        ToastUtils.show(activity.context, R.string.toast_hand_error);
    }

    @Override
    public ResponseBean<String> sendRequest() {
        return RobotCloudService.sendShadowUpdateWithResult(activity.thingName, params, true);
    }
}
