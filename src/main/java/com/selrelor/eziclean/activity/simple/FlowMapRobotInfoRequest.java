/*
 * Fetches fresh robot info for the activity's thing name through RobotCloudService, using the
 * shared IoT data client. On success it copies user right, contact status, fan status and error
 * into the activity's existing RobotInfo, and it may schedule another refresh. On failure it calls
 * scheduleStatusPoll(true) instead.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.RobotInfo;

import app.robot.common.net.BaseRequest;
import app.cloud.iot.IotClientManager;
import app.cloud.iot.RobotCloudService;

class FlowMapRobotInfoRequest extends BaseRequest<RobotInfo> {

    final FlowMapActivity activity;
    final int index;

    FlowMapRobotInfoRequest(FlowMapActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public ResponseBean<RobotInfo> sendRequest() {
        return RobotCloudService.getRobotInfo(activity.robotInfo.getThing_Name(), IotClientManager.getInstance().getIotDataClient());
    }

    @Override
    public void onSuccess(ResponseBean<RobotInfo> responseBean) {
        RobotInfo robotInfo1 = responseBean.getObject();
        activity.robotInfo.setUserRight(robotInfo1.getUserRight());
        // Non-AWS robots take the whole fetched status object. AWS robots keep their current
        // status object, and both kinds then receive fan status and error, so the activity's
        // status object must not be null.
        if (!activity.robotInfo.getIsAwsRobot())
            activity.robotInfo.setmRobotStatus(robotInfo1.getmRobotStatus());
        activity.robotInfo.getmRobotStatus().setRobotFanStatus(robotInfo1.getmRobotStatus().getRobotFanStatus());

        // Only the contact's status is copied from the response, so other contact fields stay as
        // they were.
        activity.robotInfo.getContact().setStatus(robotInfo1.getContact().getStatus());
        activity.robotInfo.getmRobotStatus().setRobotError(robotInfo1.getmRobotStatus().getRobotError());
        // A further refresh is scheduled only while the screen is resumed and index has reached
        // requestCode.
        if (activity.isResume && index >= activity.requestCode) {
            activity.scheduleRefresh(false);
        }
    }

    @Override
    public void onFail(ResponseBean<RobotInfo> responseBean) {
        // A failed fetch goes to scheduleStatusPoll(true) rather than scheduleRefresh.
        activity.scheduleStatusPoll(true);
    }
}
