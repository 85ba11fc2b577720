/*
 * Fetches robot info in the background and merges it into the activity's robotInfo. AWS robots are
 * queried from the IoT cloud service; other robots are queried from RobotApi by contact JID. For
 * AWS robots with a non-S3 map source, the response's two avatar byte arrays are rebuilt into a
 * GyroBean and drawn on markView. A failure schedules another status poll. A success refreshes the
 * title and controls only when requestIndex is not below busyCount.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.model.GyroBean;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.RobotInfo;

import app.robot.common.net.BaseRequest;
import app.robot.util.RobotHelper;
import app.robot.common.util.api.RobotApi;
import app.cloud.iot.IotClientManager;
import app.cloud.iot.RobotCloudService;

class GyroRobotInfoCallback extends BaseRequest<RobotInfo> {
    final GyroH320Activity activity;
    /**
     * Index assigned by the creator of this request, compared with activity.busyCount on success.
     */
    final int requestIndex;

    GyroRobotInfoCallback(GyroH320Activity activity, int requestIndex) {
        this.activity = activity;
        this.requestIndex = requestIndex;
    }

    @Override
    public void onFail(ResponseBean<RobotInfo> responseBean) {
        activity.scheduleStatusPoll(true);
    }

    @Override
    public void onSuccess(ResponseBean<RobotInfo> responseBean) {
        try {
            RobotInfo remoteInfo = responseBean.getObject();
            if (activity.isAwsRobot) {
                if (!activity.isS3MapSource) {
                    byte[] mapData = remoteInfo.getBigAvatar();
                    byte[] markData = remoteInfo.getSmallAvatar();
                    // Both arrays must be present; if either is null, the map and clean time stay
                    // unchanged.
                    if (mapData != null && markData != null) {
                        GyroBean gyroBean = new GyroBean();
                        gyroBean.setPointX(mapData);
                        gyroBean.setPointY(markData);
                        gyroBean.setTime(remoteInfo.getmRobotStatus().getCleanTime());
                        gyroBean.setPointNum(remoteInfo.getmRobotStatus().getPointNum());
                        int oldPointNum = activity.markView.getPointNum();
                        activity.markView.setMapData(gyroBean, activity.firstLayout, remoteInfo.getmRobotStatus().getRobotStatus(),
                                RobotHelper.isLegacyDevice(activity.robotInfo.getThing_Name()));
                        // The map is fitted only when the point count goes from none to some: old
                        // 0 and new 12 fits, while old 5 and new 12 does not.
                        if (oldPointNum <= 0 && gyroBean.getPointNum() > 0) {
                            activity.fitMapToRect();
                        }
                        activity.updateCleanTimeText(remoteInfo.getmRobotStatus().getCleanTime());
                    }
                }
            }
            // This reads the flag from robotInfo, not the activity's isAwsRobot field; non-AWS
            // robots take the whole remote status object.
            if (!activity.robotInfo.getIsAwsRobot()) {
                activity.robotInfo.setmRobotStatus(remoteInfo.getmRobotStatus());
            }
            // Fan status, contact status and error are copied for every robot type, so robotInfo
            // must already hold status and contact objects.
            activity.robotInfo.getmRobotStatus().setRobotFanStatus(remoteInfo.getmRobotStatus().getRobotFanStatus());
            activity.robotInfo.getContact().setStatus(remoteInfo.getContact().getStatus());
            activity.robotInfo.getmRobotStatus().setRobotError(remoteInfo.getmRobotStatus().getRobotError());
            // With busyCount 4, for example, requestIndex 3 skips the refresh and requestIndex 4
            // runs it.
            if (activity.isResume && requestIndex >= activity.busyCount) {
                activity.refreshTitleAndControls(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ResponseBean<RobotInfo> sendRequest() {
        if (activity.isAwsRobot) {
            return RobotCloudService.getRobotInfo(activity.robotInfo.getThing_Name(), IotClientManager.getInstance().getIotDataClient());
        }
        RobotApi robotApi = new RobotApi();
        return robotApi.getRobotInfo(activity.robotInfo.getContact().getJID());
    }
}
