/*
 * Background request that sends one RobotStatusCode through RobotApi.sendControlCommand to the
 * robot addressed by the activity's jid. Success marks a command as pending on the activity.
 * Failure passes the response's info text to showCommandError.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.model.ResponseBean;

import app.robot.core.constant.RobotStatusCode;
import app.robot.common.net.BaseRequest;
import app.robot.common.util.api.RobotApi;

class GyroM178SendRequest extends BaseRequest<String> {
    final GyroM178Activity activity;
    final RobotStatusCode status;
    GyroM178SendRequest(GyroM178Activity activity, RobotStatusCode status) {
        this.activity = activity;
        this.status = status;
    }

    @Override
    public void onFail(ResponseBean<String> result) {
        activity.showCommandError(result.getInfo());
    }

    @Override
    public void onSuccess(ResponseBean<String> result) {
        activity.markCommandPending();
    }

    @Override
    public ResponseBean<String> sendRequest() {
        return new RobotApi().sendControlCommand(activity.jid, status); 
    }
}
