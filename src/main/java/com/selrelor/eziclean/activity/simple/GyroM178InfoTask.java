/*
 * Fetches robot info for GyroM178Activity and merges it in: AWS robots are read from the IoT data
 * client, others from RobotApi by JID. For AWS robots, the two avatar byte arrays carry map point
 * data, which is drawn on the mark view. The UI refresh depends on the index given at construction
 * and on pendingCount. A failure schedules the indicator instead.
 */
package com.selrelor.eziclean.activity.simple;

import app.cloud.iot.IotClientManager;
import app.cloud.iot.RobotCloudService;
import app.robot.common.util.api.RobotApi;
import app.robot.common.net.BaseRequest;
import com.selrelor.eziclean.model.GyroBean;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.RobotInfo;

class GyroM178InfoTask extends BaseRequest<RobotInfo> {

    final GyroM178Activity activity;
    final int index;

    GyroM178InfoTask(GyroM178Activity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onFail(ResponseBean<RobotInfo> rb) {
        activity.scheduleIndicator(true);
    }

    @Override
    public void onSuccess(ResponseBean<RobotInfo> rb) {
        try {
            RobotInfo info = rb.getObject();
            if (activity.awsRobot) {
                byte[] bigBitmap = info.getBigAvatar();
                byte[] smallBitmap = info.getSmallAvatar();
                // Nothing is drawn unless both arrays are present; the big array becomes the X
                // points and the small one the Y points.
                if (bigBitmap != null && smallBitmap != null) {
                    GyroBean bean = new GyroBean();
                    bean.setPointX(bigBitmap);
                    bean.setPointY(smallBitmap);
                    bean.setTime(info.getmRobotStatus().getCleanTime());
                    bean.setPointNum(info.getmRobotStatus().getPointNum());
                    // The point count is read before drawing so that going from no points to some
                    // points recenters the view. For example, 0 before and 12 after calls
                    // moveToMidpoint, while 5 before does not.
                    int previousPoints = activity.markView.getPointNum();
                    activity.markView.setGyroData(bean, activity.stateReady, info.getmRobotStatus().getRobotStatus());
                    if (previousPoints <= 0 && bean.getPointNum() > 0) {
                        activity.moveToMidpoint();
                    }
                    activity.updateTimeText(info.getmRobotStatus().getPointNum(), info.getmRobotStatus().getCleanTime());
                }
                // stateReady is cleared after every AWS reply, even one without map data, so every
                // later draw receives false.
                activity.stateReady = false;
            }
            activity.robotInfo.setUserRight(info.getUserRight());
            // Robots flagged as AWS keep their own status object, but the error field below is
            // copied in either case.
            if (!activity.robotInfo.getIsAwsRobot()) {
                activity.robotInfo.setmRobotStatus(info.getmRobotStatus());
            }
            activity.robotInfo.getContact().setStatus(info.getContact().getStatus());
            activity.robotInfo.getmRobotStatus().setRobotError(info.getmRobotStatus().getRobotError());
            // Example: with pendingCount 3, tasks built with index 1 or 2 update the model but not
            // the UI, while index 3 refreshes it.
            if (activity.isResume && index >= activity.pendingCount) {
                activity.refreshUi(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ResponseBean<RobotInfo> sendRequest() {
        if (activity.awsRobot) {
            return RobotCloudService.getRobotInfo(activity.robotInfo.getThing_Name(), IotClientManager.getInstance().getIotDataClient());
        } else {
            RobotApi api = new RobotApi();
            return api.getRobotStatusInfo(activity.robotInfo.getContact().getJID());
        }
    }
}
