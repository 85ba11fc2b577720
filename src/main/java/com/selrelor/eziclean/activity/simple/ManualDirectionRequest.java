/*
 * Sends a manual-direction shadow update with the given parameters for the activity's thingName. A
 * failure shows an error toast, and a success needs no handling.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.ResponseBean;

import java.util.HashMap;

import app.robot.common.net.BaseRequest;
import app.robot.util.ToastUtils;
import app.cloud.iot.RobotCloudService;

class ManualDirectionRequest extends BaseRequest<String> {
    final ManualDirectionActivity activity;
    final HashMap params;

    ManualDirectionRequest(ManualDirectionActivity activity, HashMap params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onSuccess(ResponseBean<String> bean) {
    }

    @Override
    public ResponseBean<String> sendRequest() {
        // Uses the activity's thingName field directly and passes true as the last flag, where
        // GyroStatusRequest passes false.
        return RobotCloudService.sendShadowUpdateWithResult(activity.thingName, params, true);
    }

    @Override
    public void onFail(ResponseBean<String> bean) {
        ToastUtils.show(activity.context, R.string.toast_hand_error);
    }
}
