/*
 * Asks the robot addressed by the activity's jid to sync its clock through RobotApi.syncTime, and
 * shows a toast for either result. The context, message and flag are passed unchanged to
 * BaseRequest.
 */
package com.selrelor.eziclean.activity.simple;

import android.content.Context;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.ResponseBean;

import app.robot.common.net.BaseRequest;
import app.robot.util.ToastUtils;
import app.robot.common.util.api.RobotApi;

class SRobotSyncTimeRequest extends BaseRequest<Boolean> {
    final SRobotDetailActivity activity;
    SRobotSyncTimeRequest(SRobotDetailActivity activity, Context context, String message, boolean flag) {
        super(context, message, flag);
        this.activity = activity;
    }

    @Override
    public void onFail(ResponseBean<Boolean> responseBean) {
        ToastUtils.showToast(activity.context, R.string.robot_sync_time_n);
    }

    @Override
    public void onSuccess(ResponseBean<Boolean> responseBean) {
        ToastUtils.showToast(activity.context, R.string.robot_sync_time_y);
    }

    @Override
    public ResponseBean<Boolean> sendRequest() {
        return new RobotApi().syncTime(activity.jid);
    }
}
