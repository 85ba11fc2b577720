/*
 * Sends a shadow update with the given params for the robot's thing and applies the returned state
 * to SocketMainActivity. On success it reads state.desired.working_status and updates isOn when
 * the value is present. It then restarts the activity's timeout task and refreshes the switch and
 * countdown views. Failures are ignored.
 */
package com.selrelor.eziclean.activity.socket;

import android.text.TextUtils;

import app.cloud.iot.RobotCloudService;
import app.robot.common.net.BaseRequest;

import com.selrelor.eziclean.model.ResponseBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

class ThingStateQueryCallback extends BaseRequest<String> {

    final SocketMainActivity activity;
    final HashMap params;

    ThingStateQueryCallback(SocketMainActivity activity, HashMap params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        return RobotCloudService.sendShadowUpdateWithResult(activity.robotInfo.getThing_Name(), params, true);
    }

    @Override
    public void onSuccess(ResponseBean<String> responseInfo) {
        try {
            JSONObject result = new JSONObject(responseInfo.getObject());
            String fetchStatus = result.optJSONObject("state")
                    .optJSONObject("desired")
                    .optString("working_status");
            // An empty or missing status leaves isOn unchanged, so the switch is redrawn with its
            // previous value.
            if (!TextUtils.isEmpty(fetchStatus)) {
                activity.isOn = fetchStatus.equalsIgnoreCase("on");
            }

            if (activity.timerHandler != null) {
                activity.networkErrorPending = false;
                activity.isPending = true;
                // Removing before posting keeps a single timeoutTask queued. Each success marks
                // the request pending and pushes that run 5000 ms further out.
                activity.timerHandler.removeCallbacks(activity.timeoutTask);
                activity.timerHandler.postDelayed(activity.timeoutTask, 5000);
            }
            activity.updateSwitchState(activity.isOn);
            activity.refreshCountDownVisibility();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFail(ResponseBean<String> responseInfo) {}
}
