/*
 * Fetches gyro map data for the robot JID through RobotApi and pushes it into the activity's mark
 * view and time text. While the activity's isWorking flag is set, both success and failure
 * schedule another refresh, so polling goes on until that flag is cleared.
 */
package com.selrelor.eziclean.activity.simple.gyro;

import com.selrelor.eziclean.model.GyroBean;
import com.selrelor.eziclean.model.ResponseBean;

import app.robot.common.net.BaseRequest;
import app.robot.common.util.api.RobotApi;

class GyroDataTask extends BaseRequest<GyroBean> {

    final TabQT360wActivity activity;

    GyroDataTask(TabQT360wActivity tabActivity) {
        super();
        activity = tabActivity;
    }

    @Override
    public void onFail(ResponseBean<GyroBean> statusBean) {
        if (activity.isWorking) {
            activity.scheduleRefresh(true);
        }
    }

    @Override
    public void onSuccess(ResponseBean<GyroBean> statusBean) {
        try {
            // enabled works as a one-time flag: the first successful response clears it and calls
            // photoAttacher.a with photoAttacher.g() at the point 0.5, 0.5.
            if (activity.enabled) {
                activity.enabled = false;
                activity.photoAttacher.a(activity.photoAttacher.g(), 0.5F, 0.5F);
            }
            GyroBean gyroBean = statusBean.getObject();
            if (gyroBean != null) {
                // Passes -1 as the robot status, whereas RobotInfoTask passes the status the robot
                // reported.
                activity.markView.setGyroData(gyroBean, activity.ready, -1);

                int num = gyroBean.getAreaNum();
                int time = gyroBean.getTime();
                activity.updateTimeText(num, time);
            }
            if (activity.isWorking) {
                activity.scheduleRefresh(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ResponseBean<GyroBean> sendRequest() {
        RobotApi robotApi = new RobotApi();
        ResponseBean<GyroBean> statusBean = robotApi.getGyroData(activity.robotJid);
        return statusBean;
    }
}
