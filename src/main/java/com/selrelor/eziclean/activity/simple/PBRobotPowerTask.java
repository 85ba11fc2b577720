/*
 * Sends a power on or off request for the activity's contactJid through RobotApi. A failure shows
 * the server's info text as a toast, but only while the activity is resumed. A success stamps
 * lastSwitchTime, which makes PBRobotInfoTask hold back its UI refresh, and re-arms polling.
 */
package com.selrelor.eziclean.activity.simple;

import app.robot.util.ToastUtils;
import app.robot.common.util.api.RobotApi;
import app.robot.common.net.BaseRequest;
import com.selrelor.eziclean.model.ResponseBean;

class PBRobotPowerTask extends BaseRequest<Boolean> {

    final PBRobotActivity activity;
    final boolean powerOn;

    PBRobotPowerTask(PBRobotActivity activity, boolean powerOn) {
        this.activity = activity;
        this.powerOn = powerOn;
    }

    @Override
    public void onFail(ResponseBean<Boolean> rb) {
        if (activity.isResume) {
            ToastUtils.show(activity.context, rb.getInfo());
        }
    }

    @Override
    public void onSuccess(ResponseBean<Boolean> rb) {
        activity.lastSwitchTime = System.currentTimeMillis();
        activity.scheduleRefresh(true);
    }

    @Override
    public ResponseBean<Boolean> sendRequest() {
        RobotApi api = new RobotApi();
        return api.setPowerState(activity.contactJid, powerOn);
    }
}
