/*
 * Sends one status-code command to the robot JID through RobotApi and reports the result to the
 * activity. On success it calls onCommandSent; on failure it calls onCommandFailed with the
 * response's info text.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import com.selrelor.eziclean.model.ResponseBean;

import app.robot.core.constant.RobotStatusCode;
import app.robot.common.net.BaseRequest;
import app.robot.common.util.api.RobotApi;

class SendCommandTask extends BaseRequest<String> {

    final TabQT360wActivity activity;
    final RobotStatusCode command;

    SendCommandTask(TabQT360wActivity tabActivity, RobotStatusCode statusCode) {
        super();
        activity = tabActivity;
        command = statusCode;
    }

    @Override
    public void onFail(ResponseBean<String> statusBean) {
        activity.onCommandFailed(statusBean.getInfo());
    }

    @Override
    public void onSuccess(ResponseBean<String> stringResponseBean) {
        activity.onCommandSent();
    }

    @Override
    public ResponseBean<String> sendRequest() {
        RobotApi robotApi = new RobotApi();
        ResponseBean<String> r = robotApi.sendCommand(activity.robotJid, command);
        return r;
    }
}
