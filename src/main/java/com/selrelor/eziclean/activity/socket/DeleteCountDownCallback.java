/*
 * Background request, run through TaskExecutor, that deletes the socket's existing countdowns in
 * the cloud and then reloads the activity's status with requestStatus.
 */
package com.selrelor.eziclean.activity.socket;

import app.robot.common.net.BaseRequest;

import app.cloud.iot.RobotCloudService;
import app.robot.util.GsonHolder;
import app.robot.util.Logger;

import com.selrelor.eziclean.model.ResponseBean;
import com.selrelor.eziclean.model.lambda.BaseLambdaResultInfo;
import com.selrelor.eziclean.model.lambda.DeleteCountdownRequest;

class DeleteCountDownCallback extends BaseRequest<BaseLambdaResultInfo> {
    final SocketMainActivity activity;

    DeleteCountDownCallback(SocketMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ResponseBean<BaseLambdaResultInfo> result) {
        activity.requestStatus();
    }

    @Override
    public ResponseBean<BaseLambdaResultInfo> sendRequest() {
        // With IDs present, the request carries all of autoIds plus the thing name and identity ID
        // from robotInfo, and is logged as JSON before sending. With an empty list no network call
        // is made; a locally built response marked OK is returned instead.
        if (activity.autoIds.size() > 0) {
            DeleteCountdownRequest countdownRequest = new DeleteCountdownRequest();
            countdownRequest.setDelete_Auto_Id(activity.autoIds);
            countdownRequest.setThing_Name(activity.robotInfo.getThing_Name());
            countdownRequest.setIdentity_Id(activity.robotInfo.getIdentity_Id());
            Logger.d("删除已有的倒计时：", GsonHolder.getGson().toJson(countdownRequest));
            return RobotCloudService.deleteCountdown(countdownRequest);
        } else {
            ResponseBean<BaseLambdaResultInfo> responseBean = new ResponseBean<>();
            responseBean.setStatusOK();
            return responseBean;
        }
    }

    @Override
    public void onFail(ResponseBean<BaseLambdaResultInfo> result) {

    }
}
