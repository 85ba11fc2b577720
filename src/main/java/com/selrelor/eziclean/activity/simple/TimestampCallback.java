/*
 * Pushes a chassis feedback log for the robot of an SRobotDetailActivity, stamped with a time from
 * the cloud. sendRequest asks the cloud for a timestamp using the robot's identity id. onSuccess
 * sends the log with that time, or with local time if none came back, and toasts the outcome.
 * Every path closes the loading dialog, but a failed timestamp request closes it without a toast.
 */
package com.selrelor.eziclean.activity.simple;

import com.selrelor.eziclean.R;
import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.lambda.RequestTimestamp;
import com.selrelor.eziclean.model.lambda.ResultTimestamp;

import app.robot.common.net.BaseRequest;
import app.robot.util.LoadingDialog;
import app.robot.util.Logger;
import app.robot.util.ToastUtils;
import app.cloud.iot.RobotCloudService;

class TimestampCallback extends BaseRequest<ResultTimestamp> {
    final SRobotDetailActivity activity;

    TimestampCallback(SRobotDetailActivity activity) {
        this.activity = activity;
    }

    public void onFail(ResponseBean<ResultTimestamp> responseBean) {
        LoadingDialog.dismiss();
    }

    public void onSuccess(ResponseBean<ResultTimestamp> responseBean) {
        // Local time in whole seconds is the fallback; for example, 12345678 ms becomes 12345.
        long currentTimestamp = System.currentTimeMillis() / 1000;
        Logger.d("系统时间：", String.valueOf(currentTimestamp));
        // The server value replaces the fallback only when both the reply and its object are
        // non-null.
        if (!(responseBean == null || responseBean.getObject() == null)) {
            currentTimestamp = responseBean.getObject().getTimestamp();
            Logger.d("服务器时间：", String.valueOf(currentTimestamp));
        }
        // The log is sent synchronously here, and its boolean result picks the success or the
        // failure toast.
        if (RobotCloudService.sendFeedbackLog(this.activity.robotInfo.getThing_Name(), currentTimestamp, new String[]{"chassis"})) {
            LoadingDialog.dismiss();
            ToastUtils.showResourceWithDuration(this.activity.context, R.string.push_success, 0);
            return;
        }
        LoadingDialog.dismiss();
        ToastUtils.showResourceWithDuration(this.activity.context, R.string.push_fail, 0);
    }

    public ResponseBean<ResultTimestamp> sendRequest() {
        RequestTimestamp requestTimestamp = new RequestTimestamp();
        requestTimestamp.setIdentity_Id(this.activity.robotInfo.getIdentity_Id());
        return RobotCloudService.getTimestamp(requestTimestamp);
    }
}
