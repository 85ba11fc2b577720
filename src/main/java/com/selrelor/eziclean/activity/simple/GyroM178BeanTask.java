/*
 * Fetches gyro map data by JID, draws it on the mark view and updates the area and time text.
 * While working is set, both success and failure schedule the next refresh, so polling stops once
 * working is cleared.
 */
package com.selrelor.eziclean.activity.simple;

import app.robot.common.util.api.RobotApi;
import app.robot.common.net.BaseRequest;
import com.selrelor.eziclean.model.GyroBean;
import com.selrelor.eziclean.model.ResponseBean;

class GyroM178BeanTask extends BaseRequest<GyroBean> {

    final GyroM178Activity activity;

    GyroM178BeanTask(GyroM178Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onFail(ResponseBean<GyroBean> crb) {
        if (activity.working) {
            activity.scheduleRefresh(true);
        }
    }

    @Override
    public void onSuccess(ResponseBean<GyroBean> crb) {
        try {
            GyroBean bean = crb.getObject();
            // showFlag makes the first successful reply reset the zoom to the middle scale, one
            // time only.
            if (activity.showFlag) {
                activity.showFlag = false;
                activity.attacher.setScale(activity.attacher.getMidScale());
            }
            // A null bean skips drawing, but polling still continues below.
            if (bean != null) {
                activity.markView.setGyroData(bean, activity.stateReady, -1);
                int areaCount = bean.getAreaNum();
                int timeCount = bean.getTime();
                activity.updateTimeText(areaCount, timeCount);
            }
            if (activity.working) {
                activity.scheduleRefresh(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public ResponseBean<GyroBean> sendRequest() {
        RobotApi api = new RobotApi();
        return api.getGyroBean(activity.jid);
    }
}
