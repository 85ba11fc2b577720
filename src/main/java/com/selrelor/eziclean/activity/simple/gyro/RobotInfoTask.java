/*
 * Fetches robot info and copies it into the activity. The source depends on the activity's
 * isAwsRobot flag: the cloud IoT service for cloud robots, otherwise RobotApi by contact JID. For
 * cloud robots, the two avatar byte arrays become the X and Y points of a GyroBean drawn on the
 * mark view, and the view recentres when the first points arrive. Rights, status, contact status
 * and error are then copied into robotInfo. The UI refreshes only while the activity is resumed
 * and this task's index has reached taskCount.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import com.selrelor.eziclean.model.GyroBean;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.RobotInfo;

import app.robot.common.net.BaseRequest;
import app.robot.common.util.api.RobotApi;
import app.cloud.iot.IotClientManager;
import app.cloud.iot.RobotCloudService;

class RobotInfoTask extends BaseRequest<RobotInfo> {

    final TabQT360wActivity activity;
    /**
     * Compared with activity.taskCount in onSuccess to decide whether this task refreshes the UI.
     */
    final int index;

    RobotInfoTask(TabQT360wActivity tabActivity, int taskIndex) {
        super();
        activity = tabActivity;
        index = taskIndex;
    }

    @Override
    public void onFail(ResponseBean<RobotInfo> statusBean) {
        // A failure polls again after a second (scheduleRefresh skips cloud robots).
        activity.scheduleRefresh(true);
    }

    @Override
    public void onSuccess(ResponseBean<RobotInfo> statusBean) {
        try {
            RobotInfo robotInfo = statusBean.getObject();

            if (activity.isAwsRobot) {
                byte[] oX = robotInfo.getBigAvatar();
                byte[] oy = robotInfo.getSmallAvatar();
                // Both arrays must be present; otherwise the mark view and the time text keep
                // their old content.
                if (oX != null && oy != null) {
                    GyroBean bean = new GyroBean();
                    bean.setPointX(oX);
                    bean.setPointY(oy);
                    bean.setTime(robotInfo.getmRobotStatus().getCleanTime());
                    bean.setPointNum(robotInfo.getmRobotStatus().getPointNum());


                    // Read before markView.setGyroData so the old count is compared: it moves to the
                    // midpoint only when the count goes from <= 0 to > 0.
                    int oldpo = activity.markView.getPointNum();

                    activity.markView.setGyroData(bean, activity.ready, robotInfo.getmRobotStatus().getRobotStatus());


                    if (oldpo <= 0 && bean.getPointNum() > 0) {
                        activity.moveToMidpoint();
                    }

                    activity.updateTimeText(robotInfo.getmRobotStatus().getPointNum(), robotInfo.getmRobotStatus().getCleanTime());

                }
                // ready is cleared after the first cloud response, whether or not points arrived,
                // and it is passed into setGyroData.
                activity.ready = false;
            }

            activity.robotInfo.setUserRight(robotInfo.getUserRight());
            // For cloud robots the existing status object is kept and only its error is copied
            // below; other robots take the whole new status object.
            if (!activity.robotInfo.getIsAwsRobot()) {
                activity.robotInfo.setmRobotStatus(robotInfo.getmRobotStatus());
            }
            activity.robotInfo.getContact().setStatus(robotInfo.getContact().getStatus());
            activity.robotInfo.getmRobotStatus().setRobotError(robotInfo.getmRobotStatus().getRobotError());

            if (activity.isResume && index >= activity.taskCount) {
                activity.refreshUi(false);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ResponseBean<RobotInfo> sendRequest() {
        ResponseBean<RobotInfo> statusBean;
        // Uses the same isAwsRobot choice as onSuccess, so the response shape matches what that
        // method expects.
        if (activity.isAwsRobot) {
            statusBean = RobotCloudService.getRobotInfo(activity.robotInfo.getThing_Name(), IotClientManager.getInstance().getIotDataClient());
        } else {
            RobotApi robotApi = new RobotApi();
            statusBean = robotApi.getRobotInfo(activity.robotInfo.getContact().getJID());
        }
        return statusBean;
    }
}
