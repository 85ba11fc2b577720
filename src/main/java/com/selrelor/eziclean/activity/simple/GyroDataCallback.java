/*
 * Fetches map data for activity.robotJid through RobotApi in the background and draws it on the
 * activity's markView. While the activity reports a working status, both success and failure
 * schedule the next info refresh, which keeps the polling going.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.model.GyroBean;
import com.selrelor.eziclean.model.ResponseBean;

import app.robot.common.net.BaseRequest;
import app.robot.util.RobotHelper;
import app.robot.common.util.api.RobotApi;

class GyroDataCallback extends BaseRequest<GyroBean> {
    final GyroH320Activity activity;

    GyroDataCallback(GyroH320Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(ResponseBean<GyroBean> responseBean) {
        if (activity.isWorkingStatus) {
            activity.scheduleInfoRefresh(true);
        }
    }

    @Override
    public void onSuccess(ResponseBean<GyroBean> responseBean) {
        try {
            // isFirstLoad is cleared before the call, so this step runs on the first successful
            // response only.
            if (activity.isFirstLoad) {
                activity.isFirstLoad = false;
                activity.photoAttacher.a(activity.photoAttacher.h(), 0.5f, 0.5f);
            }
            GyroBean gyroBean = responseBean.getObject();
            // Drawing is skipped when the map comes from the S3 source, and -1 is passed as the
            // status argument here.
            if (gyroBean != null && !activity.isS3MapSource) {
                activity.markView.setMapData(gyroBean, activity.firstLayout, -1, RobotHelper.isLegacyDevice(activity.robotInfo.getThing_Name()));
                int cleanTime = gyroBean.getTime();
                activity.updateCleanTimeText(cleanTime);
            }
            if (activity.isWorkingStatus) {
                activity.scheduleInfoRefresh(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ResponseBean<GyroBean> sendRequest() {
        RobotApi robotApi = new RobotApi();
        return robotApi.getGyroData(activity.robotJid);
    }
}
