/*
 * Fetches robot info for PBRobotActivity: from the IoT data client when the activity's isAwsRobot
 * is set, otherwise from RobotApi by JID. It merges the user right and contact status into
 * robotInfo. The robot status is merged too, but only when robotInfo is not flagged as AWS. A
 * failure always re-arms polling; a success re-arms it only for non-AWS robots.
 */
package com.selrelor.eziclean.activity.simple;

import app.cloud.iot.IotClientManager;
import app.cloud.iot.RobotCloudService;
import app.robot.common.util.api.RobotApi;
import app.robot.common.net.BaseRequest;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.RobotInfo;

class PBRobotInfoTask extends BaseRequest<RobotInfo> {

    final PBRobotActivity activity;

    PBRobotInfoTask(PBRobotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(ResponseBean<RobotInfo> rb) {
        activity.scheduleRefresh(true);
    }

    @Override
    public void onSuccess(ResponseBean<RobotInfo> rb) {
        RobotInfo info = rb.getObject();
        activity.robotInfo.setUserRight(info.getUserRight());
        if (!activity.robotInfo.getIsAwsRobot()) {
            activity.robotInfo.setmRobotStatus(info.getmRobotStatus());
        }
        activity.robotInfo.getContact().setStatus(info.getContact().getStatus());
        // The UI refresh waits until delayMillis has passed since lastSwitchTime, which
        // PBRobotPowerTask sets after a power change.
        if (activity.isResume && System.currentTimeMillis() - activity.lastSwitchTime > activity.delayMillis) {
            activity.updateStatusUi();
        }
        if (!activity.isAwsRobot) {
            activity.scheduleRefresh(true);
        }
    }

    @Override
    public ResponseBean<RobotInfo> sendRequest() {
        if (activity.isAwsRobot) {
            return RobotCloudService.getRobotInfo(activity.robotInfo.getThing_Name(), IotClientManager.getInstance().getIotDataClient());
        } else {
            RobotApi api = new RobotApi();
            return api.getRobotInfo(activity.robotInfo.getContact().getJID());
        }
    }
}
