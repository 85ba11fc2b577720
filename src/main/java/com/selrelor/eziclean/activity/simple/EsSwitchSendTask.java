/*
 * Sends a map of shadow parameters for the switch's thing name through RobotCloudService. A
 * success starts a 5-second wait for the device's report; a failure is ignored.
 */
package com.selrelor.eziclean.activity.simple;

import app.robot.common.net.BaseRequest;
import app.cloud.iot.RobotCloudService;
import com.selrelor.eziclean.model.ResponseBean;

import java.util.HashMap;

class EsSwitchSendTask extends BaseRequest<String> {

    final EsSwitchActivity activity;
    final HashMap params;

    EsSwitchSendTask(EsSwitchActivity activity, HashMap params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onFail(ResponseBean<String> crb) {
    }

    @Override
    public void onSuccess(ResponseBean<String> crb) {
        // Nothing is armed when handler is null. Removing the earlier timeoutRunnable before
        // posting makes repeated sends restart the 5000 ms window instead of stacking timeouts.
        if (activity.handler != null) {
            activity.networkCheckPending = false;
            activity.updatePending = true;
            activity.handler.removeCallbacks(activity.timeoutRunnable);
            activity.handler.postDelayed(activity.timeoutRunnable, 5000);
        }
    }

    @Override
    public ResponseBean<String> sendRequest() {
        return RobotCloudService.sendShadowUpdateWithResult(activity.robotInfo.getThing_Name(), params, false);
    }
}
