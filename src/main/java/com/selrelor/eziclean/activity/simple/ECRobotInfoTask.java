/*
 * Fetches the robot's info by its contact JID and copies the user right, robot status and contact
 * status into the ECRobotActivity's robotInfo. The status UI is refreshed only while the activity
 * is resumed and more than pollInterval has passed since lastRequestTime. ECRobotPowerTask stamps
 * lastRequestTime, so the UI is held back for one interval after a power change.
 */
package com.selrelor.eziclean.activity.simple;

import app.robot.common.util.api.RobotApi;
import app.robot.common.net.BaseRequest;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.RobotInfo;

class ECRobotInfoTask extends BaseRequest<RobotInfo> {

    final ECRobotActivity activity;

    ECRobotInfoTask(ECRobotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(ResponseBean<RobotInfo> rb) {
        // schedulePoll(true) runs after both failure and success.
        activity.schedulePoll(true);
    }

    @Override
    public void onSuccess(ResponseBean<RobotInfo> rb) {
        RobotInfo info = rb.getObject();
        activity.robotInfo.setUserRight(info.getUserRight());
        activity.robotInfo.setmRobotStatus(info.getmRobotStatus());
        activity.robotInfo.getContact().setStatus(info.getContact().getStatus());
        // Example: with pollInterval 3000 and a power change stamped at 10000 ms, a reply at 12000
        // gives 2000, which is not above 3000, so there is no refresh. A reply at 13500 does
        // refresh.
        if (activity.isResume && System.currentTimeMillis() - activity.lastRequestTime > activity.pollInterval) {
            activity.refreshStatus();
        }
        activity.schedulePoll(true);
    }

    @Override
    public ResponseBean<RobotInfo> sendRequest() {
        RobotApi api = new RobotApi();
        return api.getRobotInfo(activity.robotInfo.getContact().getJID());
    }
}
