/*
 * Wraps one shadow update built by LaserRegionPlanner: sendRequest publishes the params as the
 * thing's desired state, and either outcome goes to report, which picks the listener callback by
 * whether the plan starts a clean.
 */
package com.selrelor.eziclean.activity.simple.ywvisual;

import com.selrelor.eziclean.model.ResponseBean;

import java.util.HashMap;

import app.cloud.iot.RobotCloudService;
import app.robot.common.net.BaseRequest;
import app.robot.util.RobotHelper;

/**
 * Publishes one of LaserRegionPlanner's plans and reports the reply, success or not.
 */
class PlanRequest extends BaseRequest<String> {

    private final RobotResponseListener listener;
    private final String thingName;
    private final HashMap<String, Object> params;
    /**
     * True only for planning rectangles, which also set working_status; zone and wall updates pass
     * false.
     */
    private final boolean startsClean;

    PlanRequest(RobotResponseListener listener, String thingName, HashMap<String, Object> params, boolean startsClean) {
        this.listener = listener;
        this.thingName = thingName;
        this.params = params;
        this.startsClean = startsClean;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        // The timezone flag is asked of RobotHelper for this thing name at send time.
        return RobotCloudService.sendShadowUpdateWithResult(thingName, params, RobotHelper.needsTimezoneOffset(thingName));
    }

    @Override
    public void onSuccess(ResponseBean<String> responseBean) {
        report(responseBean);
    }

    @Override
    public void onFail(ResponseBean<String> responseBean) {
        report(responseBean);
    }

    private void report(ResponseBean<String> responseBean) {
        // A planner built with a null listener still publishes its plans; the replies are just
        // dropped.
        if (listener == null) {
            return;
        }
        if (startsClean) {
            listener.onStatusResult(responseBean);
        } else {
            listener.onSettingResult(responseBean);
        }
    }
}
