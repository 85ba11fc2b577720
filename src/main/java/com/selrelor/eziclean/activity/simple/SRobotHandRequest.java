/*
 * Sends the given parameter map to the robot's thing shadow through sendShadowUpdateWithResult,
 * with true as the third argument. The only feedback is a hand-error toast on failure, and a
 * successful update changes nothing on screen.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.ResponseBean;

import java.util.HashMap;

import app.robot.common.net.BaseRequest;
import app.robot.util.ToastUtils;
import app.cloud.iot.RobotCloudService;

class SRobotHandRequest extends BaseRequest<String> {
    final SRobotDetailActivity activity;
    final HashMap params;
    SRobotHandRequest(SRobotDetailActivity activity, HashMap params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onFail(ResponseBean<String> stringResponseBean) {
        ToastUtils.showToast(activity.context, R.string.toast_hand_error);
    }

    @Override
    public void onSuccess(ResponseBean<String> stringResponseBean) {

    }

    @Override
    public ResponseBean<String> sendRequest() {
        return RobotCloudService.sendShadowUpdateWithResult(activity.robotInfo.getThing_Name(), params, true);
    }
}
