/*
 * Sends a status code to the robot named by the activity's robotJid through RobotApi and reports
 * back to the activity. On success it starts a pending refresh, and on failure it hands the
 * response info to the fan command result handler.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.model.ResponseBean;
import app.robot.common.net.BaseRequest;
import app.robot.core.constant.RobotStatusCode;
import app.robot.common.util.api.RobotApi;

class GyroRequestCallback extends BaseRequest<String> {
    final GyroH320Activity activity;
    final RobotStatusCode statusCode;

    GyroRequestCallback(GyroH320Activity activity, RobotStatusCode statusCode) {
        this.activity = activity;
        this.statusCode = statusCode;
    }

    @Override
    public ResponseBean<String> sendRequest() {
        return new RobotApi().send(this.activity.robotJid, this.statusCode);
    }

    @Override
    public void onSuccess(ResponseBean<String> responseBean) {
        this.activity.beginPendingRefresh();
    }

    @Override
    public void onFail(ResponseBean<String> responseBean) {
        this.activity.handleFanCommandResult(responseBean.getInfo());
    }
}
