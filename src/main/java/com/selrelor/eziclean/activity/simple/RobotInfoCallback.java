/*
 * Fetches robot info by the contact's JID and copies the user right, the contact status and, for
 * non-AWS robots, the robot status into the activity's RobotInfo. Success and failure both
 * schedule the next status query, so polling continues after errors.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.RobotInfo;

import app.robot.common.net.BaseRequest;
import app.robot.common.util.api.RobotApi;

class RobotInfoCallback extends BaseRequest<RobotInfo> {
    final LampRobotActivity activity;

    RobotInfoCallback(LampRobotActivity activity) {
        this.activity = activity;
    }

    public void onFail(ResponseBean<RobotInfo> responseBean) {
        this.activity.scheduleStatusQuery(true);
    }

    public void onSuccess(ResponseBean<RobotInfo> responseBean) {
        RobotInfo dataObj = responseBean.getObject();
        this.activity.robotInfo.setUserRight(dataObj.getUserRight());
        // For AWS robots the status set from the thing shadow in LampStateCallback is kept, and
        // the polled status does not overwrite it.
        if (!this.activity.robotInfo.getIsAwsRobot()) {
            this.activity.robotInfo.setmRobotStatus(dataObj.getmRobotStatus());
        }
        this.activity.robotInfo.getContact().setStatus(dataObj.getContact().getStatus());
        // Redraws only when resumed and more than sendDelay ms after the last send; with a
        // sendDelay of 3000 and a send 1000 ms ago, the view is left alone.
        if (this.activity.isResume && System.currentTimeMillis() - this.activity.lastSendTime > this.activity.sendDelay) {
            this.activity.updateLampView(true);
        }
        this.activity.scheduleStatusQuery(true);
    }

    public ResponseBean<RobotInfo> sendRequest() {
        return new RobotApi().getRobotInfo(this.activity.robotInfo.getContact().getJID());
    }
}
