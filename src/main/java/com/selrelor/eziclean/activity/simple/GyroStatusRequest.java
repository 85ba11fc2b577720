/*
 * Pushes a shadow update built from the given parameter map for the activity's robot and applies
 * the desired state echoed in the reply. onSuccess reads working_status and fan_status from
 * state.desired and updates the robot's working status and fan level. It then clears
 * pendingRefresh, sets awaitingAck, reschedules pendingPathRunnable for five seconds and refreshes
 * the title and controls. A failed request is ignored.
 */
package com.selrelor.eziclean.activity.simple;

import android.text.TextUtils;

import com.selrelor.eziclean.model.ResponseBean;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import app.robot.common.net.BaseRequest;
import app.robot.util.Logger;
import app.robot.util.RobotHelper;
import app.cloud.iot.RobotCloudService;

class GyroStatusRequest extends BaseRequest<String> {
    final GyroH320Activity activity;
    final HashMap params;


    GyroStatusRequest(GyroH320Activity activity, HashMap params) {
        this.activity = activity;
        this.params = params;
    }

    @Override
    public void onSuccess(ResponseBean<String> bean) {
        Logger.d(GyroStatusRequest.class.getSimpleName(), "控制机器人：" + bean.getObject());
        try {
            JSONObject object = new JSONObject(bean.getObject()).optJSONObject("state").optJSONObject("desired");
            String workingStatus = object.optString("working_status");
            // A reply that carries a control command stops here, before the fan level and refresh
            // steps.
            if (RobotHelper.isControlCommand(workingStatus)) {
                return;
            }
            RobotHelper.updateWorkingStatus(activity.robotInfo, workingStatus);
            String fanStatus = object.optString("fan_status");
            // The fan level changes only when the reply has a non-empty fan_status, because
            // optString returns an empty string for a missing key.
            if (!TextUtils.isEmpty(fanStatus)) {
                int fanLevel = RobotHelper.parseSpeedLevel(fanStatus);
                Logger.d("风力状态", fanStatus + "----" + fanLevel);
                activity.robotInfo.getmRobotStatus().setRobotFanStatus(fanLevel);
            }
            // This block sits inside the try, so a JSONException skips the timer and the refresh.
            if (activity.mainHandler != null) {
                activity.pendingRefresh = false;
                activity.awaitingAck = true;
                activity.mainHandler.removeCallbacks(activity.pendingPathRunnable);
                activity.mainHandler.postDelayed(activity.pendingPathRunnable, 5000);
            }
            activity.refreshTitleAndControls(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public ResponseBean<String> sendRequest() {
        // The third argument is false here, while ManualDirectionRequest passes true. The result
        // is returned as is.
        return RobotCloudService.sendShadowUpdateWithResult(activity.robotInfo.getThing_Name(), params, false);
    }

    /**
     * A failure is dropped with no log, no toast and no state change.
     */
    @Override
    public void onFail(ResponseBean<String> bean) {

    }
}
