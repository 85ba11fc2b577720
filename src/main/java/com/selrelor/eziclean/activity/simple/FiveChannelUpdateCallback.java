/*
 * Sends a five-channel lamp command as a thing-shadow update. On success it marks a command as
 * pending and restarts a five-second timer that later runs the activity's delayedRunnable;
 * failures leave everything unchanged.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.model.ResponseBean;

import app.robot.common.net.BaseRequest;
import app.cloud.iot.RobotCloudService;

import java.util.HashMap;

class FiveChannelUpdateCallback extends BaseRequest<String> {
    final FiveChannelLampActivity activity;
    final HashMap params;

    FiveChannelUpdateCallback(FiveChannelLampActivity activity, HashMap map) {
        this.activity = activity;
        this.params = map;
    }

    public void onFail(ResponseBean<String> responseBean) {
    }

    public void onSuccess(ResponseBean<String> responseBean) {
        // A null handler means no timer can be posted, so the flags are also left as they are.
        if (this.activity.delayHandler != null) {
            this.activity.networkCheckPending = false;
            this.activity.commandPending = true;
            // Removing the old callback first keeps a single timer: two commands 2 s apart give
            // one run 5 s after the second, not two runs.
            this.activity.delayHandler.removeCallbacks(this.activity.delayedRunnable);
            this.activity.delayHandler.postDelayed(this.activity.delayedRunnable, 5000L);
        }
    }

    public ResponseBean<String> sendRequest() {
        return RobotCloudService.sendShadowUpdateWithResult(this.activity.robotInfo.getThing_Name(), this.params, false);
    }
}
